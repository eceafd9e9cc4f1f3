package org.zenbetec.cbio.piclub.io;

import edu.uci.ics.jung.graph.util.EdgeType;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Scanner;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.zenbetec.cbio.piclub.model.BPEdge;
import org.zenbetec.cbio.piclub.model.BPGraph;
import org.zenbetec.cbio.piclub.model.BPNode;
import org.zenbetec.cbio.piclub.util.SIFParseException;

/**
 * SIF implementation of abstract io handler.
 * This implementation supports reading directed graphs from tab or space separated SIF files.
 *
 */
public class SIFInputOutputHandler extends AbstractInputOutputHandler {
    /**
     * Logger.
     */
    private static final Log log = LogFactory.getLog(SIFInputOutputHandler.class);

    /**
     * Stored in upper case because canRead upper-cases the file name, so ".sif" and ".Sif" also
     * match.
     */
    private final String[] supportedExtensions = {".SIF"};

    @Override
    public boolean canRead(String fileName) {
        for (String extension : supportedExtensions) {
            if (fileName.toUpperCase().endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void writeGraphToStream(BPGraph graph, OutputStream outputStream) {
        // Each edge becomes "source TAB edge TAB target", using the toString of node and edge.
        final PrintStream ps = new PrintStream(outputStream);
        for (BPEdge bpEdge : graph.getEdges()) {
            final BPNode src = graph.getSource(bpEdge);
            final BPNode target = graph.getDest(bpEdge);
            final String line = src + "\t" + bpEdge + "\t" + target;
            ps.println(line);
        }
        // Unlike convertToGraph, this closes the caller's stream.
        ps.close();
    }

    @Override
    public BPGraph convertToGraph(InputStream inputStream) throws IOException, ParseException {
        final Scanner scanner = new Scanner(inputStream);
        final BPGraph bpGraph = new BPGraph();
        int lineNo = 0;
        // map of nodes encountered so far
        final HashMap<String, BPNode> nodeMap = new HashMap<String, BPNode>();
        while (scanner.hasNextLine()) {
            final String line = scanner.nextLine();
            lineNo++;
            // Only truly empty lines are skipped. A line of only spaces splits into no values and
            // fails the check below.
            if (line.length() == 0) {// empty line, discard this
                continue;
            }


            // Tabs take precedence. Spaces are tried only when the line holds no tab, so "A pp B"
            // gives 3 values. "A  pp B" gives ["A", "", "pp", "B"], and the empty type fails.
            // Columns after the third are ignored.
            String[] values = line.split("\t"); // use tab as default separator
            if (values.length == 1) {// no tabs in the line, try spaces
                values = line.split(" ");
            }
            if (values.length < 3) {
                throw new SIFParseException("Could not parse the SIF file. The number of values is lower than 3", lineNo);
            }

            // Nodes are shared by their trimmed label, so a label seen on several lines is one
            // vertex. Labels are case-sensitive.
            BPNode source = createOrGetNode(nodeMap, values[0].trim());
            BPNode target = createOrGetNode(nodeMap, values[2].trim());

            try {
                // The type is matched against the enum names without regard to case. An unknown
                // name makes valueOf throw IllegalArgumentException.
                BPGraph.EDGE_TYPE edgeType = BPGraph.EDGE_TYPE.valueOf(values[1].trim().toUpperCase());
                final BPEdge bpEdge = new BPEdge(edgeType);
                // add the vertices explicitly to be able to use them as parameters in the following call
                bpGraph.addVertex(source);
                bpGraph.addVertex(target);
                bpGraph.addEdge(bpEdge, source, target, EdgeType.DIRECTED);
            } catch (IllegalArgumentException e) {
                // Reported with the 1-based line number, counting skipped empty lines.
                throw new SIFParseException("Could not recognize the edge type: " + values[1], lineNo);
            }
        }
        if (scanner.ioException() != null) {
            throw scanner.ioException();
        }
        return bpGraph;
    }


    /**
     * Returns the node with the given label or creates one and adds it to the HashMap.
     *
     * @param nodeMap collection that contains the nodes thus far
     * @param label   {@link BPNode#label}
     * @return node corresponding to the label. will not be null.
     */
    private BPNode createOrGetNode(HashMap<String, BPNode> nodeMap, String label) {
        BPNode bpNode = nodeMap.get(label);
        if (bpNode == null) { // node was not found.
            bpNode = new BPNode(label);
            nodeMap.put(label, bpNode);
        }
        return bpNode;
    }


    @Override
    public String[] getSupportedExtensions() {
        // Returns the internal array itself.
        return supportedExtensions;
    }
}
