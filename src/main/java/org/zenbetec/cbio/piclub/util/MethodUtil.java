/*
 * Turns each node set into the SIF text of the subgraph it induces in the given graph, keyed by a
 * numbered file name built from the prefix. The SIF handler and the counter are shared across the
 * loop, while each set gets its own byte buffer, which is then decoded as UTF-8.
 */
package org.zenbetec.cbio.piclub.util;

import edu.uci.ics.jung.algorithms.filters.FilterUtils;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.zenbetec.cbio.piclub.io.SIFInputOutputHandler;
import org.zenbetec.cbio.piclub.model.BPGraph;
import org.zenbetec.cbio.piclub.model.BPNode;

public class MethodUtil 
{
	public static final String ENCODING = "UTF-8";
	
	public static Map<String,String> createSIFStringsFromNodes(final BPGraph graph, final Collection<? extends Collection<BPNode>> nodeSets, final String prefix) throws UnsupportedEncodingException 
	{
		SIFInputOutputHandler ioHandler = new SIFInputOutputHandler();
		HashMap<String, String> outputs = new HashMap<String, String>();
		int i = 0;
		
		//output one SIF string per node set, using its induced subgraph
		for (Collection<BPNode> set: nodeSets) {
			BPGraph subGraph    = FilterUtils.createInducedSubgraph(set, graph);
			ByteArrayOutputStream baos    = new ByteArrayOutputStream();

			ioHandler.writeGraphToStream(subGraph, baos);
	
			String output   = new String(baos.toByteArray(), ENCODING);
						                                         
			// The pre-increment numbers the sets from 1 in the iteration order of nodeSets; for
			// example, prefix "run" gives "run__1.sif" and then "run__2.sif".
			String fileName = prefix + "__" + (++i) + ".sif";
			outputs.put(fileName, output);
		}
		
		return outputs;
	}
}
