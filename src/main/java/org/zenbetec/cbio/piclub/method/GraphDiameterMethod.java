package org.zenbetec.cbio.piclub.method;

import edu.uci.ics.jung.algorithms.shortestpath.UnweightedShortestPath;

import java.io.Serializable;

import org.zenbetec.cbio.piclub.model.BPEdge;
import org.zenbetec.cbio.piclub.model.BPNode;

/**
 * The longest of the shortest directed paths, in edges, over the node pairs
 * where one node reaches the other. Paths longer than the graph limit (-l)
 * are not searched.
 *
 */
public class GraphDiameterMethod extends AbstractFeatureExtractionMethod {

	public GraphDiameterMethod() {
		super("D", "Diameter: the longest shortest directed path (in edges) between two connected nodes.");
	}

	@Override
	public Serializable call() throws Exception {
		final int limit = getGraphLimit();
		UnweightedShortestPath<BPNode, BPEdge> paths = new UnweightedShortestPath<BPNode, BPEdge>(graph);
		int diameter = 0;
		for (BPNode node : graph.getVertices()) {
			for (Number distance : paths.getDistanceMap(node).values()) {
				if (distance.intValue() <= limit) {
					diameter = Math.max(diameter, distance.intValue());
				}
			}
		}
		return diameter;
	}
}
