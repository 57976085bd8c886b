package org.gjt.sp.jedit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import GUI.common.EditorWindow2;
import GUI.common.JInternalFrame.project.JInternalProject;

import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import setting.Setting;

/**
 * A .mo file opened from a project in a text view: shown, edited, saved, brought back.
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
}
