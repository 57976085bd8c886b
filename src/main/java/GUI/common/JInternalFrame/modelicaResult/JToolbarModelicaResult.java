/*
 * Builds the toolbar of the Modelica result frame, with one button for each action of the menu
 * bar, in the same order and grouped by separators. Each button is tagged with an
 * EnumJMenuItemModelicaResult value, and a click hands that value the frame and its selected
 * diagram, just as a menu click does.
 */
package GUI.common.JInternalFrame.modelicaResult;

import GUI.common.EditorWindow2;
import GUI.common.abstractInternalFrame.AbstractJToolBar;
import GUI.common.abstractInternalFrame.JButtonWithType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class JToolbarModelicaResult extends AbstractJToolBar<EnumJMenuItemModelicaResult> implements ActionListener {

	private static final long serialVersionUID = 1L;
	private JInternalModelicaResult res;

	public JToolbarModelicaResult(EditorWindow2 window, JInternalModelicaResult res){
		super(window,res);
		this.res = res;
		
		// Icons are passed as bare names, unlike the full paths the menu bar uses.
		this.addJButton(EnumJMenuItemModelicaResult.Add_Frame, "applix");
		this.addSeparator();
		this.addJButton(EnumJMenuItemModelicaResult.New_Diagram, "window_new");
		this.addJButton(EnumJMenuItemModelicaResult.Move_Diagram, "kcmkwm");
		this.addJButton(EnumJMenuItemModelicaResult.Delete_Diagram, "view_remove");
		this.addSeparator();
		this.addJButton(EnumJMenuItemModelicaResult.Properties, "agt_utilities");
		this.addJButton(EnumJMenuItemModelicaResult.AdvanceProperties, "advancedsettings");
		this.addSeparator();
		this.addJButton(EnumJMenuItemModelicaResult.Zoom_in, "zoom_in");
		this.addJButton(EnumJMenuItemModelicaResult.Zoom_out, "zoom_out");
		this.addJButton(EnumJMenuItemModelicaResult.Rescale, "viewmag1");
		this.addJButton(EnumJMenuItemModelicaResult.Zoom_ad, "viewmagfit");
		this.addSeparator();
		this.addJButton(EnumJMenuItemModelicaResult.Link_Dialog,"gnome-monitor2");
		this.addJButton(EnumJMenuItemModelicaResult.Cor_Diagram, "kmplot");
		this.addSeparator();
		this.addJButton(EnumJMenuItemModelicaResult.Print, "printer1");
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// The superclass gets the event first; untagged buttons stop there.
		super.actionPerformed(e);
		
		// actionPerformed per la Toolbar
		// e' uguale al MenuBar
		
		if((e.getSource() instanceof JButtonWithType<?>)){
			if(((JButtonWithType<?>)e.getSource()).getTipo() instanceof EnumJMenuItemModelicaResult){
				EnumJMenuItemModelicaResult command = (EnumJMenuItemModelicaResult)((JButtonWithType<?>)e.getSource()).getTipo();
				// This is the same dispatch as the menu bar, so a button and its menu item behave
				// alike.
				command.doAction(res, res.getSelectionPanel());
			}
		}
	}

}
