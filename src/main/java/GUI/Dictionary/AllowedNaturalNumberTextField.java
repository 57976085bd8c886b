/*
 * A formatted text field whose document is replaced by an AllowedNaturalNumberTextDocument, so
 * edits may insert only digits.
 */
package GUI.Dictionary;

import javax.swing.JFormattedTextField;
import javax.swing.text.Document;

public class AllowedNaturalNumberTextField extends JFormattedTextField {
   
	private static final long serialVersionUID = 1L;

	public AllowedNaturalNumberTextField() {
		super();
		setDocument(new AllowedNaturalNumberTextDocument() );
	}

	public Document CreateDefaultListModel() {
		// Returns a new filtering document, not the one installed on this field.
		return new AllowedNaturalNumberTextDocument();
	}
}
