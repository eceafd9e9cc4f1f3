/*
 * Checks that SIFInputOutputHandler recognizes SIF files by extension regardless of case. It also
 * checks that its ParseException text ends with the number of the failing line.
 */
package org.zenbetec.cbio.piclub.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.text.ParseException;

import org.junit.Test;

public class SIFInputOutputHandlerTest {
    private final SIFInputOutputHandler handler = new SIFInputOutputHandler();

    private ParseException parseError(String sif) throws Exception {
        try {
            handler.convertToGraph(new ByteArrayInputStream(sif.getBytes("UTF-8")));
        } catch (ParseException e) {
            return e;
        }
        fail("no ParseException for: " + sif);
        return null;
    }

    @Test
    public void readsOnlySifFilesAndNamesTheLineOfAnError() throws Exception {
        assertTrue(handler.canRead("graph.Sif"));
        assertFalse(handler.canRead("nodes.tsv"));
        assertTrue(parseError("A\tactivates\tB\n\nA B\n").toString().endsWith("(line: 3)"));
        // A first line with space separators is accepted; an unknown edge word fails on its own
        // line and is named in the message.
        assertEquals("Could not recognize the edge type: binds (line: 2)",
                parseError("A activates B\nA binds C\n").toString());
    }
}
