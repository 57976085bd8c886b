/*
 * A text field that installs an AllowedBooleanTextDocument, so what is typed or pasted is limited
 * to a single 0 or 1.
 */
package GUI.Dictionary;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class AllowedBooleanTextField extends JTextField {
    
    private static final long serialVersionUID = 1L;

    public AllowedBooleanTextField() {
	    super();
	    setDocument( new AllowedBooleanTextDocument() );
    }

    public Document CreateDefaultListModel() {
	    // Returns a new filtering document each time, not the one already installed on this field.
	    return new AllowedBooleanTextDocument();
    }
}
