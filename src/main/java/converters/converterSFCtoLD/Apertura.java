package converters.converterSFCtoLD;

import GUI.SFC.GraphicElement;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Opens a saved SFC file: checks it against the SFC schema and rebuilds from it the grid of
 * graphic elements that SFCWorkspace.drawVector draws (the reverse of CostruisciXML and ScriviXML).
 * Steps, transitions, jumps and macro steps keep the id in their name; the branch markers and
 * lines, which the file does not name, get fresh ids above the largest one.
 */
public class Apertura {

	private static final String NS = "http://www.elet.polimi.it/autoedit2004";
	private static final String XSD = "/converters/converterSFCtoLD/sfc.xsd";

	/** The cell types (left, middle, right marker, line) of the opener rows of parallel and selective branches, then of their merge rows. */
	private static final String[][] RIGHE = { { "paralaperta", "paralopen", "closeparal", "twoline" },
			{ "divaperta", "divopen", "closediv", "line" }, { "paralchiusa", "paralclose", "closeendparal", "twoline" },
			{ "divchiusa", "divclose", "closeenddiv", "line" } };

	private Vector<GraphicElement> elementi;
	private HashMap<String, Integer> colonne;
	private int nuovoId;

	public boolean rispettaXSD(String path) {
		try {
			SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(getClass().getResource(XSD))
					.newValidator().validate(new StreamSource(new File(path)));
			return true;
		} catch (SAXException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
	}

	/** The cells of the SFC file at path; an unreadable file gives an empty grid. */
	public Vector trovaElementi(String path) {
		elementi = new Vector<GraphicElement>();
		colonne = new HashMap<String, Integer>();
		nuovoId = 0;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Document doc = f.newDocumentBuilder().parse(new File(path));
			NodeList tutti = doc.getElementsByTagNameNS(NS, "*");
			for (int i = 0; i < tutti.getLength(); i++) {
				Element e = (Element) tutti.item(i);
				String nome = nome(e);
				nuovoId = Math.max(nuovoId, numero(nome));
				if (figlio(e, "position") != null)
					colonne.put(nome, intero(figlio(e, "position"), "column"));
			}
			scorri(doc.getDocumentElement());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return elementi;
	}

	/** Adds the cells of every element under el, in file order. */
	private void scorri(Element el) {
		for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element))
				continue;
			Element e = (Element) n;
			String tag = e.getLocalName();
			if (tag.equals("stepInitial") || tag.equals("step") || tag.equals("stepInitialMacro")
					|| tag.equals("stepFinalMacro")) {
				String azioni = "";
				NodeList a = e.getElementsByTagNameNS(NS, "action");
				for (int i = 0; i < a.getLength(); i++) {
					String tipo = ((Element) a.item(i)).getAttribute("actionType");
					azioni += (i > 0 ? "\n" : "") + (tipo.equals("NULL") ? "" : tipo + " ")
							+ ((Element) a.item(i)).getAttribute("variable");
				}
				String tipo = tag.equals("stepInitial") ? "faseI" : tag.equals("step") ? "fase"
						: tag.equals("stepInitialMacro") ? "inizMacro" : "finMacro";
				cella(figlio(e, "position"), tipo, azioni, e.getAttribute("label"), e.getAttribute("nameStep"));
			} else if (tag.equals("trans")) {
				Element c = figlio(e, "condition");
				cella(figlio(e, "position"), "trans", c == null ? "" : c.getAttribute("string"), "",
						e.getAttribute("nameTrans"));
			} else if (tag.equals("jump")) {
				cella(figlio(e, "position"), "jump", "", e.getAttribute("jumpTo"), e.getAttribute("nameJump"));
			} else if (tag.equals("vertline")) {
				aggiungi(intero(e, "row"), intero(e, "column"), "vertline", "", "", ++nuovoId);
			} else if (tag.equals("macrofase")) {
				Element tree = figlio(e, "TreeMacro");
				if (figlio(e, "position") != null) {
					String testo = primoId(tree, "stepInitialMacro") + "-" + primoId(tree, "stepFinalMacro");
					Element p = figlio(e, "position");
					int id = numero(e.getAttribute("nameMacrofase"));
					aggiungi(intero(p, "row"), intero(p, "column"), "macroPasso", testo, "", id > 0 ? id : ++nuovoId);
				}
				scorri(e);
			} else if (tag.equals("body") || tag.equals("TreeMacro")) {
				scorri(e);
			} else if (tag.equals("parallelo") || tag.equals("convergence") || tag.equals("paralleloAperto")
					|| tag.equals("convergenceAperta")) {
				boolean paral = tag.startsWith("parallelo");
				Element p = figlio(e, "positionMultipleComplete");
				if (p == null)
					p = figlio(e, "positionMultiple");
				Set<Integer> rami = new HashSet<Integer>();
				for (Node s = e.getFirstChild(); s != null; s = s.getNextSibling())
					if (s instanceof Element && ((Element) s).getLocalName().startsWith("subTree"))
						rami.add(colonna((Element) s));
				int ci = intero(p, "columnInitial"), cf = intero(p, "columnFinal");
				riga(p.hasAttribute("row") ? intero(p, "row") : intero(p, "rowInitial"), ci, cf, rami, RIGHE[paral ? 0 : 1]);
				if (p.hasAttribute("rowFinal"))
					riga(intero(p, "rowFinal"), ci, cf, rami, RIGHE[paral ? 2 : 3]);
				for (Node s = e.getFirstChild(); s != null; s = s.getNextSibling())
					if (s instanceof Element && ((Element) s).getLocalName().startsWith("subTree"))
						scorri((Element) s);
			} else if (tag.equals("paralleloChiuso") || tag.equals("convergenceChiusa")
					|| tag.equals("convergenzaChiusa")) {
				Element p = figlio(e, "positionMultiple");
				// the incoming branches are the columns of the elements named in before
				Set<Integer> rami = new HashSet<Integer>();
				for (String nome : e.getAttribute("before").split(" "))
					if (colonne.containsKey(nome))
						rami.add(colonne.get(nome));
				riga(intero(p, "row"), intero(p, "columnInitial"), intero(p, "columnFinal"), rami,
						RIGHE[tag.equals("paralleloChiuso") ? 2 : 3]);
			}
		}
	}

	/** A branch row from column ci to cf of the types tipi: the left and right markers, a middle marker on each branch column, lines between. */
	private void riga(int r, int ci, int cf, Set<Integer> rami, String[] tipi) {
		for (int c = ci; c <= cf; c++)
			aggiungi(r, c, tipi[c == ci ? 0 : c == cf ? 2 : rami.contains(c) ? 1 : 3], "", "", ++nuovoId);
	}

	/** The column of the first placed element of a branch, -1 if it has none. */
	private int colonna(Element ramo) {
		for (Node n = ramo.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element))
				continue;
			Element e = (Element) n;
			if (e.hasAttribute("column"))
				return intero(e, "column");
			for (String p : new String[] { "position", "positionMultiple", "positionMultipleComplete" })
				if (figlio(e, p) != null)
					return p.equals("position") ? intero(figlio(e, p), "column") : intero(figlio(e, p), "columnInitial");
		}
		return -1;
	}

	private void cella(Element pos, String tipo, String testo, String etichetta, String nome) {
		int id = numero(nome);
		aggiungi(intero(pos, "row"), intero(pos, "column"), tipo, testo, etichetta, id > 0 ? id : ++nuovoId);
	}

	private void aggiungi(int r, int c, String tipo, String testo, String etichetta, int id) {
		elementi.add(new GraphicElement(r, c, tipo, testo, etichetta, id, tipo.equals("macroPasso") ? testo : "0"));
	}

	/** The id of the first element named tag directly in the macro body, "?" if there is none. */
	private String primoId(Element tree, String tag) {
		if (tree != null)
			for (Node n = tree.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element && ((Element) n).getLocalName().equals(tag))
					return "" + numero(((Element) n).getAttribute("nameStep"));
		return "?";
	}

	private static Element figlio(Element e, String nome) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && ((Element) n).getLocalName().equals(nome))
				return (Element) n;
		return null;
	}

	private static String nome(Element e) {
		for (String a : new String[] { "nameStep", "nameTrans", "nameJump", "nameMacrofase" })
			if (e.hasAttribute(a))
				return e.getAttribute(a);
		return "";
	}

	/** The digits of a name ("step7" gives 7), 0 if it has none. */
	private static int numero(String nome) {
		String cifre = nome.replaceAll("\\D", "");
		return cifre.length() == 0 ? 0 : Integer.parseInt(cifre);
	}

	private static int intero(Element e, String attributo) {
		return Integer.parseInt(e.getAttribute(attributo));
	}
}
