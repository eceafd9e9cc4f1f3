/*
 * Reports the total edge count, whatever the edge type, under the column "E".
 */
package org.zenbetec.cbio.piclub.method;

import java.io.Serializable;

/**
 * Number of edges.
 *
 */
public class NumberOfEdgesMethod extends AbstractFeatureExtractionMethod {

	public NumberOfEdgesMethod() {
		super("E", "Number of edges.");
	}

	@Override
	public Serializable call() throws Exception {
		return graph.getEdgeCount();
	}
}
