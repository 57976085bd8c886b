/*
 * Accepts an insertion only when it is exactly one character, 0 or 1, and the document is still
 * empty; anything else beeps and is dropped.
 */
package GUI.Dictionary;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.PlainDocument;

public class AllowedBooleanTextDocument extends PlainDocument {
    
    private static final long serialVersionUID = 1L;

    @Override
    public void insertString( int offs, String text, AttributeSet attributes ) {
	try {
		if ( text.matches("[01]") && (getLength() < 1 ))
			super.insertString( offs, text, attributes );
		else
			Toolkit.getDefaultToolkit().beep();
		} 
		catch ( Exception e ) {
			text="";
		}
    }       
}
