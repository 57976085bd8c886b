/*
 * A text field that installs an AllowedTextDocument, so input is filtered by character range and
 * length.
 */
package GUI.Dictionary;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class AllowedTextField extends JTextField {
    
    private static final long serialVersionUID = 1L;

    public AllowedTextField() {
	    super();
	    setDocument( new AllowedTextDocument() );
    }

    public Document CreateDefaultListModel() {
	    // Returns a new filtering document, not the field's current one.
	    return new AllowedTextDocument();
    }
}
