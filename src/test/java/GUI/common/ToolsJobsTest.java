package GUI.common;

import static GUI.TestGui.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import GUI.TestGui;
import GUI.common.JInternalFrame.modelica.SimulationProcess;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Tools menu of the main window: Settings, OMC dialog, Show omc and Project properties.
 */
public class ToolsJobsTest {

	@TempDir
	Path tmp;
	EditorWindow2 main;
	/**
	 * Answers the option panes that come up while the test runs and keeps their messages in order.
	 */
	TestGui.Answerer answerer = new TestGui.Answerer();

	@AfterEach
	public void close() throws Exception {
		// The answerer is stopped before the window goes, so it cannot act on panes of a disposed
		// window.
		answerer.interrupt();
		run(() -> main.dispose());
	}

	/** Tools > Settings: a wrong OPENMODELICAHOME is refused, the stand-in paths are saved. */
	@Test
	public void settings() throws Exception {
		String stub = new File("stubs/omc").getAbsolutePath();
		// The extra argument is an environment entry for the started program.
		main = start(tmp, "LD_LIBRARY_PATH=" + stub + "/bin");
		answerer.start();
		press(main.getJMenuBar(), "Settings");
		Window d = dialog("Settings");
		// By the saved file below, field 0 holds OPENMODELICAHOME and field 2 LD_LIBRARY_PATH.
		JTextField[] f = edt(() -> find(d, JTextField.class).toArray(new JTextField[0]));
		run(() -> f[0].setText(tmp.resolve("nowhere").toString()));
		press(d, "Ok");
		// The refusal is the first message, so the success message after the second Ok is at index
		// 1.
		waitFor(() -> answerer.messages.size() == 1);
		assertTrue(answerer.messages.get(0).startsWith("Please check your PATHs"));
		// A refused path leaves the dialog open for another try.
		assertTrue(d.isShowing());
		run(() -> {
			f[0].setText(stub);
			f[2].setText(stub + "/lib");
		});
		press(d, "Ok");
		waitFor(() -> !d.isShowing());
		assertEquals("The PATHs have been correctly saved.", answerer.messages.get(1));
		String saved = Files.readString(tmp.resolve("settings/settings.properties"));
		assertTrue(saved.contains("LD_LIBRARY_PATH=" + stub + "/lib") && saved.contains("OPENMODELICAHOME=" + stub), saved);
	}

	/** Tools > OMC dialog: a message when nothing runs, else the running simulation and its Stop. */
	@Test
	public void omcDialog() throws Exception {
		main = start(tmp);
		answerer.start();
		press(main.getJMenuBar(), "OMC dialog");
		waitFor(() -> answerer.messages.contains("No simulation running"));
		// A real process, so Stop has something to destroy; left alone it would end on its own
		// after 30 seconds.
		SimulationProcess p = new SimulationProcess(new ProcessBuilder("sleep", "30").start(), "Simulating: sleep");
		main.getOmcTemp().addSimulation(p);
		press(main.getJMenuBar(), "OMC dialog");
		Window d = dialog("Simulations");
		press(d, "Stop");
		waitFor(() -> p.isDestroyed());
		// The dialog closes only once the simulation is removed from the list.
		main.getOmcTemp().removeSimulation(p);
		waitFor(() -> !d.isShowing());
	}

	/**
	 * Tools > Show omc: a request typed in the console and its answer. Tools > Project properties:
	 * a typed OPENMODELICALIBRARY path kept on a rollover of its checkbox, a file that is not .mo
	 * refused, a library .mo added, a comment typed and closed with Close is kept in Properties.xml
	 * and shown again.
	 */
	@Test
	public void projectTools() throws Exception {
		File dir = tmp.resolve("P").toFile();
		dir.mkdirs();
		File lib = tmp.resolve("Lib.mo").toFile();
		Files.writeString(lib.toPath(), "package Lib\nend Lib;\n");
		main = start(tmp);
		answerer.start();
		openProject(dir);

		press(main.getJMenuBar(), "Show omc");
		JInternalFrame omc = selected("OMC: P");
		JTextField command = edt(() -> find(omc, JTextField.class).get(0));
		JTextArea log = edt(() -> find(omc, JTextArea.class).get(0));
		run(() -> {
			command.setText("loadFile(\"" + lib.getAbsolutePath() + "\")");
			command.postActionEvent();
		});
		// The console echoes the request after ">> " and puts the answer on the next line.
		waitFor(() -> log.getText().contains(">> loadFile(\"" + lib.getAbsolutePath() + "\")\ntrue"));

		press(main.getJMenuBar(), "Project properties");
		Window d = dialog("Project properties");
		// The checkbox is found by its tooltip, not by its place in the dialog.
		JCheckBox box = edt(() -> find(d, JCheckBox.class).stream().filter(b -> String.valueOf(b.getToolTipText()).contains("OPENMODELICALIBRARY")).findFirst().get());
		// The second text field beside the checkbox holds the path.
		JTextField path = edt(() -> find(box.getParent(), JTextField.class).get(1));
		run(() -> {
			box.doClick();
			path.setText("/my/lib");
			// A rollover must not reset the path typed after checking the box.
			box.getModel().setRollover(true);
		});
		assertEquals("/my/lib", edt(() -> path.getText()));
		press(d, "Add");
		choose(dialog("Open"), dir);
		waitFor(() -> answerer.messages.contains("You must choose a .mo file."));
		// From here on the answerer answers No where a pane asks a question.
		answerer.answer = JOptionPane.NO_OPTION;
		press(d, "Add");
		choose(dialog("Open"), lib);
		JList<?> list = edt(() -> find(d, JList.class).get(0));
		waitFor(() -> list.getModel().getSize() == 1);
		run(() -> find(d, JTextArea.class).get(0).setText("my comment"));
		press(d, "Close");
		waitFor(() -> !d.isShowing());
		// Close writes the comment and the added library into the project's Properties.xml.
		String xml = Files.readString(new File(dir, "Properties.xml").toPath());
		assertTrue(xml.contains("my comment") && xml.contains("Lib.mo"), xml);
		press(main.getJMenuBar(), "Project properties");
		Window again = dialog("Project properties");
		// Opening the dialog again must read the comment back from the file.
		assertEquals("my comment", edt(() -> find(again, JTextArea.class).get(0).getText()));
		press(again, "Close");
		waitFor(() -> !again.isShowing());
	}
}
