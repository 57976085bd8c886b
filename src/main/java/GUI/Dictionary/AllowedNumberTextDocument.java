package GUI.Dictionary;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.PlainDocument;

public class AllowedNumberTextDocument extends PlainDocument {
    
    private static final long serialVersionUID = 1L;

    @Override
    public void insertString(int offs, String text, AttributeSet attributes) {
	try {
		// Digits always pass, one comma is allowed anywhere, and a minus is allowed only at offset
		// 0 and only once.
		if((text.charAt(0) > '/') && (text.charAt(0) < ':') || 
		(text.charAt(0) == ',') && (getText(0, getLength()).indexOf((',')) == -1) ||
		(text.charAt(0) == '-') && (offs == 0) && (getText(0, getLength()).indexOf(('-')) == -1))
			super.insertString(offs, text, attributes);
		// A dot is accepted as decimal separator and stored as a comma.
		else if ((text.charAt(0) == '.') && (getText(0, getLength()).indexOf((',')) == -1))
			super.insertString(offs, ",", attributes); 
		else
			Toolkit.getDefaultToolkit().beep();
		} 
		catch ( Exception e ) {
			// An empty insert throws on charAt and is swallowed, so nothing is inserted and there
			// is no beep.
			text="";
		}
    }       
}
