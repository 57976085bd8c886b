/*
 * Keeps one dialog, built on first use, that lists a Modelica class's unplaced components. show
 * refreshes the list from the frame's panel when there is one. Place hides the dialog and passes
 * the selected component, together with this object, to the panel's placeComponent.
 */
package GUI.common.JInternalFrame.modelica;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import omc.result.ComponentsProperties;

/**
 * Lists the components declared in the class but without a placement in the current layer.
 * "Place" hands the chosen one to the panel, which places it at the next click and shows this
 * dialog again.
 */
public class JDialogNotPlaceComponent {

	/**
	 * Both widgets are created lazily by their getters and reused across show calls.
	 */
	private JDialog jDialog = null;
	private JList jList = null;
	/**
	 * The list given to the constructor is shown only while the frame has no panel.
	 */
	private ArrayList<ComponentsProperties> notPlaced;
	private JInternalModelica modelica;

	public JDialogNotPlaceComponent(ArrayList<ComponentsProperties> notPlaced, JInternalModelica modelica) {
		this.notPlaced = notPlaced;
		this.modelica = modelica;
	}

	public void show() {
		// The panel is rebuilt when the layer changes, so its current list is the one to show.
		if (modelica.getPanel() != null)
			notPlaced = modelica.getPanel().getIcon().getComponentsNotPlace();
		// setListData replaces the whole list on every show, so components placed since the last
		// show disappear.
		getJList().setListData(notPlaced.toArray());
		getJDialog().setLocationRelativeTo(modelica);
		getJDialog().setVisible(true);
	}

	private JDialog getJDialog() {
		if (jDialog == null) {
			jDialog = new JDialog();
			jDialog.setTitle(EnumJMenuItemModelica.DialogNotPlaceComponent.toString());
			jDialog.setSize(new Dimension(350, 250));
			// Closing only hides the dialog, so the next show reuses it.
			jDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

			JButton place = new JButton("Place");
			place.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ComponentsProperties p = (ComponentsProperties) getJList().getSelectedValue();
					// With nothing selected, Place does nothing and the dialog stays open.
					if (p == null)
						return;
					// The dialog is hidden before the call, and this object is passed along so the
					// panel can show it again later.
					jDialog.setVisible(false);
					modelica.getPanel().placeComponent(p, JDialogNotPlaceComponent.this);
				}
			});
			JButton close = new JButton("Close");
			close.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					jDialog.setVisible(false);
				}
			});
			JPanel buttons = new JPanel(new FlowLayout());
			buttons.add(place);
			buttons.add(close);

			JPanel content = new JPanel(new BorderLayout());
			content.add(new JScrollPane(getJList()), BorderLayout.CENTER);
			content.add(buttons, BorderLayout.SOUTH);
			jDialog.setContentPane(content);
		}
		return jDialog;
	}

	private JList getJList() {
		if (jList == null) {
			jList = new JList();
			jList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jList.setCellRenderer(new DefaultListCellRenderer() {
				private static final long serialVersionUID = 1L;

				public Component getListCellRendererComponent(JList list, Object value, int index,
						boolean isSelected, boolean cellHasFocus) {
					// Every item comes from the ComponentsProperties list, so the cast holds. A
					// component r1 of class Resistor shows as "r1 : Resistor".
					ComponentsProperties p = (ComponentsProperties) value;
					return super.getListCellRendererComponent(list, p.getName() + " : " + p.getClassname(),
							index, isSelected, cellHasFocus);
				}
			});
		}
		return jList;
	}
}
