/*
 * Counts only ACTIVATES edges through BPGraphUtil. On the example graph this gives 3, which
 * together with the 2 INHIBITS edges makes up all 5 edges.
 */
package org.zenbetec.cbio.piclub.method;

import java.io.Serializable;

import org.zenbetec.cbio.piclub.model.BPGraph;
import org.zenbetec.cbio.piclub.util.BPGraphUtil;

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
		return BPGraphUtil.countEdges(graph, BPGraph.EDGE_TYPE.ACTIVATES);
	}
}
