/*
 * Command-line entry point that builds a prior network. It reads a node list and a BioPAX model,
 * then cuts the model down to the paths between the nodes' genes plus their neighborhoods. It maps
 * each node onto physical entities of that smaller model with ModelNodeMapper and writes one
 * tab-separated line per ordered node pair that has a positive minimal distance. Options set the
 * output file, the query distance limit, the phosphorylation site tolerance, strict mapping, a
 * blacklist of non-matching entities to avoid, and a folder where each found path is saved as a
 * BioPAX file.
 */
package org.zenbetec.cbio.piclub;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.biopax.paxtools.controller.Cloner;
import org.biopax.paxtools.controller.Completer;
import org.biopax.paxtools.io.SimpleIOHandler;
import org.biopax.paxtools.model.BioPAXElement;
import org.biopax.paxtools.model.Model;
import org.biopax.paxtools.model.level3.RelationshipXref;
import org.biopax.paxtools.model.level3.SimplePhysicalEntity;
import org.biopax.paxtools.query.QueryExecuter;
import org.biopax.paxtools.query.algorithm.Direction;
import org.biopax.paxtools.trove.TProvider;
import org.biopax.paxtools.util.BPCollections;
import org.zenbetec.cbio.piclub.model.Distance;
import org.zenbetec.cbio.piclub.model.ModelNode;
import org.zenbetec.cbio.piclub.util.DistanceUtil;
import org.zenbetec.cbio.piclub.util.ModelNodeUtil;
import org.zenbetec.cbio.piclub.util.PathwayCommons2Util;

public class PriorMain {

	/**
	 * Logger.
	 */
	private static final Log log = LogFactory.getLog(PriorMain.class);
    private static final String className = PriorMain.class.getSimpleName();

	/**
	 * Main method.
     *
     * @param args  Command line arguments.
	 */
	public static void main(String[] args) throws IOException
	{
        // Defaults, overwritten below by the parsed options; GRAPH_LIMIT is used both for the two
        // graph queries and for the pairwise distance search.
        String OUTPUT_FILE = "prior_network.tsv";
        String NODE_FILE = "";
        String SAVE_PATH_FOLDER = "";
        boolean STRICT_MODE = false;
        boolean BLACKLIST_ENABLED = false;
        String MODEL_FILE = "";
        Integer GRAPH_LIMIT = 2;
        boolean SAVE_PATHS = false;

        String helpText = className + " node_list.tsv biopax_model.owl";


        // set the collection provider to trove
        BPCollections.I.setProvider(new TProvider());

        // create the command line parser
        CommandLineParser commandLineParser = new GnuParser();

        // create the Options
        Options gnuOptions = new Options();

        // The short option letters here must match the hasOption checks below; o, l, t and p take
        // a value, while s and b are plain flags.
        gnuOptions

                .addOption("o", "output-file", true, "the output file (default ./prior_network.tsv)")
                .addOption("l", "graph-limit", true, "distance limit to be used in graph queries (default: " +
						GRAPH_LIMIT + ")")
                .addOption("t", "site-tolerance", true, "phosphorylation site mismatch tolerance (default: " +
						PathwayCommons2Util.PHOSPHORYLATION_SITE_MISMATCH_TOLERANCE + ")")
                .addOption("s", "strict", false, "turns on strict node to entity mapping, requires exact match of " +
						"phosphorylation residues (default: false)")
                .addOption("p", "save-paths", true, "if given, the shortest paths between nodes will be saved under" +
						" the provided directory as BioPAX files" +
						" (good for debugging; default: do not save)")
                .addOption("b", "blacklist", false, "when enabled, it excludes the paths that are passing through non-matching entities (default: false)")

        ;

        try
        {
            CommandLine commandLine = commandLineParser.parse(gnuOptions, args);

            if(commandLine.hasOption("o"))
            {
                OUTPUT_FILE = commandLine.getOptionValue("o");
            }

            if(commandLine.hasOption("l"))
            {
                // A non-numeric value throws NumberFormatException, which is not a ParseException,
                // so it leaves main instead of printing the usage text.
                GRAPH_LIMIT = Integer.parseInt(commandLine.getOptionValue("l"));
            }

            if(commandLine.hasOption("t"))
            {
                // Written before the mapper is created so that its field initializer picks up the
                // value; setSiteMismatchTolerance below also pushes it back explicitly.
                PathwayCommons2Util.PHOSPHORYLATION_SITE_MISMATCH_TOLERANCE = Integer.parseInt(commandLine.getOptionValue("t"));
            }

            // An existing folder is used as it is; a missing one is created together with its
            // parents, and the run stops with code -1 if that fails.
            if (commandLine.hasOption("p"))
            {
                SAVE_PATH_FOLDER = commandLine.getOptionValue("p");
				File savePathFolder = new File(SAVE_PATH_FOLDER);
				if (!savePathFolder.exists())
				{
					if (!savePathFolder.mkdirs()) {
						System.err.println("Could not create the folder: " + SAVE_PATH_FOLDER);
						System.exit(-1);
					}
				}
            }

            STRICT_MODE |= commandLine.hasOption("s");
            BLACKLIST_ENABLED |= commandLine.hasOption("b");
            // SAVE_PATHS follows the presence of -p, so paths are saved whenever a folder is
            // given.
            SAVE_PATHS |= commandLine.hasOption("p");

            String[] others = commandLine.getArgs();
            // Only the first two positional arguments are used, the node list and then the model
            // file; any further ones are ignored.
            if (others.length >= 2)
            {
                NODE_FILE = others[0];
                MODEL_FILE = others[1];
            }
            else
            {
                HelpFormatter helpFormatter = new HelpFormatter();
                helpFormatter.printHelp(helpText, gnuOptions);
                System.exit(-1);
            }
        }
        catch( ParseException e )
        {
            System.err.println( e.getMessage() );

            HelpFormatter helpFormatter = new HelpFormatter();
            helpFormatter.printHelp(helpText, gnuOptions);
			System.exit(-1);
        }

		log.info("Reading gene list file: " + NODE_FILE);
		// read gene list from the file
        List<ModelNode> modelNodes = null;
		try
		{
			// Any failure while opening or parsing the node list ends the run with code -1.
			modelNodes = ModelNodeUtil.parseGeneFile(new FileInputStream(NODE_FILE));
		}
		catch (Exception e)
		{
			log.error(e.getMessage());
			e.printStackTrace();
			System.exit(-1);
		}
		log.info("Read " + modelNodes.size() + " nodes.");

		log.info("Reading the BioPAX model file: " + MODEL_FILE);
		// read the BioPAX model
		SimpleIOHandler io = new SimpleIOHandler();
		Model rawModel = io.convertFromOWL(new FileInputStream(MODEL_FILE));
		log.info("Done reading the model file.");

        // Here symbolToNodes serves only the presence checks and the counts logged below; the
        // mapper is later given the full node list.
        Map<String, Set<ModelNode>> symbolToNodes = new HashMap<String, Set<ModelNode>>();
        for (ModelNode modelNode : modelNodes)
        {
            String tmpSymbol = modelNode.getGeneSymbol();
            Set<ModelNode> tmpNodes = symbolToNodes.get(tmpSymbol);
            if (tmpNodes == null)
            {
                tmpNodes = new HashSet<ModelNode>();
                symbolToNodes.put(tmpSymbol, tmpNodes);
            }
            tmpNodes.add(modelNode);
        }

		// get all gene symbols
		Set<String> symbols = new HashSet<String>(ModelNodeUtil.extractGeneSymbols(modelNodes));

		log.info("Check if the model has all the genes?");

		// check if we can find the referred genes in the model
		// so we can give a warning if not
		for (String symbol : symbols)
		{
			// Symbols with no gene xref in the full model are dropped from symbolToNodes and
			// reported with a warning.
			BioPAXElement bpe = PathwayCommons2Util.findGeneXref(rawModel, symbol);
			if (bpe == null)
			{
				symbolToNodes.remove(symbol);
				log.warn("Could not find " + symbol + " on PC2.");
			}
		}

		log.info("Found " + symbolToNodes.size() + "/" + symbols.size() + " genes on PC2.");

		// get all relationship xrefs
		HashSet<BioPAXElement> allXrefs = new HashSet<BioPAXElement>();
		// Collects the xref of every symbol found, to seed both graph queries.
		for (String symbol : symbols)
		{
			RelationshipXref xref = PathwayCommons2Util.findGeneXref(rawModel, symbol);
			if (xref != null)
				allXrefs.add(xref);
		}

        // query the paths between all genes and their neighborhood
        Set<BioPAXElement> result = QueryExecuter.runPathsBetween(allXrefs, rawModel, GRAPH_LIMIT);
        Set<BioPAXElement> partialResults = QueryExecuter.runNeighborhood(allXrefs, rawModel, GRAPH_LIMIT, Direction.BOTHSTREAM);

		// If either query returns null, the run stops with code -1.
		if (result == null || partialResults == null) {
			System.err.println("Could not connect gene nodes in the BioPAX model. Quiting...");
			System.exit(-1);
		}

		Set<BioPAXElement> allResults = new HashSet<BioPAXElement>();
		allResults.addAll(result);
		allResults.addAll(partialResults);

        // Completion adds the elements the collected ones refer to, so that the clone below forms
        // a self-contained model.
        Completer c = new Completer(io.getEditorMap());
        allResults = c.complete(allResults, null);

		Cloner cln = new Cloner(io.getEditorMap(), io.getLevel().getDefaultFactory());
		// From here on, mapping and distance search use this reduced model rather than rawModel.
		Model model = cln.clone(null, allResults);

		log.info("Check if the model has all genes?");

		// check if we can find the referred genes in the query result model
		// so we can give a warning if not
		symbols = new HashSet<String>(symbolToNodes.keySet());
		for (String symbol : symbols)
		{
			BioPAXElement bpe = PathwayCommons2Util.findGeneXref(model, symbol);
			if (bpe == null)
			{
				symbolToNodes.remove(symbol);
				log.warn("Could not find " + symbol + " in the model.");
			}
		}

		log.info("Found " + symbolToNodes.size() + " genes in the pathsBetween model.");

		log.info("Mapping model nodes to the pathway entities.");
		// map nodes to entities
		// (there can be more than one physical entity for each node)
        ModelNodeMapper modelNodeMapper = new ModelNodeMapper();
        // Passing the static tolerance through the setter writes the same value into both the
        // static field and the mapper's own field.
        modelNodeMapper.setSiteMismatchTolerance(PathwayCommons2Util.PHOSPHORYLATION_SITE_MISMATCH_TOLERANCE);
        modelNodeMapper.setStrict(STRICT_MODE);
		Map<ModelNode, Set<SimplePhysicalEntity>> nodeToEntity = modelNodeMapper.map(model, modelNodes);
        // Without -b, an empty map is passed, so distances are searched with no entities excluded.
        Map<ModelNode,Set<String>> blacklists = BLACKLIST_ENABLED ? modelNodeMapper.getBlacklists() :
                new HashMap<ModelNode,Set<String>>();


		log.info("Getting pairwise distances from the PC2 model...");
		// get min distances among all gene pairs, where the genes are mapped onto their physical entities
		ArrayList<ModelNode> nodeList = new ArrayList<ModelNode>(nodeToEntity.keySet());
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(OUTPUT_FILE));
		PrintStream ps = new PrintStream(bos);
		// Each ordered pair is visited, so A to B and B to A are computed separately and can both
		// be written.
		for (ModelNode nodeA : nodeList)
		{
			for (ModelNode nodeB : nodeList)
			{
				if (nodeA.equals(nodeB)) continue;

				// Two nodes of the same gene that share any mapped entity are skipped; for
				// example, plain and phosphorylated forms both mapped to one entity.
				if (nodeA.getGeneSymbol().equals(nodeB.getGeneSymbol()))
				{
					Set<SimplePhysicalEntity> tmpEntities = new HashSet<SimplePhysicalEntity>(nodeToEntity.get(nodeA));
					tmpEntities.retainAll(nodeToEntity.get(nodeB));
					if (!tmpEntities.isEmpty())
					{
						log.trace("Skipping " + nodeA.getName() + " vs " + nodeB.getName());
						continue;
					}
				}

				// The search starts from both nodes' entity sets in nodeToEntity and excludes the
				// entities in the blacklists chosen above.
				Distance distance = PathwayCommons2Util.findMinBioPAXDistance(nodeA, nodeB, nodeToEntity, model, GRAPH_LIMIT
                        , blacklists
                );
				// Pairs whose distance is zero or less are not written. Each written line holds
				// nodeA's name, the distance and nodeB's name, followed by the resources,
				// publications and types that DistanceUtil extracts from the distance.
				if (distance.getDistance() > 0)
				{
					log.info(nodeA.getName() + "\t" + distance.getDistance() + "\t" + nodeB.getName());
					ps.println(nodeA.getName() + "\t" + distance.getDistance() + "\t" + nodeB.getName() +
							   "\t" + DistanceUtil.extractResources(distance) + "\t" +
							   DistanceUtil.extractPublications(distance) + "\t" + DistanceUtil.extractTypes(distance));
                    if (SAVE_PATHS)
                    {
                        // One file per ordered pair, named after both node names, holding the path
                        // model of this distance.
                        String pathFileName = SAVE_PATH_FOLDER +
                                "/" + nodeA.getName() + "." + nodeB.getName() + ".owl";
                        FileOutputStream tmpFos = new FileOutputStream(pathFileName);
                        io.convertToOWL(distance.getModel(), tmpFos);
                        tmpFos.close();
                    }
				}
			}
		}
		// Closing the PrintStream flushes and closes bos and the output file beneath it.
		ps.close();

		bos.close();

		log.info("Done! Please see " + OUTPUT_FILE + " for results");
	}
}
