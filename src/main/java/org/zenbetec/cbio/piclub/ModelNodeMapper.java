/*
 * Maps each model node to the simple physical entities of a BioPAX model that stand for its gene
 * in a matching state. For each node whose gene symbol resolves to a relationship xref, map first
 * takes entities from the state changes that the ActivityNetworkAnalyzer finds for that gene's
 * entity references. From each change it keeps the side whose lost or gained features the node
 * carries. It then scans every simple physical entity sharing the xref and adds those with
 * equivalent states. Entities that share the xref but fail the state test are recorded per node in
 * blacklists, which getBlacklists exposes after map has run.
 */
package org.zenbetec.cbio.piclub;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.biopax.paxtools.io.sif.level3.ActivityNetworkAnalyzer;
import org.biopax.paxtools.io.sif.level3.ChangeType;
import org.biopax.paxtools.io.sif.level3.PEStateChange;
import org.biopax.paxtools.model.Model;
import org.biopax.paxtools.model.level3.EntityFeature;
import org.biopax.paxtools.model.level3.EntityReference;
import org.biopax.paxtools.model.level3.RelationshipXref;
import org.biopax.paxtools.model.level3.SimplePhysicalEntity;
import org.zenbetec.cbio.piclub.model.ModelNode;
import org.zenbetec.cbio.piclub.model.Phosphorylation;
import org.zenbetec.cbio.piclub.util.PathwayCommons2Util;
import org.zenbetec.cbio.piclub.util.RelationshipXrefExtractor;

/**
 * Class to map model nodes on to Pathway Commons physical entities.
 *
 */
public class ModelNodeMapper {
    private static Log log = LogFactory.getLog(ModelNodeMapper.class);

    /**
     * Forwarded unchanged to hasEntityFeatures and hasEquivalentStates in map; false unless
     * setStrict is called.
     */
    private boolean strict = false;

    /**
     * Copied from the shared static tolerance when the mapper is constructed, so a value written
     * to that static before construction becomes this mapper's default.
     */
    private int siteMismatchTolerance = PathwayCommons2Util.PHOSPHORYLATION_SITE_MISMATCH_TOLERANCE;

    /**
     * Filled by map with, for each node whose gene xref was found, the RDF ids of entities that
     * carry the xref but do not match the node's state; null until map is first called, and
     * replaced on every call.
     */
    Map<ModelNode, Set<String>> blacklists = null;

    // examines model and maps genes to sets of physical entities
    public Map<ModelNode, Set<SimplePhysicalEntity>> map(Model model, Collection<ModelNode> modelNodes)
    {
        log.info("Mapping model nodes to the pathway entities.");

        Map<ModelNode, Set<SimplePhysicalEntity>> nodeToEntity =
                new HashMap<ModelNode, Set<SimplePhysicalEntity>>();

        HashSet<SimplePhysicalEntity> simplePhysicalEntities =
                new HashSet<SimplePhysicalEntity>(
                        model.getObjects(SimplePhysicalEntity.class));

        blacklists = new HashMap<ModelNode, Set<String>>();

        RelationshipXrefExtractor xrefExtractor = new RelationshipXrefExtractor();
        ActivityNetworkAnalyzer activityNetworkAnalyzer = new ActivityNetworkAnalyzer();
        // States must be analyzed over the whole model before getAllStates is queried for each
        // entity reference below.
        activityNetworkAnalyzer.analyzeStates(model);

        // Groups nodes by gene symbol, so nodes with the same symbol, such as a plain and a
        // phosphorylated form, land in one set.
        Map<String, Set<ModelNode>> symbolToNodes = new HashMap<String, Set<ModelNode>>();
        for (ModelNode modelNode : modelNodes)
        {
            String tmpSymbol = modelNode.getGeneSymbol();
            Set<ModelNode> tmpNodes = symbolToNodes.get(tmpSymbol);
            if (tmpNodes == null)
            {
                tmpNodes = new HashSet<ModelNode>();
                symbolToNodes.put(tmpSymbol, tmpNodes);
            }
            tmpNodes.add(modelNode);
        }

        // Iterates over a copy of the keys because a symbol can be removed from symbolToNodes
        // inside this loop.
        Set<String> symbols = new HashSet<String>(symbolToNodes.keySet());

        // find all instances of referred genes
        for (String symbol : symbols)
        {
            Set<ModelNode> symbolNodes = symbolToNodes.get(symbol);

            // A copy, so that symbolNodes.remove further down does not disturb this iteration.
            Set<ModelNode> tmpNodes = new HashSet<ModelNode>(symbolNodes);

            for (ModelNode modelNode : tmpNodes)
            {
                // The lookup depends only on the symbol, so every node of one symbol gets the same
                // xref; a node without one gets neither entities nor a blacklist entry.
                RelationshipXref rxref = PathwayCommons2Util.findGeneXref(model, symbol);
                if (rxref == null) continue;

                Phosphorylation phosphorylation = modelNode.getPhosphorylation();

                Set<SimplePhysicalEntity> entities = new HashSet<SimplePhysicalEntity>();

                log.info("[" + modelNode.getName() + " (" + symbol + ")"
                        + (!phosphorylation.isNone() ? ("_p@" +
                        phosphorylation) : "") + "|"
                        + modelNode.getType() + "]");

                for (EntityReference er : xrefExtractor.getERs(rxref))
                {
                    Set<PEStateChange> speStates = activityNetworkAnalyzer.getAllStates(er);
                    if (speStates == null) continue;
                    for (PEStateChange speState : speStates)
                    {
                        Map<EntityFeature, ChangeType> deltaFeatures = speState.getDeltaFeatures();
                        Set<EntityFeature> disappearingFeatures = new HashSet<EntityFeature>();
                        Set<EntityFeature> appearingFeatures = new HashSet<EntityFeature>();
                        // Only the four change types in the switch are sorted; a feature with any
                        // other change type goes into neither set.
                        for (EntityFeature entityFeature : deltaFeatures.keySet())
                        {
                            ChangeType changeType = deltaFeatures.get(entityFeature);
                            switch (changeType)
                            {
                                case EXIST_TO_NOT_EXIST:
                                case EXIST_TO_UNKNOWN:
                                    disappearingFeatures.add(entityFeature);
                                    break;
                                case NOT_EXIST_TO_EXIST:
                                case UNKNOWN_TO_EXIST:
                                    appearingFeatures.add(entityFeature);
                                    break;
                            }
                        }
                        // The features the change removes are tested first. For example, if a
                        // feature marked EXIST_TO_NOT_EXIST is one the node carries, the left
                        // entity is taken. Only when that test fails are the added features
                        // tested, selecting the right entity.
                        SimplePhysicalEntity spe = null;
                        if (PathwayCommons2Util.hasEntityFeatures(modelNode, disappearingFeatures, strict))
                        {
                            spe = speState.getLeft();
                        }
                        else if (PathwayCommons2Util.hasEntityFeatures(modelNode, appearingFeatures, strict))
                        {
                            spe = speState.getRight();
                        }
                        // The same entity can come from several state changes; this check keeps it
                        // from being added and logged twice.
                        if (spe != null && !entities.contains(spe))
                        {
                            entities.add(spe);
                            log.info("\t\t*\t" + PathwayCommons2Util.entityToString(spe) + "\t" + spe.getRDFId());
                        }
                    }

                }
                // get the proper blacklist
                Set<String> blacklist = new HashSet<String>();
                // find any instances in simple entities that were missed
                for (SimplePhysicalEntity spe : simplePhysicalEntities)
                {
                    Set<RelationshipXref> xrefs = xrefExtractor.getXrefs(model, spe);
                    // Entities already taken in the first pass are skipped here, so a matched
                    // entity is never blacklisted.
                    if (xrefs.contains(rxref) && !entities.contains(spe))
                    {
                        if (PathwayCommons2Util.hasEquivalentStates(modelNode, spe, strict))
                        {
                            entities.add(spe);
                            log.info("\t\t\t" + PathwayCommons2Util.entityToString(spe) + "\t" + spe.getRDFId());
                        } else {
                            blacklist.add(spe.getRDFId());
                        }
                    }
                }
                // Stored even when empty, and even when the node ends up unmapped.
                blacklists.put(modelNode, blacklist);

                // Unmapped nodes are left out of the returned map rather than mapped to an empty
                // set.
                if (entities.isEmpty())
                {
                    log.warn("Could not map " + modelNode + " to a PC2 entity.");
                    symbolNodes.remove(modelNode);
                    if (symbolNodes.isEmpty())
                    {
                        symbolToNodes.remove(symbol);
                    }
                }
                else
                {
                    nodeToEntity.put(modelNode, entities);
                }
            }
        }
        return nodeToEntity;
    }

    public boolean isStrict() {
        return strict;
    }

    public void setStrict(boolean strict) {
        this.strict = strict;
    }

    public int getSiteMismatchTolerance() {
        return siteMismatchTolerance;
    }

    public void setSiteMismatchTolerance(int siteMismatchTolerance) {
        this.siteMismatchTolerance = siteMismatchTolerance;
        // Also writes the static tolerance in PathwayCommons2Util, so the new value holds for
        // every later use of that utility, not only for this mapper.
        PathwayCommons2Util.PHOSPHORYLATION_SITE_MISMATCH_TOLERANCE = this.siteMismatchTolerance;
    }

    public Map<ModelNode, Set<String>> getBlacklists() {
        return blacklists;
    }
}
