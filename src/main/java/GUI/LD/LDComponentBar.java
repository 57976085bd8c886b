/*
 * Builds a fixed-size toolbar of eleven icon buttons, ten mapped to function keys and one to
 * Delete, all sending their actions to the given controller. Keyboard bindings are registered for
 * the focused window, so the keys work while the buttons themselves never take focus. The arrow
 * keys, with and without Shift, and the release of Shift are also bound on the toolbar itself and
 * forwarded to the same controller.
 */
package GUI.LD;

import GUI.controller.LDToolController;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.InputEvent;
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

public class LDComponentBar extends JToolBar{
    private static final long serialVersionUID = 1L;
    static String path = "/GUI/Icons/Component_Bar/";
    int buttons = 10;
    int key;
    
    public LDComponentBar(LDToolController controller){
	// 113 is the key code of F2, so button key 0 uses icon "F2" and key F2, and button key 9 uses
	// "F11" and code 122, which is F11.
	int start_key = 113;
	key=0;
	MyJButton button;
	JSeparator sep;
	while(key < buttons){
	    button = new MyJButton(path,"F"+(key+2),"gif");
	    button.setMnemonic(key);
	    button.addActionListener(controller);
	    button.registerKeyboardAction(controller, KeyStroke.getKeyStroke(start_key+key, 0), WHEN_IN_FOCUSED_WINDOW);
	    button.setFocusable(false); //Toolbar don't have focus
	    button.setMargin(new Insets(0,0,0,0));
	    add(button);
	    // Adds a gap after the F4, F5, F8, F9 and F11 buttons.
	    if (key==2 || key==3 || key==6 || key==7 || key==9){
		sep = new JSeparator(SwingConstants.VERTICAL);
		sep.setMaximumSize(new Dimension(12,30));
		addSeparator();
		add(sep);
	    }
	    key++;
	}
	// After the loop key is 10, so the Delete button gets the next mnemonic value.
	button = new MyJButton(path,"Del","gif");
	button.setMnemonic(key);
	button.addActionListener(controller);
	button.registerKeyboardAction(controller,KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),WHEN_IN_FOCUSED_WINDOW);
	button.setFocusable(false);
	button.setMargin(new Insets(0,0,0,0));
	add(button);
	button = null;
	
	// The command string is the decimal key code, for example "38" for Up; the Shift variants
	// below send the same strings.
	registerKeyboardAction(controller,""+KeyEvent.VK_UP, KeyStroke.getKeyStroke(KeyEvent.VK_UP,0),WHEN_IN_FOCUSED_WINDOW);
	registerKeyboardAction(controller,""+KeyEvent.VK_DOWN, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,0),WHEN_IN_FOCUSED_WINDOW);
	registerKeyboardAction(controller,""+KeyEvent.VK_LEFT,	KeyStroke.getKeyStroke(KeyEvent.VK_LEFT,0),WHEN_IN_FOCUSED_WINDOW);
	registerKeyboardAction(controller,""+KeyEvent.VK_RIGHT, KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0),WHEN_IN_FOCUSED_WINDOW);
	
	// The true argument binds the release of Shift, not its press.
	registerKeyboardAction(controller,""+KeyEvent.VK_SHIFT, KeyStroke.getKeyStroke(KeyEvent.VK_SHIFT,0,true),WHEN_IN_FOCUSED_WINDOW);
	
	registerKeyboardAction(controller,""+KeyEvent.VK_UP, KeyStroke.getKeyStroke(KeyEvent.VK_UP,InputEvent.SHIFT_MASK),WHEN_IN_FOCUSED_WINDOW);
	registerKeyboardAction(controller,""+KeyEvent.VK_DOWN, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,InputEvent.SHIFT_MASK),WHEN_IN_FOCUSED_WINDOW);
	registerKeyboardAction(controller,""+KeyEvent.VK_LEFT,	KeyStroke.getKeyStroke(KeyEvent.VK_LEFT,InputEvent.SHIFT_MASK),WHEN_IN_FOCUSED_WINDOW);
	registerKeyboardAction(controller,""+KeyEvent.VK_RIGHT, KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.SHIFT_MASK),WHEN_IN_FOCUSED_WINDOW);

	setFloatable(false);
	setRollover(true);
	setFixedSize(this,new Dimension(150,30));
	setBorder(new SoftBevelBorder(BevelBorder.RAISED));
	System.gc();
    }
    
    /**
     * Returns the first character; an empty string makes charAt throw.
     */
    public char getMnemonic(String key){
	return key.charAt(0);
    }
    
    public void setFixedSize(JComponent comp, Dimension dim) {
	comp.setMaximumSize(dim);
	comp.setMinimumSize(dim);
	comp.setPreferredSize(dim);
    }

    
    /**
     * Loads the normal, pressed (_P) and rollover (_R) icons from the classpath; the directory
     * starts with "/", so lookup is from the classpath root, and a missing image makes the
     * ImageIcon constructor throw on the null URL.
     */
    public class MyJButton extends JButton{
	private static final long serialVersionUID = 1L;

	public MyJButton(String Dir,String Name, String Ext){
	    setIcon(new ImageIcon(getClass().getResource(Dir+Name+"."+Ext)));
	    setPressedIcon(new ImageIcon(getClass().getResource(Dir+Name+"_P."+Ext)));
	    setRolloverIcon(new ImageIcon(getClass().getResource(Dir+Name+"_R."+Ext)));
	    setRolloverEnabled(true);
	    setFocusPainted(false);
	    setContentAreaFilled(false);
	    setBorderPainted(false);
	}
    }
}
