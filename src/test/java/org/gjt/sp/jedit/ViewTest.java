/*
 * Opens Modelica text in jEdit views through a project and checks where the edits end up. A .mo
 * file opened from the project is edited, saved and read back from disk. A class opened by name
 * shows its text in the text editor of its Modelica frame; switching back to the model editor
 * writes the change into the file, and a library class opens read-only.
 */
package org.gjt.sp.jedit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import GUI.TestGui;
import GUI.common.EditorWindow2;
import GUI.common.JInternalFrame.modelica.JInternalModelica;
import GUI.common.JInternalFrame.project.JInternalProject;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A .mo file opened from a project in a text view: shown, edited, saved, brought back. The text
 * view of a class: its text from omc, written back when the user leaves it, read-only for a library.
 */
public class ViewTest {

	@TempDir
	Path dir;
	EditorWindow2 main;

	@AfterEach
	public void close() throws Exception {
		// Each test starts its own main window, and it is disposed here.
		TestGui.run(() -> main.dispose());
	}

	@Test
	public void moFileOpensEditsAndSaves() throws Exception {
		main = TestGui.start(dir);
		File mo = TestGui.mo(dir.resolve("P").toFile(), "A", "model A\nend A;\n");
		JInternalProject p = TestGui.openProject(dir.resolve("P").toFile());
		TestGui.run(() -> {
			View v = (View) p.openFile(mo);
			assertEquals("model A\nend A;\n", v.getTextArea().getText());
			v.getTextArea().setText("model A\n  Real x;\nend A;\n");
			v.save();
			// Opening the same file again returns the view already open instead of a second one.
			assertSame(v, p.openFile(mo));
			p.close();
			// Closing the project also closes its views.
			assertEquals(0, jEdit.getViewCount());
		});
		assertEquals("model A\n  Real x;\nend A;\n", Files.readString(mo.toPath()));
	}

	@Test
	public void classTextGoesBackThroughItsModelicaFrame() throws Exception {
		main = TestGui.start(dir);
		File mo = TestGui.mo(dir.resolve("Q").toFile(), "Tank", "model Tank\n  parameter Real k = 2;\nend Tank;\n");
		JInternalProject p = TestGui.openProject(dir.resolve("Q").toFile());
		TestGui.edt(() -> {
			// The files are reloaded before Tank is opened by name.
			p.reloadAllModelicaFiles();
			JInternalModelica m = p.openModelica("Tank", false);
			View v = m.getTextEditor();
			assertTrue(v.getTextArea().getText().contains("parameter Real k = 2;"));
			assertTrue(v.getTextArea().isEditable());
			// Text edited in the text view and then left for the model editor is what writes k = 3
			// into Tank.mo.
			m.viewTextEditor();
			v.getTextArea().setText(v.getTextArea().getText().replace("k = 2", "k = 3"));
			m.viewModelicaEditor();
			// The standard library is loaded first so that the Gain class can be opened; its view
			// must not be editable.
			p.getOmc().getStandardLibrary();
			View library = p.openModelica("Modelica.Blocks.Math.Gain", true).getTextEditor();
			assertFalse(library.getTextArea().isEditable());
			return null;
		});
		assertTrue(Files.readString(mo.toPath()).contains("parameter Real k = 3;"));
	}
}
