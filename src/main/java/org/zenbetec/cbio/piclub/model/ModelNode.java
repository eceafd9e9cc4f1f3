package org.zenbetec.cbio.piclub.model;

/**
 * A node of the model that is mapped onto the physical entities of a BioPAX
 * model: its name, the HGNC symbol of its gene, its type and phosphorylation.
 */
public class ModelNode {
    public enum Type {
        ACTIVATED, INHIBITED, CONCENTRATION
    }

    private String name;
    private String geneSymbol;
    private Type type;
    private Phosphorylation phosphorylation;

    public ModelNode(String name, String geneSymbol, Type type, Phosphorylation phosphorylation) {
        this.name = name;
        this.geneSymbol = geneSymbol;
        this.type = type;
        this.phosphorylation = phosphorylation;
    }

    public String getName() {
        return name;
    }

    public String getGeneSymbol() {
        return geneSymbol;
    }

    public Type getType() {
        return type;
    }

    public Phosphorylation getPhosphorylation() {
        return phosphorylation;
    }

    @Override
    public String toString() {
        return name + " (" + geneSymbol + (phosphorylation.isNone() ? "" : "_p@" + phosphorylation) + "|" + type + ")";
    }
}
