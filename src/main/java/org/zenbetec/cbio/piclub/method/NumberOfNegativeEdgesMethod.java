/*
 * Counts only edges of type INHIBITS, leaving the tally to BPGraphUtil. On the test's example
 * graph this gives 2 of the 5 edges.
 */
package org.zenbetec.cbio.piclub.method;

import java.io.Serializable;

import org.zenbetec.cbio.piclub.model.BPGraph;
import org.zenbetec.cbio.piclub.util.BPGraphUtil;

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
		return BPGraphUtil.countEdges(graph, BPGraph.EDGE_TYPE.INHIBITS);
	}
}
