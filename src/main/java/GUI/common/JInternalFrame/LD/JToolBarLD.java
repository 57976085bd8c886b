/*
 * Fills the ladder editor's toolbar with buttons tagged by EnumJMenuItemSpecificLD constants and
 * sends their clicks to the same doAction the menu bar uses, so a button and its menu item run the
 * same code. The paste controls are not built here; they are the panel supplied by the frame,
 * which switches them on and off itself.
 */
package GUI.common.JInternalFrame.LD;

import GUI.common.EditorWindow2;
import GUI.common.abstractInternalFrame.AbstractJToolBar;
import GUI.common.abstractInternalFrame.JButtonWithType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class JToolBarLD extends AbstractJToolBar<EnumJMenuItemSpecificLD> implements ActionListener {

	private static final long serialVersionUID = 1L;

	private EditorWindow2 main;
	private JInternalLD ld;
	
	public JToolBarLD(EditorWindow2 main, JInternalLD ld) {
		super(main, ld);
		this.main = main;
		this.ld = ld;
		
		//aggiungi pulsanti
		addJButton(EnumJMenuItemSpecificLD.Cut, "cut");
		addJButton(EnumJMenuItemSpecificLD.Copy, "copy");
		addSeparator();
		addJButton(EnumJMenuItemSpecificLD.Undo, "undo");
		addJButton(EnumJMenuItemSpecificLD.Redo, "redo");
		// The frame's paste panel goes in between the undo/redo buttons and the zoom buttons, in
		// place of separate paste buttons.
		addJComponent(ld.getPasteJPanel());
		addSeparator();
		addJButton(EnumJMenuItemSpecificLD.ZoomIn, "zoom_in");
		addJButton(EnumJMenuItemSpecificLD.ZoomOut, "zoom_out");
		addSeparator();
		addJButton(EnumJMenuItemSpecificLD.XMLLDCode, "view_LD_xml");
		addJButton(EnumJMenuItemSpecificLD.LASMCode, "view_LASM");
		addSeparator();
		addJButton(EnumJMenuItemSpecificLD.SetIO, "set_io_connections");
		addJButton(EnumJMenuItemSpecificLD.LASMOption, "LASM_options"); 
		addJButton(EnumJMenuItemSpecificLD.ConvertToLasm, "convert_to_LASM");
		addJButton(EnumJMenuItemSpecificLD.ConvertSingleToMO, "Convert_to_MO");
		addJButton(EnumJMenuItemSpecificLD.ConvertAllToMO,"Convert_all_to_MO");
		addSeparator();
		System.gc();
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		// The button must carry a type, and that type must be an LD constant, before the cast; a
		// button typed with any other enum is left to super.actionPerformed.
		if(e.getSource() instanceof JButtonWithType && ((JButtonWithType)e.getSource()).getTipo() instanceof EnumJMenuItemSpecificLD){
			EnumJMenuItemSpecificLD command = (EnumJMenuItemSpecificLD)((JButtonWithType)e.getSource()).getTipo();
			command.doAction(ld, main);
		}
	}
}
