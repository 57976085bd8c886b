/*
 * Converts ladder programs to Modelica through the two conversion dialogs and checks the result.
 * project() starts the program in a fresh temporary folder for each test and writes the IEC61131
 * files from name/text pairs; rung, el and dic build the XML of those files. Each test presses a
 * dialog's convert button, reads and closes the result dialog with message(), and checks the
 * generated .mo text. It also checks the model through the project's omc object. close() disposes
 * the main window after every test so that the next project() can start the program again.
 */
package GUI.common.JDialog;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.gjt.sp.jedit.jEdit;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import GUI.TestGui;
import GUI.common.JInternalFrame.project.JInternalProject;

/**
 * LD to Modelica conversions through their dialogs, checked by the omc stand-in of stubs/omc.
 */
public class LDModelicaTest {
	/**
	 * Put in front of every file that project() writes.
	 */
	static final String HEAD = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n";
	/**
	 * Namespace attribute shared by the ladder, dictionary and connections roots.
	 */
	static final String NS = " xmlns:ae04=\"http://www.autoedit2004.it\"";

	/**
	 * A new folder for each test, so the projects of different tests never mix.
	 */
	@TempDir
	Path dir;

	@AfterEach
	public void close() throws Exception {
		// Disposes the main window after each test, because each test starts the program again.
		TestGui.run(() -> jEdit.edit.dispose());
	}

	/** Starts the program and writes the project's IEC61131 files, name and text by turns. */
	private File project(String... files) throws Exception {
		TestGui.start(dir);
		File prj = dir.resolve("plant").toFile();
		new File(prj, "IEC61131").mkdirs();
		// Files come in name/text pairs; an odd count throws ArrayIndexOutOfBoundsException on the
		// missing text.
		for (int i = 0; i < files.length; i += 2) {
			Files.writeString(new File(prj, "IEC61131/" + files[i]).toPath(), HEAD + files[i + 1]);
		}
		return prj;
	}

	private static String rung(String body, String queue) {
		return "<ae04:rung><ae04:body>" + body + "</ae04:body><ae04:queue>" + queue + "</ae04:queue></ae04:rung>";
	}

	private static String el(String name, String type, String var) {
		return "<ae04:" + name + " type=\"" + type + "\" variable=\"" + var + "\"/>";
	}

	private static String dic(String... vars) {
		String s = "<ae04:dictionary program=\"x\" project=\"y\"" + NS + ">";
		// Variables come in triples of kind, type and name; type T starts at "0h0m2s0ms" and every
		// other type at "0".
		for (int i = 0; i < vars.length; i += 3) {
			s += "<ae04:" + vars[i] + " type=\"" + vars[i + 1] + "\" name=\"" + vars[i + 2] + "\" value=\""
					+ (vars[i + 1].equals("T") ? "0h0m2s0ms" : "0") + "\" comment=\"\"/>";
		}
		return s + "</ae04:dictionary>";
	}

	/** Start/stop with a latch, a SET/RST pair and a timer. */
	static final String PUMP = "<ae04:ladderDiagram" + NS + ">"
			+ rung("<ae04:series>" + el("contact", "HL", "start") + "<ae04:parallel>" + el("contact", "LL", "stop")
					+ el("contact", "HL", "run") + "</ae04:parallel></ae04:series>", el("coil", "HL", "run"))
			+ rung(el("contact", "PET", "start"), el("coil", "SET", "alarm"))
			+ rung(el("contact", "HL", "stop"), el("coil", "RST", "alarm"))
			+ rung("<ae04:series>" + el("contact", "HL", "run") + "<ae04:functionBlock type=\"TON\"><ae04:inputs>"
					+ "<ae04:connection name=\"PT\" variable=\"delay\"/></ae04:inputs><ae04:outputs>"
					+ "<ae04:connection name=\"ET\" variable=\"elapsed\"/></ae04:outputs></ae04:functionBlock></ae04:series>",
					el("coil", "HL", "ready"))
			+ "</ae04:ladderDiagram>";
	/**
	 * Seven variables that match the names used by PUMP's four rungs.
	 */
	static final String PUMP_DIC = dic("input", "B", "start", "input", "B", "stop", "output", "B", "run", "internal",
			"B", "alarm", "constant", "T", "delay", "internal", "T", "elapsed", "output", "B", "ready");

	/** The text of the result dialog with this title, closed. */
	private static String message(String title) throws Exception {
		Window w = TestGui.dialog(title);
		return TestGui.edt(() -> {
			// Disposing does not remove the window's components, so the text pane can still be
			// read afterwards.
			w.dispose();
			return TestGui.find(w, JTextPane.class).get(0).getText();
		});
	}

	private static String check(JInternalProject p, String cls) throws Exception {
		return p.getOmc().checkModel(cls);
	}

	@Test
	public void convertsOneLadder() throws Exception {
		File prj = project("Pump.xml", PUMP, "Pump_Dic.xml", PUMP_DIC);
		// Writes a Pu package before conversion, so the run later checks that converting works
		// with Pu beside Pump.mo.
		TestGui.mo(prj, "Pu/package", "package Pu\nend Pu;\n");
		JInternalProject p = TestGui.openProject(prj);
		TestGui.run(() -> new DialogLTMParser_new(null, p, new File(prj, "IEC61131/Pump.xml"), false).convert.doClick());
		assertTrue(message("Convert ladder file").contains("converted into Modelica/Pump.mo"));
		String mo = Files.readString(new File(prj, "Modelica/Pump.mo").toPath());
		// Rung 1 is start in series with (not stop or run); the coil's own variable is read as
		// pre(run), giving start and not stop or start and pre(run).
		assertTrue(mo.contains("_rung1 = (start and not stop or start and pre(run));"), mo);
		// The RST coil of rung 3 forces alarm to false; otherwise alarm keeps the value held in
		// _alarm_1.
		assertTrue(mo.contains("alarm = if _rung3 then false else _alarm_1;"), mo);
		assertTrue(mo.contains("ready = _rung4;"), mo);
		assertTrue(check(p, "Pump.Ladder").contains("no fault found"), mo);
		// converted again beside the package folder Pu: the old Pump.mo is replaced
		SwingUtilities.invokeLater(() -> new DialogLTMParser_new(null, p, new File(prj, "IEC61131/Pump.xml"), false).convert.doClick());
		TestGui.answer("Deleting file", "Yes");
		assertTrue(message("Convert ladder file").contains("converted into Modelica/Pump.mo"));
	}

	@Test
	public void convertsTheProject() throws Exception {
		String fill = "<ae04:ladderDiagram" + NS + ">" + rung(el("contact", "HL", "run"), el("coil", "HL", "valve"))
				+ "</ae04:ladderDiagram>";
		// Two programs with their dictionaries, the project-wide Variables.xml, and one pin
		// connection file for each program.
		File prj = project("Pump.xml", PUMP, "Pump_Dic.xml", PUMP_DIC, "Fill.xml", fill, "Fill_Dic.xml",
				dic("output", "B", "valve"), "Variables.xml", dic("internal", "B", "run"), "Pump_Con.xml",
				"<ae04:connections" + NS + "><ae04:input name=\"start\" pin=\"1\"/></ae04:connections>",
				"Fill_Con.xml", "<ae04:connections" + NS + "><ae04:output name=\"valve\" pin=\"2\"/></ae04:connections>");
		// run is shared: Pump writes it, Fill reads it
		Files.writeString(new File(prj, "IEC61131/Pump_Dic.xml").toPath(), HEAD + dic("input", "B", "start", "input",
				"B", "stop", "internal", "B", "alarm", "constant", "T", "delay", "internal", "T", "elapsed", "output", "B", "ready"));
		JInternalProject p = TestGui.openProject(prj);
		TestGui.run(() -> new DialogLTMProject(null, p, false).convert.doClick());
		String msg = message("Convert project");
		assertTrue(msg.contains("Project converted"), msg);
		String ld = Files.readString(new File(prj, "Modelica/plant_LD.mo").toPath());
		// The project model extends the shared variables, and Fill's names carry its program
		// prefix; Fill reads run as pre(run).
		assertTrue(ld.contains("extends plant_Vars.Shared;") && ld.contains("Fill_valve = _Fill_rung1;")
				&& ld.contains("_Fill_rung1 = pre(run);"), ld);
		assertTrue(Files.readString(new File(prj, "Modelica/plant_Vars.mo").toPath()).contains("Boolean run(start = false);"));
		String cons = Files.readString(new File(prj, "Modelica/plant_Cons.mo").toPath());
		// Pin 1 feeds Pump_start from in1, and Fill_valve drives out2.
		assertTrue(cons.contains("ld.Pump_start = in1;") && cons.contains("out2 = ld.Fill_valve;"), cons);
		assertTrue(check(p, "plant_Cons.PLC").contains("no fault found"), cons);
	}

	@Test
	public void reportsWhatItCannotTranslate() throws Exception {
		File prj = project("Bad.xml", "<ae04:ladderDiagram" + NS + ">" + rung(el("contact", "HL", "start"),
				"<ae04:coil type=\"HL\" variable=\"out\"/><ae04:jump label=\"nowhere\"/>") + "</ae04:ladderDiagram>",
				"Bad_Dic.xml", dic("input", "B", "start", "output", "B", "out"));
		// No project is passed; the dialog must still report the failure.
		TestGui.run(() -> new DialogLTMParser_new(null, null, new File(prj, "IEC61131/Bad.xml"), false).convert.doClick());
		String msg = message("Convert ladder file");
		assertTrue(msg.contains("failed") && msg.contains("Bad, rung 1: jump to the unknown label \"nowhere\""), msg);
		// A failed conversion writes no .mo file.
		assertFalse(new File(prj, "Modelica/Bad.mo").exists());
	}
}
