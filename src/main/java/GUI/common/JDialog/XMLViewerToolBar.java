/*
 * Toolbar for XMLCodeViewer with Save, Cut, Copy and Paste buttons. setButton gives each button
 * its action command, tooltip, fixed size and three icons, all taken from one command string, and
 * registers the toolbar itself as the listener. A single actionPerformed reads the command back
 * and calls the matching viewer method.
 */
package GUI.common.JDialog;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.SoftBevelBorder;

class XMLViewerToolBar
	extends JToolBar implements ActionListener{
  private JButton btn_copy;
  private JButton btn_cut;
  private JButton btn_paste;
  private JButton btn_save;
  private JButton btn_undo;
  private JButton btn_redo;
  private XMLCodeViewer viewer;
  XMLViewerToolBar(XMLCodeViewer viewer){
    this.viewer = viewer;
    
    //Save button
    btn_save = new JButton();
    setButton(btn_save, "Save");
    // Replaces the tooltip that setButton derived from the command.
    btn_save.setToolTipText("Apply changes and return to editor.");
    add(btn_save);
    
    //Separator
    JSeparator sep = new JSeparator(SwingConstants.VERTICAL);
    // A vertical separator capped at 12x22 is added after addSeparator's gap, which sets Save
    // apart from the editing buttons.
    sep.setMaximumSize(new Dimension(12,22));
    addSeparator();
    add(sep);
   
    btn_cut = new JButton();
    setButton(btn_cut, "Cut");
    add(btn_cut);
  
    btn_copy = new JButton();
    setButton(btn_copy, "Copy");
    add(btn_copy);
    
    btn_paste = new JButton();
    setButton(btn_paste, "Paste");
    add(btn_paste);
    
    setFloatable(false);
    setRollover(true);
    setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
    setMargin(new Insets(0,0,0,0));
  }
  
  /**
   * The command string sets the tooltip (underscores become spaces) and the icon base name, so
   * "Save" loads save.gif, save_R.gif on rollover and save_P.gif when pressed.
   */
  private void setButton(JButton btn, String command) {
    btn.setActionCommand(command);
    btn.setContentAreaFilled(false);
    btn.setBorderPainted(false);
    btn.setToolTipText(command.replaceAll("_", " "));
    btn.setRolloverEnabled(true);
    btn.setBorder(null);
    btn.setIcon(new ImageIcon(getClass().getResource(XMLCodeViewer.path+
			   command.toLowerCase()+".gif")));
    btn.setRolloverIcon(new ImageIcon(getClass().getResource(XMLCodeViewer.path+
			 command.toLowerCase()+"_R.gif")));
    btn.setPressedIcon(new ImageIcon(getClass().getResource(XMLCodeViewer.path+
			 command.toLowerCase()+"_P.gif")));
    btn.setMargin(new Insets(0,0,0,0));
    // A fixed 22x22 size keeps the toolbar layout from stretching or shrinking the icon-only
    // buttons.
    setFixedSize(btn, new Dimension(22,22));
    btn.addActionListener(this);
  }

  //Set exactly this size...
  private void setFixedSize(JComponent comp, Dimension dim) {
    comp.setMaximumSize(dim);
    comp.setMinimumSize(dim);
    comp.setPreferredSize(dim);
  }

  /**
   * Only buttons register this listener, so the cast holds; the command strings must match those
   * passed to setButton exactly, and an unmatched command does nothing.
   */
  public void actionPerformed(ActionEvent ae) {    
    String command = ((JButton)ae.getSource()).getActionCommand();
    if (command.equals("Cut"))
      viewer.cut();
    else if (command.equals("Copy"))
      viewer.copy();
    else if (command.equals("Paste"))
      viewer.paste();
    else if (command.equals("Save"))
      viewer.save();
  }
}
