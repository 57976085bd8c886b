/*
 * A formatted text field that installs an AllowedNumberTextDocument, so each edit must leave a
 * signed decimal number with a comma separator.
 */
package GUI.Dictionary;

import javax.swing.JFormattedTextField;
import javax.swing.text.Document;

public class AllowedNumberTextField extends JFormattedTextField {
   
    private static final long serialVersionUID = 1L;

    public AllowedNumberTextField() {
	super();
	setDocument( new AllowedNumberTextDocument() );
    }

    public Document CreateDefaultListModel() {
	return new AllowedNumberTextDocument();
    }
}
