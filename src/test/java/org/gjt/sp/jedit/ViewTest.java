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

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import setting.Setting;

/**
 * A .mo file opened from a project in a text view: shown, edited, saved, brought back. The text
 * view of a class: its text from omc, written back when the user leaves it, read-only for a library.
 */
public class ViewTest {

	@TempDir
	File dir;

	@Test
	public void moFileOpensEditsAndSaves() throws Exception {
		File mo = new File(dir, "P/Modelica/A.mo");
		mo.getParentFile().mkdirs();
		Files.write(mo.toPath(), "model A\nend A;\n".getBytes());
		SwingUtilities.invokeAndWait(() -> {
			if (jEdit.edit == null) {
				Setting.load(new File(dir, "settings"));
				jEdit.edit = new EditorWindow2();
			}
			JInternalProject p = new JInternalProject(jEdit.edit, new File(dir, "P"));
			jEdit.edit.getProjects().add(p);
			jEdit.edit.setProjectSelected(p);
			View v = (View) p.openFile(mo);
			assertEquals("model A\nend A;\n", v.getTextArea().getText());
			v.getTextArea().setText("model A\n  Real x;\nend A;\n");
			v.save();
			assertSame(v, p.openFile(mo));
			p.close();
			assertEquals(0, jEdit.getViewCount());
		});
		assertEquals("model A\n  Real x;\nend A;\n", new String(Files.readAllBytes(mo.toPath())));
	}

	@Test
	public void classTextGoesBackThroughItsModelicaFrame() throws Exception {
		File settings = TestGui.settings(new File(dir, "settings"));
		File mo = new File(dir, "Q/Modelica/Tank.mo");
		mo.getParentFile().mkdirs();
		Files.write(mo.toPath(), "model Tank\n  parameter Real k = 2;\nend Tank;\n".getBytes());
		SwingUtilities.invokeAndWait(() -> { try {
			Setting.load(settings);
			if (jEdit.edit == null)
				jEdit.edit = new EditorWindow2();
			jEdit.edit.setVisible(true);
			JInternalProject p = new JInternalProject(jEdit.edit, new File(dir, "Q"));
			p.reloadAllModelicaFiles();
			JInternalModelica m = p.openModelica("Tank", false);
			View v = m.getTextEditor();
			assertTrue(v.getTextArea().getText().contains("parameter Real k = 2;"));
			assertTrue(v.getTextArea().isEditable());
			m.viewTextEditor();
			v.getTextArea().setText(v.getTextArea().getText().replace("k = 2", "k = 3"));
			m.viewModelicaEditor();
			p.getOmc().getStandardLibrary();
			View library = p.openModelica("Modelica.Blocks.Math.Gain", true).getTextEditor();
			assertFalse(library.getTextArea().isEditable());
		} catch (Exception e) {
			throw new RuntimeException(e);
		} });
		assertTrue(new String(Files.readAllBytes(mo.toPath())).contains("parameter Real k = 3;"));
	}
}
