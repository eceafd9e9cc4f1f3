/*
 * Finds the weakly connected components of the graph, keeps the one with the most nodes, and
 * reports its node count. That component is also stored as a SIF output.
 */
package org.zenbetec.cbio.piclub.method;

import edu.uci.ics.jung.algorithms.cluster.WeakComponentClusterer;

import java.io.Serializable;
import java.util.Collections;
import java.util.Set;

import org.zenbetec.cbio.piclub.model.BPEdge;
import org.zenbetec.cbio.piclub.model.BPNode;
import org.zenbetec.cbio.piclub.util.MethodUtil;

/**
 * Number of nodes of the largest weakly connected component. The component
 * is written as a SIF file.
 *
 */
public class LargestConnectedComponentSizeMethod extends AbstractFeatureExtractionMethod {

	public LargestConnectedComponentSizeMethod() {
		super("LCC", "Number of nodes in the largest (weakly) connected component.");
	}

	@Override
	public Serializable call() throws Exception {
		// Starting from the empty set makes an empty graph yield 0. Only a strictly larger
		// component replaces the current one, so on a tie the first one found is kept.
		Set<BPNode> largest = Collections.emptySet();
		for (Set<BPNode> component : new WeakComponentClusterer<BPNode, BPEdge>().transform(graph)) {
			if (component.size() > largest.size()) {
				largest = component;
			}
		}
		outputs = MethodUtil.createSIFStringsFromNodes(graph, Collections.singleton(largest), getAbbreviation());
		return largest.size();
	}
}
