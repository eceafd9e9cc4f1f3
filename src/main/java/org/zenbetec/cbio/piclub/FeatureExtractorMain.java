package org.zenbetec.cbio.piclub;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.zenbetec.cbio.piclub.controller.FeatureExtractor;
import org.zenbetec.cbio.piclub.io.AbstractInputOutputHandler;
import org.zenbetec.cbio.piclub.io.SIFInputOutputHandler;
import org.zenbetec.cbio.piclub.method.AbstractFeatureExtractionMethod;
import org.zenbetec.cbio.piclub.method.GraphDiameterMethod;
import org.zenbetec.cbio.piclub.method.GraphNameMethod;
import org.zenbetec.cbio.piclub.method.LargestConnectedComponentSizeMethod;
import org.zenbetec.cbio.piclub.method.NumberOfClustersMethod;
import org.zenbetec.cbio.piclub.method.NumberOfDirectedPathsMethod;
import org.zenbetec.cbio.piclub.method.NumberOfEdgesMethod;
import org.zenbetec.cbio.piclub.method.NumberOfNegativeEdgesMethod;
import org.zenbetec.cbio.piclub.method.NumberOfNodesMethod;
import org.zenbetec.cbio.piclub.method.NumberOfPositiveEdgesMethod;
import org.zenbetec.cbio.piclub.method.NumberOfStronglyConnectedComponentsMethod;
import org.zenbetec.cbio.piclub.model.BPGraph;

/**
 * This class is the main class for running the default set of feature
 * extractions methods. This can be run with the following command:
 * <p/>
 * java -cp [CLASSPATH] org.zenbetec.cbio.piclub.FeatureExtractorMain sif.file [ sif2.file [ ... ] ]
 * <p/>
 * Optionally the output file can be specified with "-o" option.
 * <p/>
 * Following command will run the default feature extractors on the sif.file and write the results tab-limited
 * features.tsv file:
 * <p/>
 * java -cp [CLASSPATH] org.zenbetec.cbio.piclub.FeatureExtractorMain sif.file
 * <p/>
 *
 */
public class FeatureExtractorMain {
    private static final Log log = LogFactory.getLog(FeatureExtractorMain.class);
    private static final String className = FeatureExtractorMain.class.getSimpleName();
    private static final String helpText = className + " sif.file [ sif2.file [ ... ] ]";
    private static final String separator = "\t";


    /**
     * Main method takes SIF files as input. Multiple SIF files can be specified at once.
     * <p/>
     * This main method supports the following options:
     *  <br> -o  --output-file   output file that will contain the graph features (default: features.tsv)
     *                           Usage: -o results-file.tsv
     *  <br> -d  --desc-features print a tab-limited list of all analysis methods,
     *                           their abbreviations (headers for results file) and
     *                           their full description.
     *  <br> -w  --write-files-to output directory that will contain method specific
     *                            results files. Every method will have its own folder
     *                            under this folder. If this parameter is not specified,
     *                            methods will not create extra files. Usage: -w results-dir
     *  <br> -l  --graph-limit   sets the maximum depth property for all graph searches.
     *                           Default none
     * <p/>
     * There can be additional options regarding to the extraction methods used.
     *
     *
     *
     *  @param args SIF files
     * @throws Exception in case there is an exception in feature extraction
     */
    public static void main(String[] args) throws Exception {
        // Default output path, relative to the working directory. It is replaced by the -o value
        // before the file is opened.
        String RESULTS_FILE = "features.tsv";
        // Get the graphs (assume that sif files are given)
        ArrayList<BPGraph> graphs = new ArrayList<BPGraph>();
        // Handlers are tried in array order, and the first whose canRead accepts a file reads it.
        AbstractInputOutputHandler[] inputOutputHandlers = {new SIFInputOutputHandler()}; // use only sif
        // Now create all the methods we want to run. To extend and use new extraction methods, extend this method
        FeatureExtractor featureExtractor = new FeatureExtractor(new GraphNameMethod(),
                new NumberOfEdgesMethod(), new NumberOfNegativeEdgesMethod(), new NumberOfPositiveEdgesMethod(),
                new NumberOfNodesMethod(), new LargestConnectedComponentSizeMethod(), new GraphDiameterMethod(),
                new NumberOfClustersMethod(), new NumberOfStronglyConnectedComponentsMethod(),
				new NumberOfDirectedPathsMethod() );
        // The header row built in extractFeatureHeaders uses the same static separator, so header
        // and value columns line up.
        featureExtractor.setSeparator(separator);


        // parse the command line arguments. (also from the methods)
        final CommandLineParser commandLineParser = new GnuParser();
        // by using a gnu parser here, one can use either -f v or -fv
        final Options gnuOptions = new Options();
        gnuOptions.addOption("o", "output-file", true, "output file that will contain the graph features (default: " + RESULTS_FILE + ")")
                  .addOption("w", "write-files-to", true, "output directory that will contain method specific" +
                          "results files. Every method will have its own directory under this folder. If this parameter is not specified," +
                          " methods will not create extra files. ")
                  .addOption("d", "desc-features", false, "print a tab-limited list of all analysis methods," +
                          " their abbreviations (headers for results file) and their full description.")
                  .addOption("l", "graph-limit", true, "sets the maximum depth property for" +
                          " all graph searches. Default none");
        // get options from methods and add them to available options.
        for (Option option : extractOptions(featureExtractor)) {
            // Method options must be registered before parsing. Otherwise GnuParser rejects them
            // as unrecognized and the run ends in the ParseException branch.
            gnuOptions.addOption(option);
        }

        try {
            // parse the command line arguments
            CommandLine commandLine = commandLineParser.parse(gnuOptions, args);
            // make the parsed options available to the methods
            featureExtractor.setCommandLine(commandLine);
            // leftover arguments will be file names
            String[] others = commandLine.getArgs();
            // The path is only recorded here. The file is opened after every graph has been read.
            if (commandLine.hasOption("o")) {
                RESULTS_FILE = commandLine.getOptionValue("o");
                log.debug("features output file: " + RESULTS_FILE);
            }
            // -d wins over everything else: it exits with status 0 before any file is read, so no
            // file arguments are needed with it.
            if (commandLine.hasOption("d")) {
                // list the descriptions of the features (headers)
                printFeatureDetails(featureExtractor);
                System.exit(0);
            }

            // Without -w the output folder stays null, and FeatureExtractor writes no per-method
            // files.
            if(commandLine.hasOption("w")) {
                featureExtractor.setOutputFolder(commandLine.getOptionValue("w"));
            }

            // With no file arguments, even if options were given, help is printed and the program
            // exits with -1.
            if (others.length > 0) {
                for (String fileName : others) {
                    File file = new File(fileName);
                    boolean handled = false; // if no reader is found
                    for (AbstractInputOutputHandler inputOutputHandler : inputOutputHandlers) {
                        if (inputOutputHandler.canRead(file)) {
                            handled = true; // happy
                            log.info("Reading file " + fileName + " with " + inputOutputHandler.getClass().getSimpleName());
                            // IOException and java.text.ParseException from reading are not the
                            // commons-cli ParseException caught below. They leave main and abort
                            // the whole run.
                            BPGraph bpGraph = inputOutputHandler.convertToGraph(file);
                            // the file name is likely to be necessary during analysis.
                            bpGraph.setName(file.getName());
                            log.trace("File: " + file.getName() + ", Graph: " + bpGraph);
                            graphs.add(bpGraph);
                            // Stops at the first matching handler, so a file is never read twice.
                            break; // no need to continue
                        }
                    }
                    // An unreadable type is only a warning; the remaining files are still
                    // processed.
                    if (!handled) {
                        log.warn("File, " + fileName + " could not be read -- no suitable readers for this type. Skipping...");
                    }
                }
                // Exits with -1 only when none of the given files produced a graph.
                if (graphs.isEmpty()) {
                    log.error("No graphs to be analyzed. Quitting...");
                    System.exit(-1);
                } // else drop through
                log.info("Read " + graphs.size() + " graphs.");
            } else {
                // error case. so print out help
                final HelpFormatter helpFormatter = new HelpFormatter();
                helpFormatter.printHelp(helpText, gnuOptions);
                System.exit(-1);
            }
        } catch (ParseException e) {
            // Prints the parser's message first so the user sees which option was wrong, then the
            // usage.
            System.err.println(e.getMessage());
            final HelpFormatter helpFormatter = new HelpFormatter();
            helpFormatter.printHelp(helpText, gnuOptions);
            System.exit(-1);
        }
        // now print the features of the graph.
        PrintStream ps = new PrintStream(new FileOutputStream(RESULTS_FILE));
        // print the headers
        ps.println(extractFeatureHeaders(featureExtractor));
        // One row per graph, in command-line order. Within a row the columns follow the method
        // order given to the constructor, matching the header.
        for (BPGraph graph : graphs) {
            log.info("Analyzing graph: " + graph.getName());
            // A single extractor is reused, so the graph must be swapped in before each call.
            featureExtractor.setGraph(graph);
            ps.println(featureExtractor.call().toString());
        }

        ps.close(); // forget about manual flush(), close() will take care of it.
        log.info("Done. Please check " + RESULTS_FILE + " for results.");
    }

    /**
     * Gets the abbreviations of all feature extraction methods used. These will be used
     * as headers for the results file.
     *
     * @param featureExtractor FeatureExtractor containing methods. This cannot be null.
     * @return separator delimited string of headers of the result file.
     */
    private static String extractFeatureHeaders(FeatureExtractor featureExtractor) {
        // Separators go only between entries, with none trailing; an empty method list gives an
        // empty header line. This is the same joining rule as FeatureExtractor.call, so the column
        // counts match.
        final StringBuilder stringBuilder = new StringBuilder();
        for (Iterator<AbstractFeatureExtractionMethod> iterator = featureExtractor.getMethods().iterator();
             iterator.hasNext(); ) {
            AbstractFeatureExtractionMethod method = iterator.next();
            stringBuilder.append(method.getAbbreviation());
            if(iterator.hasNext()){
                stringBuilder.append(separator);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Gets all command line options of the feature extraction methods.
     *
     * @param featureExtractor FeatureExtractor containing the methods. This cannot be null.
     * @return list of  all command line options of every method. Will not return null.
     */
    private static List<Option> extractOptions(FeatureExtractor featureExtractor) {
        // Returns an empty list when no method declares options.
        List<Option> options = new ArrayList<Option>();
        for (AbstractFeatureExtractionMethod method : featureExtractor.getMethods()) {
            options.addAll(method.getCommandLineOptions());
        }
        return options;
    }

    /**
     * Basically prints the abbreviations and descriptions of the all feature extraction methods used.
     *
     * @param featureExtractor used to read headers and descriptions.
     */
    private static void printFeatureDetails(FeatureExtractor featureExtractor) {
        // Same tab separator as the results file, so this listing can be read as TSV too.
        System.out.println("Abbreviation" + separator + "Method Class Name" + separator + "Description");
        for (AbstractFeatureExtractionMethod method : featureExtractor.getMethods()) {
            System.out.println(method.getAbbreviation() + separator + method.getClass().getSimpleName() +
                    separator + method.getDescription());
        }
    }
}
