/*
 * Builds the About box of the main window: an HTML label with the logo icon above a single OK
 * button that disposes the dialog.
 */
package GUI.common.JDialog;

import GUI.common.EditorWindow2;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal about box of the main window; it shows itself from the constructor.
 */
public class About extends JDialog {

	public About(EditorWindow2 main) {
		super(main, "About", true);
		JLabel text = new JLabel("<html><b>Modelica and IEC 61131-3 development environment</b><br><br>"
				+ "Modelica text and graphical editor driving the OpenModelica compiler,<br>"
				+ "Ladder Diagram and Sequential Function Chart editors, variable dictionary,<br>"
				+ "converters SFC to LD, LD to LASM and LD to Modelica.</html>",
				new ImageIcon(getClass().getResource("/GUI/Icons/Others/SF_Logo_Icon.png")), JLabel.LEFT);
		text.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel south = new JPanel();
		south.add(ok);
		getContentPane().add(text, BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// pack sizes the dialog to the label and button before it is centred on main. Because the
		// dialog is modal, setVisible(true) blocks until OK or the window's close button disposes
		// it, so new About(main) returns only after the box is closed.
		pack();
		setLocationRelativeTo(main);
		setVisible(true);
	}
}
