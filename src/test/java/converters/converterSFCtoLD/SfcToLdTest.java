package converters.converterSFCtoLD;

import static org.junit.jupiter.api.Assertions.*;

import converters.converterSFCtoLD.controlli.EseguiControlli;

import GUI.LD.XML_Tools;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Checks and conversion of saved SFC charts into LD programs (Tools > Convert SFC to LD). */
public class SfcToLdTest {

	@TempDir
	Path dir;

	/** A chart with a parallel and a selective branch and a jump back to the initial step. */
	static final String VALID = step("stepInitial", "stepInitial1", "S0", 0, 0, act("N", "Lamp"))
			+ trans("trans2", 1, 0, "Start")
			+ "<ae04:parallelo before=\"trans2\" after=\"trans9\"><ae04:positionMultipleComplete rowInitial=\"2\" rowFinal=\"4\" columnInitial=\"0\" columnFinal=\"1\"/>"
			+ "<ae04:subTreeParallelo>" + step("step", "step5", "S1", 3, 0, act("S", "Motor")) + "</ae04:subTreeParallelo>"
			+ "<ae04:subTreeParallelo>" + step("step", "step6", "S2", 3, 1, act("NULL", "Fan")) + "</ae04:subTreeParallelo></ae04:parallelo>"
			+ trans("trans9", 5, 0, "Done AND NOT Stop")
			+ step("step", "step10", null, 6, 0, act("R", "Motor"))
			+ "<ae04:convergence before=\"step10\" after=\"step19\"><ae04:positionMultipleComplete rowInitial=\"7\" rowFinal=\"11\" columnInitial=\"0\" columnFinal=\"1\"/>"
			+ "<ae04:subTreeConvergence>" + trans("trans13", 8, 0, "A") + step("step", "step15", null, 9, 0, "") + trans("trans17", 10, 0, "C") + "</ae04:subTreeConvergence>"
			+ "<ae04:subTreeConvergence>" + trans("trans14", 8, 1, "B") + step("step", "step16", null, 9, 1, act("N", "Lamp")) + trans("trans18", 10, 1, "(D | A) &amp; !C") + "</ae04:subTreeConvergence></ae04:convergence>"
			+ step("step", "step19", null, 12, 0, "") + trans("trans22", 13, 0, "E")
			+ "<ae04:vertline row=\"14\" column=\"0\"/><ae04:jump nameJump=\"jump23\" jumpTo=\"S0\"><ae04:position row=\"15\" column=\"0\"/></ae04:jump>";

	static String step(String tag, String name, String label, int r, int c, String actions) {
		return "<ae04:" + tag + " nameStep=\"" + name + "\"" + (label == null ? "" : " label=\"" + label + "\"") + ">"
				+ "<ae04:position row=\"" + r + "\" column=\"" + c + "\"/>" + actions + "</ae04:" + tag + ">";
	}

	static String trans(String name, int r, int c, String cond) {
		return "<ae04:trans nameTrans=\"" + name + "\"><ae04:position row=\"" + r + "\" column=\"" + c + "\"/>"
				+ (cond == null ? "" : "<ae04:condition string=\"" + cond + "\"/>") + "</ae04:trans>";
	}

	static String act(String q, String v) {
		return "<ae04:action actionType=\"" + q + "\" variable=\"" + v + "\"/>";
	}

	private File chart(String name, String body) throws Exception {
		return chart(dir, name, body);
	}

	/** Writes the chart <name>.xml with the given body, and its dictionaries, in dir. */
	static File chart(Path dir, String name, String body) throws Exception {
		File f = dir.resolve(name + ".xml").toFile();
		Files.writeString(f.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ae04:sfcDiagram nameDiagram=\"" + f
				+ "\" xmlns:ae04=\"http://www.elet.polimi.it/autoedit2004\"><ae04:body>" + body + "</ae04:body></ae04:sfcDiagram>");
		String vars = "";
		for (String v : new String[] { "Start", "Done", "Stop", "A", "B", "C", "D", "E" })
			vars += "  <ae04:input type=\"B\" name=\"" + v + "\" value=\"0\" comment=\"\"/>\n";
		Files.writeString(dir.resolve("Variables.xml"), "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<ae04:dictionary program=\"None in particular\" project=\"Every\" xmlns:ae04=\"http://www.autoedit2004.it\">\n"
				+ vars + "  <ae04:output type=\"B\" name=\"Lamp\" value=\"0\" comment=\"\"/>\n  <ae04:output type=\"B\" name=\"Fan\" value=\"0\" comment=\"\"/>\n</ae04:dictionary>");
		Files.writeString(dir.resolve(name + "_Dic.xml"), "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<ae04:dictionary program=\"None in particular\" project=\"Every\" xmlns:ae04=\"http://www.autoedit2004.it\">\n"
				+ "  <ae04:output type=\"B\" name=\"Motor\" value=\"0\" comment=\"motor\"/>\n  <ae04:internal type=\"I\" name=\"Count\" value=\"0\" comment=\"\"/>\n</ae04:dictionary>");
		return f;
	}

	/** The queue of the rung with the given comment, as "TYPE var" strings. */
	private static Vector<String> queue(Element root, String comment) {
		Vector<String> v = new Vector<String>();
		NodeList r = root.getElementsByTagName("ae04:rung");
		for (int i = 0; i < r.getLength(); i++) {
			Element e = (Element) r.item(i);
			if (e.getAttribute("comment").equals(comment)) {
				NodeList c = e.getElementsByTagName("ae04:coil");
				for (int j = 0; j < c.getLength(); j++)
					v.add(((Element) c.item(j)).getAttribute("type") + " " + ((Element) c.item(j)).getAttribute("variable"));
			}
		}
		return v;
	}

	@Test
	public void convertsChartWithParallelAndSelectiveBranches() throws Exception {
		String body = VALID;
		File sfc = chart("prog", body);
		EseguiControlli c = new EseguiControlli(null, 1, 1, 1, 1, sfc.getAbsolutePath(), sfc.getName());
		assertTrue(c.isOK(), c.getError());
		assertEquals(7, c.getStep().size());
		assertEquals(7, c.getTrans().size());

		String ld = dir.resolve("prog_LD.xml").toString();
		new Traduttore(ld, c.getStep(), c.getDiagram(), c.getTrans());
		CreateDic dic = new CreateDic(sfc.getAbsolutePath(), ld, c.getStep(), c.getTrans());
		assertTrue(dic.isOK(), dic.getError());
		assertEquals(dir.resolve("prog_LD_Dic.xml").toString(), dic.scrivi(sfc.getAbsolutePath(), ld, c.getStep(), c.getTrans()));

		// the LD editor's reader takes the file
		XML_Tools tools = new XML_Tools(null);
		Field asMain = XML_Tools.class.getDeclaredField("XML_Tools_asMain");
		asMain.setAccessible(true);
		asMain.setBoolean(tools, true);
		assertNotNull(tools.openFromFile(ld));
		assertEquals(1 + 2 * 7 + 4, tools.getNofRungs());

		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(ld)).getDocumentElement();
		assertEquals("ae04:ladderDiagram", root.getNodeName());
		assertEquals(java.util.List.of("SET stepInitial1", "SET SFC_INIT"), queue(root, "initialisation"));
		assertEquals(java.util.List.of("RST stepInitial1", "SET step5", "SET step6"), queue(root, "fire trans2"));
		assertEquals(java.util.List.of("RST step5", "RST step6", "SET step10"), queue(root, "fire trans9"));
		assertEquals(java.util.List.of("RST step10", "SET step15"), queue(root, "fire trans13"));
		assertEquals(java.util.List.of("RST step16", "SET step19"), queue(root, "fire trans18"));
		assertEquals(java.util.List.of("RST step19", "SET stepInitial1"), queue(root, "fire trans22"));
		assertEquals(java.util.List.of("HL Lamp"), queue(root, "Lamp"));
		assertEquals(java.util.List.of("SET Motor"), queue(root, "step5"));
		// trans9 needs both parallel steps and its condition: step5 AND (step6 AND (Done AND NOT Stop))
		NodeList rungs = root.getElementsByTagName("ae04:rung");
		Element t9 = null;
		for (int i = 0; i < rungs.getLength(); i++)
			if (((Element) rungs.item(i)).getAttribute("comment").equals("trans9"))
				t9 = (Element) rungs.item(i);
		NodeList k = t9.getElementsByTagName("ae04:contact");
		String contacts = "";
		for (int i = 0; i < k.getLength(); i++)
			contacts += ((Element) k.item(i)).getAttribute("type") + " " + ((Element) k.item(i)).getAttribute("variable") + ",";
		assertEquals("HL step5,HL step6,HL Done,LL Stop,", contacts);

		String d = Files.readString(dir.resolve("prog_LD_Dic.xml"), java.nio.charset.StandardCharsets.ISO_8859_1);
		assertTrue(d.contains("<ae04:internal type=\"B\" name=\"step5\" value=\"0\""), d);
		assertTrue(d.contains("<ae04:output type=\"B\" name=\"Motor\" value=\"0\" comment=\"motor\"/>"), d);
		assertTrue(d.contains("<ae04:internal type=\"I\" name=\"Count\""), d);
	}

	/** No initial step, a step after a step, an undeclared variable and a jump to a missing label. */
	static final String INVALID = step("step", "step1", null, 0, 0, "") + trans("trans2", 1, 0, "A") + step("step", "step3", null, 2, 0, "")
			+ step("step", "step4", null, 3, 0, "") + trans("trans5", 4, 0, "Nowhere")
			+ "<ae04:jump nameJump=\"jump6\" jumpTo=\"X\"><ae04:position row=\"5\" column=\"0\"/></ae04:jump>";

	@Test
	public void refusesInvalidCharts() throws Exception {
		File sfc = chart("bad", INVALID);
		EseguiControlli c = new EseguiControlli(null, 1, 1, 1, 1, sfc.getAbsolutePath(), sfc.getName());
		assertFalse(c.isOK());
		assertTrue(c.getError().contains("There is no initial step."), c.getError());
		assertTrue(c.getError().contains("Step step4 (row 3, column 0) follows step step3"), c.getError());
		assertTrue(c.getError().contains("goes to the label \"X\""), c.getError());
		assertTrue(c.getError().contains("The variable Nowhere of transition trans5"), c.getError());
		// the switches select the checks: with all off the same chart passes
		assertTrue(new EseguiControlli(null, 0, 0, 0, 0, sfc.getAbsolutePath(), sfc.getName()).isOK());
	}
}
