/*
 * Builds the fixed-size SFC component toolbar: sixteen image buttons bound to F1 through F16, plus
 * a Clear cell button bound to Delete, all reporting to one controller. Arrow keys, Shift-arrows
 * and the release of Shift are registered on the toolbar itself, each with its key code as the
 * action command. The controller therefore receives every click and shortcut through the same
 * listener.
 */
package GUI.SFC;

import GUI.controller.SFCToolController;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;

public class SFCComponentBar extends JToolBar{
	
	private static final long serialVersionUID = 1L;
	
	static String path = "/GUI/Icons/Component_Barsfc/";
	/**
	 * Sets the loop count; the buttons load F1.gif to F16.gif, so raising it needs matching icon
	 * files.
	 */
	int buttons = 16; 			//numero di pulsanti  
	/**
	 * After the loop this field holds 16, the mnemonic given to the Clear cell button.
	 */
	int key;
	
	public class MyJButton extends JButton {
		private static final long serialVersionUID = 1L;

		public MyJButton(String Dir, String Name, String Ext) {
			setIcon(new ImageIcon(getClass().getResource(Dir+Name+"."+Ext)));
			setPressedIcon(new ImageIcon(getClass().getResource(Dir+Name+"_P."+Ext)));
			setRolloverIcon(new ImageIcon(getClass().getResource(Dir+Name+"_R."+Ext)));
			setRolloverEnabled(true);
			setFocusPainted(false);
			setContentAreaFilled(false);
			setBorderPainted(false);
		}
	}
	
	public SFCComponentBar(SFCToolController controller) { //contrution
		int start_key = 112; //F1
		JSeparator sep;
		
		MyJButton button;
		
		for(key=0; key < buttons; key++){
			button = new MyJButton(path,"F"+(key+1),"gif");
			button.setMnemonic(key);
			button.addActionListener(controller);
			// F1 to F12 are codes 112 to 123, but VK_F13 and later keys sit in a separate range,
			// so indices from 12 on use VK_F13 plus an offset; for example, index 13 maps to
			// VK_F14.
			button.registerKeyboardAction(controller, KeyStroke.getKeyStroke(key < 12 ? start_key+key : KeyEvent.VK_F13+key-12,0), JComponent.WHEN_IN_FOCUSED_WINDOW);
			// Not focusable, so clicking a button leaves keyboard focus where it was.
			button.setFocusable(false);
			button.setMargin(new Insets(0, 0, 0, 0));
			add(button);
			// After F1, F5, F7, F9, F12 and F15 this adds both a toolbar separator and a vertical
			// JSeparator capped at 12 by 30.
			if( (key == 0) || (key == 4) || (key == 6) || (key == 8) || (key == 11) || (key == 14) ){
				sep = new JSeparator(SwingConstants.VERTICAL);
				sep.setMaximumSize(new Dimension(12,30));
				addSeparator();
				add(sep);
			} 
			// Only F13, F14 and F15 get tooltips here.
			switch(key){
				case 12 : button.setToolTipText("Add row");
						  break;
				case 13 : button.setToolTipText("Delete cell and move up");
				  		  break;
				case 14 : button.setToolTipText("Insert cell");
						  break;
				default : 
				}
		}
		button = new MyJButton(path,"Del","gif");
		button.setToolTipText("Clear cell");
		button.setMnemonic(key);
		button.addActionListener(controller);
		button.registerKeyboardAction(controller, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		button.setFocusable(false);
		button.setMargin(new Insets(0, 0, 0, 0));
		add(button);
		button = null;
	
		//Axion for the Arrow Key
		registerKeyboardAction(controller, "38", KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		registerKeyboardAction(controller, "40", KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		registerKeyboardAction(controller, "37", KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		registerKeyboardAction(controller, "39", KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		//Axion else for keyboard  Shift Key
		registerKeyboardAction(controller, "16", KeyStroke.getKeyStroke(KeyEvent.VK_SHIFT,0,true), JComponent.WHEN_IN_FOCUSED_WINDOW);
		//Axion with key shift pressed
		registerKeyboardAction(controller, "38", KeyStroke.getKeyStroke(KeyEvent.VK_UP, KeyEvent.SHIFT_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);
		registerKeyboardAction(controller, "40", KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.SHIFT_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);
		registerKeyboardAction(controller, "37", KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, KeyEvent.SHIFT_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);
		registerKeyboardAction(controller, "39", KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, KeyEvent.SHIFT_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);
			
		setFloatable(false);
		setRollover(true);	
		// Equal minimum, preferred and maximum sizes pin the toolbar at 150 by 30.
		setFixedSize(this,new Dimension(150, 30));
		setBorder(new SoftBevelBorder(BevelBorder.RAISED));
		System.gc();
	}
	
	/**
	 * Returns the first character of key; an empty string throws StringIndexOutOfBoundsException.
	 */
	public char getMnemonic(String key){
		return key.charAt(0); // ottiene il primo carattere
	}

	public void setFixedSize(JComponent comp, Dimension dim){
		comp.setMaximumSize(dim);
		comp.setMinimumSize(dim);
		comp.setPreferredSize(dim);
	}
	
}
