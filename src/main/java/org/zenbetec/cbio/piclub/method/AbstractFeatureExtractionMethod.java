package org.zenbetec.cbio.piclub.method;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;
import org.zenbetec.cbio.piclub.model.BPGraph;

/**
 * Base of every graph feature extraction method run by
 * {@link org.zenbetec.cbio.piclub.controller.FeatureExtractor}. The call result
 * is the value written under the method's abbreviation in the results file.
 * One instance serves every graph: the graph and the command line are set
 * before each call.
 *
 */
public abstract class AbstractFeatureExtractionMethod implements Callable<Serializable> {

	/**
	 * Short name of the method, used as the column header (e.g. "E").
	 */
	private final String abbreviation;
	/**
	 * Full description of the feature.
	 */
	private final String description;
	/**
	 * The graph to be analyzed.
	 */
	protected BPGraph graph;
	/**
	 * The parsed command line. May be null.
	 */
	protected CommandLine commandLine;
	/**
	 * Extra files of the last call: file name to content. Never null.
	 */
	protected Map<String, String> outputs = new HashMap<String, String>();

	protected AbstractFeatureExtractionMethod(String abbreviation, String description) {
		this.abbreviation = abbreviation;
		this.description = description;
	}

	/**
	 * Gets the maximum depth for graph searches, given by the -l option.
	 *
	 * @return the limit, or Integer.MAX_VALUE when there is none.
	 */
	protected int getGraphLimit() {
		if (commandLine == null || !commandLine.hasOption("l")) {
			return Integer.MAX_VALUE;
		}
		return Integer.parseInt(commandLine.getOptionValue("l"));
	}

	/**
	 * Options this method adds to the command line. Empty unless overridden.
	 */
	public List<Option> getCommandLineOptions() {
		return new ArrayList<Option>();
	}

	public String getAbbreviation() {
		return abbreviation;
	}

	public String getDescription() {
		return description;
	}

	public void setGraph(BPGraph graph) {
		this.graph = graph;
	}

	public void setCommandLine(CommandLine commandLine) {
		this.commandLine = commandLine;
	}

	public Map<String, String> getOutputs() {
		return outputs;
	}
}
