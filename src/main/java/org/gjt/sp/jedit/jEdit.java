package org.gjt.sp.jedit;

import GUI.common.EditorWindow2;

import java.io.File;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import omc.SettingsDialog;
import setting.Setting;

/**
 * The program's own text editor: starts the main window and keeps the open views and buffers.
 */
public class jEdit {

	/** The one main window, used as parent of the dialogs. */
	public static EditorWindow2 edit;

	private static final ArrayList<View> views = new ArrayList<View>();
	private static final ArrayList<Buffer> buffers = new ArrayList<Buffer>();

	/**
	 * Reads -settings=DIR from the editor arguments, loads the settings from DIR and shows the main
	 * window. When the OMC paths don't check, the Settings dialog comes first.
	 * @param jeditArgs editor arguments
	 * @param userArgs the command line of the program
	 */
	public static void main(String[] jeditArgs, String[] userArgs) {
		// Relative to the working directory; when -settings= appears more than once, the last one
		// wins.
		File settings = new File(".simforge");
		for (String arg : jeditArgs) {
			if (arg.startsWith("-settings=")) {
				settings = new File(arg.substring("-settings=".length()));
			}
		}
		// Loaded before the Swing task so that checkPATHs sees these settings.
		Setting.load(settings);
		try {
			// Blocks until the window is built, so edit is set once main returns normally; any
			// failure is only printed.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					if (!Setting.checkPATHs(Setting.getOmcPath(), Setting.getOmcLibraryModelica(), Setting.getOmcLDLibraryPath(), false)) {
						// The dialog has no parent because edit does not exist yet.
						new SettingsDialog(null).show("Settings", null, true);
					}
					edit = new EditorWindow2();
					edit.setVisible(true);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static View[] getViews() {
		return views.toArray(new View[views.size()]);
	}

	public static int getViewCount() {
		return views.size();
	}

	public static void closeView(View view) {
		view.dispose();
	}

	/**
	 * Opens the named files of a directory, an already open file giving its buffer again.
	 * @return the buffer of the last file
	 */
	public static Buffer openFiles(View view, String parent, String[] names) {
		Buffer last = null;
		for (String name : names) {
			// Made absolute so that the same name under the same parent matches an open buffer
			// through File.equals.
			File file = new File(parent, name).getAbsoluteFile();
			// Reset for each name so a buffer is never carried over from the previous name. With
			// no names, the result is null.
			last = null;
			for (Buffer b : buffers) {
				if (b.getFile().equals(file)) {
					last = b;
				}
			}
			if (last == null) {
				last = new Buffer(file);
				// The load result is ignored, so an unreadable file is still kept as an empty
				// buffer.
				last.load(view, false);
				buffers.add(last);
			}
		}
		return last;
	}

	/**
	 * A new view of the buffer in the main window, under the selected project.
	 */
	public static View newView(View view, Buffer buffer, boolean plainView) {
		// Needs edit and therefore a completed main.
		View v = new View(edit, edit.getProjectSelected());
		if (buffer != null) {
			v.setBuffer(buffer);
		}
		views.add(v);
		return v;
	}

	/** Closes the buffer without asking to save it. */
	public static void _closeBuffer(View view, Buffer buffer) {
		// Views still showing the buffer keep it.
		buffers.remove(buffer);
	}

	static void removeView(View view) {
		views.remove(view);
		boolean used = false;
		for (View v : views) {
			// Buffers are compared by reference, and views without a buffer match each other.
			used |= v.getBuffer() == view.getBuffer();
		}
		if (!used) {
			buffers.remove(view.getBuffer());
		}
	}
}
