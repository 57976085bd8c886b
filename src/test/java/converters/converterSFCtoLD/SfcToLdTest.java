/*
 * Drives the SFC to LD conversion through the GUI of one main window and one project, both opened
 * once for the whole class. Each test writes a chart body and its two dictionaries into the
 * project's IEC61131 folder with openChart, opens the chart, sets the four checks in the
 * workspace's contolli array through the dialog or directly, then runs the conversion and reads
 * the text of the pane it shows. The broken chart shows that the reported reasons follow the
 * checks that are on. The valid chart's generated LD file and dictionary are parsed, and the coils
 * and contacts of chosen rungs are compared in document order by queue.
 */
package converters.converterSFCtoLD;

import static GUI.TestGui.answer;
import static GUI.TestGui.dialog;
import static GUI.TestGui.edt;
import static GUI.TestGui.find;
import static GUI.TestGui.press;
import static GUI.TestGui.run;
import static org.junit.jupiter.api.Assertions.*;

import GUI.LD.LDConvXMLCodeViewer;
import GUI.SFC.SFCWorkspace;
import GUI.TestGui;
import GUI.Dictionary.TypeDictionary;
import GUI.common.EditorWindow2;
import GUI.common.JInternalFrame.LD.JInternalLD;
import GUI.common.JInternalFrame.SFC.JInternalSFC;
import GUI.common.JInternalFrame.project.JInternalProject;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Tools > Set conversion LD control and Tools > Convert SFC to LD in an open SFC frame: the chosen
 * checks refuse a broken chart with their reasons, a valid one becomes an LD program and its
 * dictionary, shown by View > XML LD Code and opened by the LD editor.
 */
public class SfcToLdTest {

	@TempDir
	static Path dir;
	/**
	 * Shared by both tests, which write their charts into the same IEC61131 folder and rewrite its
	 * Variables.xml in turn.
	 */
	static JInternalProject p;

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

	/**
	 * Builds a step element: tag picks a plain or initial step, the label attribute is left out
	 * when label is null, and actions is inserted raw. For example, step("step", "step15", null,
	 * 9, 0, "") gives an ae04:step with nameStep step15 and a position at row 9, column 0, and
	 * nothing else.
	 */
	static String step(String tag, String name, String label, int r, int c, String actions) {
		return "<ae04:" + tag + " nameStep=\"" + name + "\"" + (label == null ? "" : " label=\"" + label + "\"") + ">"
				+ "<ae04:position row=\"" + r + "\" column=\"" + c + "\"/>" + actions + "</ae04:" + tag + ">";
	}

	/**
	 * The condition element is left out only for a null cond; the text goes into the attribute
	 * unescaped, which is why VALID writes &amp; itself.
	 */
	static String trans(String name, int r, int c, String cond) {
		return "<ae04:trans nameTrans=\"" + name + "\"><ae04:position row=\"" + r + "\" column=\"" + c + "\"/>"
				+ (cond == null ? "" : "<ae04:condition string=\"" + cond + "\"/>") + "</ae04:trans>";
	}

	/**
	 * One action with its qualifier and variable; like the other builders it does no XML escaping.
	 */
	static String act(String q, String v) {
		return "<ae04:action actionType=\"" + q + "\" variable=\"" + v + "\"/>";
	}

	/** No initial step, a step after a step, an undeclared variable and a jump to a missing label. */
	static final String INVALID = step("step", "step1", null, 0, 0, "") + trans("trans2", 1, 0, "A") + step("step", "step3", null, 2, 0, "")
			+ step("step", "step4", null, 3, 0, "") + trans("trans5", 4, 0, "Nowhere")
			+ "<ae04:jump nameJump=\"jump6\" jumpTo=\"X\"><ae04:position row=\"5\" column=\"0\"/></ae04:jump>";

	/**
	 * The folder proj/IEC61131 is created before the project is opened on it.
	 */
	@BeforeAll
	static void open() throws Exception {
		TestGui.start(dir);
		Files.createDirectories(dir.resolve("proj/IEC61131"));
		p = TestGui.openProject(dir.resolve("proj").toFile());
	}

	/** Writes the chart <name>.xml with the given body, and its dictionaries, in the project, and opens it in the SFC editor. */
	static JInternalSFC openChart(String name, String body) throws Exception {
		Path iec = dir.resolve("proj/IEC61131");
		File f = iec.resolve(name + ".xml").toFile();
		// The chart's nameDiagram attribute holds the file's full path, and body is wrapped in an
		// ae04:body inside the sfcDiagram root.
		Files.writeString(f.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ae04:sfcDiagram nameDiagram=\"" + f
				+ "\" xmlns:ae04=\"http://www.elet.polimi.it/autoedit2004\"><ae04:body>" + body + "</ae04:body></ae04:sfcDiagram>");
		// Declares the eight condition variables as boolean inputs; Nowhere is left out, so
		// INVALID's trans5 refers to an undeclared variable.
		String vars = "";
		for (String v : new String[] { "Start", "Done", "Stop", "A", "B", "C", "D", "E" })
			vars += "  <ae04:input type=\"B\" name=\"" + v + "\" value=\"0\" comment=\"\"/>\n";
		// The common dictionary, overwritten on each call, also declares Lamp and Fan as outputs.
		Files.writeString(iec.resolve("Variables.xml"), "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<ae04:dictionary program=\"None in particular\" project=\"Every\" xmlns:ae04=\"http://www.autoedit2004.it\">\n"
				+ vars + "  <ae04:output type=\"B\" name=\"Lamp\" value=\"0\" comment=\"\"/>\n  <ae04:output type=\"B\" name=\"Fan\" value=\"0\" comment=\"\"/>\n</ae04:dictionary>");
		// The chart's own dictionary adds the output Motor with a comment and an integer Count,
		// both of which must reach good_LD_Dic.xml.
		Files.writeString(iec.resolve(name + "_Dic.xml"), "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<ae04:dictionary program=\"None in particular\" project=\"Every\" xmlns:ae04=\"http://www.autoedit2004.it\">\n"
				+ "  <ae04:output type=\"B\" name=\"Motor\" value=\"0\" comment=\"motor\"/>\n  <ae04:internal type=\"I\" name=\"Count\" value=\"0\" comment=\"\"/>\n</ae04:dictionary>");
		// On the event thread, loadFiles comes before openFile so the project sees the files just
		// written, and the frame is made visible so its menu bar is the one the helpers press.
		return edt(() -> {
			p.loadFiles();
			JInternalSFC sfc = (JInternalSFC) p.openFile(f);
			EditorWindow2.setVisibleFrame(sfc);
			return sfc;
		});
	}

	/** Tools > Set conversion LD control: turns the Variables check over, then presses button. */
	static void control(JInternalSFC sfc, String button) throws Exception {
		press(sfc.getBarraMenu(), "Set conversion LD control");
		Window d = dialog("Set conversion LD control");
		// The fourth checkbox maps to contolli[3]: from all ones, OK gives 1, 1, 1, 0.
		run(() -> find(d, JCheckBox.class).get(3).doClick());
		press(d, button);
		TestGui.waitFor(() -> !d.isShowing());
		run(() -> {});
	}

	/** Tools > Convert SFC to LD; the message of the pane titled title that it shows, answered. */
	static String convert(JInternalSFC sfc, String title) throws Exception {
		// Returns the text of the pane after pressing its OK; title is "Error" for a refused chart
		// and "Message" for a converted one.
		press(sfc.getBarraMenu(), "Convert SFC to LD");
		return answer(title, "OK");
	}

	/** The elements named tag (the coils of the queue unless told) of the rung with the given comment, as "TYPE var" strings. */
	private static Vector<String> queue(Element root, String comment, String... tag) {
		// Every rung whose comment matches adds to one list, in document order, so the assertions
		// check order as well as content; no matching rung gives an empty list.
		Vector<String> v = new Vector<String>();
		NodeList r = root.getElementsByTagName("ae04:rung");
		for (int i = 0; i < r.getLength(); i++) {
			Element e = (Element) r.item(i);
			if (e.getAttribute("comment").equals(comment)) {
				// The parser is not namespace aware, so the prefixed name matches nodes by their
				// full tag name, at any depth inside the rung.
				NodeList c = e.getElementsByTagName(tag.length > 0 ? tag[0] : "ae04:coil");
				for (int j = 0; j < c.getLength(); j++)
					v.add(((Element) c.item(j)).getAttribute("type") + " " + ((Element) c.item(j)).getAttribute("variable"));
			}
		}
		return v;
	}

	@Test
	public void checksChosenInTheDialogRefuseABrokenChart() throws Exception {
		JInternalSFC bad = openChart("bad", INVALID);
		// The workspace's own array: changes made by the dialog are read here, and writes made
		// here reach the next conversion.
		int[] c = ((SFCWorkspace) bad.getWorkSpace()).contolli;
		Arrays.fill(c, 1);
		// Cancel must leave both the array and controllisettati as they were.
		control(bad, "Cancel");
		assertArrayEquals(new int[] { 1, 1, 1, 1 }, c);
		assertFalse(bad.controllisettati);
		control(bad, "OK");
		assertArrayEquals(new int[] { 1, 1, 1, 0 }, c);
		assertTrue(bad.controllisettati);
		// With the Variables check off, the three structural errors are reported and the
		// undeclared Nowhere is not.
		String e = convert(bad, "Error");
		assertTrue(e.contains("There is no initial step.") && e.contains("Step step4 (row 3, column 0) follows step step3")
				&& e.contains("goes to the label \"X\"") && !e.contains("Nowhere"), e);
		// Turning the check back on directly, without the dialog, adds the undeclared variable to
		// the reasons.
		c[3] = 1;
		e = convert(bad, "Error");
		assertTrue(e.contains("The variable Nowhere of transition trans5"), e);
		// A refused chart writes no LD file.
		assertFalse(dir.resolve("proj/IEC61131/bad_LD.xml").toFile().exists());
	}

	@Test
	public void convertsAValidChartIntoAnLdProgramThatOpens() throws Exception {
		JInternalSFC sfc = openChart("good", VALID);
		// the chart's dictionaries are open with it
		assertTrue(sfc.getVarController().getDic(TypeDictionary.Common).isVisible());
		assertEquals("good_Dic.xml", sfc.getVarController().getDic(TypeDictionary.Local).getFile().getName());
		// All four checks on and marked as set, the state that OK in the dialog leaves behind.
		Arrays.fill(((SFCWorkspace) sfc.getWorkSpace()).contolli, 1);
		sfc.controllisettati = true;
		assertEquals("Conversion Successful", convert(sfc, "Message"));
		File ld = dir.resolve("proj/IEC61131/good_LD.xml").toFile();
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(ld).getDocumentElement();
		assertEquals("ae04:ladderDiagram", root.getNodeName());
		assertEquals(List.of("SET stepInitial1", "SET SFC_INIT"), queue(root, "initialisation"));
		// Firing trans2 clears the initial step and sets both steps of the parallel branch.
		assertEquals(List.of("RST stepInitial1", "SET step5", "SET step6"), queue(root, "fire trans2"));
		// trans9 closes the parallel branch, so it resets both step5 and step6.
		assertEquals(List.of("RST step5", "RST step6", "SET step10"), queue(root, "fire trans9"));
		assertEquals(List.of("RST step10", "SET step15"), queue(root, "fire trans13"));
		assertEquals(List.of("RST step16", "SET step19"), queue(root, "fire trans18"));
		// The jump to label S0 lands on stepInitial1, the step that carries that label.
		assertEquals(List.of("RST step19", "SET stepInitial1"), queue(root, "fire trans22"));
		// Lamp has N actions in stepInitial1 and step16, yet its rung ends in a single HL coil.
		assertEquals(List.of("HL Lamp"), queue(root, "Lamp"));
		// The S qualifier on Motor in step5 gives a SET coil in the rung named after the step.
		assertEquals(List.of("SET Motor"), queue(root, "step5"));
		// trans9 needs both parallel steps and its condition: step5 AND (step6 AND (Done AND NOT Stop))
		assertEquals(List.of("HL step5", "HL step6", "HL Done", "LL Stop"), queue(root, "trans9", "ae04:contact"));
		// Read as ISO-8859-1, the charset its XML header declares.
		String d = Files.readString(dir.resolve("proj/IEC61131/good_LD_Dic.xml"), StandardCharsets.ISO_8859_1);
		assertTrue(d.contains("<ae04:internal type=\"B\" name=\"step5\" value=\"0\""), d);
		assertTrue(d.contains("<ae04:output type=\"B\" name=\"Motor\" value=\"0\" comment=\"motor\"/>"), d);
		assertTrue(d.contains("<ae04:internal type=\"I\" name=\"Count\""), d);
		// View > XML LD Code
		press(sfc.getBarraMenu(), "XML LD Code");
		LDConvXMLCodeViewer v = (LDConvXMLCodeViewer) dialog("XML Ladder Converted Code Viewer");
		String code = edt(() -> v.textArea.getText());
		// Disposed before the assertion, so a failure does not leave the viewer open.
		run(() -> v.dispose());
		assertTrue(code.contains("<ae04:ladderDiagram") && code.contains("variable=\"step5\""), code);
		// the LD editor opens it with the variables of both dictionaries
		JInternalLD f = edt(() -> (JInternalLD) p.openFile(ld));
		// VALID has seven transitions (trans2, trans9, trans13, trans14, trans17, trans18,
		// trans22), counted at two rungs each, plus the initialisation rung and four more: 1 + 14
		// + 4 = 19.
		assertEquals(1 + 2 * 7 + 4, f.getXMLTools().getNofRungs());
		JComboBox<?> b = f.getVarController().getBooleanVars();
		Vector<Object> names = new Vector<Object>();
		for (int i = 0; i < b.getItemCount(); i++) names.add(b.getItemAt(i));
		// The names come from the generated dictionary (step5, trans9), the chart's local one
		// (Motor) and the common one (Start).
		assertTrue(names.contains("step5") && names.contains("trans9") && names.contains("Motor") && names.contains("Start"), names.toString());
	}
}
