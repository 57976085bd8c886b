package parser;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * XML writing shared by the SFC converter and the project properties.
 */
public class WriteTest {

	/**
	 * A new document whose first child is the root element rootName; with a namespace URI the
	 * root declares it for the prefix of rootName.
	 */
	public static Document createDoc(String rootName, String namespaceUri) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root;
		if (namespaceUri == null) {
			root = doc.createElement(rootName);
		} else {
			root = doc.createElementNS(namespaceUri, rootName);
			// The prefix is the text before the first colon: "ae04:sfcDiagram" gives "xmlns:ae04";
			// with no colon the URI becomes the default namespace through plain "xmlns".
			String prefix = rootName.indexOf(':') >= 0 ? rootName.substring(0, rootName.indexOf(':')) : null;
			root.setAttribute(prefix == null ? "xmlns" : "xmlns:" + prefix, namespaceUri);
		}
		doc.appendChild(root);
		return doc;
	}

	/**
	 * Writes d to path; indent = one element a line, indented; omitDeclaration = no XML
	 * declaration at the top.
	 */
	public static void writeXmlFile(Document d, String path, boolean indent, boolean omitDeclaration)
			throws Exception {
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.INDENT, indent ? "yes" : "no");
		// A namespaced property of the JDK's built-in transformer; it only has an effect when
		// INDENT is "yes".
		t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, omitDeclaration ? "yes" : "no");
		t.transform(new DOMSource(d), new StreamResult(new File(path)));
	}
}
