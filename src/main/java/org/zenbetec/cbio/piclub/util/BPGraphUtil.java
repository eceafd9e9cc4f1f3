/*
 * Static lookups over a BPGraph: one finds the vertex whose label matches a name, ignoring case,
 * and the other counts the edges that carry a given edge type.
 */
package org.zenbetec.cbio.piclub.util;

import org.zenbetec.cbio.piclub.model.BPEdge;
import org.zenbetec.cbio.piclub.model.BPGraph;
import org.zenbetec.cbio.piclub.model.BPNode;

public class BPGraphUtil {
	
	public static BPNode findNode(BPGraph bpGraph, String name) {
		
		for (BPNode bpNode : bpGraph.getVertices()) {
			// Labels that differ only in case are treated as equal, so the first such vertex that
			// the graph yields is returned.
			if (bpNode.getLabel().compareToIgnoreCase(name) == 0) {
				return bpNode;
			}
		}
		// Null means that no vertex label matched.
		return null;
	}

	/**
	 * Counts the edges of the given type.
	 */
	public static int countEdges(BPGraph bpGraph, BPGraph.EDGE_TYPE edgeType) {
		int count = 0;
		for (BPEdge bpEdge : bpGraph.getEdges()) {
			if (bpEdge.getEdgeType() == edgeType) {
				count++;
			}
		}
		return count;
	}
}
