/*
 * Checks three static helpers against files written into a JUnit temporary folder:
 * EditorWindow2.verifyTypeFile, Setting.checkPATHs and EditorWindow2.loadModelsDictionary. Every
 * input is built through write, so each path lies under tmp. The tests share no state beyond that
 * folder.
 */
package GUI.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import GUI.Dictionary.Variable;
import GUI.common.JInternalFrame.dictionary.Models;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import parser.Type;
import setting.Setting;

/**
 * The rules the project tree relies on: file kinds, OMC path check, dictionary reading.
 */
public class FileRulesTest {

	/**
	 * JUnit fills this with a fresh directory before each test, so files written by one test are
	 * not seen by another.
	 */
	@TempDir
	Path tmp;

	private File write(String name, String text) throws IOException {
		File f = tmp.resolve(name).toFile();
		// Creates subfolders named in name, such as P or omc/bin; for a flat name the parent is
		// tmp itself and the result is ignored.
		f.getParentFile().mkdirs();
		try (FileWriter w = new FileWriter(f)) {
			w.write(text);
		}
		return f;
	}

	@Test
	public void typeByRootThenName() throws IOException {
		String ns = " xmlns:ae04=\"http://www.autoedit2004.it\"";
		assertEquals(Type.LD, EditorWindow2.verifyTypeFile(write("a.xml", "<ae04:ladderDiagram" + ns + "/>")));
		assertEquals(Type.SFC, EditorWindow2.verifyTypeFile(write("b.xml", "<ae04:sfcDiagram" + ns + "/>")));
		// the root element wins over the name
		assertEquals(Type.DICTIONARY, EditorWindow2.verifyTypeFile(write("c_Con.xml", "<ae04:dictionary" + ns + "/>")));
		assertEquals(Type.CONNECTIONS, EditorWindow2.verifyTypeFile(write("d.xml", "<ae04:ladderDiagramConnections" + ns + "/>")));
		// unreadable: the name decides
		assertEquals(Type.DICTIONARY, EditorWindow2.verifyTypeFile(write("p_Dic.xml", "")));
		assertEquals(Type.CONNECTIONS, EditorWindow2.verifyTypeFile(write("p_Con.xml", "<broken")));
		// A readable root that is not a known diagram root, with no known name suffix, gives
		// UNKNOWN; the .ver file below shows the same for a backupVersions root.
		assertEquals(Type.UNKNOWN, EditorWindow2.verifyTypeFile(write("Properties.xml", "<PROPERTIES/>")));
		assertEquals(Type.UNKNOWN, EditorWindow2.verifyTypeFile(write("p.ver", "<ae04:backupVersions" + ns + "/>")));
		assertEquals(Type.MODELICAFILE, EditorWindow2.verifyTypeFile(write("A.mo", "model A end A;")));
		// The file is empty, so MODELICARESULT here comes from the _res.plt name alone.
		assertEquals(Type.MODELICARESULT, EditorWindow2.verifyTypeFile(write("A_res.plt", "")));
		// folders: structured package, project, plain
		write("P/package.mo", "package P end P;");
		// A folder is typed by what it holds: package.mo makes it Modelica, Properties.xml a
		// project, anything else UNKNOWN.
		assertEquals(Type.MODELICAFILE, EditorWindow2.verifyTypeFile(tmp.resolve("P").toFile()));
		write("proj/Properties.xml", "<PROPERTIES/>");
		assertEquals(Type.PROJECT, EditorWindow2.verifyTypeFile(tmp.resolve("proj").toFile()));
		write("plain/x.txt", "");
		assertEquals(Type.UNKNOWN, EditorWindow2.verifyTypeFile(tmp.resolve("plain").toFile()));
		assertEquals(Type.UNKNOWN, EditorWindow2.verifyTypeFile(null));
	}

	@Test
	public void checkPaths() throws IOException {
		File home = tmp.resolve("omc").toFile();
		File lib = tmp.resolve("lib").toFile();
		lib.mkdirs();
		assertFalse(Setting.checkPATHs(home.getPath(), lib.getPath(), lib.getPath(), false), "no bin/omc");
		// The executable's name follows the platform: omc.exe where the separator is a backslash,
		// omc elsewhere; an empty file is enough for the check.
		write("omc/bin/" + (File.separatorChar == '\\' ? "omc.exe" : "omc"), "");
		assertTrue(Setting.checkPATHs(home.getPath(), lib.getPath(), lib.getPath(), false));
		assertFalse(Setting.checkPATHs(home.getPath(), tmp.resolve("none").toString(), lib.getPath(), false), "no library");
		// A null home gives false, not an exception.
		assertFalse(Setting.checkPATHs(null, lib.getPath(), lib.getPath(), false));
	}

	@Test
	public void dictionaryAsSaved() throws IOException {
		File f = write("Variables.xml", "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n"
				+ "<ae04:dictionary program=\"x\" xmlns:ae04=\"http://www.autoedit2004.it\">\n"
				+ "  <ae04:input type=\"B\" name=\"start\" value=\"0\" comment=\"button\"/>\n"
				+ "  <!-- note -->\n"
				+ "  <ae04:constant type=\"I\" name=\"max\" value=\"5\" comment=\"\"/>\n"
				+ "  <ae04:output type=\"M\" name=\"msg\" value=\"hi\" comment=\"\"/>\n"
				+ "  <ae04:input type=\"B\" name=\"stop\" value=\"0\" comment=\"\"/>\n"
				+ "</ae04:dictionary>");
		Models m = EditorWindow2.loadModelsDictionary(f);
		// Model 1 holds the inputs in file order, start then stop, with the comment node and the
		// other kinds in between skipped.
		assertEquals(2, m.getModel(1).getSize());
		Variable start = (Variable) m.getModel(1).get(0);
		assertEquals("start", start.getName());
		assertEquals("button", start.getComment());
		assertEquals(0, start.getType());
		assertEquals("stop", ((Variable) m.getModel(1).get(1)).getName());
		assertEquals(3, ((Variable) m.getModel(2).get(0)).getType());
		assertEquals(1, ((Variable) m.getModel(5).get(0)).getType());
		// a missing file gives empty lists, never null
		assertEquals(0, EditorWindow2.loadModelsDictionary(tmp.resolve("none.xml").toFile()).getModel(1).getSize());
	}
}
