package org.zenbetec.cbio.piclub.controller;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.Callable;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.zenbetec.cbio.piclub.method.AbstractFeatureExtractionMethod;
import org.zenbetec.cbio.piclub.model.BPGraph;

/**
 * This class is an extendable facility to run analysis on graphs. The feature
 * extractors can be implemented by extending AbstractFeatureExtractionMethod
 * class. The method call will return a string that will be written in the same
 * row as other method outputs. Every method will have a header that can be used
 * for identification. AbstractFeatureExtractionMethod has abbreviation and
 * description fields to be used as this header and its fully descriptive string.
 * <p/>
 * {@link org.zenbetec.cbio.piclub.FeatureExtractorMain} is an example of how to
 * use this class to perform graph feature extraction operations.
 * <p/>
 *
 */
public class FeatureExtractor implements Callable<Serializable> {

	/**
	 * Logger.
	 */
	private static final Log log = LogFactory.getLog(FeatureExtractor.class);
	/**
	 * Methods that will be run for every graph. This list may be empty when the
	 * extractor is initially constructed.
	 */
	private ArrayList<AbstractFeatureExtractionMethod> methods = new ArrayList<AbstractFeatureExtractionMethod>();
	/**
	 * Separator to be used while creating the row to be written into file. This
	 * will be used to separate outputs of the methods.
	 */
	private String separator = "\t";
	/**
	 * This is the graph to be analyzed. This field must be set before call().
	 */
	private BPGraph graph;
	/**
	 * If cli is used, this command line will contain all the options. Methods
	 * will be able to see available parameters.
	 */
	private CommandLine commandLine = null;
	/**
	 * The output folder for method specific outputs.
	 */
	private String outputFolder = null;

	/**
	 * Default constructor. Creates a new object with the given methods.
	 *
	 * @param methods extraction methods. This array may be empty.
	 */
	public FeatureExtractor(AbstractFeatureExtractionMethod... methods) {
		// The argument order fixes the column order of every result row.
		this.methods.addAll(Arrays.asList(methods));
	}

	/**
	 * Performs all methods on a specified graph. graph field must be set
	 * before this method is executed. The functionality cannot be used when
	 * graph field is null.
	 *
	 * @return the complete results of all the methods in the order given
	 * in the constructor. Will not be null.
	 * @throws Exception if there is an exception on executing one of the methods.
	 */
	@Override
	public Serializable call() throws Exception {
		final StringBuilder stringBuilder = new StringBuilder();
		for (Iterator<AbstractFeatureExtractionMethod> iterator = methods.iterator(); iterator.hasNext();
		) {
			AbstractFeatureExtractionMethod method = iterator.next();
			// Graph and command line are pushed into each method before every call, so one method
			// instance can serve many graphs. The command line may still be null if setCommandLine
			// was never called.
			method.setGraph(graph);
			method.setCommandLine(commandLine);
			Serializable result = method.call();
			// A null result is appended as the text "null", so the row keeps its column count.
			stringBuilder.append(result);

			// now if we have an output folder specified
			if (outputFolder != null && !method.getOutputs().isEmpty()) {
				// Folder creation failure only skips the extra files. The method's value is
				// already in the row.
				String methodFolder = createMethodFolder(method);
				// if the directory cannot be created, skip this part.
				if (methodFolder != null) {
					log.debug("Creating files for method " + method.getClass().getSimpleName());
					for (String fileName : method.getOutputs().keySet()) {
						String output = method.getOutputs().get(fileName);
						// methodFolder ends with "/", so the key is used directly as the file
						// name. An existing file is overwritten.
						FileOutputStream fos = new FileOutputStream(methodFolder + fileName);
						log.debug("Writing file: " + fileName);
						log.trace("Output: " + output);
						// getBytes() encodes with the platform default charset.
						try {
							fos.write(output.getBytes());
						} finally {
							fos.close();
						}
					}
				}
			}
			if (iterator.hasNext()) {
				// separate every method
				stringBuilder.append(separator);
			}
		}
		return stringBuilder.toString();
	}

	/**
	 * Creates a sub-folder in the output folder for the method and returns the
	 * path to the subdirectory. If the path cannot be created for some reason,
	 * returns null.
	 *
	 * @param method this method will be used to get the abbreviation
	 * @return path ending with / that includes the output folder, method
	 * abbreviation and graph name.
	 */
	private String createMethodFolder(AbstractFeatureExtractionMethod method) {
		// Example: folder "out", abbreviation "E", graph "a.sif" gives "out/E/a.sif/".
		String folderName = getOutputFolder() + "/" + method.getAbbreviation() + "/" + graph.getName() + "/";
		final File folder = new File(folderName);
		// An existing folder is reused as-is. mkdirs also creates the missing parent folders.
		if (!folder.exists() && !folder.mkdirs()) {
			log.error("Could not create sub-directory: " + folderName + ". Extra files won't be written for this method.");
			return null;
		} else {
			log.debug("Created folder: " + folderName);
			return folderName;
		}
	}

	public String getSeparator() {
		return separator;
	}

	public void setSeparator(String separator) {
		this.separator = separator;
	}

	public ArrayList<AbstractFeatureExtractionMethod> getMethods() {
		// Returns the live list, so changes to it affect both call() and the header row.
		return methods;
	}

	public void setMethods(ArrayList<AbstractFeatureExtractionMethod> methods) {
		this.methods = methods;
	}

	public BPGraph getGraph() {
		return graph;
	}

	public void setGraph(BPGraph graph) {
		this.graph = graph;
	}

	public CommandLine getCommandLine() {
		return commandLine;
	}

	public void setCommandLine(CommandLine commandLine) {
		this.commandLine = commandLine;
	}

	public String getOutputFolder() {
		return outputFolder;
	}

	public void setOutputFolder(String outputFolder) {
		this.outputFolder = outputFolder;
	}
}
