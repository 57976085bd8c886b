/*
 * Builds the menu bar of the Modelica result frame and turns its items into actions on that frame.
 * A "Chart" menu is rebuilt every time it opens, with one item per diagram held by the frame;
 * choosing an item makes that diagram the selection, and the current one is shown in red. The
 * fixed items go into the Edit, View and Tools menus, each tagged with an
 * EnumJMenuItemModelicaResult value. On a click, actionPerformed hands the tagged value the frame
 * and its selected diagram, so the enum holds the actual behaviour.
 */
package GUI.common.JInternalFrame.modelicaResult;

import GUI.common.EditorWindow2;
import GUI.common.abstractInternalFrame.AbstractJMenuBar;
import GUI.common.abstractInternalFrame.JMenuItemWithType;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class JMenuBarModelicaResult extends AbstractJMenuBar<EnumJMenuItemModelicaResult> implements ActionListener {

	private static final long serialVersionUID = 1L;
	/**
	 * Frame whose diagram list and selection are read on each menu opening and click.
	 */
	private JInternalModelicaResult res;
	private JMenu chart;
	private static final String path = "/GUI/Icons/Menu/";

	public JMenuBarModelicaResult(EditorWindow2 main,JInternalModelicaResult resu) {
		super(main,resu);
		res = resu;
		chart = new JMenu("Chart");
		this.insertJMenu(chart);
		// The list is built in menuSelected, not in the constructor, so it reflects diagrams
		// added, moved or deleted since the menu was last opened.
		chart.addMenuListener(new MenuListener(){

			@Override
			public void menuCanceled(MenuEvent e) {
				
			}

			@Override
			public void menuDeselected(MenuEvent e) {
				
			}

			@SuppressWarnings("unchecked")
			@Override
			public void menuSelected(MenuEvent e) {
				ArrayList<MyChartPanel> array = res.getArrayPanel();
				// Clearing first stops items from earlier openings from piling up as duplicates.
				chart.removeAll();
				for(int i=0;i<array.size();i++){
					// The item carries its diagram as its tag, which the click listener reads
					// back.
					JMenuItemWithType<MyChartPanel> item = new JMenuItemWithType<MyChartPanel>(array.get(i));
					item.setIcon(new ImageIcon(getClass().getResource(path+"kmplot.gif")));
					item.addActionListener(new ActionListener(){
						@Override
						public void actionPerformed(ActionEvent e) {
							if(e.getSource() instanceof JMenuItemWithType<?>){
								// The cast is unchecked, hence the suppression above; the
								// instanceof test that follows guards the actual call.
								Object t = ((JMenuItemWithType<MyChartPanel>)e.getSource()).getTipo();
								if(t instanceof MyChartPanel)
									res.setSelection((MyChartPanel)t);
							}
						}
					});
					// Compares by reference, so exactly the frame's current selection is coloured.
					if(item.getTipo() == res.getSelectionPanel()) {
						item.setForeground(Color.RED);
					}
						
					chart.add(item);
				}

			}
		});
		
		// The last argument picks the main menu that receives the item.
		this.insertJMenuItemWithType(EnumJMenuItemModelicaResult.Add_Frame, path+"applix.gif", this,'N', EnumJMenuMainBar.Edit);
		this.insertJMenuItemWithType(EnumJMenuItemModelicaResult.New_Diagram, path+"window_new.gif", this,'N', EnumJMenuMainBar.Edit);
		this.insertSeparator(EnumJMenuMainBar.Edit, 1);
		this.insertJMenuItemWithType(EnumJMenuItemModelicaResult.Move_Diagram, path+"kcmkwm.gif", this,'M', EnumJMenuMainBar.Edit);
		this.insertJMenuItemWithType(EnumJMenuItemModelicaResult.Delete_Diagram, path+"view_remove.gif", this,'D', EnumJMenuMainBar.Edit);
		this.insertSeparator(EnumJMenuMainBar.Edit, 4);
		this.insertJMenuItemWithType(EnumJMenuItemModelicaResult.Properties, path+"agt_utilities.gif", this,'D', EnumJMenuMainBar.Edit);
		this.insertJMenuItemWithType(EnumJMenuItemModelicaResult.AdvanceProperties, path+"advancedsettings.gif", this,'P', EnumJMenuMainBar.Edit);
		this.insertJMenuItemWithType(EnumJMenuItemModelicaResult.Zoom_in, path+"zoom_in.gif", this,'i', EnumJMenuMainBar.View);
		this.insertJMenuItemWithType(EnumJMenuItemModelicaResult.Zoom_out, path+"zoom_out.gif", this,'o', EnumJMenuMainBar.View);
		this.insertJMenuItemWithType(EnumJMenuItemModelicaResult.Rescale, path+"viewmag1.gif", this,'o', EnumJMenuMainBar.View);
		this.insertJMenuItemWithType(EnumJMenuItemModelicaResult.Zoom_ad, path+"viewmagfit.gif", this,'z', EnumJMenuMainBar.View);
		this.insertJMenuItemWithType(EnumJMenuItemModelicaResult.Link_Dialog, path+"gnome-monitor2.gif", this,'L', EnumJMenuMainBar.Tools);
		this.insertJMenuItemWithType(EnumJMenuItemModelicaResult.Cor_Diagram, path+"kmplot.gif", this,'C', EnumJMenuMainBar.Tools);
		this.insertSeparator(EnumJMenuMainBar.Tools, 2);
		this.insertJMenuItemWithType(EnumJMenuItemModelicaResult.Print, path+"printer1.gif", this,'C', EnumJMenuMainBar.Tools);
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		// The superclass handles the click first; only items tagged with
		// EnumJMenuItemModelicaResult are acted on here.
		super.actionPerformed(ae);
		if (ae.getSource() instanceof JMenuItemWithType<?>){
			// Se il JMenuItem contiene un valore di tipo EnumJMenuItemModelicaResult,
			// si prende questo valore e si fa l'azione.
			if(((JMenuItemWithType<?>)ae.getSource()).getTipo() instanceof EnumJMenuItemModelicaResult){
				EnumJMenuItemModelicaResult actionCommand = (EnumJMenuItemModelicaResult)((JMenuItemWithType<?>)ae.getSource()).getTipo();
				// The selection is read at click time, so the action targets whichever diagram is
				// selected at that moment.
				actionCommand.doAction(res,res.getSelectionPanel());
			}
		}
	}

}
