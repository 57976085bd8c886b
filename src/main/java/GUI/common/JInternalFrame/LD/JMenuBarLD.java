/*
 * Builds the ladder editor's menu bar by adding ladder commands to the Edit, View and Tools menus
 * of the shared base bar, and routes their clicks to the ladder frame. Each item is tagged with an
 * EnumJMenuItemSpecificLD constant. actionPerformed first passes the event to the base class, then
 * casts the source back to its constant and calls doAction with the frame and main window stored
 * here. The Paste submenu is kept in a field so the frame can switch all three paste positions
 * together.
 */
package GUI.common.JInternalFrame.LD;

import GUI.common.EditorWindow2;
import GUI.common.abstractInternalFrame.AbstractJMenuBar;
import GUI.common.abstractInternalFrame.JMenuItemWithType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenu;

public class JMenuBarLD extends AbstractJMenuBar<EnumJMenuItemSpecificLD> implements ActionListener {

	private static final long serialVersionUID = 1L;
	
	private static final String path = "/GUI/Icons/Menu/";
	
	private JInternalLD ld;
	/**
	 * Holds the submenu of the three paste items; it is the only menu object the frame toggles
	 * directly, through setEnablePaste and setDisablePaste.
	 */
	private JMenu m_edit_paste;
	private EditorWindow2 main;
	
	public JMenuBarLD(EditorWindow2 vMain, JInternalLD comp) {
		super(vMain, comp);
		ld = comp;
		
		//initializing
		main=vMain;
		
		// Edit Menu
		insertJMenuItemWithType(EnumJMenuItemSpecificLD.Undo, path+"undo.gif", this, 'U', EnumJMenuMainBar.Edit);
		insertJMenuItemWithType(EnumJMenuItemSpecificLD.Redo, path+"redo.gif", this, 'e', EnumJMenuMainBar.Edit);
		insertJMenuItemWithType(EnumJMenuItemSpecificLD.Cut, path+"cut.gif", this, 't', EnumJMenuMainBar.Edit);
		insertJMenuItemWithType(EnumJMenuItemSpecificLD.Copy, path+"copy.gif", this, 'C', EnumJMenuMainBar.Edit);
		
		// Grouping the paste variants under one submenu lets a single setEnabled call cover left,
		// right and parallel pasting.
		m_edit_paste = new JMenu("Paste");
		insertJMenuItemWithType(EnumJMenuItemSpecificLD.PasteToLx, path+"paste_left.gif", this, 'L', m_edit_paste);
		insertJMenuItemWithType(EnumJMenuItemSpecificLD.PasteToRx, path+"paste_right.gif", this, 'R', m_edit_paste);
		insertJMenuItemWithType(EnumJMenuItemSpecificLD.PasteInParallel, path+"paste_par.gif", this, 'P', m_edit_paste);
		// The path begins with a slash, so Class.getResource resolves the icon from the classpath
		// root, not from this class's package.
		m_edit_paste.setIcon(new ImageIcon(getClass().getResource(path+"paste.gif")));
		m_edit_paste.setMnemonic('P');
		insertJMenu(EnumJMenuMainBar.Edit, m_edit_paste);
		insertSeparator(EnumJMenuMainBar.Edit, 2);
		
		// View Menu
		insertJMenuItemWithType(EnumJMenuItemSpecificLD.ZoomIn, path+"zoom_in.gif", this, 'i', EnumJMenuMainBar.View);
		insertJMenuItemWithType(EnumJMenuItemSpecificLD.ZoomOut, path+"zoom_out.gif", this, 'u', EnumJMenuMainBar.View);
		insertJMenuItemWithType(EnumJMenuItemSpecificLD.XMLLDCode, path+"view_LD_xml.gif", this, 'X', EnumJMenuMainBar.View);
		insertJMenuItemWithType(EnumJMenuItemSpecificLD.LASMCode, path+"view_LASM.gif", this, 'L', EnumJMenuMainBar.View);
		insertSeparator(EnumJMenuMainBar.View, 2);
		insertSeparator(EnumJMenuMainBar.View, 4);
		
		// Tools Menu
		insertJMenuItemWithType(EnumJMenuItemSpecificLD.VerifyProgram, path+"verify.gif", this, 'V', EnumJMenuMainBar.Tools);
			// VerifyProgram has no case in doAction, and it is disabled as soon as it is added.
			setDisable(EnumJMenuItemSpecificLD.VerifyProgram);
		insertJMenuItemWithType(EnumJMenuItemSpecificLD.SetIO, path+"set_io_connections.gif", this, 'c', EnumJMenuMainBar.Tools);
		insertJMenuItemWithType(EnumJMenuItemSpecificLD.LASMOption, path+"LASM_options.gif", this, 's', EnumJMenuMainBar.Tools);
		
		insertJMenuItemWithType(EnumJMenuItemSpecificLD.ConvertToLasm, path+"convert_to_LASM.gif", this, 'L', EnumJMenuMainBar.Tools);
		insertJMenuItemWithType(EnumJMenuItemSpecificLD.ConvertToIL, path+"convert_to_IL.gif", this, 'I', EnumJMenuMainBar.Tools);
			// IL and ST conversion are listed but disabled right after insertion; their cases in
			// doAction contain no action.
			setDisable(EnumJMenuItemSpecificLD.ConvertToIL);
		insertJMenuItemWithType(EnumJMenuItemSpecificLD.ConvertToST, path+"convert_to_ST.gif", this, 'S', EnumJMenuMainBar.Tools);
			setDisable(EnumJMenuItemSpecificLD.ConvertToST);
		
		insertJMenuItemWithType(EnumJMenuItemSpecificLD.ConvertSingleToMO, path+"Convert_to_MO.gif", this, 'M', EnumJMenuMainBar.Tools);
		insertJMenuItemWithType(EnumJMenuItemSpecificLD.ConvertAllToMO, path+"Convert_all_to_MO.gif", this, 'O', EnumJMenuMainBar.Tools);
		insertSeparator(EnumJMenuMainBar.Tools, 1);
	}
	@Override
	public void actionPerformed(ActionEvent ae) {
		super.actionPerformed(ae);
		
		// The instanceof checks come before the casts, so a menu item typed with some other enum
		// is skipped instead of throwing ClassCastException.
		if(ae.getSource() instanceof JMenuItemWithType){
			if(((JMenuItemWithType)ae.getSource()).getTipo() instanceof EnumJMenuItemSpecificLD){
				EnumJMenuItemSpecificLD actionCommand = (EnumJMenuItemSpecificLD)((JMenuItemWithType)ae.getSource()).getTipo();
				actionCommand.doAction(ld, main);
			}
			return;
		}
	}
	
	/**
	 * JInternalLD.enablePaste calls this, or setDisablePaste, after each copy or cut and once at
	 * start-up, depending on whether the clipboard holds anything to paste.
	 */
	public void setEnablePaste() {
		m_edit_paste.setEnabled(true);
	}
	
	public void setDisablePaste() {
		m_edit_paste.setEnabled(false);
	}
}
