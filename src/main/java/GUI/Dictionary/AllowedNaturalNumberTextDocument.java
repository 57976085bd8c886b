/*
 * Accepts an insertion only if all of its characters are digits; otherwise it beeps. Length isn't
 * limited, and empty text is rejected.
 */
package GUI.Dictionary;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.PlainDocument;

public class AllowedNaturalNumberTextDocument extends PlainDocument {
    
    private static final long serialVersionUID = 1L;

    @Override
    public void insertString(int offs, String text, AttributeSet attributes) {
	// The superclass insertString throws the checked BadLocationException, which this override
	// doesn't declare, so it is caught here.
	try {
		// Only digits are inserted, also when pasted.
		if(text.matches("[0-9]+"))
			super.insertString(offs, text, attributes);
		else
			Toolkit.getDefaultToolkit().beep();
		} 
		catch ( Exception e ) {
			text="";
		}
    }       
}
