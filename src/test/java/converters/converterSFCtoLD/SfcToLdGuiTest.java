package converters.converterSFCtoLD;

import static org.junit.jupiter.api.Assertions.*;

import GUI.SFC.SFCWorkspace;
import GUI.TestGui;
import GUI.common.EditorWindow2;
import GUI.common.JInternalFrame.LD.JInternalLD;
import GUI.common.JInternalFrame.SFC.JInternalSFC;
import GUI.common.JInternalFrame.project.JInternalProject;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Tools > Set conversion LD control and Tools > Convert SFC to LD in an open SFC frame (needs a display). */
public class SfcToLdGuiTest {

	static Path dir;
	static EditorWindow2 w;
	static JInternalProject p;
	/** answers the option panes and keeps their messages, and the text of the LD code viewer */
	static TestGui.Answerer catcher = new TestGui.Answerer() {
		protected void other(Window win) {
			if (win instanceof GUI.LD.LDConvXMLCodeViewer) {
				messages.add(((GUI.LD.LDConvXMLCodeViewer) win).textArea.getText());
				win.dispose();
			}
		}
	};
	static Vector<String> messages = catcher.messages;

	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
		Thread.sleep(300);
		SwingUtilities.invokeAndWait(() -> {});
	}

	@AfterAll
	static void stop() {
		catcher.interrupt();
	}

	@BeforeAll
	static void open() throws Exception {
		dir = Files.createTempDirectory("sfcld");
		setting.Setting.load(TestGui.settings(dir.resolve("settings").toFile(), "DEFAULTWORKSPACE=" + dir));
		Files.createDirectories(dir.resolve("proj/IEC61131"));
		catcher.start();
		edt(() -> {
			w = new EditorWindow2();
			org.gjt.sp.jedit.jEdit.edit = w;
			w.setVisible(true);
			p = new JInternalProject(w, dir.resolve("proj").toFile());
			w.getProjects().add(p);
			w.setProjectSelected(p);
		});
	}

	@BeforeEach
	void clear() {
		messages.clear();
		catcher.answer = JOptionPane.OK_OPTION;
	}

	/** Writes the chart and its dictionaries in the project and opens it in the SFC editor. */
	static JInternalSFC openChart(String name, String body) throws Exception {
		File f = SfcToLdTest.chart(dir.resolve("proj/IEC61131"), name, body);
		JInternalSFC[] sfc = new JInternalSFC[1];
		edt(() -> {
			p.loadFiles();
			sfc[0] = (JInternalSFC) p.openFile(f);
			EditorWindow2.setVisibleFrame(sfc[0]);
		});
		return sfc[0];
	}

	@Test
	public void controlDialogCancelKeepsTheOldValues() throws Exception {
		JInternalSFC sfc = openChart("ctl", SfcToLdTest.VALID);
		int[] c = ((SFCWorkspace) sfc.getWorkSpace()).contolli;
		// the chart's dictionaries are open with it
		assertTrue(sfc.getVarController().getDic(GUI.Dictionary.TypeDictionary.Common).isVisible());
		assertEquals("ctl_Dic.xml", sfc.getVarController().getDic(GUI.Dictionary.TypeDictionary.Local).getFile().getName());
		c[0] = 1; c[1] = 0; c[2] = 1; c[3] = 0;
		catcher.answer = JOptionPane.CANCEL_OPTION;
		edt(() -> sfc.showControlSFC());
		assertEquals(1, messages.size());
		assertArrayEquals(new int[] { 1, 0, 1, 0 }, c);
		assertFalse(sfc.controllisettati);
		catcher.answer = JOptionPane.OK_OPTION;
		edt(() -> sfc.showControlSFC());
		assertArrayEquals(new int[] { 1, 0, 1, 0 }, c);
		assertTrue(sfc.controllisettati);
	}

	@Test
	public void refusesAnInvalidChartAndConvertsAValidOneIntoAnLdProgramThatOpens() throws Exception {
		JInternalSFC bad = openChart("bad", SfcToLdTest.INVALID);
		java.util.Arrays.fill(((SFCWorkspace) bad.getWorkSpace()).contolli, 1);
		bad.controllisettati = true;
		edt(() -> bad.ConvertSFCtoLD()); // the checks' reasons shown, nothing written
		assertTrue(messages.size() == 1 && messages.get(0).contains("goes to the label \"X\""), messages.toString());
		assertFalse(dir.resolve("proj/IEC61131/bad_LD.xml").toFile().exists());
		messages.clear();
		JInternalSFC sfc = openChart("good", SfcToLdTest.VALID);
		java.util.Arrays.fill(((SFCWorkspace) sfc.getWorkSpace()).contolli, 1);
		sfc.controllisettati = true;
		edt(() -> sfc.ConvertSFCtoLD());
		assertEquals(java.util.List.of("Conversion Successful"), messages);
		File ld = dir.resolve("proj/IEC61131/good_LD.xml").toFile();
		assertTrue(ld.exists() && dir.resolve("proj/IEC61131/good_LD_Dic.xml").toFile().exists());
		messages.clear();
		edt(() -> new GUI.LD.LDConvXMLCodeViewer(sfc)); // View > XML LD Code
		assertTrue(messages.get(0).contains("<ae04:ladderDiagram") && messages.get(0).contains("variable=\"step5\""), messages.toString());
		messages.clear();
		JInternalLD[] f = new JInternalLD[1];
		edt(() -> f[0] = (JInternalLD) p.openFile(ld));
		assertEquals(19, f[0].getXMLTools().getNofRungs());
		javax.swing.JComboBox b = f[0].getVarController().getBooleanVars();
		Vector<Object> names = new Vector<Object>();
		for (int i = 0; i < b.getItemCount(); i++) names.add(b.getItemAt(i));
		assertTrue(names.contains("step5") && names.contains("trans9") && names.contains("Motor") && names.contains("Start"), names.toString());
		assertEquals(java.util.List.of(), messages);
	}
}
