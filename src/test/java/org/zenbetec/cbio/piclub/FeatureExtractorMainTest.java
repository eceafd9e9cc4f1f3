/*
 * Runs FeatureExtractorMain end to end on a bundled SIF graph and writes the results into a
 * temporary folder. It checks the header, the feature row and the per-method SIF files, and how
 * the -l limit changes the path-based features.
 */
package org.zenbetec.cbio.piclub;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.zenbetec.cbio.piclub.io.SIFInputOutputHandler;
import org.zenbetec.cbio.piclub.model.BPGraph;

public class FeatureExtractorMainTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Runs main on example.sif (a cycle A-B-C with C-D hanging off it, and E-F) and reads the results file.
     */
    private List<String> runOnExample(String... options) throws Exception {
        File results = new File(folder.getRoot(), "features.tsv");
        List<String> args = new ArrayList<String>(Arrays.asList(options));
        // Options passed in come first, then -o with the results path, and the graph file goes
        // last.
        args.addAll(Arrays.asList("-o", results.getPath(), new File(getClass().getResource("/example.sif").toURI()).getPath()));
        FeatureExtractorMain.main(args.toArray(new String[0]));
        return Files.readAllLines(results.toPath());
    }

    @Test
    public void writesHeaderAndFeatureRowAndMethodFiles() throws Exception {
        File outputs = folder.newFolder("outputs");
        // Component counts for the example: LCC is the A-B-C cycle plus D (4 nodes, 4 edges), C
        // gives 2 clusters, and SCC gives 4: the cycle plus D, E and F alone.
        assertEquals(Arrays.asList("G\tE\tE-\tE+\tV\tLCC\tD\tC\tSCC\tP",
                "example.sif\t5\t2\t3\t6\t4\t3\t2\t4\t10"), runOnExample("-w", outputs.getPath()));
        BPGraph largest = new SIFInputOutputHandler().convertToGraph(new File(outputs, "LCC/example.sif/LCC__1.sif"));
        assertEquals(4, largest.getVertexCount());
        assertEquals(4, largest.getEdgeCount());
        assertEquals(2, new File(outputs, "C/example.sif").list().length);
        assertEquals(4, new File(outputs, "SCC/example.sif").list().length);
    }

    @Test
    public void graphLimitBoundsDiameterAndPaths() throws Exception {
        // With a limit of 2, the diameter drops from 3 to 2 and the three-edge path A-B-C-D is no
        // longer searched, so P falls from 10 to 9.
        assertEquals("example.sif\t5\t2\t3\t6\t4\t2\t2\t4\t9", runOnExample("-l", "2").get(1));
    }
}
