/*
 * Checks whether BioPAX Level 3 physical entities match the activation state and phosphorylation
 * site of model nodes, and finds the shortest interaction path between the entities of two nodes.
 * Gene symbols become URIs through HGNC-symbol relationship xrefs. Those xrefs sit in a static
 * lookup map shared by every caller, which is rebuilt whenever a call passes a model with a
 * different hashCode. hasEntityFeatures borrows the state check by attaching loose features to a
 * temporary protein. The path search raises the query limit step by step until the result holds an
 * interaction.
 */
package org.zenbetec.cbio.piclub.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.biopax.paxtools.model.BioPAXElement;
import org.biopax.paxtools.model.BioPAXLevel;
import org.biopax.paxtools.model.Model;
import org.biopax.paxtools.model.level3.BindingFeature;
import org.biopax.paxtools.model.level3.EntityFeature;
import org.biopax.paxtools.model.level3.FragmentFeature;
import org.biopax.paxtools.model.level3.Interaction;
import org.biopax.paxtools.model.level3.ModificationFeature;
import org.biopax.paxtools.model.level3.Protein;
import org.biopax.paxtools.model.level3.RelationshipXref;
import org.biopax.paxtools.model.level3.SequenceInterval;
import org.biopax.paxtools.model.level3.SequenceLocation;
import org.biopax.paxtools.model.level3.SequenceModificationVocabulary;
import org.biopax.paxtools.model.level3.SequenceSite;
import org.biopax.paxtools.model.level3.SimplePhysicalEntity;
import org.biopax.paxtools.query.QueryExecuter;
import org.biopax.paxtools.query.algorithm.LimitType;
import org.biopax.paxtools.query.wrapperL3.UbiqueFilter;
import org.zenbetec.cbio.piclub.model.Distance;
import org.zenbetec.cbio.piclub.model.ModelNode;
import org.zenbetec.cbio.piclub.model.Phosphorylation;

public class PathwayCommons2Util {
    /**
     * Site positions match when they differ by strictly less than this value: with a node site of
     * 15, positions 12 to 18 match and 19 does not.
     */
    public static Integer PHOSPHORYLATION_SITE_MISMATCH_TOLERANCE = 4;
    private static HGNCUtil hgncUtil = HGNCUtil.getInstance();

    /**
     * An unknown symbol makes findGeneXref return null, so this call then throws
     * NullPointerException.
     */
    public static String convertToURI(Model model, String geneSymbol) {
        return findGeneXref(model, geneSymbol).getRDFId();
    }

    /**
     * Gives one URI per node in the collection's iteration order and keeps duplicates.
     */
    public static List<String> convertToURI(Model model, Collection<ModelNode> modelNodes) {
        List<String> uris = new ArrayList<>();
        for (ModelNode modelNode : modelNodes) {
            uris.add(convertToURI(model, modelNode.getGeneSymbol()));
        }

        return uris;
    }

    public static boolean hasEquivalentStates(ModelNode modelNode, SimplePhysicalEntity spe) {
        return hasEquivalentStates(modelNode, spe, false);
    }

    /**
     * Looks only at ModificationFeatures and only at the first term of each. A state term that
     * agrees with the node's type skips the residue check. Any other term counts as a match or a
     * mismatch by residue and site. Non-strict mode needs one match; strict mode also allows no
     * mismatch.
     */
    public static boolean hasEquivalentStates(ModelNode modelNode, SimplePhysicalEntity spe, boolean beStrict) {
        Phosphorylation phosphorylation = modelNode.getPhosphorylation();
        boolean stateMatch = false;

        int matches = 0;
        int mismatches = 0;

        for (EntityFeature ef : spe.getFeature()) {
            if (!(ef instanceof ModificationFeature)) {
                continue;
            }

            boolean residueMatches = false;

            SequenceModificationVocabulary modificationType =
                    ((ModificationFeature) ef).getModificationType();
            if (modificationType == null)
                continue;
            Set<String> termSet = modificationType.getTerm();
            if (termSet == null)
                continue;
            Iterator<String> iterator = termSet.iterator();
            if (!iterator.hasNext())
                continue;
            String term = iterator.next().toUpperCase();
            switch (modelNode.getType()) {
            // "INACTIVE" must be tested before "ACTIVE" because every term ending in INACTIVE also
            // ends in ACTIVE.
            case ACTIVATED:
                if (term.endsWith("INACTIVE"))
                    return false;
                if (term.endsWith("ACTIVE")) {
                    residueMatches = true;
                    stateMatch = true;
                }
                break;
            case INHIBITED:
                // The break leaves the switch before the ACTIVE test, which would otherwise reject
                // this INACTIVE term.
                if (term.endsWith("INACTIVE")) {
                    residueMatches = true;
                    stateMatch = true;
                    break;
                }
                if (term.endsWith("ACTIVE"))
                    return false;
                break;
            case CONCENTRATION:
                if (term.endsWith("INACTIVE"))
                    return false;
                break;
             default:
                 break;
            }

            // In strict mode a matching state term is neither a match nor a mismatch, and only
            // stateMatch records it.
            if (residueMatches) {
                if (!beStrict)
                    matches++;
                continue;
            }

            // Terms were upper-cased, so the expected names are upper-cased too; any other residue
            // value accepts every term.
            switch (phosphorylation.getResidue()) {
            case THREONINE:
                residueMatches = (term.endsWith("phospho-L-threonine".toUpperCase()));
                break;
            case SERINE:
                residueMatches = (term.endsWith("phospho-L-serine".toUpperCase()));
                break;
            case TYROSINE:
                residueMatches = (term.endsWith("phospho-L-tyrosine".toUpperCase()));
                break;
            default:
                residueMatches = true;
            }

            SequenceLocation sloc = ef.getFeatureLocation();

            // A location that is not a single SequenceSite, such as an interval or none, keeps
            // position 0, which the next check treats as fitting any site.
            Integer loc = 0;
            if (sloc instanceof SequenceSite) {
                SequenceSite ss = (SequenceSite) sloc;
                loc = ss.getSequencePosition();
            }

            // For a node site of 15, position 17 matches (difference 2) and position 20 does not
            // (difference 5). A wrong residue type still fails, because of the AND.
            residueMatches &=
                    (Math.abs(loc - phosphorylation.getSite()) < PHOSPHORYLATION_SITE_MISMATCH_TOLERANCE) ||
                            (loc == 0);

            if (residueMatches) {
                matches++;
            }
            else {
                mismatches++;
            }
        }

        // A strict check whose only evidence is a state term matching the node's type, on a node
        // with no phosphorylation, counts that as one match.
        if (beStrict && matches == 0 && mismatches == 0 &&
                phosphorylation.isNone() && stateMatch)
            matches++;

        // Example: in strict mode, a phospho-L-serine feature at 100 against node site 10 is a
        // mismatch, so the result is false. A CONCENTRATION node with no phosphorylation passes
        // even with zero matches, as long as any mismatches are allowed.
        return (!beStrict || mismatches <= 0) && (matches >= 1 || (modelNode.getType().equals(ModelNode.Type.CONCENTRATION) && phosphorylation.isNone()));
    }

    /**
     * Builds the display name followed by "(termlocation) " for each feature, with no separator
     * between term and location, such as "(phospho-L-serine15) ". Intervals print as "begin-end",
     * with 0 for a missing end. The result ends with a space.
     */
    public static String entityToString(SimplePhysicalEntity spe) {
        String name = spe.getDisplayName() + " ";
        for (EntityFeature ef : spe.getFeature()) {
            String term = "";
            String loc = "";
            SequenceLocation sl = ef.getFeatureLocation();
            if (sl instanceof SequenceSite) {
                loc = "" + ((SequenceSite) sl).getSequencePosition();
            }
            else if (sl instanceof SequenceInterval) {
                SequenceInterval si = (SequenceInterval) sl;
                loc = (si.getSequenceIntervalBegin() == null ? 0 : si.getSequenceIntervalBegin().getSequencePosition()) + "-";
                loc += (si.getSequenceIntervalEnd() == null ? 0 : si.getSequenceIntervalEnd().getSequencePosition());
            }

            if (ef instanceof ModificationFeature) {
                SequenceModificationVocabulary modificationType =
                            ((ModificationFeature) ef).getModificationType();
                if (modificationType == null)
                    term = "null";
                else {
                    Set<String> termSet = modificationType.getTerm();
                    if (termSet == null)
                        term = "null";
                    else {
                        if (!termSet.isEmpty()) {
                            term = termSet.iterator().next();
                        }
                        else term = "null";
                    }
                }

            }
            else if (ef instanceof FragmentFeature) {
                term = "fragmentation";
            }
            else if (ef instanceof BindingFeature) {
                BindingFeature bindsTo = ((BindingFeature) ef).getBindsTo();
                // A binding feature is named after the display name of the first entity that
                // carries the partner feature.
                if (bindsTo == null || bindsTo.getFeatureOf().isEmpty())
                    term = "binds null";
                else
                    term = "binds " + bindsTo.getFeatureOf().iterator().next().getDisplayName();
            }

            name += "(" + term + loc + ") ";
        }

        return name;
    }

    /**
     * Runs paths-from-to queries with limits 1, 2 and so on up to graphLimit, skipping the union
     * of both nodes' blacklisted ids. It returns the first limit whose result contains an
     * Interaction, together with those elements as a model; otherwise it returns distance 0 with a
     * null model. Both nodes must be keys of nodeToEntity, since a null set makes the HashSet
     * constructor throw.
     */
    public static Distance findMinBioPAXDistance(ModelNode nodeA, ModelNode nodeB, Map<ModelNode, Set<SimplePhysicalEntity>> nodeToEntity, Model model, Integer graphLimit, Map<ModelNode, Set<String>> blacklists) {
        Set<BioPAXElement> source = new HashSet<>(nodeToEntity.get(nodeA));
        Set<BioPAXElement> target = new HashSet<>(nodeToEntity.get(nodeB));
        Distance distanceResult = new Distance(nodeA, nodeB, 0, null);
        HashSet<String> blacklist = new HashSet<>();
        Set<String> blacklistA = blacklists.get(nodeA);
        Set<String> blacklistB = blacklists.get(nodeB);

        if (blacklistA != null)
            blacklist.addAll(blacklistA);
        if (blacklistB != null)
            blacklist.addAll(blacklistB);

        int tmpLimit = 1;
        while(tmpLimit <= graphLimit){
            UbiqueFilter ubiqueFilter = new UbiqueFilter(blacklist);
            Set<BioPAXElement> result = QueryExecuter.runPathsFromTo(source, target, model, LimitType.NORMAL, tmpLimit, ubiqueFilter);

            if (!result.isEmpty()) {
                boolean isProperPath = false;
                Model distanceModel = BioPAXLevel.L3.getDefaultFactory().createModel();

                for (BioPAXElement bioPAXElement : result) {
                    distanceModel.add(bioPAXElement);
                    // Results made only of entities with no interaction are not accepted, and the
                    // search moves to the next limit.
                    if (bioPAXElement instanceof Interaction)
                        isProperPath = true;
                }

                if (isProperPath) {
                    distanceResult.setDistance(tmpLimit);
                    distanceResult.setModel(distanceModel);
                    return distanceResult;
                }
            }
            tmpLimit++;
        }

        return distanceResult;
    }

    /**
     * Attaches the features to a temporary protein so that hasEquivalentStates can judge them,
     * then removes them again so that the temporary protein keeps no link to the caller's
     * features.
     */
    public static boolean hasEntityFeatures(ModelNode modelNode, Set<EntityFeature> entityFeatures, boolean strict_mode) {
        SimplePhysicalEntity spe = BioPAXLevel.L3.getDefaultFactory().create(Protein.class, "dummyprotein");
        for (EntityFeature entityFeature : entityFeatures)
            spe.addFeature(entityFeature);

        boolean hasEF = hasEquivalentStates(modelNode, spe, strict_mode);

        for (EntityFeature entityFeature : entityFeatures)
            spe.removeFeature(entityFeature);

        return hasEF;
    }

    // Cache of lower-cased HGNC symbols to xrefs, rebuilt when the model changes
    private static HashMap<String, RelationshipXref> symbol2xref = new HashMap<>();
    /**
     * Holds the hashCode of the model the map was last built from; a different hash on the next
     * call triggers a rebuild.
     */
    private static int modelId = 0;

    /**
     * The lookup ignores case, so "TP53" and "tp53" find the same xref; an absent symbol gives
     * null.
     */
    public static RelationshipXref findGeneXref(Model model, String symbol) {
        int modelCode = model.hashCode();
        if (modelCode != modelId) {
            buildSymbol2XrefMap(model);
            modelId = modelCode;
        }
        return symbol2xref.get(symbol.toLowerCase());
    }

    private static void buildSymbol2XrefMap(Model model) {
        // Replaces the map instead of clearing it, so entries from the previous model are dropped.
        symbol2xref = new HashMap<>();

        for (RelationshipXref xref : model.getObjects(RelationshipXref.class)) {
            if (xref.getDb() != null &&
                    xref.getDb().equalsIgnoreCase("hgnc symbol") &&
                    xref.getId() != null) {
                // When two xrefs share a symbol, the one met later in the model's iteration
                // replaces the earlier one.
                symbol2xref.put(xref.getId().toLowerCase(), xref);
            }
        }
    }
}
