package GUI.common.JInternalFrame.jEdit;

import GUI.common.EditorWindow2;
import GUI.common.JInternalFrame.modelica.JInternalModelica;
import GUI.common.JInternalFrame.modelica.icon.IconAnnotationPanel;

import javax.swing.JOptionPane;

/**
 * Actions of the text-editor Modelica window, shared by its menu bar and tool bar. The string
 * given to each constant is its label in menus and its tooltip on buttons.
 */
public enum EnumJMenuItemJEdit {

	Simulate("Simulate"),

	Icon("icon"),

	Diagram("diagram"),

	ShowOMC("Show omc"), // apri la console OMC

	CheckModel("Check Model"),

	ModelicaBackEnds("Back-ends");

	// Valore associato ad ogni menu visibile
	private final String descrizione;

	/**
	 * Costruttore dell'enum Menu. A descrizione passo la stringa che sarà
	 * visivolizzata nei menu e nei tooltip dei bottoni della tool bar
	 * 
	 * @param descrizione
	 *            Nome che si deve visualizzare
	 */
	EnumJMenuItemJEdit(String descrizione) {
		this.descrizione = descrizione;
	}

	/**
	 * Metodo che ritorna la descrizione
	 */
	public String toString() {
		return descrizione;
	}

	/**
	 * Esegue l'azione quando si clicca sul relativo bottone
	 * 
	 * @param res
	 *            Finestra modelica su cui agire
	 */
	public void doAction(JInternalModelica res) {

		switch (this) {
		case Simulate:
			// The text is saved before simulating. If saving fails, the user sees a message and
			// the simulation still runs.
			try {
				res.saveTextFile();
			} catch (Exception e) {
				JOptionPane.showMessageDialog(res, e.getMessage() + "\n\n"
						+ "You can save this file with \"Save As\" and reload the file later");
			}
			res.simulate();
			break;

		case Icon:
			// The frame is made the visible one before the view type is switched.
			EditorWindow2.setVisibleFrame(res);
			res.setType(IconAnnotationPanel.IconType.icon);
			break;

		case Diagram:
			EditorWindow2.setVisibleFrame(res);
			res.setType(IconAnnotationPanel.IconType.diagram);
			break;

		case ShowOMC:
			res.getProject().showOMC();
			break;

		case CheckModel:

			// The file is saved first, as for Simulate. A failed save is reported and the check
			// still runs.
			try {
				res.saveTextFile();
			} catch (Exception e) {
				JOptionPane.showMessageDialog(res, e.getMessage() + "\n\n"
						+ "You can save this file with \"Save As\" and reload the file later");
			}

			System.out.println("Checking the model..........\n");
			res.checkModel();
			break;

		case ModelicaBackEnds:
			// The file is saved first. A failed save is reported and dumpXMLDAE still runs.
			try {
				res.saveTextFile();
			} catch (Exception e) {
				JOptionPane.showMessageDialog(res, e.getMessage() + "\n\n"
						+ "You can save this file with \"Save As\" and reload the file later");
			}

			System.out.println("Open the back ends window..\n");
			res.dumpXMLDAE();
			break;

		}
	}
}
