package converters.converterSFCtoLD;

import converters.converterSFCtoLD.controlli.EseguiControlli;
import converters.converterSFCtoLD.validation.Action;
import converters.converterSFCtoLD.validation.Diagram;
import converters.converterSFCtoLD.validation.Step;
import converters.converterSFCtoLD.validation.Transition;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes the LD program of an SFC chart. Every step and every transition is a Boolean variable
 * with its name; the rungs are, in order:
 * the initialisation (SFC_INIT still false: set the initial steps and SFC_INIT);
 * for each transition, its predecessor steps in series with its condition, to a coil on the
 * transition's variable (all transitions are evaluated before any fires);
 * for each transition, its variable resetting its predecessor steps and setting its successors;
 * the actions: N (or none) as a coil fed by every step that has it, S and R as set and reset
 * coils, P as a coil fed by the rising edge of the step.
 * A condition is made of variables, NOT (or ! ~), AND (or & *), OR (or | +) and parentheses.
 */
public class Traduttore
{
	public static final String INIT = "SFC_INIT";

	private static final String NS = "http://www.autoedit2004.it";

	private Document doc;

	public Traduttore(String path, Vector fasi, Diagram diagramma, Vector trans)
	{
		try
		{
			EseguiControlli link = new EseguiControlli(diagramma);
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElementNS(NS, "ae04:ladderDiagram");
			String nome = new File(path).getName();
			root.setAttribute("program", nome.substring(0, nome.length() - 4));
			doc.appendChild(root);

			Vector<Element> iniziali = new Vector<Element>();
			for (Object o : fasi)
				if (((Step) o).getTipoFase().equals("INIZIALE"))
					iniziali.add(coil("SET", ((Step) o).getNomeFase()));
			iniziali.add(coil("SET", INIT));
			root.appendChild(rung("initialisation", contatto("LL", INIT), iniziali));

			for (Object o : trans)
			{
				Transition t = (Transition) o;
				Vector<Element> rete = new Vector<Element>();
				for (Step s : link.getPrecedenti(t))
					rete.add(contatto("HL", s.getNomeFase()));
				if (t.getCondition().length() != 0)
					rete.add(rete(analizza(t.getCondition()), false));
				Vector<Element> q = new Vector<Element>();
				q.add(coil("HL", t.getNomeTrans()));
				root.appendChild(rung(t.getNomeTrans(), unisci("series", rete), q));
			}
			for (Object o : trans)
			{
				Transition t = (Transition) o;
				Vector<Element> q = new Vector<Element>();
				for (Step s : link.getPrecedenti(t))
					q.add(coil("RST", s.getNomeFase()));
				for (Step s : link.getSuccessivi(t))
					q.add(coil("SET", s.getNomeFase()));
				if (!q.isEmpty())
					root.appendChild(rung("fire " + t.getNomeTrans(), contatto("HL", t.getNomeTrans()), q));
			}

			// N actions: one coil per variable, fed by all the steps that have it
			LinkedHashMap<String, Vector<Element>> normali = new LinkedHashMap<String, Vector<Element>>();
			for (Object o : fasi)
			{
				Step s = (Step) o;
				Vector<Element> q = new Vector<Element>();
				Vector<Element> p = new Vector<Element>();
				for (Action a : s.getAzioni())
				{
					String tipo = a.getTypeAction() == null ? "N" : a.getTypeAction();
					if (tipo.equals("S"))
						q.add(coil("SET", a.getVar()));
					else if (tipo.equals("R"))
						q.add(coil("RST", a.getVar()));
					else if (tipo.equals("P"))
						p.add(coil("HL", a.getVar()));
					else
					{
						if (!normali.containsKey(a.getVar()))
							normali.put(a.getVar(), new Vector<Element>());
						normali.get(a.getVar()).add(contatto("HL", s.getNomeFase()));
					}
				}
				if (!q.isEmpty())
					root.appendChild(rung(s.getNomeFase(), contatto("HL", s.getNomeFase()), q));
				if (!p.isEmpty())
					root.appendChild(rung(s.getNomeFase(), contatto("PET", s.getNomeFase()), p));
			}
			for (String v : normali.keySet())
			{
				Vector<Element> q = new Vector<Element>();
				q.add(coil("HL", v));
				root.appendChild(rung(v, unisci("parallel", normali.get(v)), q));
			}

			Transformer tr = TransformerFactory.newInstance().newTransformer();
			tr.setOutputProperty(OutputKeys.ENCODING, "ISO-8859-1");
			tr.setOutputProperty(OutputKeys.INDENT, "yes");
			tr.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
			tr.transform(new DOMSource(doc), new StreamResult(new File(path)));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private Element rung(String commento, Element corpo, Vector<Element> coda)
	{
		Element r = doc.createElement("ae04:rung");
		r.setAttribute("comment", commento);
		Element b = doc.createElement("ae04:body");
		if (corpo != null)
			b.appendChild(corpo);
		r.appendChild(b);
		Element q = doc.createElement("ae04:queue");
		for (Element e : coda)
			q.appendChild(e);
		r.appendChild(q);
		return r;
	}

	private Element contatto(String tipo, String var)
	{
		Element c = doc.createElement("ae04:contact");
		c.setAttribute("type", tipo);
		c.setAttribute("variable", var);
		return c;
	}

	private Element coil(String tipo, String var)
	{
		Element c = doc.createElement("ae04:coil");
		c.setAttribute("type", tipo);
		c.setAttribute("variable", var);
		return c;
	}

	/** Nests the networks of v two at a time in series or parallel elements (XML_Tools reads only binary ones). */
	private Element unisci(String tipo, Vector<Element> v)
	{
		if (v.isEmpty())
			return null;
		Element e = v.lastElement();
		for (int i = v.size() - 2; i >= 0; i--)
		{
			Element n = doc.createElement("ae04:" + tipo);
			n.appendChild(v.get(i));
			n.appendChild(e);
			e = n;
		}
		return e;
	}

	/** The network of a parsed condition; negated conditions are pushed down to the contacts. */
	private Element rete(Object c, boolean not)
	{
		if (c instanceof String)
			return contatto(not ? "LL" : "HL", (String) c);
		Object[] op = (Object[]) c;
		if (op[0].equals("NOT"))
			return rete(op[1], !not);
		Vector<Element> v = new Vector<Element>();
		v.add(rete(op[1], not));
		v.add(rete(op[2], not));
		return unisci(op[0].equals("AND") != not ? "series" : "parallel", v);
	}

	/**
	 * Parses a condition into a variable name, {"NOT", c}, {"AND", a, b} or {"OR", a, b};
	 * throws IllegalArgumentException saying what is wrong.
	 */
	public static Object analizza(String condizione)
	{
		Vector<String> t = new Vector<String>();
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\s*([A-Za-z_][A-Za-z0-9_]*|\\S)").matcher(condizione);
		while (m.lookingAt())
		{
			t.add(m.group(1));
			m.region(m.end(), condizione.length());
		}
		if (condizione.trim().length() == 0)
			throw new IllegalArgumentException("it is empty");
		int[] i = { 0 };
		Object c = or(t, i);
		if (i[0] < t.size())
			throw new IllegalArgumentException("unexpected \"" + t.get(i[0]) + "\"");
		return c;
	}

	private static boolean is(Vector<String> t, int[] i, String... s)
	{
		if (i[0] >= t.size())
			return false;
		for (String x : s)
			if (t.get(i[0]).equalsIgnoreCase(x))
				return true;
		return false;
	}

	private static Object or(Vector<String> t, int[] i)
	{
		Object c = and(t, i);
		while (is(t, i, "OR", "|", "+"))
		{
			i[0]++;
			c = new Object[] { "OR", c, and(t, i) };
		}
		return c;
	}

	private static Object and(Vector<String> t, int[] i)
	{
		Object c = not(t, i);
		while (is(t, i, "AND", "&", "*"))
		{
			i[0]++;
			c = new Object[] { "AND", c, not(t, i) };
		}
		return c;
	}

	private static Object not(Vector<String> t, int[] i)
	{
		if (i[0] >= t.size())
			throw new IllegalArgumentException("it ends too early");
		if (is(t, i, "NOT", "!", "~"))
		{
			i[0]++;
			return new Object[] { "NOT", not(t, i) };
		}
		if (is(t, i, "("))
		{
			i[0]++;
			Object c = or(t, i);
			if (!is(t, i, ")"))
				throw new IllegalArgumentException("a \")\" is missing");
			i[0]++;
			return c;
		}
		String s = t.get(i[0]++);
		if (!Character.isLetter(s.charAt(0)) && s.charAt(0) != '_' || is(t, new int[] { i[0] - 1 }, "AND", "OR"))
			throw new IllegalArgumentException("unexpected \"" + s + "\"");
		return s;
	}

	/** Adds to nomi the variables of a parsed condition. */
	public static void variabili(Object c, Vector<String> nomi)
	{
		if (c instanceof String)
		{
			if (!nomi.contains(c))
				nomi.add((String) c);
			return;
		}
		Object[] op = (Object[]) c;
		for (int k = 1; k < op.length; k++)
			variabili(op[k], nomi);
	}
}
