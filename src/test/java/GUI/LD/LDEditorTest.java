/*
 * Exercises the LD editor inside the running program, one shared project for all tests. Tests open
 * program files, drive them with synthetic mouse and key events, bar buttons and menu actions, and
 * compare the editor's XML text before and after. Swing is touched only through TestGui's run and
 * edt, so the work happens on the event thread. Actions that open modal dialogs are posted with
 * invokeLater, and the dialog is then polled for by title. start launches the program once with
 * settings under tmp and opens project p, whose IEC61131 folder receives each test's program and
 * dictionary; every test closes its frame at the end.
 */
package GUI.LD;

import static GUI.TestGui.all;
import static GUI.TestGui.button;
import static GUI.TestGui.dialog;
import static GUI.TestGui.edt;
import static GUI.TestGui.find;
import static GUI.TestGui.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import GUI.LD.cel.Cel;
import GUI.common.EditorWindow2;
import GUI.common.JInternalFrame.LD.EnumJMenuItemSpecificLD;
import GUI.common.JInternalFrame.LD.JInternalLD;
import GUI.common.JInternalFrame.project.JInternalProject;
import GUI.common.abstractInternalFrame.JButtonWithType;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.gjt.sp.jedit.jEdit;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The LD editor's jobs in the running program: inserting with the component bar (F2 to F11, Del,
 * right click), the property editor, the clipboard with undo/redo and zoom, save and reopen, the
 * XML code viewer and the I/O connections dialog.
 */
public class LDEditorTest {

	/**
	 * Package-visible and static so LASMConverterTest can assign its own folder before calling
	 * start.
	 */
	@TempDir
	static Path tmp;
	static JInternalProject project;

	/**
	 * Rung 0 holds two contacts in series and coil motor; rung 1 holds one contact on stop and a
	 * jump to its own label L1. Tests locate cells by rung, row and column of this layout.
	 */
	static final String SAMPLE = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n"
			+ "<ae04:ladderDiagram program=\"P\" xmlns:ae04=\"http://www.autoedit2004.it\">\n"
			+ "<ae04:rung><ae04:body><ae04:series><ae04:contact type=\"HL\" variable=\"start\"/>"
			+ "<ae04:contact type=\"LL\" variable=\"stop\"/></ae04:series></ae04:body>"
			+ "<ae04:queue><ae04:coil type=\"HL\" variable=\"motor\"/></ae04:queue></ae04:rung>\n"
			+ "<ae04:rung label=\"L1\"><ae04:body><ae04:contact type=\"NET\" variable=\"stop\"/></ae04:body>"
			+ "<ae04:queue><ae04:jump label=\"L1\"/></ae04:queue></ae04:rung>\n"
			+ "</ae04:ladderDiagram>";
	/**
	 * Declares start and stop as inputs and motor as output; open writes it as name_Dic.xml beside
	 * each program written from text, and the variable choosers and connections dialog use these
	 * names.
	 */
	static final String DIC = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n"
			+ "<ae04:dictionary program=\"P\" project=\"p\" xmlns:ae04=\"http://www.autoedit2004.it\">\n"
			+ "<ae04:input type=\"B\" name=\"start\" value=\"\" comment=\"\"/>\n"
			+ "<ae04:input type=\"B\" name=\"stop\" value=\"\" comment=\"\"/>\n"
			+ "<ae04:output type=\"B\" name=\"motor\" value=\"\" comment=\"\"/>\n"
			+ "</ae04:dictionary>";

	@BeforeAll
	static void start() throws Exception {
		GUI.TestGui.start(tmp);
		File dir = tmp.resolve("p").toFile();
		// The project folder needs IEC61131 before opening, since open writes the programs there.
		new File(dir, "IEC61131").mkdirs();
		project = GUI.TestGui.openProject(dir);
	}

	@Test
	public void insertWithComponentBarAndWarn() throws Exception {
		JInternalLD ld = open("ins", null);
		key(0); // F2 with nothing selected: a new rung contact - coil
		press(cel(ld, 0, 0, 1), MouseEvent.BUTTON1);
		key(2); // F4: a contact in parallel
		press(cel(ld, 0, 0, 1), MouseEvent.BUTTON1);
		key(1); // F3: a contact in series on the right
		press(cel(ld, 0, 0, 3), MouseEvent.BUTTON1);
		key(7); // F9: a jump beside the coil
		press(cel(ld, 0, 0, 1), MouseEvent.BUTTON1);
		key(4); // F6: a function block on the left, chosen in its dialog
		Window fb = dialog("Function Block...");
		edt(() -> {
			find(fb, JList.class).get(0).setSelectedValue("TON", false);
			button(fb, "OK").doClick(0);
			return null;
		});
		String before = xml(ld);
		assertTrue(before.contains("<ae04:functionBlock type=\"TON\">") && before.contains("<ae04:jump/>")
				&& before.contains("<ae04:parallel>") && before.contains("<ae04:series>"), before);
		// a coil cannot go on a contact: warning, nothing changes
		press(cel(ld, 0, 0, 4), MouseEvent.BUTTON1);
		// Mnemonic 3 is F5 in key's numbering; its warning is modal, which is why key posts the
		// click with invokeLater.
		key(3);
		Window warn = dialog("Attention...");
		run(() -> button(warn, "OK").doClick(0));
		// Comparing the whole XML shows the refused insert changed nothing.
		assertEquals(before, xml(ld));
		// right click on the selected contact cycles HL -> LL
		press(cel(ld, 0, 0, 4), MouseEvent.BUTTON3);
		assertTrue(xml(ld).contains("<ae04:contact type=\"LL\"/>"));
		// F11 adds a rung after, Del removes it again
		press(cel(ld, 0, 0, 0), MouseEvent.BUTTON1);
		key(9);
		// Mnemonic 9 (F11) on the first cell of rung 0 gave a second rung, so the count goes from
		// 1 to 2; Del on rung 1 brings it back to 1.
		assertEquals(2, edt(() -> ((LDWorkSpace) ld.getWorkSpace()).getNumberOfRung()));
		press(cel(ld, 1, 0, 0), MouseEvent.BUTTON1);
		key(10);
		assertEquals(1, edt(() -> ((LDWorkSpace) ld.getWorkSpace()).getNumberOfRung()));
		close(ld);
	}

	@Test
	public void arrowsAndFunctionKeysReachTheLadder() throws Exception {
		JInternalLD ld = open("keys", SAMPLE);
		press(cel(ld, 0, 0, 0), MouseEvent.BUTTON1);
		type(ld, KeyEvent.VK_RIGHT);
		type(ld, KeyEvent.VK_RIGHT);
		// Two Right presses from column 0 leave the current cell at rung 0, column 2; type has
		// already waited for each key to be handled.
		assertEquals("0,2", edt(() -> ld.getWorkSpace().getCurrent().getRung() + "," + ld.getWorkSpace().getCurrent().getColumn()));
		// F6 typed on the frame must open the same function-block dialog as the bar button; Cancel
		// closes it and leaves the program unchanged.
		type(ld, KeyEvent.VK_F6);
		Window fb = dialog("Function Block...");
		run(() -> button(fb, "Cancel").doClick(0));
		close(ld);
	}

	@Test
	public void downOnLastRungAndCutBesideParallel() throws Exception {
		JInternalLD ld = open("down", null);
		key(0);
		press(cel(ld, 0, 0, 1), MouseEvent.BUTTON1);
		key(1); // a contact in series on the right
		press(cel(ld, 0, 0, 2), MouseEvent.BUTTON1);
		key(2); // a contact in parallel under it
		Cel first = cel(ld, 0, 0, 1);
		press(first, MouseEvent.BUTTON1);
		// Down finds nothing below on the last rung: current stays (sent synchronously, so a throw fails here)
		run(() -> ld.dispatchEvent(new KeyEvent(ld, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED)));
		assertEquals(first, edt(() -> ld.getWorkSpace().getCurrent()));
		// cutting it keeps the filler cells of the rung
		menu(ld, EnumJMenuItemSpecificLD.Cut);
		// Only the lookup is the check: cel fails through assertNotNull if the cell at rung 0, row
		// 1, column 0 disappeared with the cut.
		cel(ld, 0, 1, 0);
		close(ld);
	}

	@Test
	public void saveAndReopen() throws Exception {
		JInternalLD ld = open("sav", null);
		key(0);
		press(cel(ld, 0, 0, 1), MouseEvent.BUTTON1);
		key(2);
		String built = xml(ld);
		run(() -> ld.save());
		File f = ld.getFile();
		assertTrue(new String(Files.readAllBytes(f.toPath())).contains("program=\"sav\""), "the program name is kept");
		close(ld);
		// Reopening through project.openFile reads the saved file again, so equal XML shows that
		// save wrote everything that was built.
		JInternalLD again = edt(() -> (JInternalLD) project.openFile(f));
		assertEquals(built, xml(again));
		close(again);
	}

	@Test
	public void clipboardUndoRedoZoom() throws Exception {
		JInternalLD ld = open("clip", SAMPLE);
		assertFalse(edt(() -> ld.getPasteJPanel().getComponent(0).isEnabled()), "nothing to paste yet");
		String orig = xml(ld);
		press(cel(ld, 0, 0, 4), MouseEvent.BUTTON1); // end of rung: cut refused
		menu(ld, EnumJMenuItemSpecificLD.Cut);
		assertEquals(orig, xml(ld));
		press(cel(ld, 0, 0, 1), MouseEvent.BUTTON1);
		menu(ld, EnumJMenuItemSpecificLD.Copy);
		press(cel(ld, 1, 0, 1), MouseEvent.BUTTON1);
		menu(ld, EnumJMenuItemSpecificLD.PasteInParallel);
		String pasted = xml(ld);
		// The first and last index of variable="start" differ only when the copied contact appears
		// a second time.
		assertTrue(pasted.indexOf("variable=\"start\"") != pasted.lastIndexOf("variable=\"start\""), pasted);
		menu(ld, EnumJMenuItemSpecificLD.Undo);
		assertEquals(orig, xml(ld));
		menu(ld, EnumJMenuItemSpecificLD.Redo);
		assertEquals(pasted, xml(ld));
		LDWorkSpace ws = (LDWorkSpace) ld.getWorkSpace();
		assertTrue(enabled(EnumJMenuItemSpecificLD.ZoomIn) && enabled(EnumJMenuItemSpecificLD.ZoomOut));
		menu(ld, EnumJMenuItemSpecificLD.ZoomIn);
		// ZoomIn reaches 2 and two ZoomOut reach 0, so the steps are one and the range is 0 to 2;
		// the bar button of the limit reached is disabled.
		assertEquals(2, edt(() -> ws.getDimension()));
		assertFalse(enabled(EnumJMenuItemSpecificLD.ZoomIn));
		menu(ld, EnumJMenuItemSpecificLD.ZoomOut);
		menu(ld, EnumJMenuItemSpecificLD.ZoomOut);
		assertEquals(0, edt(() -> ws.getDimension()));
		assertTrue(enabled(EnumJMenuItemSpecificLD.ZoomIn) && !enabled(EnumJMenuItemSpecificLD.ZoomOut));
		close(ld);
	}

	@Test
	public void propertyEditorSavesOnce() throws Exception {
		JInternalLD ld = open("prop", SAMPLE);
		String orig = xml(ld);
		for (int i = 0; i < 2; i++) { // opened and cancelled twice first
			Window pe = properties(cel(ld, 0, 0, 1));
			run(() -> button(pe, "Cancel").doClick(0));
		}
		Window pe = properties(cel(ld, 0, 0, 1));
		edt(() -> {
			// The second combo of the editor is the variable; choosing stop on cell 0,0,1, which
			// holds the start contact, must give one change saved once.
			find(pe, JComboBox.class).get(1).setSelectedItem("stop");
			button(pe, "Save").doClick(0);
			return null;
		});
		assertTrue(xml(ld).contains("<ae04:contact type=\"HL\" variable=\"stop\"/>"), xml(ld));
		menu(ld, EnumJMenuItemSpecificLD.Undo);
		assertEquals(orig, xml(ld), "one edit, one undo step");
		close(ld);
	}

	@Test
	public void xmlViewerSaveAndExit() throws Exception {
		JInternalLD ld = open("view", SAMPLE);
		// Posted with invokeLater because the XML viewer is modal.
		SwingUtilities.invokeLater(() -> EnumJMenuItemSpecificLD.XMLLDCode.doAction(ld, null));
		Window v = dialog("XML Code Viewer");
		edt(() -> {
			JTextArea t = find(v, JTextArea.class).get(0);
			t.setText(t.getText().replace("type=\"LL\"", "type=\"PET\""));
			// Save & Exit sits in the dialog's menu bar, not its content pane, so the button is
			// searched there.
			button(((JDialog) v).getJMenuBar(), "Save & Exit").doClick(0);
			return null;
		});
		assertTrue(xml(ld).contains("<ae04:contact type=\"PET\" variable=\"stop\"/>"));
		// The edited text must still load as the same two rungs.
		assertEquals(2, edt(() -> ((LDWorkSpace) ld.getWorkSpace()).getNumberOfRung()));
		close(ld);
	}

	@Test
	public void ioConnectionsWrittenAndReadBack() throws Exception {
		JInternalLD ld = open("io", SAMPLE);
		SwingUtilities.invokeLater(() -> ld.showConnectionsDialog());
		Window d = dialog("Set I/O connections");
		edt(() -> {
			List<JLabel> slots = new ArrayList<>();
			// The pin slots are the opaque labels with no text; variables are the non-opaque
			// labels that label finds by name.
			for (JLabel l : find(d, JLabel.class))
				if (l.isOpaque() && l.getText().isEmpty())
					slots.add(l);
			// The assertion below ties these positions to pins: slot 1 gives input pin 2 and slot
			// 8 gives output pin 1, so a change in the dialog's layout order fails there.
			drag(label(d, "start"), slots.get(1));
			drag(label(d, "motor"), slots.get(8));
			button(d, "Save").doClick(0);
			return null;
		});
		String con = new String(Files.readAllBytes(new File(ld.getFile().getParent(), "io_Con.xml").toPath()));
		assertTrue(con.contains("<ae04:input name=\"start\" pin=\"2\"/>") && con.contains("<ae04:output name=\"motor\" pin=\"1\"/>"), con);
		close(ld);
		// With text null the saved program is reused, and the dialog has to read io_Con.xml back.
		JInternalLD again = open("io", null);
		SwingUtilities.invokeLater(() -> again.showConnectionsDialog());
		Window d2 = dialog("Set I/O connections");
		// A variable already given a pin in io_Con.xml must come up disabled.
		assertFalse(edt(() -> label(d2, "start").isEnabled()), "start is already placed");
		run(() -> button(d2, "Cancel").doClick(0));
		close(again);
	}

	// ---- helpers ----

	/** Opens <name>.xml of the project (written first: a new program, or text, beside DIC). */
	static JInternalLD open(String name, String text) throws Exception {
		File f = new File(project.getFile(), "IEC61131" + File.separator + name + ".xml");
		// With text null an existing file is kept as it is, and a new program is created only when
		// the file is missing.
		if (text == null && !f.exists())
			XML_Tools.createNewProgram(name, f.getAbsolutePath(), 0);
		if (text != null) {
			// Written as ISO-8859-1 to match the encoding both XML texts declare.
			Files.write(f.toPath(), text.getBytes("ISO-8859-1"));
			Files.write(new File(f.getParent(), name + "_Dic.xml").toPath(), DIC.getBytes("ISO-8859-1"));
		}
		run(() -> project.loadFiles());
		JInternalLD ld = edt(() -> (JInternalLD) project.openFile(f));
		// Makes the frame the shown one; key and enabled look only at showing buttons, so the bar
		// of this frame must be visible.
		run(() -> EditorWindow2.setVisibleFrame(ld));
		return ld;
	}

	static void close(JInternalLD ld) throws Exception {
		run(() -> ld.doDefaultCloseAction());
	}

	static String xml(JInternalLD ld) throws Exception {
		return edt(() -> ld.getWorkSpace().getXML().getXMLtext());
	}

	static Cel cel(JInternalLD ld, int rung, int row, int col) throws Exception {
		// Scans every component of the workspace and returns the first cell with these
		// coordinates; none found makes assertNotNull fail with them.
		Cel c = edt(() -> {
			for (Component x : all(ld.getWorkSpace()))
				if (x instanceof Cel && ((Cel) x).getRung() == rung && ((Cel) x).getRow() == row && ((Cel) x).getColumn() == col)
					return (Cel) x;
			return null;
		});
		assertNotNull(c, "cell " + rung + "," + row + "," + col);
		return c;
	}

	/** A mouse press and release on a cell, as the workspace gets them. */
	static void press(Cel c, int button) throws Exception {
		edt(() -> {
			// Press and release are dispatched directly on the event thread at (5, 5) inside the
			// cell, with click count 1, so handlers run before press returns.
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, button));
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false, button));
			return null;
		});
	}

	/** A key pressed while the frame has the focus (the workspace gives it the focus). */
	static void type(JInternalLD ld, int code) throws Exception {
		// The empty run queues behind the key event, so type returns once it is handled; if the
		// key opens a modal dialog, that dialog's own event loop runs the empty task and type
		// still returns.
		SwingUtilities.invokeLater(() -> ld.dispatchEvent(new KeyEvent(ld, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED)));
		run(() -> {});
	}

	/** Double click: the property editor of the cell. */
	static Window properties(Cel c) throws Exception {
		// Click count 2 makes it a double click; posted later because the property editor is modal
		// and dialog waits for it.
		SwingUtilities.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1)));
		return dialog("Property editor...");
	}

	/** The component bar button with this mnemonic (0 = F2 ... 9 = F11, 10 = Del). */
	static void key(int mnemonic) throws Exception {
		SwingUtilities.invokeLater(() -> {
			// Searches the whole main window but clicks only showing buttons of an LDComponentBar,
			// so bars of hidden frames are left alone; key's empty run then waits as in type.
			for (Component x : all(jEdit.edit))
				if (x instanceof JButton && x.getParent() instanceof LDComponentBar && x.isShowing()
						&& ((JButton) x).getMnemonic() == mnemonic)
					((JButton) x).doClick(0);
		});
		run(() -> {});
	}

	static void menu(JInternalLD ld, EnumJMenuItemSpecificLD item) throws Exception {
		run(() -> item.doAction(ld, null));
	}

	/** The tool bar button of the item, in the main window. */
	static boolean enabled(EnumJMenuItemSpecificLD item) throws Exception {
		return edt(() -> {
			// getTipo matches the menu item; the AssertionError signals that no showing bar offers
			// it.
			for (JButtonWithType b : find(jEdit.edit, JButtonWithType.class))
				if (b.getTipo() == item && b.isShowing())
					return b.isEnabled();
			throw new AssertionError("no button " + item);
		});
	}

	static void drag(JLabel from, JLabel to) {
		// Press on the source, enter on the target, release on the source, all dispatched
		// directly, so callers must be on the event thread, as ioConnectionsWrittenAndReadBack is
		// inside edt.
		from.dispatchEvent(new MouseEvent(from, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
		to.dispatchEvent(new MouseEvent(to, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false, 0));
		from.dispatchEvent(new MouseEvent(from, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
	}

	/** A variable of the connections dialog (its slots are the opaque labels). */
	static JLabel label(Container c, String text) {
		// Only non-opaque labels with exactly this text count, which skips the slots; null when
		// none matches.
		for (JLabel l : find(c, JLabel.class))
			if (text.equals(l.getText()) && !l.isOpaque())
				return l;
		return null;
	}
}
