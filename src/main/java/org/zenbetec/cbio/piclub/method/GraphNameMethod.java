package org.zenbetec.cbio.piclub.method;

import java.io.Serializable;

/**
 * Name of the graph (the file name it was read from).
 *
 */
public class GraphNameMethod extends AbstractFeatureExtractionMethod {

	public GraphNameMethod() {
		super("G", "Name of the graph (the file name it was read from).");
	}

	@Override
	public Serializable call() throws Exception {
		return graph.getName();
	}
}
