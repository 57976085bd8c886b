/*
 * Builds a fixed toolbar of Cut, Copy and Paste icon buttons for the XML viewer dialog and sends
 * their clicks back to the viewer's edit methods. Each button's action command is also its tooltip
 * and the base name of its icons. The toolbar listens to its own buttons and picks the action by
 * that command string.
 */
package GUI.SFC;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.border.SoftBevelBorder;

/**
 * This class is the toolbar of the XML SFC Viewer
 */

class SFCXMLViewerToolBar extends javax.swing.JToolBar implements ActionListener {
	private static final long serialVersionUID = 1L;
	// Component
	JButton btn_copy, btn_cut, btn_paste, btn_undo, btn_redo;
	// undo, redo mancano

	SFCXMLCodeViewer viewer;
	static final String path = "/GUI/Icons/Menu/";

	// Constructor
	SFCXMLViewerToolBar(SFCXMLCodeViewer viewer) {
		this.viewer = viewer;
		// Components
		btn_cut = new JButton();
		setButton(btn_cut, "Cut");
		add(btn_cut);

		btn_copy = new JButton();
		setButton(btn_copy, "Copy");
		add(btn_copy);

		btn_paste = new JButton();
		setButton(btn_paste, "Paste");
		add(btn_paste);

		// Graphic
		this.setFloatable(false);
		this.setRollover(true);
		this.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
		this.setMargin(new Insets(0, 0, 0, 0));
	}

	// Methods
	public void setButton(JButton btn, String command) {
		// Set Properties
		btn.setActionCommand(command);
		btn.setContentAreaFilled(false);
		btn.setBorderPainted(false);
		// Underscores become spaces, so a command such as "Select_All" would show as "Select All";
		// the three commands used here have none.
		btn.setToolTipText(command.replaceAll("_", " "));
		btn.setRolloverEnabled(true);
		btn.setBorder(null);
		// Set Icons
		btn.setIcon(new ImageIcon(getClass().getResource(
				path + command.toLowerCase() + ".gif")));
		// Icon names come from the lower-cased command: "Cut" loads cut.gif, cut_R.gif on rollover
		// and cut_P.gif when pressed, all under the menu icon path.
		btn.setRolloverIcon(new ImageIcon(getClass().getResource(
				path + command.toLowerCase() + "_R.gif")));
		btn.setPressedIcon(new ImageIcon(getClass().getResource(
				path + command.toLowerCase() + "_P.gif")));
		// Set Size
		btn.setMargin(new Insets(0, 0, 0, 0));
		// Setting the maximum, minimum and preferred size to 22x22 stops the toolbar layout from
		// stretching or shrinking the button.
		setFixedSize(btn, new Dimension(22, 22));
		// Add the actionListener
		btn.addActionListener(this);
	}

	public void setFixedSize(JComponent comp, Dimension dim) {
		comp.setMaximumSize(dim);
		comp.setMinimumSize(dim);
		comp.setPreferredSize(dim);
	}

	// Actions
	public void actionPerformed(ActionEvent ae) {
		// The cast holds because setButton registers this listener only on JButtons; a command
		// other than the three is ignored.
		String command = ((JButton) ae.getSource()).getActionCommand();
		if (command.equals("Cut"))
			viewer.cut();
		else if (command.equals("Copy"))
			viewer.copy();
		else if (command.equals("Paste"))
			viewer.paste();
	}

}
