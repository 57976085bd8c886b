/*
 * Builds the one-button toolbar at the top of the LASM viewer and passes the button's click on to
 * the viewer's sendToRCX. The button's action command, tooltip and icon file names all come from
 * one command string. Renaming that string therefore means renaming the icon resources and the
 * string tested in actionPerformed.
 */
package GUI.LD.jDialog;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;

/*** Barra degli strumenti del LASMCodeViewer ***/
class LASMViewerToolBar extends JToolBar implements ActionListener {
	private static final long serialVersionUID = 1L;
	
	JButton btn_send;
	LASMCodeViewer viewer;	
	
	LASMViewerToolBar(LASMCodeViewer viewer){
		this.viewer = viewer;			
		//Impostazione dei bottoni della toolbar		
		btn_send = new JButton();
		setButton(btn_send,"Send_to_RCX");
		add(btn_send);
		
		setFloatable(false);
		setRollover(true);
		setBorder(new SoftBevelBorder(BevelBorder.RAISED));
		setMargin(new Insets(0, 0, 0, 0));	
	}	

	// Imposta un bottone settando le immagini
	private void setButton(JButton btn,String command){
		btn.setActionCommand(command);
		btn.setContentAreaFilled(false);
		btn.setBorderPainted(false);
		// Underscores become spaces, so the tooltip reads "Send to RCX".
		btn.setToolTipText(command.replaceAll("_"," "));
		btn.setRolloverEnabled(true);
		btn.setBorder(null);
		// Only the command is lowercased and the suffixes stay uppercase, which gives
		// send_to_rcx.gif, send_to_rcx_R.gif for rollover and send_to_rcx_P.gif for pressed.
		btn.setIcon(new ImageIcon(getClass().getResource(LASMCodeViewer.path +command.toLowerCase()+".gif")));
		btn.setRolloverIcon(new ImageIcon(getClass().getResource(LASMCodeViewer.path+command.toLowerCase()+"_R.gif")));
		btn.setPressedIcon(new ImageIcon(getClass().getResource(LASMCodeViewer.path +command.toLowerCase()+"_P.gif")));
		btn.setMargin(new Insets(0, 0, 0, 0));
		setFixedSize(btn,new Dimension(22,22));
		btn.addActionListener(this);	
	}
	
	// Imposta il un componente objetto con una dimensione fissa
	private void setFixedSize(JComponent comp, Dimension dim){
		comp.setMaximumSize(dim);
		comp.setMinimumSize(dim);
		comp.setPreferredSize(dim);		
	}

	/*** azioni dei bottoni della toolbar ***/
	public void actionPerformed(ActionEvent ae) {
		// The cast holds because this toolbar listens only to buttons set up by setButton.
		String command = ((JButton)ae.getSource()).getActionCommand();		
		// Azioni sulla toolbar
		if (command.equals("Send_to_RCX")) viewer.sendToRCX();		
	}
}
