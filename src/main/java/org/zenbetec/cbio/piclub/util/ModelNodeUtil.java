package org.zenbetec.cbio.piclub.util;

import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.zenbetec.cbio.piclub.model.ModelNode;
import org.zenbetec.cbio.piclub.model.Phosphorylation;

/**
 * Reads model nodes from a node list: one node a line, tab-separated name,
 * HGNC gene symbol, type (ACTIVATED, INHIBITED or CONCENTRATION) and an
 * optional phosphorylation written as residue letter and site, e.g. S473.
 * Empty lines are skipped.
 */
public class ModelNodeUtil {
    private static final Pattern PHOSPHORYLATION = Pattern.compile("([STY])(\\d+)");

    /**
     * This method will not close the stream.
     *
     * @throws ParseException with the line number, for a line that cannot be read
     */
    public static List<ModelNode> parseGeneFile(InputStream inputStream) throws ParseException {
        List<ModelNode> modelNodes = new ArrayList<ModelNode>();
        Scanner scanner = new Scanner(inputStream);
        int lineNo = 0;
        while (scanner.hasNextLine()) {
            String line = scanner.nextLine();
            lineNo++;
            if (line.trim().isEmpty()) {
                continue;
            }
            try {
                String[] values = line.split("\t");
                if (values.length < 3) {
                    throw new IllegalArgumentException("name, gene symbol and type are needed");
                }
                Phosphorylation phosphorylation = new Phosphorylation(Phosphorylation.Residue.NONE, 0);
                if (values.length > 3 && !values[3].trim().isEmpty()) {
                    Matcher matcher = PHOSPHORYLATION.matcher(values[3].trim().toUpperCase());
                    if (!matcher.matches()) {
                        throw new IllegalArgumentException("unknown phosphorylation " + values[3]);
                    }
                    for (Phosphorylation.Residue residue : Phosphorylation.Residue.values()) {
                        if (residue.getCode().equals(matcher.group(1))) {
                            phosphorylation = new Phosphorylation(residue, Integer.parseInt(matcher.group(2)));
                        }
                    }
                }
                modelNodes.add(new ModelNode(values[0].trim(), values[1].trim(),
                        ModelNode.Type.valueOf(values[2].trim().toUpperCase()), phosphorylation));
            } catch (RuntimeException e) {
                throw new ParseException("Could not read line " + lineNo + " of the node list (" + e.getMessage() +
                        "): " + line, lineNo);
            }
        }
        return modelNodes;
    }

    public static List<String> extractGeneSymbols(Collection<ModelNode> modelNodes) {
        List<String> symbols = new ArrayList<String>();
        for (ModelNode modelNode : modelNodes) {
            symbols.add(modelNode.getGeneSymbol());
        }
        return symbols;
    }
}
