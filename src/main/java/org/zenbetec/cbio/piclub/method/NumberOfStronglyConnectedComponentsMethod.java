package org.zenbetec.cbio.piclub.method;

import edu.uci.ics.jung.algorithms.shortestpath.UnweightedShortestPath;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.zenbetec.cbio.piclub.model.BPEdge;
import org.zenbetec.cbio.piclub.model.BPNode;
import org.zenbetec.cbio.piclub.util.MethodUtil;

/**
 * Number of strongly connected components. Every node lies in exactly one
 * component, so a node on no cycle is a component of its own. Every component
 * is written as a SIF file.
 *
 */
public class NumberOfStronglyConnectedComponentsMethod extends AbstractFeatureExtractionMethod {

	public NumberOfStronglyConnectedComponentsMethod() {
		super("SCC", "Number of strongly connected components (single nodes included).");
	}

	@Override
	public Serializable call() throws Exception {
		UnweightedShortestPath<BPNode, BPEdge> paths = new UnweightedShortestPath<BPNode, BPEdge>(graph);
		List<Set<BPNode>> components = new ArrayList<Set<BPNode>>();
		Set<BPNode> assigned = new HashSet<BPNode>();
		for (BPNode node : graph.getVertices()) {
			if (assigned.contains(node)) {
				continue;
			}
			// the component of a node: the nodes it reaches that also reach it
			Set<BPNode> component = new HashSet<BPNode>();
			for (BPNode reached : paths.getDistanceMap(node).keySet()) {
				if (paths.getDistanceMap(reached).containsKey(node)) {
					component.add(reached);
				}
			}
			assigned.addAll(component);
			components.add(component);
		}
		outputs = MethodUtil.createSIFStringsFromNodes(graph, components, getAbbreviation());
		return components.size();
	}
}
