/*
 * Asks for a file name in a JOptionPane. For File it also offers a Type choice of MODELICAFILE,
 * SFC or LD; for SaveAs it asks for the name alone. showMessage returns OK_OPTION once the name
 * passes checkName, or CANCEL_OPTION when the user cancels or closes the pane. getName and getType
 * then read the fields it built.
 */
package GUI.common.JInternalFrame.project;

import java.awt.Component;
import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import parser.Type;

public class CreateFile {
	public enum Option{File,SaveAs};
	private Component c;
	private Object[] message;
	private JTextField tx;
	private JTextField path;
	private JComboBox jc;
	
	public CreateFile(Component c){
		this.c = c;
	}
	
	public int showMessage(Option option){
		switch(option){
		case File:
			JLabel label = new JLabel("File name: ");
			tx = new JTextField(); JLabel label1 = new JLabel("Type: ");
			jc = new JComboBox();
			jc.addItem(Type.MODELICAFILE);
			jc.addItem(Type.SFC);
			jc.addItem(Type.LD);
			message = new Object[4];
			message[0] = label; message[1] = tx; message[2] = label1; message[3] = jc;
			break;
		case SaveAs:
			label = new JLabel("Save as: ");
			tx = new JTextField();
			message = new Object[2];
			message[0] = label; message[1] = tx;
			break;
		default:
			break;
		}

		// Each rejected name re-shows the same message array, so the typed text and selection
		// stay; any answer other than OK ends the loop.
		while(JOptionPane.showOptionDialog(
				c, 
				message,
				"Creating file",  
				JOptionPane.OK_CANCEL_OPTION, 
				JOptionPane.QUESTION_MESSAGE, 
				null, 
				null,
				null) == JOptionPane.OK_OPTION){
			if(!checkName(getName()))
				JOptionPane.showMessageDialog(c, "Invalid name", "Error", JOptionPane.ERROR_MESSAGE);
			if(checkName(getName()))
				return JOptionPane.OK_OPTION;
		}
		return JOptionPane.CANCEL_OPTION;
	}
	
	public static boolean checkName(String name){
		// Letters, digits, '_', ' ' and '.' only; an empty name fails.
		return name.matches("(\\d|\\w|_| |\\.)+");
	}
	
	public File getPath(){
		return new File(path.getText() + File.separator + tx.getText());
	}
	
	public String getName(){
		return tx.getText();
	}
	
	public Type getType(){
		// ERROR is returned when the selection is not a Type.
		if(jc.getSelectedItem() instanceof Type)
			return (Type) jc.getSelectedItem();
		return Type.ERROR;
	}
}
