package org.zenbetec.cbio.piclub.model;

/**
 * Phosphorylation state of a model node: the phosphorylated residue and its
 * site. A node with no phosphorylation has the residue NONE.
 */
public class Phosphorylation {
    /**
     * The phosphorylated residue with its one letter code.
     */
    public enum Residue {
        NONE(""), SERINE("S"), THREONINE("T"), TYROSINE("Y");

        private final String code;

        Residue(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    private Residue residue;
    private int site;

    public Phosphorylation(Residue residue, int site) {
        this.residue = residue;
        this.site = site;
    }

    public Residue getResidue() {
        return residue;
    }

    public int getSite() {
        return site;
    }

    public boolean isNone() {
        return residue == Residue.NONE;
    }

    /**
     * One letter code and site, e.g. S473.
     */
    @Override
    public String toString() {
        return isNone() ? "none" : residue.getCode() + site;
    }
}
