package parser;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * XML reading shared by the editors and the project properties.
 */
public class ValidationTest {

	/**
	 * Parses f into a DOM (well-formedness checked; comments dropped, external entities and DTDs
	 * not loaded). Throws on a missing or malformed file.
	 */
	public static Document parseDOM(File f) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setIgnoringComments(true);
		// setFeature throws when the parser does not know a feature, so a parser lacking these
		// features fails here, before any file is read.
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		factory.setExpandEntityReferences(false);
		return factory.newDocumentBuilder().parse(f);
	}
}
