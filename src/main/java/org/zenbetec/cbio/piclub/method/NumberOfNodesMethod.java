/*
 * Reports the graph's vertex count under the column "V"; isolated nodes count too.
 */
package org.zenbetec.cbio.piclub.method;

import java.io.Serializable;

/**
 * Number of nodes.
 *
 */
public class NumberOfNodesMethod extends AbstractFeatureExtractionMethod {

	public NumberOfNodesMethod() {
		super("V", "Number of nodes.");
	}

	@Override
	public Serializable call() throws Exception {
		return graph.getVertexCount();
	}
}
