/*
 * Builds the SFC frame's toolbar with buttons for cut, copy, undo, redo, zoom, XML views and
 * ladder conversion, and dispatches a click through doAction just as the menu bar does. Items
 * missing here, such as Verify or the IL and ST conversions, are reachable only from the menu.
 */
package GUI.common.JInternalFrame.SFC;

import GUI.common.EditorWindow2;
import GUI.common.abstractInternalFrame.AbstractJToolBar;
import GUI.common.abstractInternalFrame.JButtonWithType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class JToolBarSFC extends AbstractJToolBar<EnumJMenuItemSpecificSFC> implements ActionListener
{
	private static final long serialVersionUID = 1L;
	private EditorWindow2 main;
	private JInternalSFC sfc;

	public JToolBarSFC(EditorWindow2 main, JInternalSFC sfc)
	{
		super(main, sfc);
		this.main = main;
		this.sfc = sfc;

		addJButton(EnumJMenuItemSpecificSFC.Cut, "cut");
		addJButton(EnumJMenuItemSpecificSFC.Copy, "copy");
		addSeparator();
		addJButton(EnumJMenuItemSpecificSFC.Undo, "undo");
		addJButton(EnumJMenuItemSpecificSFC.Redo, "redo");
		// The paste controls are a panel supplied by the frame rather than buttons built here.
		addJComponent(sfc.getPasteJPanel());
		addSeparator();

		addJButton(EnumJMenuItemSpecificSFC.ZoomIn, "zoom_in");
		addJButton(EnumJMenuItemSpecificSFC.ZoomOut, "zoom_out");
		addSeparator();
		addJButton(EnumJMenuItemSpecificSFC.XMLLDCode, "view_LD_xml");
		addJButton(EnumJMenuItemSpecificSFC.XMLSFCCode, "view_SFC_xml");
		addSeparator();

		addJButton(EnumJMenuItemSpecificSFC.SetConversionLDControl, "Set_Control");
		addJButton(EnumJMenuItemSpecificSFC.ConvertSFCToLD, "ConvertSFCLD");
		addSeparator();

		System.gc();
	}

	@Override
	public void actionPerformed(final ActionEvent e)
	{
		super.actionPerformed(e);

		// Buttons whose type is not an SFC action are left to the base class.
		if (e.getSource() instanceof JButtonWithType && ((JButtonWithType) e.getSource()).getTipo() instanceof EnumJMenuItemSpecificSFC)
		{
			EnumJMenuItemSpecificSFC command = (EnumJMenuItemSpecificSFC) ((JButtonWithType) e.getSource()).getTipo();
			command.doAction(sfc, main);
		}
	}
}
