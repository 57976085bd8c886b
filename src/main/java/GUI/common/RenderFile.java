package GUI.common;

import java.awt.Component;
import java.awt.Font;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * This class is used to render the the File object contained in the simulator
 * or other lists of the same object
 * 
 * 
 */
class RenderFile extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;

	private File env;

	/**
	 * This is the constructor of RenderFile
	 * 
	 * @param env
	 *            the environment from which start the list
	 */
	public RenderFile(File env) {
		super();
		this.env = env;
	}

	/**
	 * This method overrides the behavior of
	 * DefaultListCellRenderer.getListCellRendererComponent that in this case is
	 * changed in order of displaying only the name of the file without the
	 * complete path
	 */
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		// Only File values are shown by name; any other value is rendered as usual.
		if (value instanceof File) {

			Component t = super.getListCellRendererComponent(list,
					((File) value).getName(), index, isSelected, cellHasFocus);
			// A file that lies directly in env is shown in italics; getParentFile is null for a
			// root file, which would throw here.
			if (((File) value).getParentFile().equals(env)) {
				Font n;
				Font font = t.getFont();
				n = new Font(font.getName(), Font.ITALIC, font.getSize());
				t.setFont(n);
			}
			return t;
		}
		return super.getListCellRendererComponent(list, value, index,
				isSelected, cellHasFocus);
	}
}
