/*
 * Drives the variable dictionaries of one LD program through their panels. open() starts the
 * program once, writes prog.xml with a Start contact and a Motor coil, and opens it; it keeps the
 * program's NewVarController together with its common and local dictionaries. Tests fill a
 * dictionary's MyVarPanel form by reflection on its private fields, press its buttons and read its
 * list models. The dictionaries are opened once, so what one test adds stays for the tests after
 * it. A background catcher answers option panes and records their messages; clear() empties the
 * messages and restores the OK answer before each test.
 */
package GUI.common.JInternalFrame.dictionary;

import static org.junit.jupiter.api.Assertions.*;

import GUI.Dictionary.TypeDictionary;
import GUI.Dictionary.Variable;
import GUI.TestGui;
import GUI.common.EditorWindow2;
import GUI.common.JInternalFrame.LD.JInternalLD;
import GUI.common.JInternalFrame.project.JInternalProject;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The variable dictionary of an LD program, driven through its panel, JInternalDictionary and NewVarController (needs a display). */
public class DictionaryTest {

	/**
	 * Static, because the program and the project are opened once for the whole class.
	 */
	@TempDir
	static File dir;
	static EditorWindow2 w;
	static JInternalProject p;
	static JInternalLD ld;
	static NewVarController controller;
	static JInternalDictionary common, local;
	/** the I/O connections dialog, closed once shown */
	static volatile JDialog shown;
	/** answers the option panes (their messages in messages) and closes the I/O connections dialog */
	static TestGui.Answerer catcher = new TestGui.Answerer() {
		protected void other(Window win) {
			// Called for windows other than option panes; only the I/O connections dialog is kept
			// and closed.
			if (win instanceof JDialog && "Set I/O connections".equals(((JDialog) win).getTitle())) {
				shown = (JDialog) win;
				win.dispose();
			}
		}
	};
	/**
	 * The same vector the catcher fills, so clear() and the assertions see its messages.
	 */
	static Vector<String> messages = catcher.messages;

	static <T> T edt(Callable<T> c) throws Exception {
		T t = TestGui.edt(c);
		// After the call, waits 300 ms and then runs an empty task, so whatever the panel and the
		// dialogs queued meanwhile has run before the test reads any state.
		Thread.sleep(300); // MyVarPanel.refresh and the dialogs
		TestGui.run(() -> {});
		return t;
	}

	static Object get(Object o, String f) throws Exception {
		// getDeclaredField sees only fields declared in the object's own runtime class; a field
		// from a superclass throws NoSuchFieldException.
		Field x = o.getClass().getDeclaredField(f);
		x.setAccessible(true);
		return x.get(o);
	}

	@AfterAll
	static void stop() {
		catcher.interrupt();
	}

	@BeforeAll
	static void open() throws Exception {
		w = TestGui.start(dir.toPath());
		File proj = new File(dir, "proj");
		new File(proj, "IEC61131").mkdirs();
		File prog = new File(proj, "IEC61131/prog.xml");
		// Contact Start and coil Motor give the rename and delete tests variables that the ladder
		// uses.
		Files.writeString(prog.toPath(), "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<ae04:ladderDiagram program=\"prog\" xmlns:ae04=\"http://www.autoedit2004.it\">"
				+ "<ae04:rung><ae04:body><ae04:contact type=\"HL\" variable=\"Start\"/></ae04:body><ae04:queue><ae04:coil type=\"HL\" variable=\"Motor\"/></ae04:queue></ae04:rung></ae04:ladderDiagram>");
		p = TestGui.openProject(proj);
		// Started before the program opens, so panes shown from then on are answered.
		catcher.start();
		edt(() -> {
			ld = (JInternalLD) p.openFile(prog);
			EditorWindow2.setVisibleFrame(ld);
			return null;
		});
		controller = ld.getVarController();
		// The common dictionary is Variables.xml and the local one is prog_Dic.xml, as the first
		// test checks.
		common = controller.getDic(TypeDictionary.Common);
		local = controller.getDic(TypeDictionary.Local);
	}

	@BeforeEach
	void clear() {
		messages.clear();
		catcher.answer = JOptionPane.OK_OPTION;
	}

	static MyVarPanel panel(JInternalDictionary d) throws Exception {
		// The form panel sits two private fields down: the dictionary panel first, then its panel.
		return (MyVarPanel) get(get(d, "dictionary"), "panel");
	}

	/** Chooses the kind (" Boolean " ...) in the dictionary's radio row. */
	static void kind(JInternalDictionary d, String k) throws Exception {
		DictionaryPanel dp = (DictionaryPanel) get(d, "dictionary");
		javax.swing.JPanel row = (javax.swing.JPanel) get(dp, "groupPanel");
		edt(() -> {
			// Every component of the row is cast to JRadioButton, and labels are trimmed, so
			// "Boolean" matches " Boolean ".
			for (java.awt.Component c : row.getComponents())
				if (((JRadioButton) c).getText().trim().equals(k))
					((JRadioButton) c).doClick();
			return null;
		});
	}

	/** Fills the form and presses the button (Add_Variable, Apply_Changes, Delete_Variable). */
	static void form(JInternalDictionary d, String name, String clazz, String value, String comment, String button) throws Exception {
		MyVarPanel m = panel(d);
		edt(() -> {
			if (name != null) ((JTextComponent) get(m, "name_field")).setText(name);
			// The class button's field is named after the class, for example output_button.
			if (clazz != null) ((AbstractButton) get(m, clazz + "_button")).doClick();
			if (value != null) {
				// Four colon-separated parts fill the hour, minute, second and millisecond fields,
				// so "1:2:3:4" is stored as 1h2m3s4ms; anything else goes into the single value
				// field.
				String[] t = value.split(":");
				if (t.length == 4)
					for (int i = 0; i < 4; i++)
						((JTextComponent) get(m, new String[] { "h_text", "m_text", "s_text", "ms_text" }[i])).setText(t[i]);
				else {
					JTextComponent v = (JTextComponent) get(m, "value_field");
					v.setText(value);
					if (v instanceof JFormattedTextField) // leaving the field commits it
						((JFormattedTextField) v).setValue(((JFormattedTextField) v).getValue());
				}
			}
			if (comment != null) ((JTextComponent) get(m, "comment_field")).setText(comment);
			((AbstractButton) get(m, button)).doClick();
			return null;
		});
	}

	static JList list(JInternalDictionary d) throws Exception {
		return (JList) get(panel(d), "list");
	}

	static Vector<String> names(DefaultListModel m) {
		Vector<String> v = new Vector<String>();
		for (int i = 0; i < m.size(); i++)
			v.add(((Variable) m.get(i)).getName());
		return v;
	}

	static Variable var(JInternalDictionary d, int code, String name) {
		DefaultListModel m = d.getModel(code);
		for (int i = 0; i < m.size(); i++)
			if (((Variable) m.get(i)).getName().equals(name))
				return (Variable) m.get(i);
		return null;
	}

	static String ldText() throws Exception {
		return edt(() -> ld.getXMLTools().getXMLtext());
	}

	@Test
	public void bothDictionariesOpenWithTheProgramAndFromTheTree() throws Exception {
		assertEquals("Variables.xml", common.getFile().getName());
		assertEquals("prog_Dic.xml", local.getFile().getName());
		// Both dictionaries list the open program as linked to them.
		assertTrue(common.getArray().contains(ld) && local.getArray().contains(ld));
		assertTrue(common.isVisible() && local.isVisible());
		File other = new File(local.getFile().getParentFile(), "other_Dic.xml");
		Files.writeString(other.toPath(), "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<ae04:dictionary xmlns:ae04=\"http://www.autoedit2004.it\">"
				+ "<ae04:internal type=\"I\" name=\"Count\" value=\"3\" comment=\"\"/></ae04:dictionary>");
		JInternalDictionary o = edt(() -> {
			// Reloads the file list so that the new other_Dic.xml can be opened.
			p.loadFiles();
			return (JInternalDictionary) p.openFile(other, parser.Type.DICTIONARY);
		});
		// A dictionary file that is not Variables.xml opens as Local.
		assertEquals(TypeDictionary.Local, o.getTypeDictionary());
		assertEquals(List.of("Count"), names(o.getModel(NewVarController.LOCAL_INTEGER)));
		// its time fields still empty, a committed Integer value is taken
		kind(o, "Integer");
		form(o, "N", "internal", "5", "", "Add_Variable");
		assertEquals(List.of("Count", "N"), names(o.getModel(NewVarController.LOCAL_INTEGER)));
		edt(() -> { o.doDefaultCloseAction(); return null; });
	}

	@Test
	public void everyKindAndClassAddEditChangeClassDeleteWithLinkedLadder() throws Exception {
		// Each row gives kind, name, class, value and comment; Start has no value, so it keeps the
		// default.
		String[][] vars = { { "Boolean", "Start", "input", null, "start button" }, { "Boolean", "Motor", "output", "1", "" },
				{ "Integer", "Count", "internal", "-12", "" }, { "Real", "Gain", "constant", "2,5", "" },
				{ "Timer", "T1", "internal", "1:2:3:4", "" }, { "Message", "Msg", "output", "ready", "x < y & z" } };
		for (String[] v : vars) {
			kind(local, v[0]);
			form(local, v[1], v[2], v[3], v[4], "Add_Variable");
		}
		assertEquals(List.of(), messages);
		Variable start = var(local, NewVarController.LOCAL_BOOLEAN, "Start");
		// Class input is stored as type 0 with value 0; the next lines expect output as 1,
		// internal as 2 and constant as 3.
		assertEquals("0 0 start button", start.getType() + " " + start.getValue() + " " + start.getComment());
		assertEquals(1, var(local, NewVarController.LOCAL_BOOLEAN, "Motor").getType());
		assertEquals(2, var(local, NewVarController.LOCAL_INTEGER, "Count").getType());
		assertEquals("2,5", var(local, NewVarController.LOCAL_REAL, "Gain").getValue());
		assertEquals(3, var(local, NewVarController.LOCAL_REAL, "Gain").getType());
		assertEquals("1h2m3s4ms", var(local, NewVarController.LOCAL_TIMER, "T1").getValue());
		assertEquals("ready", var(local, NewVarController.LOCAL_MESSAGE, "Msg").getValue());

		// edit (rename) Start: the ladder's contact follows
		kind(local, "Boolean");
		DefaultListModel b = local.getModel(NewVarController.LOCAL_BOOLEAN);
		// The synthetic click on the list loads the selected variable into the form, so
		// Apply_Changes edits it instead of adding one.
		edt(() -> { list(local).setSelectedValue(start, false); panel(local).mouseClicked(new java.awt.event.MouseEvent(list(local), 0, 0, 0, 1, 1, 1, false)); return null; });
		form(local, "Go", "input", null, null, "Apply_Changes");
		assertTrue(names(b).contains("Go") && !names(b).contains("Start"));
		// Renaming updates the ladder's contact from Start to Go.
		assertTrue(ldText().contains("variable=\"Go\""), ldText());
		// change the class of both to internal
		edt(() -> { list(local).setSelectedIndices(new int[] { b.indexOf(var(local, 11, "Go")), b.indexOf(var(local, 11, "Motor")) }); return null; });
		form(local, null, "internal", null, null, "Apply_Changes");
		assertEquals(2, var(local, 11, "Go").getType());
		assertEquals(2, var(local, 11, "Motor").getType());
		// delete one: the coil loses its variable; then delete several
		edt(() -> { list(local).setSelectedValue(var(local, 11, "Motor"), false); return null; });
		form(local, null, null, null, null, "Delete_Variable");
		assertTrue(names(b).contains("Go") && !names(b).contains("Motor"));
		// Deleting Motor also removes it from the ladder's coil.
		assertFalse(ldText().contains("Motor"), ldText());
		kind(local, "Integer");
		form(local, "N2", "internal", "1", "", "Add_Variable");
		// Selects rows 0 and 1 of the integer list, Count and N2, so one delete empties it.
		edt(() -> { list(local).setSelectedIndices(new int[] { 0, 1 }); return null; });
		form(local, null, null, null, null, "Delete_Variable");
		assertEquals(List.of(), names(local.getModel(NewVarController.LOCAL_INTEGER)));
		assertEquals(List.of(), messages);
	}

	@Test
	public void moveDragAndOrder() throws Exception {
		kind(common, "Real");
		// ordering an empty list does nothing
		edt(() -> { common.quicksort(NewVarController.COMMON_REAL); common.quicksort_type(NewVarController.COMMON_REAL); common.quicksort_insertion(NewVarController.COMMON_REAL); return null; });
		form(common, "Rb", "output", "1", "", "Add_Variable");
		form(common, "Rc", "input", null, "", "Add_Variable");
		form(common, "Ra", "constant", "2", "", "Add_Variable");
		DefaultListModel m = common.getModel(NewVarController.COMMON_REAL);
		MyVarPanel v = panel(common);
		// Added in the order Rb, Rc, Ra; moving Ra up from index 2 gives Rb, Ra, Rc.
		edt(() -> { list(common).setSelectedIndex(2); ((AbstractButton) get(v, "Move_Up")).doClick(); return null; });
		assertEquals(List.of("Rb", "Ra", "Rc"), names(m));
		edt(() -> { list(common).setSelectedIndex(0); ((AbstractButton) get(v, "Move_Down")).doClick(); return null; });
		assertEquals(List.of("Ra", "Rb", "Rc"), names(m));
		// drag row 0 onto row 2: they swap
		edt(() -> {
			list(common).setSelectedIndex(0);
			v.mousePressed(null);
			list(common).setSelectedIndex(2);
			// Released one pixel below the top of row 2, so the drop falls on row 2 and rows 0 and
			// 2 swap.
			v.mouseReleased(new java.awt.event.MouseEvent(list(common), 0, 0, 0, 1, list(common).indexToLocation(2).y + 1, 1, false));
			return null;
		});
		assertEquals(List.of("Rc", "Rb", "Ra"), names(m));
		edt(() -> { common.quicksort(NewVarController.COMMON_REAL); return null; });
		assertEquals(List.of("Ra", "Rb", "Rc"), names(m));
		edt(() -> { common.quicksort_type(NewVarController.COMMON_REAL); return null; });
		// Sorting by type puts Rc (input) before Rb (output) before Ra (constant).
		assertEquals(List.of("Rc", "Rb", "Ra"), names(m));
		edt(() -> { common.quicksort_insertion(NewVarController.COMMON_REAL); return null; });
		// Insertion order brings back Rb, Rc, Ra as they were added.
		assertEquals(List.of("Rb", "Rc", "Ra"), names(m));
		// an edited variable keeps its place in the insertion order
		edt(() -> { common.quicksort(NewVarController.COMMON_REAL); list(common).setSelectedIndex(0); v.mouseClicked(new java.awt.event.MouseEvent(list(common), 0, 0, 0, 1, 1, 1, false)); return null; });
		form(common, null, null, "3", "edited", "Apply_Changes");
		edt(() -> { common.quicksort_insertion(NewVarController.COMMON_REAL); return null; });
		assertEquals(List.of("Rb", "Rc", "Ra"), names(m));
		// Ra is still third in insertion order and carries the edited comment.
		assertEquals("edited", ((Variable) m.get(2)).getComment());
		assertEquals(List.of(), messages);
	}

	@Test
	public void aChosenKindFillsTheListOnTheEventThread() throws Exception {
		Vector<Boolean> onEdt = new Vector<Boolean>();
		JList l = list(common);
		// Records, for each model change of the list, whether it happened on the event thread.
		edt(() -> { l.addPropertyChangeListener("model", e -> onEdt.add(javax.swing.SwingUtilities.isEventDispatchThread())); return null; });
		kind(common, "Message");
		kind(common, "Timer");
		// At least one model change must happen, and none of them off the event thread.
		assertFalse(onEdt.isEmpty());
		assertFalse(onEdt.contains(false));
	}

	@Test
	public void theChecksGiveTheirMessages() throws Exception {
		kind(local, "Boolean");
		form(local, "", "output", null, null, "Add_Variable");
		// Seventeen letters, one more than the 16 allowed.
		form(local, "ABCDEFGHIJKLMNOPQ", "output", null, null, "Add_Variable");
		form(local, "_x", "output", null, null, "Add_Variable");
		kind(local, "Timer");
		// Each timer check in turn: 60 minutes, 75 seconds and 1000 ms are all out of range, so no
		// timer is added.
		form(local, "Tm", "internal", "0:60:0:0", null, "Add_Variable");
		form(local, "Tm", "internal", "0:0:75:0", null, "Add_Variable");
		form(local, "Tm", "internal", "0:0:0:1000", null, "Add_Variable");
		kind(common, "Timer");
		form(common, "Twice", "internal", "0:0:1:0", "", "Add_Variable");
		kind(local, "Message");
		// Twice already exists in the common dictionary as a timer, so the local message of the
		// same name is refused.
		form(local, "Twice", "internal", "a", "", "Add_Variable");
		// renaming to a bad start is refused too
		kind(local, "Boolean");
		form(local, "Okname", "output", null, "", "Add_Variable");
		edt(() -> { list(local).setSelectedIndex(list(local).getModel().getSize() - 1); panel(local).mouseClicked(new java.awt.event.MouseEvent(list(local), 0, 0, 0, 1, 1, 1, false)); return null; });
		// A name starting with a digit is refused on rename too, and Okname stays.
		form(local, "9x", "output", null, null, "Apply_Changes");
		assertEquals(-1, (int) edt(() -> list(local).getSelectedIndex())); // the form is emptied, so no row stays chosen
		// One message per refused entry, eight in all, in the order they were made.
		assertEquals(8, messages.size(), messages.toString());
		assertTrue(messages.get(0).contains("without name"));
		assertTrue(messages.get(1).contains("at most 16"), messages.get(1));
		assertTrue(messages.get(2).contains("must start with"));
		assertTrue(messages.get(3).contains("between 0 and 59") && messages.get(3).contains("MINUTE"));
		assertTrue(messages.get(4).contains("between 0 and 59") && messages.get(4).contains("SECOND"));
		assertTrue(messages.get(5).contains("between 0 and 999"));
		assertTrue(messages.get(6).contains("\"Twice\" is already in:\nVariables.xml\t timer"), messages.get(6));
		assertTrue(messages.get(7).contains("must start with"));
		assertTrue(names(local.getModel(NewVarController.LOCAL_BOOLEAN)).contains("Okname"));
		assertEquals(List.of(), names(local.getModel(NewVarController.LOCAL_TIMER)));
		assertEquals(List.of(), names(local.getModel(NewVarController.LOCAL_MESSAGE)));
	}

	@Test
	public void saveAndReopenWithTheProject() throws Exception {
		kind(common, "Integer");
		// The comment holds <, & and a non-ASCII letter to check escaping and the ISO-8859-1
		// encoding.
		form(common, "Keep1", "output", "-7", "a < b & c velocit\u00e0", "Add_Variable");
		kind(local, "Boolean");
		form(local, "Keep2", "constant", "1", "", "Add_Variable");
		edt(() -> { common.save(); ld.save(); return null; }); // File > Save on the dictionary, and saving the linked program
		// Read as ISO-8859-1, the encoding the XML head declares.
		String xml = new String(Files.readAllBytes(common.getFile().toPath()), "ISO-8859-1");
		assertTrue(xml.contains("<ae04:output type=\"I\" name=\"Keep1\" value=\"-7\" comment=\"a &lt; b &amp; c velocit\u00e0\"/>"), xml);
		// A new project object reads the saved files from disk again.
		JInternalProject again = edt(() -> new JInternalProject(w, p.getFile()));
		Variable k1 = var(again, common.getFile(), TypeDictionary.Common, NewVarController.COMMON_INTEGER, "Keep1");
		// Keep1 is an output, so its type is 1, and its comment comes back unescaped.
		assertEquals("1 -7 a < b & c velocit\u00e0", k1.getType() + " " + k1.getValue() + " " + k1.getComment());
		assertEquals(3, var(again, local.getFile(), TypeDictionary.Local, NewVarController.LOCAL_BOOLEAN, "Keep2").getType());
	}

	static Variable var(JInternalProject pr, File f, TypeDictionary t, int code, String name) {
		DefaultListModel m = pr.getModelsDictionary(f, t).getModel(code);
		for (int i = 0; i < m.size(); i++)
			if (((Variable) m.get(i)).getName().equals(name))
				return (Variable) m.get(i);
		return null;
	}

	@Test
	public void closingWithLinkedProgramsAsksFirst() throws Exception {
		// Answering No to the warning must keep the dictionary and its linked program open.
		catcher.answer = JOptionPane.NO_OPTION;
		edt(() -> { local.doDefaultCloseAction(); return null; });
		assertEquals(1, messages.size());
		assertTrue(messages.get(0).startsWith("This will also close all linked frames"));
		assertTrue(local.isVisible() && !local.isClosed() && !ld.isClosed());
	}

	@Test
	public void programEditorCombosAndConnectionsListTheVariables() throws Exception {
		kind(common, "Boolean");
		form(common, "InC", "input", null, "", "Add_Variable");
		kind(local, "Boolean");
		form(local, "OutL", "output", "0", "", "Add_Variable");
		JComboBox all = edt(() -> controller.getBooleanVars());
		JComboBox outs = edt(() -> controller.getOutput_Internal_BooleanVars());
		Vector<Object> a = new Vector<Object>(), o = new Vector<Object>();
		for (int i = 0; i < all.getItemCount(); i++) a.add(all.getItemAt(i));
		for (int i = 0; i < outs.getItemCount(); i++) o.add(outs.getItemAt(i));
		// The first combo item is an empty string, with the variables after it.
		assertEquals("", a.get(0));
		// InC from the common dictionary comes before OutL from the local one.
		assertTrue(a.indexOf("InC") > 0 && a.indexOf("InC") < a.indexOf("OutL"), a.toString());
		// This combo lists outputs and internals only, so the input InC is left out.
		assertTrue(o.contains("OutL") && !o.contains("InC"), o.toString());
		// The catcher keeps this dialog in shown and closes it, so the next line can read its
		// labels.
		edt(() -> { ld.showConnectionsDialog(); return null; }); // Set I/O connections...
		JLabel[] v = (JLabel[]) get(shown, "variables");
		Vector<String> n = new Vector<String>();
		for (JLabel l : v) n.add(l.getText());
		assertTrue(n.contains("InC") && n.contains("OutL"), n.toString());
	}
}
