package org.zenbetec.cbio.piclub.method;

import java.io.Serializable;

import org.zenbetec.cbio.piclub.model.BPEdge;
import org.zenbetec.cbio.piclub.model.BPGraph;

/**
 * Number of positive (activating) edges, i.e. edges of type ACTIVATES.
 *
 */
public class NumberOfPositiveEdgesMethod extends AbstractFeatureExtractionMethod {

	public NumberOfPositiveEdgesMethod() {
		super("E+", "Number of positive (activating) edges.");
	}

	@Override
	public Serializable call() throws Exception {
		int count = 0;
		for (BPEdge edge : graph.getEdges()) {
			if (edge.getEdgeType() == BPGraph.EDGE_TYPE.ACTIVATES) {
				count++;
			}
		}
		return count;
	}
}
