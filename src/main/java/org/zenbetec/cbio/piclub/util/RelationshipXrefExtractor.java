/*
 * Collects every RelationshipXref reachable from a physical entity by walking all BioPAX Level 3
 * properties depth-first. It can also list the entity references that own a given xref. Each
 * getXrefs call resets the result and visited sets that visit fills, so visit only works inside
 * that call. One instance must not run two traversals at once.
 */
package org.zenbetec.cbio.piclub.util;

import java.util.HashSet;
import java.util.Set;

import org.biopax.paxtools.controller.PropertyEditor;
import org.biopax.paxtools.controller.SimpleEditorMap;
import org.biopax.paxtools.controller.Traverser;
import org.biopax.paxtools.controller.Visitor;
import org.biopax.paxtools.model.BioPAXElement;
import org.biopax.paxtools.model.BioPAXLevel;
import org.biopax.paxtools.model.Model;
import org.biopax.paxtools.model.level3.EntityReference;
import org.biopax.paxtools.model.level3.RelationshipXref;
import org.biopax.paxtools.model.level3.SimplePhysicalEntity;
import org.biopax.paxtools.model.level3.XReferrable;

public class RelationshipXrefExtractor implements Visitor{
    private Traverser traverser;

    {
        // The traverser calls back into this visitor, so visit receives each property value of a
        // traversed element.
        traverser = new Traverser(SimpleEditorMap.get(BioPAXLevel.L3), this);
    }

    private Set<RelationshipXref> xrefs;
    private Set<BioPAXElement> visited;

    @Override
    public void visit(BioPAXElement domain, Object range, Model model, PropertyEditor editor) {
        // The visited set stops cycles in the BioPAX graph from recursing forever and stops shared
        // elements from being walked twice.
        if (range != null && range instanceof BioPAXElement &&
                !visited.contains(range)){
            BioPAXElement bpe = (BioPAXElement) range;
            if (bpe instanceof RelationshipXref)
                xrefs.add((RelationshipXref) bpe);

            visited.add(bpe);
            traverser.traverse(bpe, model);
        }
    }

    public Set<RelationshipXref> getXrefs(Model model, SimplePhysicalEntity spe) {
        xrefs = new HashSet<>();
        visited = new HashSet<>();
        traverser.traverse(spe, model);
        return xrefs;
    }

    /**
     * A null xref gives an empty set; owners that are not EntityReferences are left out.
     */
    public Set<EntityReference> getERs(RelationshipXref xref) {
        Set<EntityReference> ers = new HashSet<>();
        if (xref != null) {
            for (XReferrable referable : xref.getXrefOf()) {
                if (referable instanceof EntityReference)
                    ers.add((EntityReference) referable);
            }
        }

        return ers;
    }
}
