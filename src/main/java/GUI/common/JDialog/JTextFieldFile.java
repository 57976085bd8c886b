package GUI.common.JDialog;

import java.io.File;

import javax.swing.JTextField;

/**
 * Text field that holds a chosen file and shows its absolute path; null until a file is set.
 */
public class JTextFieldFile extends JTextField {

	private File file;

	public File getFile() {
		return file;
	}

	public void setFile(File f) {
		this.file = f;
		// A null file clears the text.
		setText(f == null ? "" : f.getAbsolutePath());
	}
}
