package GUI;

import GUI.common.EditorWindow2;
import GUI.common.JInternalFrame.project.JInternalProject;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.gjt.sp.jedit.jEdit;

/**
 * What the tests share: settings pointing at the omc stand-in, the program's start, finding and
 * pressing components on the event thread, waiting for dialogs and answering option panes.
 */
public final class TestGui {

	private TestGui() {
	}

	/** Writes DIR/settings.properties with the stand-in paths and the extra lines, and returns DIR. */
	public static File settings(File dir, String... extra) throws Exception {
		dir.mkdirs();
		String stub = new File("stubs/omc").getAbsolutePath();
		// The omc paths resolve against the working directory, and both library paths point at its
		// lib folder. The extra lines follow, one per line, so they can add to these keys.
		StringBuilder s = new StringBuilder("OPENMODELICAHOME=" + stub + "\nOPENMODELICALIBRARY=" + stub + "/lib\nLD_LIBRARY_PATH=" + stub + "/lib\n");
		for (String line : extra)
			s.append(line).append('\n');
		Files.writeString(new File(dir, "settings.properties").toPath(), s);
		return dir;
	}

	/** Starts the program as jEdit.main does with the settings under tmp, and returns its main window. */
	public static EditorWindow2 start(Path tmp, String... extra) throws Exception {
		// main stores the window in the static jEdit.edit, and that is what this returns.
		jEdit.main(new String[] { "-settings=" + settings(tmp.resolve("settings").toFile(), extra).getAbsolutePath() }, new String[0]);
		return jEdit.edit;
	}

	/** Writes PROJECT/Modelica/NAME.mo holding text, and returns that file. */
	public static File mo(File project, String name, String text) throws Exception {
		File f = new File(project, "Modelica/" + name + ".mo");
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), text);
		return f;
	}

	/** File > Open project on dir, and returns that project once it is selected. */
	public static JInternalProject openProject(File dir) throws Exception {
		// press only queues the click, so the modal dialog it opens does not block this thread.
		press(jEdit.edit.getJMenuBar(), "Open project");
		choose(dialog("Open project"), dir);
		// approveSelection returns before the project opens. This waits until the selected
		// project's file is dir.
		waitFor(() -> jEdit.edit.getProjectSelected() != null && dir.equals(jEdit.edit.getProjectSelected().getFile()));
		return edt(() -> jEdit.edit.getProjectSelected());
	}

	/** Chooses f in the file chooser shown in w, as its Open button does. */
	public static void choose(Window w, File f) throws Exception {
		run(() -> {
			JFileChooser ch = find(w, JFileChooser.class).get(0);
			ch.setSelectedFile(f);
			ch.approveSelection();
		});
	}

	/** File > New file: the LD program name, returned once its frame is the selected one. */
	public static JInternalFrame newLD(String name) throws Exception {
		press(jEdit.edit.getJMenuBar(), "New file");
		Window nf = dialog("Creating file");
		run(() -> {
			find(nf, JTextField.class).get(0).setText(name);
			// The name is set before OK is clicked, so the dialog reads it on OK.
			find(nf, JComboBox.class).get(0).setSelectedItem(parser.Type.LD);
			button(nf, "OK").doClick();
		});
		return selected("LD " + name + ".xml");
	}

	/** Waits for the main window's selected frame to be titled title, and returns it. */
	public static JInternalFrame selected(String title) throws Exception {
		JDesktopPane desk = find(jEdit.edit.getContentPane(), JDesktopPane.class).get(0);
		waitFor(() -> desk.getSelectedFrame() != null && title.equals(desk.getSelectedFrame().getTitle()));
		return edt(() -> desk.getSelectedFrame());
	}

	/**
	 * Blocks until r has run. Calling it from the event thread throws an Error.
	 */
	public static void run(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * The holder arrays carry the result out of the lambda. Exceptions thrown by c are rethrown as
	 * they are, not wrapped in InvocationTargetException.
	 */
	public static <T> T edt(Callable<T> c) throws Exception {
		Object[] r = new Object[1];
		Exception[] e = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				r[0] = c.call();
			} catch (Exception x) {
				e[0] = x;
			}
		});
		if (e[0] != null)
			throw e[0];
		@SuppressWarnings("unchecked")
		T t = (T) r[0];
		return t;
	}

	/** Waits up to ten seconds for the condition, read on the event thread. */
	public static void waitFor(BooleanSupplier c) throws Exception {
		// 200 tries with 50 ms sleeps give about ten seconds, plus the time spent on the event
		// thread.
		for (int i = 0; i < 200; i++) {
			if (edt(() -> c.getAsBoolean()))
				return;
			Thread.sleep(50);
		}
		throw new AssertionError("condition not reached");
	}

	/** Every component under c, the items of menus included. */
	public static List<Component> all(Container c) {
		List<Component> l = new ArrayList<>();
		// A JMenu keeps its items in its popup, so getComponents alone would miss them.
		Component[] cs = c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents();
		for (Component x : cs) {
			l.add(x);
			// The order is depth-first with parents first, and find(...).get(0) depends on it.
			if (x instanceof Container)
				l.addAll(all((Container) x));
		}
		return l;
	}

	public static <T> List<T> find(Container c, Class<T> k) {
		List<T> l = new ArrayList<>();
		for (Component x : all(c))
			if (k.isInstance(x))
				l.add(k.cast(x));
		return l;
	}

	public static AbstractButton button(Container c, String text) {
		for (AbstractButton b : find(c, AbstractButton.class))
			if (text.equals(b.getText()) && !(b instanceof JMenu))
				return b;
		throw new AssertionError("no button " + text);
	}

	/** Presses the button or menu item named text under c later, as a user does (it may open a modal dialog). */
	public static void press(Container c, String text) throws Exception {
		AbstractButton x = edt(() -> button(c, text));
		// The click is queued for later so that a modal dialog it opens does not hold up the
		// caller.
		SwingUtilities.invokeLater(() -> x.doClick());
	}

	/** The showing dialog whose title starts with title, waited for up to ten seconds. */
	public static Window dialog(String title) throws Exception {
		for (int i = 0; i < 200; i++) {
			Window w = edt(() -> {
				for (Window x : Window.getWindows())
					if (x.isShowing() && x instanceof Dialog && ((Dialog) x).getTitle() != null && ((Dialog) x).getTitle().startsWith(title))
						return x;
				return null;
			});
			if (w != null)
				return w;
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog " + title);
	}

	/** Presses button of the option pane titled title, once shown, and returns its message. */
	public static String answer(String title, String button) throws Exception {
		Window d = dialog(title);
		// The message is read before the press is queued. String.valueOf turns a message that is
		// not a String into text.
		String m = edt(() -> String.valueOf(find(d, JOptionPane.class).get(0).getMessage()));
		press(d, button);
		return m;
	}

	/**
	 * Answers every option pane shown with answer and keeps its message; other showing windows go
	 * to other(). Started with start(), ended with interrupt().
	 */
	public static class Answerer extends Thread {
		/**
		 * Messages are added on the event thread and read by the test thread, hence a synchronized
		 * Vector.
		 */
		public final Vector<String> messages = new Vector<String>();
		/**
		 * The test thread sets this and the event thread reads it.
		 */
		public volatile int answer = JOptionPane.OK_OPTION;

		public Answerer() {
			// Daemon, so a thread that is never interrupted does not keep the JVM alive.
			setDaemon(true);
		}

		/** Called on the event thread for each showing window that holds no option pane. */
		protected void other(Window w) {
		}

		public void run() {
			while (!isInterrupted()) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					// An interrupt during sleep clears the interrupted flag, so the loop must
					// return here.
					return;
				}
				SwingUtilities.invokeLater(() -> {
					for (Window w : Window.getWindows()) {
						// The main window is never answered or passed to other().
						if (!w.isShowing() || w instanceof EditorWindow2)
							continue;
						boolean pane = false;
						// Only direct children of the content pane are checked, which is where
						// JOptionPane.createDialog puts the pane.
						if (w instanceof JDialog)
							for (Component c : ((JDialog) w).getContentPane().getComponents())
								if (c instanceof JOptionPane) {
									pane = true;
									// A pane holds UNINITIALIZED_VALUE until answered. Queued
									// scans that overlap therefore record and answer each pane
									// only once.
									if (((JOptionPane) c).getValue() == JOptionPane.UNINITIALIZED_VALUE) {
										messages.add(String.valueOf(((JOptionPane) c).getMessage()));
										((JOptionPane) c).setValue(answer);
									}
								}
						// This covers dialogs without a pane and windows that are not JDialogs.
						if (!pane)
							other(w);
					}
				});
			}
		}
	}
}
