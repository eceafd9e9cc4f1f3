package org.zenbetec.cbio.piclub.util;

import java.util.Set;
import java.util.TreeSet;

import org.biopax.paxtools.model.level3.Interaction;
import org.biopax.paxtools.model.level3.Provenance;
import org.biopax.paxtools.model.level3.PublicationXref;
import org.biopax.paxtools.model.level3.Xref;
import org.zenbetec.cbio.piclub.model.Distance;

/**
 * Reads the annotations of the interactions on the path of a distance. Every
 * value list is distinct, sorted and joined with ";".
 */
public class DistanceUtil {
    private static final String SEPARATOR = ";";

    /**
     * @return the names of the data sources of the interactions
     */
    public static String extractResources(Distance distance) {
        Set<String> resources = new TreeSet<String>();
        for (Interaction interaction : distance.getModel().getObjects(Interaction.class)) {
            for (Provenance provenance : interaction.getDataSource()) {
                resources.addAll(provenance.getName());
            }
        }
        return String.join(SEPARATOR, resources);
    }

    /**
     * @return the publication xrefs of the interactions, as db:id
     */
    public static String extractPublications(Distance distance) {
        Set<String> publications = new TreeSet<String>();
        for (Interaction interaction : distance.getModel().getObjects(Interaction.class)) {
            for (Xref xref : interaction.getXref()) {
                if (xref instanceof PublicationXref) {
                    publications.add(xref.getDb() + ":" + xref.getId());
                }
            }
        }
        return String.join(SEPARATOR, publications);
    }

    /**
     * @return the BioPAX class names of the interactions
     */
    public static String extractTypes(Distance distance) {
        Set<String> types = new TreeSet<String>();
        for (Interaction interaction : distance.getModel().getObjects(Interaction.class)) {
            types.add(interaction.getModelInterface().getSimpleName());
        }
        return String.join(SEPARATOR, types);
    }
}
