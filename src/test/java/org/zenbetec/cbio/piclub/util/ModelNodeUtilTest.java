/*
 * Parses node lists from in-memory UTF-8 streams and checks the types, residues and sites read. It
 * also checks that each malformed line raises a ParseException whose offset is that line's number.
 */
package org.zenbetec.cbio.piclub.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.text.ParseException;
import java.util.List;

import org.junit.Test;
import org.zenbetec.cbio.piclub.model.ModelNode;
import org.zenbetec.cbio.piclub.model.Phosphorylation;

public class ModelNodeUtilTest {
    private List<ModelNode> parse(String nodeList) throws Exception {
        return ModelNodeUtil.parseGeneFile(new ByteArrayInputStream(nodeList.getBytes("UTF-8")));
    }

    @Test
    public void readsTypesAndPhosphorylations() throws Exception {
        // Lower-case "activated" is accepted and the blank line is skipped, giving 4 nodes; D has
        // no fourth column and so gets the NONE residue.
        List<ModelNode> nodes = parse("A\tAKT1\tactivated\tS473\n\nB\tAKT1\tINHIBITED\tT308\n" +
                "C\tABL1\tCONCENTRATION\tY412\nD\tTP53\tCONCENTRATION\n");
        assertEquals(4, nodes.size());
        assertEquals(ModelNode.Type.ACTIVATED, nodes.get(0).getType());
        assertEquals("S473", nodes.get(0).getPhosphorylation().toString());
        assertEquals(Phosphorylation.Residue.THREONINE, nodes.get(1).getPhosphorylation().getResidue());
        assertEquals(Phosphorylation.Residue.TYROSINE, nodes.get(2).getPhosphorylation().getResidue());
        assertEquals(412, nodes.get(2).getPhosphorylation().getSite());
        assertTrue(nodes.get(3).getPhosphorylation().isNone());
    }

    @Test
    public void namesTheLineItCannotRead() throws Exception {
        for (String line : new String[]{"B\tAKT1", "B\tAKT1\tON", "B\tAKT1\tACTIVATED\tX5"}) {
            try {
                parse("A\tTP53\tCONCENTRATION\n" + line + "\n");
                fail("read: " + line);
            } catch (ParseException e) {
                assertEquals(2, e.getErrorOffset());
            }
        }
    }
}
