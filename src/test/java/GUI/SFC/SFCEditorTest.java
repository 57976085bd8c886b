/*
 * Drives the SFC editor of the running program from JUnit, one named SFC file per test. start()
 * starts the program once and opens one project, and every test shares it. Each test opens its
 * file with open() and acts on it through helpers that run on the Swing event thread: click, key,
 * text, arrow and menu. It then compares the grid as cells() renders it: a sorted set of
 * "row,column type [label] [action]" strings rebuilt from the workspace's final element vector.
 * The two macro-body tests skip the GUI: they write GraphicElement vectors with CostruisciXML and
 * ScriviXML, check the file against the schema and read it back with Apertura.
 */
package GUI.SFC;

import static GUI.TestGui.button;
import static GUI.TestGui.dialog;
import static GUI.TestGui.edt;
import static GUI.TestGui.press;
import static GUI.TestGui.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import GUI.LD.XML_Tools;
import GUI.TestGui;
import GUI.common.EditorWindow2;
import GUI.common.JInternalFrame.SFC.JInternalSFC;
import GUI.common.JInternalFrame.project.JInternalProject;

import converters.converterSFCtoLD.Apertura;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.gjt.sp.jedit.jEdit;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import peltaRo.CostruisciXML;
import peltaRo.ScriviXML;

/**
 * The SFC editor's jobs in the running program: a new program, placing cells with the component
 * bar and the mouse, typing texts, the arrow keys, clear / add row / delete and move up / insert,
 * save and reopen, the Edit and View menus, the XML viewer, and the schema check of a broken file.
 */
public class SFCEditorTest {

	/**
	 * Static so that every test and helper uses the one folder that start() fills;
	 * savedAndReadBack also overwrites macro.xml here.
	 */
	@TempDir
	static Path tmp;
	/**
	 * The one project that open() loads files into; every test reuses it.
	 */
	static JInternalProject project;

	@BeforeAll
	static void start() throws Exception {
		TestGui.start(tmp);
		// The project folder gets its IEC61131 subfolder before it is opened, because open()
		// creates and looks up program files there.
		File dir = tmp.resolve("p").toFile();
		new File(dir, "IEC61131").mkdirs();
		project = TestGui.openProject(dir);
	}

	@Test
	public void newProgramOpensAnEmptyGrid() throws Exception {
		// The name is new, so open() creates the program file before opening it.
		JInternalSFC sfc = open("empty");
		// A freshly created program must already pass the schema check.
		assertTrue(new Apertura().rispettaXSD(sfc.getFile().getAbsolutePath()));
		assertEquals(0, cells(sfc).size());
		// Counts the white cells among the workspace's other panel; an empty program must show 29
		// × 30 = 870 of them and no saved cells.
		assertEquals(29 * 30, edt(() -> {
			int n = 0;
			for (Component c : ws(sfc).other.getComponents())
				n += c instanceof CellSFC && ((CellSFC) c).getType() == "white" ? 1 : 0;
			return n;
		}));
		close(sfc);
	}

	@Test
	public void chartWithBranchesAndMacroSurvivesSaveAndReopen() throws Exception {
		JInternalSFC sfc = open("chart");
		// The click puts the grey cursor on (0,0); each component-bar key then places its element
		// at the cursor, and the following key acts on wherever the cursor moved.
		click(sfc, 0, 0);
		key(0); text(sfc, 0, 0, "S0", "N Lamp");        // F1 initial step, cursor moves down
		key(2); text(sfc, 1, 0, null, "Start");         // F3 transition
		key(5);                                         // F6 parallel divergence at (2,0), (2,1)
		key(1); text(sfc, 3, 0, "S1", "S Motor");
		click(sfc, 3, 1); key(1); text(sfc, 3, 1, "S2", "N Fan");
		click(sfc, 4, 0); key(6);                       // F7 parallel convergence
		key(2); text(sfc, 5, 0, null, "Done");
		key(1); text(sfc, 6, 0, "S3", "R Motor");
		key(7);                                         // F8 selective divergence at (7,0), (7,1)
		key(2); text(sfc, 8, 0, null, "A");
		click(sfc, 8, 1); key(2); text(sfc, 8, 1, null, "B");
		click(sfc, 9, 0); key(8);                       // F9 selective convergence
		key(9);                                         // F10 macro step at (10,0)
		key(2); text(sfc, 11, 0, null, "E");
		key(3);                                         // F4 vertical line
		key(4); text(sfc, 13, 0, "S0", null);          // F5 jump to S0
		click(sfc, 10, 3); key(10); key(2); text(sfc, 11, 3, null, "Full"); key(11);   // macro body
		// The macro step's text is "firstId-lastId" of its body, in the same form as "6-17" in the
		// hand-built grids further down.
		text(sfc, 10, 0, null, id(sfc, 10, 3) + "-" + id(sfc, 12, 3));
		// Snapshot taken before saving, so the reopened frame is compared with what was built in
		// the editor and not with what was saved.
		TreeSet<String> built = cells(sfc);
		run(() -> sfc.save());
		String xml = new String(Files.readAllBytes(sfc.getFile().toPath()));
		// The saved XML must hold the parallel branch, the convergence, the macro tree and the
		// jump's target; the whole file is the failure message.
		assertTrue(xml.contains("<ae04:parallelo") && xml.contains("<ae04:convergence") && xml.contains("<ae04:TreeMacro>")
				&& xml.contains("jumpTo=\"S0\""), xml);
		close(sfc);
		// The file now exists, so open() reads the saved chart instead of creating a new one.
		JInternalSFC again = open("chart");
		assertEquals(built, cells(again));
		// The element count guards against a round trip that drops the same cells on both sides
		// and still compares equal.
		assertEquals(23, built.size(), built.toString());
		close(again);
	}

	@Test
	public void arrowKeysMoveTheGreyCursor() throws Exception {
		JInternalSFC sfc = open("arrows");
		// From the starting cell (0,0) the four arrows go to (1,0), (2,0), (2,1) and back up to
		// (1,1).
		arrow(KeyEvent.VK_DOWN);
		arrow(KeyEvent.VK_DOWN);
		arrow(KeyEvent.VK_RIGHT);
		arrow(KeyEvent.VK_UP);
		assertEquals("1,1", edt(() -> ws(sfc).riga + "," + ws(sfc).colonna));
		// Only the cursor cell is grey; the cell it left at (2,1) must be back to white.
		assertEquals(Color.GRAY, edt(() -> cell(sfc, 1, 1).getBackground()));
		assertEquals(Color.WHITE, edt(() -> cell(sfc, 2, 1).getBackground()));
		close(sfc);
	}

	@Test
	public void clearAddRowDeleteAndInsertCells() throws Exception {
		JInternalSFC sfc = open("edits");
		click(sfc, 0, 0);
		key(0); key(2); key(1); key(2);                 // faseI, trans, fase, trans down column 0
		text(sfc, 2, 0, "S1", "N x");
		// Del on (3,0) clears only that cell, so the expected grid has three cells left.
		click(sfc, 3, 0); key(16);                      // Del: clear the last transition
		assertEquals("[0,0 faseI [] [], 1,0 trans [] [], 2,0 fase [S1] [N x]]", cells(sfc).toString());
		// Adding a row at 1 shifts every cell from row 1 down by one: the transition goes 1→2 and
		// the step 2→3, while row 0 stays.
		click(sfc, 1, 0); key(12);                      // F13: add a row at 1
		assertEquals("[0,0 faseI [] [], 2,0 trans [] [], 3,0 fase [S1] [N x]]", cells(sfc).toString());
		// Deleting the transition at (2,0) also moves the rest of the column up one, so the step
		// goes from (3,0) to (2,0).
		click(sfc, 2, 0); key(13);                      // F14: delete the transition, move column up
		assertEquals("[0,0 faseI [] [], 2,0 fase [S1] [N x]]", cells(sfc).toString());
		// Inserting at (0,0) pushes column 0 down: the initial step goes 0→1 and the step 2→3.
		click(sfc, 0, 0); key(14);                      // F15: insert a cell at (0,0)
		assertEquals("[1,0 faseI [] [], 3,0 fase [S1] [N x]]", cells(sfc).toString());
		close(sfc);
	}

	@Test
	public void divergenceGetsMoreBranchesAndWiderRows() throws Exception {
		JInternalSFC sfc = open("branches");
		click(sfc, 0, 0); key(5);                       // F6: two branches
		// Each further F6 or F16 on the closing marker pushes that marker one column right; at the
		// end it sits at (0,3).
		click(sfc, 0, 1); key(5);                       // F6 on the closing marker: a third branch
		click(sfc, 0, 2); key(15);                      // F16 on the closing marker: one column wider
		assertEquals("[0,0 paralaperta [] [], 0,1 paralopen [] [], 0,2 twoline [] [], 0,3 closeparal [] []]",
				cells(sfc).toString());
		close(sfc);
	}

	@Test
	public void editMenuCopiesPastesCutsUndoesRedoesAndZooms() throws Exception {
		JInternalSFC sfc = open("edit");
		JMenuBar bar = sfc.getBarraMenu();
		// A fresh frame has nothing to undo or paste, and it enables only Zoom out.
		assertEquals("Zoom out ", enabled(bar));
		click(sfc, 0, 1); key(1); text(sfc, 0, 1, "S1", "N x");
		click(sfc, 0, 1); menu(bar, "Copy");
		// Placing the step made Undo available, and Copy enabled Paste.
		assertEquals("Undo Paste Zoom out ", enabled(bar));
		// With (0,1) still selected, the pastes land beside it at (0,0) and (0,2), as the next
		// assertion shows.
		menu(bar, "Paste to LEFT"); menu(bar, "Paste to RIGHT");
		click(sfc, 2, 1); menu(bar, "Paste in PARALLEL");
		String pasted = saved(sfc);
		assertEquals("[0,0 fase [S1] [N x], 0,1 fase [S1] [N x], 0,2 fase [S1] [N x], 2,1 fase [S1] [N x]]", cells(sfc).toString());
		// The saved file must place the parallel paste at column 1, row 2.
		assertTrue(pasted.contains("<ae04:position column=\"1\" row=\"2\"/>"), pasted);
		click(sfc, 0, 0); menu(bar, "Cut");
		String cut = saved(sfc);
		assertEquals("[0,1 fase [S1] [N x], 0,2 fase [S1] [N x], 2,1 fase [S1] [N x]]", cells(sfc).toString());
		menu(bar, "Undo");
		// Undoing the cut must restore the file byte for byte as it was saved before the cut.
		assertEquals(pasted, saved(sfc));
		// Redo appears only after an undo and goes away again once Redo is used.
		assertEquals("Undo Redo Paste Zoom out ", enabled(bar));
		menu(bar, "Redo");
		assertEquals(cut, saved(sfc));
		int width = edt(() -> cell(sfc, 0, 1).getPreferredSize().width);
		menu(bar, "Zoom out");
		// Zooming out shrinks the cell's preferred width and swaps Zoom out for Zoom in.
		assertTrue(edt(() -> cell(sfc, 0, 1).getPreferredSize().width) < width);
		assertEquals("Undo Paste Zoom in ", enabled(bar));
		menu(bar, "Zoom in");
		// Zooming back in restores the width exactly, and zoom leaves the saved file unchanged.
		assertEquals(width, edt(() -> cell(sfc, 0, 1).getPreferredSize().width));
		assertEquals(cut, saved(sfc));
		close(sfc);
	}

	@Test
	public void xmlViewerShowsTheSavedFile() throws Exception {
		JInternalSFC sfc = open("view");
		click(sfc, 0, 0);
		key(0);
		run(() -> sfc.save());
		// The diagram is saved first, so the viewer has a file with the initial step to show.
		press(sfc.getBarraMenu(), "XML SFC Code");
		SFCXMLCodeViewer v = (SFCXMLCodeViewer) dialog("XML SFC Code Viewer");
		String shown = edt(() -> v.textArea.getText());
		// The viewer is disposed before asserting, so a failed check does not leave it open for
		// the later tests.
		run(() -> v.dispose());
		assertTrue(shown.contains("<ae04:stepInitial") && shown.contains("ae04:sfcDiagram"), shown);
		// a folder in the file's place: the failed save is shown
		File f = sfc.getFile();
		// A folder replaces the file so that the next save must fail.
		f.delete();
		f.mkdir();
		// invokeLater, because the failed save shows a modal message; answer() presses its OK and
		// returns the message text.
		SwingUtilities.invokeLater(() -> sfc.save());
		assertTrue(TestGui.answer("Save", "OK").startsWith("Unable to save the diagram"));
		// Removes the folder so that closing the frame does not meet it.
		f.delete();
		close(sfc);
	}

	@Test
	public void branchesAndMacrosInsideAMacroBodyAreSavedAndReadBack() throws Exception {
		// Hand-built grid: each entry is "row,column,type", and the element's id is its index plus
		// one.
		Vector<GraphicElement> v = new Vector<GraphicElement>();
		String[] grid = { "0,0,faseI", "1,0,trans", "2,0,macroPasso", "3,0,trans", "4,0,jump",
				"2,3,inizMacro", "3,3,divaperta", "3,4,closediv", "4,3,trans", "4,4,trans", "5,3,macroPasso", "5,4,fase",
				"6,3,trans", "6,4,trans", "7,3,divchiusa", "7,4,closeenddiv", "8,3,finMacro",
				"5,6,inizMacro", "6,6,trans", "7,6,finMacro" };
		for (int i = 0; i < grid.length; i++) {
			String[] p = grid[i].split(",");
			// Interned so that the == comparisons with literals below compare equal strings;
			// without intern, strings from split() would never match.
			String t = p[2].intern();
			// The two macro steps point at their bodies by id: i = 2 gets "6-17" (inizMacro at
			// index 5 and finMacro at index 16); the nested one gets "18-20" (indexes 17 and 19).
			// Transitions get "c" plus their index.
			String text = t == "macroPasso" ? (i == 2 ? "6-17" : "18-20") : t == "trans" ? "c" + i : "";
			// Jumps target S0, and macro steps repeat their text in the last argument, while all
			// other elements pass "0" there.
			v.add(new GraphicElement(Integer.parseInt(p[0]), Integer.parseInt(p[1]), t, text, t == "jump" ? "S0" : "", i + 1,
					t == "macroPasso" ? text : "0"));
		}
		TreeSet<String> in = new TreeSet<String>();
		for (GraphicElement g : v)
			in.add(key(g));
		// Every element written must come back with the same position, type, label and action.
		assertEquals(in, savedAndReadBack(v));
	}

	@Test
	public void macroStepsInBranchesAndUnfilledNestedMacrosAreSaved() throws Exception {
		// A fourth field, when present, is the macro step's text; "?-?" stands for a macro step
		// whose body is not filled in.
		String[][] grids = { { "0,0,faseI", "1,0,divaperta", "1,1,closediv", "2,0,trans", "2,1,trans", "3,0,macroPasso,13-15", "3,1,fase",
				"4,0,trans", "4,1,trans", "5,0,divchiusa", "5,1,closeenddiv", "6,0,jump", "3,3,inizMacro", "4,3,trans", "5,3,finMacro" },
			{ "0,0,faseI", "1,0,trans", "2,0,macroPasso,?-?", "3,0,trans", "4,0,macroPasso,8-12", "5,0,trans", "6,0,jump",
				"4,3,inizMacro", "5,3,trans", "6,3,macroPasso,?-?", "7,3,trans", "8,3,finMacro" },
			{ "0,0,faseI", "1,0,trans", "2,0,macroPasso,6-17", "3,0,trans", "4,0,jump", "2,3,inizMacro", "3,3,divaperta", "3,4,closediv",
				"4,3,trans", "4,4,trans", "5,3,macroPasso,?-?", "5,4,fase", "6,3,trans", "6,4,trans", "7,3,divchiusa", "7,4,closeenddiv", "8,3,finMacro" } };
		for (String[] grid : grids) {
			Vector<GraphicElement> v = new Vector<GraphicElement>();
			TreeSet<String> in = new TreeSet<String>();
			for (int i = 0; i < grid.length; i++) {
				String[] p = grid[i].split(",");
				String t = p[2].intern(), text = p.length > 3 ? p[3] : "";
				v.add(new GraphicElement(Integer.parseInt(p[0]), Integer.parseInt(p[1]), t, text, t == "jump" ? "S0" : "", i + 1, p.length > 3 ? text : "0"));
				// Keys are recorded while building, so `in` holds exactly the elements written.
				in.add(key(v.lastElement()));
			}
			assertEquals(in, savedAndReadBack(v));
		}
	}

	/** Saves v as the SFC editor does, checks the file against the schema and returns the elements read back. */
	private TreeSet<String> savedAndReadBack(Vector<GraphicElement> v) throws Exception {
		// One fixed file name, overwritten by every call.
		String f = tmp.resolve("macro.xml").toString();
		new ScriviXML(new CostruisciXML(10, 30, v).returnDiagramma(), f);
		Apertura ap = new Apertura();
		// The file is checked against the schema before being read back, so a bad layout fails
		// here rather than while reading.
		assertTrue(ap.rispettaXSD(f));
		TreeSet<String> out = new TreeSet<String>();
		for (Object g : ap.trovaElementi(f))
			out.add(key((GraphicElement) g));
		return out;
	}

	@Test
	public void schemaRefusesABrokenFile() throws Exception {
		File f = tmp.resolve("broken.xml").toFile();
		Files.write(f.toPath(), ("<ae04:sfcDiagram nameDiagram=\"x\" xmlns:ae04=\"http://www.elet.polimi.it/autoedit2004\">"
				+ "<ae04:body><ae04:step nameStep=\"step1\"/></ae04:body></ae04:sfcDiagram>").getBytes());
		// A step with no position element must fail the schema check.
		assertFalse(new Apertura().rispettaXSD(f.getAbsolutePath()), "a step without position");
	}

	// ---------------------------------------------------------------------------------------

	static JInternalSFC open(String name) throws Exception {
		File f = new File(project.getFile(), "IEC61131" + File.separator + name + ".xml");
		// Created only when missing, so opening a name a second time reads what was saved.
		if (!f.exists())
			XML_Tools.createNewProgram(name, f.getAbsolutePath(), 1);
		// Reloads the project's file list so that openFile finds a file created just now.
		run(() -> project.loadFiles());
		JInternalSFC sfc = edt(() -> (JInternalSFC) project.openFile(f));
		// Makes this frame the visible one; key() and arrow() act on whichever component bar is
		// showing.
		run(() -> EditorWindow2.setVisibleFrame(sfc));
		return sfc;
	}

	static void close(JInternalSFC sfc) throws Exception {
		run(() -> sfc.doDefaultCloseAction());
	}

	static SFCWorkspace ws(JInternalSFC sfc) {
		return (SFCWorkspace) sfc.getWorkSpace();
	}

	static CellSFC cell(JInternalSFC sfc, int r, int c) {
		// Linear search over the workspace's other panel; it returns null when no cell has that
		// row and column.
		for (Component x : ws(sfc).other.getComponents())
			if (x instanceof CellSFC && ((CellSFC) x).getRiga() == r && ((CellSFC) x).getColonna() == c)
				return (CellSFC) x;
		return null;
	}

	static int id(JInternalSFC sfc, int r, int c) throws Exception {
		return edt(() -> cell(sfc, r, c).getID());
	}

	/** A mouse click on the cell. */
	static void click(JInternalSFC sfc, int r, int c) throws Exception {
		run(() -> {
			CellSFC x = cell(sfc, r, c);
			// A single left click at (5,5) inside the cell, dispatched straight to it on the event
			// thread.
			x.dispatchEvent(new MouseEvent(x, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		});
	}

	/** Types a label and a text into the text cell at (r, c); null leaves a field as it is. */
	static void text(JInternalSFC sfc, int r, int c, String label, String text) throws Exception {
		run(() -> {
			// The cell must be a text cell; any other kind throws ClassCastException here.
			CellText x = (CellText) cell(sfc, r, c);
			if (label != null)
				x.Etichetta.setText(label);
			if (text != null)
				x.testo.setText(text);
		});
	}

	/** The component bar button with this mnemonic (0 = F1 ... 15 = F16, 16 = Del). */
	static void key(int mnemonic) throws Exception {
		run(() -> {
			// Clicks every button that has this mnemonic; if none matches, nothing happens and the
			// test goes on.
			for (Component x : bar().getComponents())
				if (x instanceof JButton && ((JButton) x).getMnemonic() == mnemonic)
					((JButton) x).doClick(0);
		});
	}

	/** What the component bar's binding of the arrow key does. */
	static void arrow(int code) throws Exception {
		run(() -> {
			SFCComponentBar b = bar();
			KeyStroke k = KeyStroke.getKeyStroke(code, 0);
			// Looks up the action bound to the keystroke in the WHEN_IN_FOCUSED_WINDOW map and
			// runs it directly, so no window needs keyboard focus.
			SwingUtilities.notifyAction(b.getActionMap().get(b.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(k)), k,
					new KeyEvent(b, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED), b, 0);
		});
	}

	static SFCComponentBar bar() {
		// Returns the first showing component bar, or null when none is showing.
		for (SFCComponentBar b : TestGui.find(jEdit.edit.getContentPane(), SFCComponentBar.class))
			if (b.isShowing())
				return b;
		return null;
	}

	/** Clicks the frame's menu item named text. */
	static void menu(JMenuBar bar, String text) throws Exception {
		run(() -> button(bar, text).doClick(0));
	}

	/** Which of Undo, Redo, Paste, Zoom in and Zoom out are enabled in the frame's menus, in menu order. */
	static String enabled(JMenuBar bar) throws Exception {
		return edt(() -> {
			String s = "";
			// Each enabled match gets a trailing space, so the expected strings end in a space, in
			// the order find() returns the items.
			for (AbstractButton b : TestGui.find(bar, AbstractButton.class))
				if (b.isEnabled() && b.getText().matches("Undo|Redo|Paste|Zoom.*"))
					s += b.getText() + " ";
			return s;
		});
	}

	/** Saves the frame and returns its file. */
	static String saved(JInternalSFC sfc) throws Exception {
		run(() -> sfc.save());
		// Read back right after the save so that tests can compare whole files.
		return new String(Files.readAllBytes(sfc.getFile().toPath()));
	}

	/** The saved cells of the grid, as "row,column type [label] [text]". */
	static TreeSet<String> cells(JInternalSFC sfc) throws Exception {
		return edt(() -> {
			SFCWorkspace w = ws(sfc);
			// Runs the workspace's own three steps to rebuild its final element vector before it
			// is read, so the set describes the grid as it is now.
			w.removePanell();
			w.creaVettFinal();
			w.endSpace();
			// A TreeSet sorts the strings, so comparisons ignore the order of the cells.
			TreeSet<String> s = new TreeSet<String>();
			for (Object g : w.VettoreFinale())
				s.add(key((GraphicElement) g));
			return s;
		});
	}

	static String key(GraphicElement g) {
		// "2,0 fase [S1] [N x]" is a step at row 2, column 0 with label S1 and action "N x".
		return g.getRow() + "," + g.getColumn() + " " + g.getType() + " [" + g.getEtichetta() + "] [" + g.getAction() + "]";
	}
}
