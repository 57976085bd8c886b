/*
 * Converts one ladder file into a Modelica package. The constructor proposes a package name and
 * builds the body with the static layout method, which DialogLTMProject reuses. Convert runs
 * LDToModelica on the file and then writePackage. The outcome is shown in a ShowMessageDialog
 * whether it is success, a package left unreplaced, a failed conversion or a write error.
 */
package GUI.common.JDialog;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import GUI.common.EditorWindow2;
import GUI.common.JInternalFrame.project.JInternalProject;
import GUI.common.JInternalFrame.project.ModelicaCreateOptions;
import converters.converterLDtoModelica.LDToModelica;

/**
 * "Convert this ladder file to Modelica": converts the saved LD file into the package
 * Modelica/&lt;name&gt;.mo of the project and reports the result in a ShowMessageDialog.
 */
public class DialogLTMParser_new extends JDialog {
	private static final long serialVersionUID = 1L;
	private JInternalProject project;
	private File ldFile;
	private JTextField name;
	JButton convert = new JButton("Convert");

	public DialogLTMParser_new(EditorWindow2 main, JInternalProject project, File ldFile, boolean modal) {
		super(main, "Convert ladder file to Modelica", modal);
		this.project = project;
		this.ldFile = ldFile;
		// The proposed name comes from modelicaName, and convert applies modelicaName again to
		// whatever the user types, so edited names go through the same rule.
		name = new JTextField(LDToModelica.modelicaName(LDToModelica.baseName(ldFile)), 20);
		layout(this, "Ladder program: " + ldFile.getName(),
				"Modelica package (Modelica/<name>.mo, model <name>.Ladder):", name, convert);
		// The Convert listener is attached only after layout has placed the button; layout itself
		// wires only Close.
		convert.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				convert();
			}
		});
	}

	/** The layout of both conversion dialogs: two lines of text, the name, Convert and Close. */
	static void layout(final JDialog d, String programs, String packages, JTextField name, JButton convert) {
		// A single-column grid gives the two labels and the name field one row each, of equal
		// height.
		JPanel center = new JPanel(new GridLayout(0, 1));
		center.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		center.add(new JLabel(programs));
		center.add(new JLabel(packages));
		center.add(name);
		JButton close = new JButton("Close");
		JPanel south = new JPanel();
		south.add(convert);
		south.add(close);
		d.getContentPane().add(center, BorderLayout.CENTER);
		d.getContentPane().add(south, BorderLayout.SOUTH);
		// Close and the window's close button (DISPOSE_ON_CLOSE below) both dispose the dialog.
		// Nothing here makes it visible, so the caller has to.
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				d.dispose();
			}
		});
		d.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		d.pack();
	}

	private void convert() {
		// The typed text is trimmed and normalised again, because the field can hold anything the
		// user typed.
		String n = LDToModelica.modelicaName(name.getText().trim());
		LDToModelica converter = new LDToModelica(project);
		String text = converter.convertLadder(ldFile, n);
		String message;
		// A null text is how convertLadder reports failure; the reasons come from the same
		// converter's getErrors.
		if (text == null) {
			message = "The conversion of " + ldFile.getName() + " failed:\n" + converter.getErrors();
		} else {
			try {
				// writePackage returning false means the existing file was kept. An exception
				// while writing is caught and shown instead of propagating.
				message = LDToModelica.writePackage(project, n, ModelicaCreateOptions.SINGLELADDER, text)
						? ldFile.getName() + " converted into Modelica/" + n + ".mo (model " + n + ".Ladder)."
						: "Modelica/" + n + ".mo was not replaced.";
			} catch (Exception e) {
				message = "Error writing Modelica/" + n + ".mo: " + e;
			}
		}
		// The report is owned by this dialog, which stays open so the user can retry with another
		// name.
		ShowMessageDialog d = new ShowMessageDialog(this, message);
		d.setTitle("Convert ladder file to Modelica");
		d.setLocationRelativeTo(this);
		d.setVisible(true);
	}
}
