package GUI.Dictionary;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.PlainDocument;

public class AllowedNumberTextDocument extends PlainDocument {
    
    private static final long serialVersionUID = 1L;

    @Override
    public void insertString(int offs, String text, AttributeSet attributes) {
	try {
		// A dot is accepted as decimal separator and stored as a comma. The text is inserted only
		// if the whole result is still a number: one minus at offset 0, digits, one comma.
		text = text.replace('.', ',');
		String result = getText(0, offs) + text + getText(offs, getLength() - offs);
		if (result.matches("-?[0-9]*,?[0-9]*"))
			super.insertString(offs, text, attributes);
		else
			Toolkit.getDefaultToolkit().beep();
		} 
		catch ( Exception e ) {
			text="";
		}
    }       
}
