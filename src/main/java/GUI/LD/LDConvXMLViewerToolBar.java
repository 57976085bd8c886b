/*
 * Provides a fixed, non-floating toolbar of three icon buttons for the viewer. setButton gives
 * each button its action command, tooltip, icons and size and registers this toolbar as its
 * listener. actionPerformed then forwards the command to the matching viewer method.
 */
package GUI.LD;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.border.SoftBevelBorder;

/**
 * <p>Barra de herramientas de LDConvXMLCodeViewer con los botones de
 * cortar, copiar y pegar.</p>
 *  */
class LDConvXMLViewerToolBar extends JToolBar implements ActionListener
{
  private static final long serialVersionUID = 1L;

  JButton btn_copy;
  JButton btn_cut, btn_paste, btn_undo, btn_redo;

  LDConvXMLCodeViewer viewer;

  LDConvXMLViewerToolBar(LDConvXMLCodeViewer viewer) {
    this.viewer=viewer;
    btn_cut = new JButton();
    setButton(btn_cut, "Cut");
    add(btn_cut);
    btn_copy = new JButton();
    setButton(btn_copy, "Copy");
    add(btn_copy);
    btn_paste = new JButton();
    setButton(btn_paste, "Paste");
    add(btn_paste);

    this.setFloatable(false);
    this.setRollover(true);
    this.setBorder(  new SoftBevelBorder(SoftBevelBorder.RAISED ));
    this.setMargin(new Insets(0,0,0,0));
  }

  /**
   * Icons come from the viewer's path folder, named by the lowercased command: Cut loads cut.gif,
   * cut_R.gif on rollover and cut_P.gif when pressed. Underscores in the command become spaces in
   * the tooltip.
   */
  public void setButton(JButton btn, String command) {
    btn.setActionCommand(command);
    btn.setContentAreaFilled(false);
    btn.setBorderPainted(false);
    btn.setToolTipText(command.replaceAll("_", " "));
    btn.setRolloverEnabled(true);
    btn.setBorder(null);
    btn.setIcon(new ImageIcon(getClass().getResource(LDConvXMLCodeViewer.path + command.toLowerCase()+".gif")));
    btn.setRolloverIcon(new ImageIcon(getClass().getResource(LDConvXMLCodeViewer.path + command.toLowerCase()+"_R.gif")));
    btn.setPressedIcon(new ImageIcon(getClass().getResource(LDConvXMLCodeViewer.path + command.toLowerCase()+"_P.gif")));
    btn.setMargin(new Insets(0,0,0,0));
    // Setting the minimum, maximum and preferred sizes together stops the toolbar layout from
    // resizing the button away from 22x22.
    setFixedSize(btn, new Dimension(22,22));

    btn.addActionListener(this);
  }

  public void setFixedSize(JComponent comp, Dimension dim){
    comp.setMaximumSize(dim);
    comp.setMinimumSize(dim);
    comp.setPreferredSize(dim);
  }

  /**
   * Dispatches on the action command rather than on the button reference; the cast expects every
   * registered source to be a JButton, and an unmatched command does nothing.
   */
  public void actionPerformed(ActionEvent ae){
    String command = ((JButton)ae.getSource()).getActionCommand();
    if (command.equals("Cut")) {
      viewer.cut();
    } else if (command.equals("Copy")) {
      viewer.copy();
    } else if (command.equals("Paste")) {
      viewer.paste();
    } else if (command.equals("Save")) {
      viewer.save();
    }
  }
}
