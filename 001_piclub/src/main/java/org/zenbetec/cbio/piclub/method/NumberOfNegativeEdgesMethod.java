package org.zenbetec.cbio.piclub.method;

import java.io.Serializable;

import org.zenbetec.cbio.piclub.model.BPEdge;
import org.zenbetec.cbio.piclub.model.BPGraph;

/**
 * Number of negative (inhibiting) edges, i.e. edges of type INHIBITS.
 *
 */
public class NumberOfNegativeEdgesMethod extends AbstractFeatureExtractionMethod {

	public NumberOfNegativeEdgesMethod() {
		super("E-", "Number of negative (inhibiting) edges.");
	}

	@Override
	public Serializable call() throws Exception {
		int count = 0;
		for (BPEdge edge : graph.getEdges()) {
			if (edge.getEdgeType() == BPGraph.EDGE_TYPE.INHIBITS) {
				count++;
			}
		}
		return count;
	}
}
