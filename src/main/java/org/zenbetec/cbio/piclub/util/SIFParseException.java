/*
 * SIF parse error whose offset is printed as a line number.
 */
package org.zenbetec.cbio.piclub.util;

import java.text.ParseException;

public class SIFParseException extends ParseException {
	public SIFParseException(String s, int errorOffset) {
        super(s, errorOffset);
    }
	
	public String toString()
    {
        // For example, message "bad" with offset 3 gives "bad (line: 3)".
        return (getMessage() + " (line: " + this.getErrorOffset() + ")");
    }
	
}
