package org.zenbetec.cbio.piclub.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;

import org.zenbetec.cbio.piclub.model.BPGraph;

/**
 * This class can be used to implement extraction of BPGraphs from different types of sources.
 * Any class wanted to read BPGraph should inherit this class and overwrite the methods.
 * The classes can also implement writing of BPGraphs into streams in the same sense. But it is not necessary.
 *
 */
public abstract class AbstractInputOutputHandler {
	/**
	 * The decision is by name alone; file content is never inspected.
	 */
	public abstract boolean canRead(String fileName);

	/**
	 * Only the last name element is passed on; the file does not need to exist for this check.
	 */
	public boolean canRead(File file) {
		return canRead(file.getName());
	}

	public abstract void writeGraphToStream(BPGraph graph, OutputStream outputStream);

	/**
	 * This method converts an inputStream into a BPGraph. This method will not close the stream.
	 *
	 * @param inputStream the InputStream to be converted
	 * @return the resulting BPGraph. This value cannot be null.
	 * @throws IOException    in case there is an error with the stream
	 * @throws ParseException in case there is a problem parsing the stream.
	 */
	public abstract BPGraph convertToGraph(InputStream inputStream) throws IOException, ParseException;

	/**
	 * The stream is closed even when parsing throws.
	 */
	public BPGraph convertToGraph(File file) throws IOException, ParseException{
		// the stream opened here is closed here, since convertToGraph(InputStream) leaves it open
		try (InputStream inputStream = new FileInputStream(file)) {
			return convertToGraph(inputStream);
		}
	}

	/**
	 * Returns the extensions that are supported by this io handler (abstraction).
	 * This will be mainly used by other services and frontends to recognize how to
	 * handle receiving multiple files.
	 *
	 * @return extensions that this handler supports. each entry must start with a dot and
	 * can not have any space in it. will not be null, and will not be empty.
	 */
	public abstract String[] getSupportedExtensions();
}
