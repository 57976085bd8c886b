/*
 * Converts every LD program of a project into a set of Modelica packages. The constructor lists
 * the programs found by findPrograms and reuses DialogLTMParser_new.layout. Convert asks
 * convertProject for one text per package. Each text is written under the name plus the matching
 * PROJECT_SUFFIXES entry, with the matching PROJECT_OPTIONS entry.
 */
package GUI.common.JDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;

import GUI.common.EditorWindow2;
import GUI.common.JInternalFrame.project.JInternalProject;
import converters.converterLDtoModelica.LDToModelica;

/**
 * "Convert project to Modelica": converts every LD program of the project, with the shared
 * variables and the I/O connections, into the packages Modelica/&lt;name&gt;_Vars.mo, _LD.mo and
 * _Cons.mo, and reports the result in a ShowMessageDialog.
 */
public class DialogLTMProject extends JDialog {
	private static final long serialVersionUID = 1L;
	private JInternalProject project;
	private JTextField name;
	JButton convert = new JButton("Convert");

	public DialogLTMProject(EditorWindow2 main, JInternalProject project, boolean modal) {
		super(main, "Convert project to Modelica", modal);
		this.project = project;
		// The default package name is the project folder's name passed through modelicaName.
		name = new JTextField(LDToModelica.modelicaName(project.getFile().getName()), 20);
		String programs = "";
		// The program list only fills the label; convertProject runs its own search when Convert
		// is pressed.
		for (File f : LDToModelica.findPrograms(project.getFile())) {
			programs += (programs.length() > 0 ? ", " : "") + f.getName();
		}
		DialogLTMParser_new.layout(this, "LD programs: " + (programs.length() > 0 ? programs : "none"),
				"Modelica packages (Modelica/<name>_Vars.mo, _LD.mo, _Cons.mo):", name, convert);
		convert.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				convert();
			}
		});
	}

	private void convert() {
		String n = LDToModelica.modelicaName(name.getText().trim());
		LDToModelica converter = new LDToModelica(project);
		String[] texts = converter.convertProject(project.getFile(), n);
		String message;
		// A null result means the whole conversion failed and nothing is written.
		if (texts == null) {
			message = "The conversion of the project failed:\n" + converter.getErrors();
		} else {
			ArrayList<String> written = new ArrayList<String>();
			try {
				// texts, PROJECT_SUFFIXES and PROJECT_OPTIONS are indexed together. For example,
				// name Plant and text i give the file Modelica/Plant plus suffix i, then .mo.
				for (int i = 0; i < texts.length; i++) {
					String p = n + LDToModelica.PROJECT_SUFFIXES[i];
					if (LDToModelica.writePackage(project, p, LDToModelica.PROJECT_OPTIONS[i], texts[i])) {
						written.add("Modelica/" + p + ".mo");
					}
				}
				// Success is reported only when every text was written; otherwise only the files
				// actually written are listed.
				message = written.size() == texts.length
						? "Project converted into " + String.join(", ", written) + "\n(model " + n
								+ LDToModelica.PROJECT_SUFFIXES[2] + ".PLC on the I/O pins)."
						: "Only " + written + " written.";
			} catch (Exception e) {
				// An exception stops the loop, but packages written before it stay on disk.
				message = "Error writing the Modelica files: " + e;
			}
		}
		ShowMessageDialog d = new ShowMessageDialog(this, message);
		d.setTitle("Convert project to Modelica");
		d.setLocationRelativeTo(this);
		d.setVisible(true);
	}
}
