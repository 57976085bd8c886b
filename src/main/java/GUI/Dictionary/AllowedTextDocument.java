/*
 * Filters insertions by the range of the first inserted character and by the current length, and
 * beeps when either test fails.
 */
package GUI.Dictionary;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.PlainDocument;

public class AllowedTextDocument extends PlainDocument {
    @Override
    public void insertString( int offs, String text, AttributeSet attributes ) {
	    try {
		    // Space and '~' fall outside '!'..'}'. Empty text makes charAt throw, which the catch
		    // handles.
		    if ( ( text.charAt(0) >= '!' ) && ( text.charAt(0) <= '}') && (getLength() < 16) )
			    super.insertString( offs, text, attributes );
		    else
			    Toolkit.getDefaultToolkit().beep();
		    
	    } catch ( Exception e ) {
		    text = "";
	    }
    }       
}
