/*
 * Drives the LD-to-LASM conversion through the running program's menus and dialogs, reusing the
 * program and project that LDEditorTest starts. Each test opens a program written from
 * LDEditorTest.SAMPLE and runs a conversion with convert, which starts the menu action and then
 * answers the report pane. It then reads the .lasm file written beside the program. During each
 * test the system property user.dir points at tmp/work, where converter/ holds copies of the
 * repository's entries and no LASMOptions.dat.
 */
package GUI.LD;

import static GUI.LD.LDEditorTest.close;
import static GUI.LD.LDEditorTest.open;
import static GUI.TestGui.answer;
import static GUI.TestGui.button;
import static GUI.TestGui.dialog;
import static GUI.TestGui.edt;
import static GUI.TestGui.find;
import static GUI.TestGui.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import GUI.common.JInternalFrame.LD.EnumJMenuItemSpecificLD;
import GUI.common.JInternalFrame.LD.JInternalLD;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * LD to LASM: the options dialog, Convert to LASM run twice in one frame through the compiler of
 * converter/ (the stand-in), a compile error and a missing compiler reported, View > LASM Code.
 */
public class LASMConverterTest {

	@TempDir
	static Path tmp;
	static String userDir;

	@BeforeAll
	static void start() throws Exception {
		// Assigned before start because LDEditorTest.start reads tmp to place the settings and
		// project folder.
		LDEditorTest.tmp = tmp;
		LDEditorTest.start();
	}

	/** A working directory of its own, with the repository's converter/ entries. */
	@BeforeEach
	void workDir() throws Exception {
		// Kept so back can restore it, leaving the property as it was for whatever runs after this
		// class.
		userDir = System.getProperty("user.dir");
		File conv = tmp.resolve("work/converter").toFile();
		conv.mkdirs();
		// Only missing files are copied, so the L2LCC_04 deleted by errorsReported comes back for
		// the next test, while files still present are reused.
		for (String f : new String[] { "L2LCC_04", "L2LCCO_04", "BrickTypes.dat" })
			if (!new File(conv, f).exists())
				Files.copy(new File(userDir, "converter/" + f).toPath(), new File(conv, f).toPath(), StandardCopyOption.COPY_ATTRIBUTES);
		// Removed before every test so no test converts with options saved by
		// optionsDialogWritesOptions.
		new File(conv, "LASMOptions.dat").delete();
		System.setProperty("user.dir", tmp.resolve("work").toString());
	}

	@AfterEach
	void back() {
		System.setProperty("user.dir", userDir);
	}

	@Test
	public void optionsDialogWritesOptions() throws Exception {
		JInternalLD ld = open("opt", LDEditorTest.SAMPLE);
		run(() -> ld.showLASMSettingsDialog());
		Window d = dialog("LASM conversion options");
		assertEquals("3", edt(() -> find(d, JTextField.class).get(0).getText()), "inputs of brick RCX 1.0");
		run(() -> {
			button(d, "Optimized").doClick(0);
			button(d, "Infinite loop").doClick(0);
			button(d, "OK").doClick(0);
		});
		// The whole file content is compared, so any change in the order or separator of the
		// fields the dialog writes fails here.
		assertEquals("0;1;1;1;0", new String(Files.readAllBytes(tmp.resolve("work/converter/LASMOptions.dat"))));
		// the next conversion runs the optimized compiler with -onestep
		convert(ld);
		String code = new String(Files.readAllBytes(new File(ld.getFile().getParent(), "opt.lasm").toPath()));
		assertTrue(code.contains("optimized compiler") && code.contains("one scan") && !code.contains("jmp scan"), code);
		close(ld);
	}

	@Test
	public void convertTwiceAndView() throws Exception {
		JInternalLD ld = open("conv", LDEditorTest.SAMPLE);
		File lasm = new File(ld.getFile().getParent(), "conv.lasm");
		assertTrue(convert(ld).startsWith("LASM code written"));
		String first = new String(Files.readAllBytes(lasm.toPath()));
		assertTrue(first.contains("rung1:") && first.contains("jmp rung1") && first.contains("setv v_motor"), first);
		// the second rung goes, the code follows
		LDEditorTest.press(LDEditorTest.cel(ld, 1, 0, 0), java.awt.event.MouseEvent.BUTTON1);
		LDEditorTest.key(10);
		assertTrue(convert(ld).startsWith("LASM code written"));
		String second = new String(Files.readAllBytes(lasm.toPath()));
		assertTrue(!second.contains("jmp rung1") && second.contains("setv v_motor"), second);
		// Posted with invokeLater because the viewer is a modal dialog: run would block until it
		// closed, while dialog polls for it from the test thread.
		SwingUtilities.invokeLater(() -> EnumJMenuItemSpecificLD.LASMCode.doAction(ld, null));
		Window v = dialog("LASM Code Viewer");
		assertEquals(second, edt(() -> find(v, JTextArea.class).get(0).getText()));
		run(() -> v.dispose());
		close(ld);
	}

	@Test
	public void viewNonAsciiCode() throws Exception {
		JInternalLD ld = open("acc", LDEditorTest.SAMPLE);
		// Written with getBytes() in the platform's default charset; the viewer's text must equal
		// the string, accented characters included.
		String code = "; " + "à".repeat(15) + "\nrung1:\n";
		Files.write(new File(ld.getFile().getParent(), "acc.lasm").toPath(), code.getBytes());
		SwingUtilities.invokeLater(() -> EnumJMenuItemSpecificLD.LASMCode.doAction(ld, null));
		Window v = dialog("LASM Code Viewer");
		assertEquals(code, edt(() -> find(v, JTextArea.class).get(0).getText()));
		run(() -> v.dispose());
		close(ld);
	}

	@Test
	public void errorsReported() throws Exception {
		// The coil now names a variable that DIC does not declare, so the compiler reports it.
		JInternalLD ld = open("bad", LDEditorTest.SAMPLE.replace("variable=\"motor\"", "variable=\"nothere\""));
		String m = convert(ld);
		assertTrue(m.contains("failed") && m.contains("'nothere' is not declared"), m);
		// With the compiler gone, the next conversion cannot start; workDir copies it back before
		// the following test.
		new File(tmp.resolve("work/converter").toFile(), "L2LCC_04").delete();
		assertTrue(convert(ld).contains("could not be run"));
		close(ld);
	}

	/** Tools > Convert to LASM; the converter's report once it ended. */
	static String convert(JInternalLD ld) throws Exception {
		// answer then waits up to ten seconds for the pane titled Convert to LASM, presses OK and
		// returns its message.
		run(() -> EnumJMenuItemSpecificLD.ConvertToLasm.doAction(ld, null));
		return answer("Convert to LASM", "OK");
	}
}
