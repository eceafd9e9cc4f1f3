package org.zenbetec.cbio.piclub.model;

/*
 * This simple class models a node in one of the various BP graphs, named by its label.
 */

public class BPNode {

	private String label;

	/**
	 * The constructor.
	 */
	public BPNode(final String label) {
		this.label = label;
	}

	/**
	 * Gets the label.
	 *
	 * @return the label of this node.
	 */
	public String getLabel() {
		return this.label;
	}

	public String toString() {
		return label;
	}

}
