/*
 * Builds the SFC frame's menu bar on the shared AbstractJMenuBar: it adds the edit, view and tools
 * items for the SFC actions with icon and mnemonic, and on a click passes the item's action
 * constant to doAction with the owning frame. The Paste submenu is held in a field so
 * JInternalSFC.enablePaste can switch all three paste items on or off at once.
 */
package GUI.common.JInternalFrame.SFC;

import GUI.common.EditorWindow2;
import GUI.common.abstractInternalFrame.AbstractJMenuBar;
import GUI.common.abstractInternalFrame.JMenuItemWithType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenu;

public class JMenuBarSFC extends AbstractJMenuBar<EnumJMenuItemSpecificSFC> implements ActionListener
{

	private static final long serialVersionUID = 1L;
	/**
	 * Icons are loaded as classpath resources under this folder.
	 */
	private static final String path = "/GUI/Icons/Menu/";
	private JInternalSFC sfc;
	private JMenu m_edit_paste;

	private EditorWindow2 main;

	public JMenuBarSFC(EditorWindow2 main, JInternalSFC sfc)
	{
		super(main, sfc);
		this.sfc = sfc;
		this.main = main;

		insertJMenuItemWithType(EnumJMenuItemSpecificSFC.Undo, path + "undo.gif", this, 'U', EnumJMenuMainBar.Edit);
		insertJMenuItemWithType(EnumJMenuItemSpecificSFC.Redo, path + "redo.gif", this, 'e', EnumJMenuMainBar.Edit);
		insertJMenuItemWithType(EnumJMenuItemSpecificSFC.Cut, path + "cut.gif", this, 't', EnumJMenuMainBar.Edit);
		insertJMenuItemWithType(EnumJMenuItemSpecificSFC.Copy, path + "copy.gif", this, 'C', EnumJMenuMainBar.Edit);

		// The three paste positions are grouped under one submenu added to Edit.
		m_edit_paste = new JMenu("Paste");

		insertJMenuItemWithType(EnumJMenuItemSpecificSFC.PasteToLx, path + "paste_left.gif", this, 'L', m_edit_paste);
		insertJMenuItemWithType(EnumJMenuItemSpecificSFC.PasteToRx, path + "paste_right.gif", this, 'R', m_edit_paste);
		insertJMenuItemWithType(EnumJMenuItemSpecificSFC.PasteInParallel, path + "paste_par.gif", this, 'P', m_edit_paste);

		m_edit_paste.setIcon(new ImageIcon(getClass().getResource(path + "paste.gif")));
		m_edit_paste.setMnemonic('P');

		insertJMenu(EnumJMenuMainBar.Edit, m_edit_paste);
		insertSeparator(EnumJMenuMainBar.Edit, 2);

		insertJMenuItemWithType(EnumJMenuItemSpecificSFC.ZoomIn, path + "zoom_in.gif", this, 'i', EnumJMenuMainBar.View);
		insertJMenuItemWithType(EnumJMenuItemSpecificSFC.ZoomOut, path + "zoom_out.gif", this, 'u', EnumJMenuMainBar.View);
		insertJMenuItemWithType(EnumJMenuItemSpecificSFC.XMLLDCode, path + "view_LD_xml.gif", this, 'X', EnumJMenuMainBar.View);
		insertJMenuItemWithType(EnumJMenuItemSpecificSFC.XMLSFCCode, path + "view_SFC_xml.gif", this, 'M', EnumJMenuMainBar.View);
		insertSeparator(EnumJMenuMainBar.View, 2);

		insertSeparator(EnumJMenuMainBar.View, 4);

		// Verify, IL and ST are added and then disabled right away, so they cannot be clicked from
		// this menu.
		insertJMenuItemWithType(EnumJMenuItemSpecificSFC.VerifyProgram, path + "verify.gif", this, 'V', EnumJMenuMainBar.Tools);
		setDisable(EnumJMenuItemSpecificSFC.VerifyProgram);

		insertJMenuItemWithType(EnumJMenuItemSpecificSFC.ConvertToIL, path + "convert_to_IL.gif", this, 'I', EnumJMenuMainBar.Tools);
		setDisable(EnumJMenuItemSpecificSFC.ConvertToIL);

		insertJMenuItemWithType(EnumJMenuItemSpecificSFC.ConvertToST, path + "convert_to_ST.gif", this, 'S', EnumJMenuMainBar.Tools);
		setDisable(EnumJMenuItemSpecificSFC.ConvertToST);

		insertSeparator(EnumJMenuMainBar.Tools, 1);

		insertJMenuItemWithType(EnumJMenuItemSpecificSFC.SetConversionLDControl, path + "Set_Control.gif", this, 'c', EnumJMenuMainBar.Tools);

		insertJMenuItemWithType(EnumJMenuItemSpecificSFC.ConvertSFCToLD, path + "ConvertSFCLD.gif", this, 'o', EnumJMenuMainBar.Tools);

	}

	@Override
	public void actionPerformed(final ActionEvent ae)
	{
		// The base class handles its own items first; only items whose type is an
		// EnumJMenuItemSpecificSFC then run an SFC action, and any other type is ignored here.
		super.actionPerformed(ae);

		if (ae.getSource() instanceof JMenuItemWithType)
		{
			if (((JMenuItemWithType) ae.getSource()).getTipo() instanceof EnumJMenuItemSpecificSFC)
			{
				EnumJMenuItemSpecificSFC actionCommand = (EnumJMenuItemSpecificSFC) ((JMenuItemWithType) ae.getSource()).getTipo();
				actionCommand.doAction(sfc, main);
			}
		}
	}

	public void setEnablePaste()
	{
		m_edit_paste.setEnabled(true);
	}

	public void setDisablePaste()
	{
		m_edit_paste.setEnabled(false);
	}

}
