package org.zenbetec.cbio.piclub.method;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.zenbetec.cbio.piclub.model.BPNode;

/**
 * Number of simple directed paths of one edge or more, over all ordered pairs
 * of distinct nodes. Paths longer than the graph limit (-l) are not searched.
 *
 */
public class NumberOfDirectedPathsMethod extends AbstractFeatureExtractionMethod {

	public NumberOfDirectedPathsMethod() {
		super("P", "Number of simple directed paths between all ordered pairs of distinct nodes.");
	}

	@Override
	public Serializable call() throws Exception {
		final int limit = getGraphLimit();
		long count = 0;
		for (BPNode node : graph.getVertices()) {
			count += countPaths(node, new HashSet<BPNode>(), limit);
		}
		return count;
	}

	/**
	 * Counts the simple paths that start at the node and avoid the nodes on the
	 * path so far, going no deeper than depthLeft edges.
	 */
	private long countPaths(BPNode node, Set<BPNode> onPath, int depthLeft) {
		if (depthLeft == 0) {
			return 0;
		}
		long count = 0;
		onPath.add(node);
		for (BPNode next : graph.getSuccessors(node)) {
			if (!onPath.contains(next)) {
				count += 1 + countPaths(next, onPath, depthLeft - 1);
			}
		}
		onPath.remove(node);
		return count;
	}
}
