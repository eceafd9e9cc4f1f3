/*
 * Splits the graph into weakly connected clusters and counts them. Every cluster is handed to
 * MethodUtil to become a SIF output under the "C" abbreviation.
 */
package org.zenbetec.cbio.piclub.method;

import edu.uci.ics.jung.algorithms.cluster.WeakComponentClusterer;

import java.io.Serializable;
import java.util.Set;

import org.zenbetec.cbio.piclub.model.BPEdge;
import org.zenbetec.cbio.piclub.model.BPNode;
import org.zenbetec.cbio.piclub.util.MethodUtil;

/**
 * Number of weakly connected clusters. Every cluster is written as a SIF file.
 *
 */
public class NumberOfClustersMethod extends AbstractFeatureExtractionMethod {

	public NumberOfClustersMethod() {
		super("C", "Number of (weakly) connected clusters.");
	}

	@Override
	public Serializable call() throws Exception {
		// Edge direction is ignored, so A->B and C->B end up in one cluster.
		Set<Set<BPNode>> clusters = new WeakComponentClusterer<BPNode, BPEdge>().transform(graph);
		outputs = MethodUtil.createSIFStringsFromNodes(graph, clusters, getAbbreviation());
		return clusters.size();
	}
}
