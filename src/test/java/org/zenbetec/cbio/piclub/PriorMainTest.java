package org.zenbetec.cbio.piclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.biopax.paxtools.io.SimpleIOHandler;
import org.biopax.paxtools.model.Model;
import org.biopax.paxtools.model.level3.BiochemicalReaction;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs PriorMain on akt_pathway.owl: PDPK1 and MTOR phosphorylate AKT1 at T308, then S473, and
 * AKT1 phosphorylated at both sites phosphorylates GSK3B at S9. PDPK1 carries a binding feature
 * with no partner.
 */
public class PriorMainTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String resource(String name) throws Exception {
        return new File(getClass().getResource(name).toURI()).getPath();
    }

    /**
     * @return the rows of the prior network, sorted
     */
    private List<String> run(String nodeFile, String... options) throws Exception {
        File output = new File(folder.getRoot(), "prior_network.tsv");
        List<String> args = new ArrayList<String>(Arrays.asList(options));
        args.addAll(Arrays.asList("-o", output.getPath(), nodeFile, resource("/akt_pathway.owl")));
        PriorMain.main(args.toArray(new String[0]));
        List<String> rows = Files.readAllLines(output.toPath());
        Collections.sort(rows);
        return rows;
    }

    @Test
    public void writesDistancesWithTheirAnnotationsAndPaths() throws Exception {
        File paths = new File(folder.getRoot(), "paths");
        // nodes.tsv also lists TP53, which the model lacks
        assertEquals(Arrays.asList(
                "AKT1_S473\t1\tGSK3B_S9\tTestDB\tPubMed:10000003\tBiochemicalReaction;Catalysis",
                "PDPK1\t2\tAKT1_S473\tTestDB\tPubMed:10000001;PubMed:10000002\tBiochemicalReaction;Catalysis"),
                run(resource("/nodes.tsv"), "-p", paths.getPath()));
        Model path = new SimpleIOHandler().convertFromOWL(new FileInputStream(new File(paths, "PDPK1.AKT1_S473.owl")));
        assertEquals(2, path.getObjects(BiochemicalReaction.class).size());
    }

    @Test
    public void blacklistAndStrictModeChangeWhatIsFound() throws Exception {
        // the path from PDPK1 passes AKT1 pT308, which does not match the AKT1_S473 node
        assertEquals(1, run(resource("/nodes.tsv"), "-b").size());

        // AKT1 pT308 pS473 carries a mismatching S473 besides T308: only strict mode rejects it
        File nodes = folder.newFile("nodes.tsv");
        Files.write(nodes.toPath(), "AKT1_T308\tAKT1\tACTIVATED\tT308\nGSK3B_S9\tGSK3B\tINHIBITED\tS9\n".getBytes("UTF-8"));
        assertTrue(run(nodes.getPath()).get(0).startsWith("AKT1_T308\t1\tGSK3B_S9\t"));
        assertTrue(run(nodes.getPath(), "-s").get(0).startsWith("AKT1_T308\t2\tGSK3B_S9\t"));
    }
}
