/*
 * Shows a dialog that lists one of three annotation collections (shapes, components or
 * connections), chosen with a combo box. The user can reorder the active list, remove entries and
 * open a properties view. Selecting rows in the list selects the matching drawables on the
 * Modelica panel. The field value picks the active list, and every action reads models.get(value)
 * at the moment it runs. Edits change the list's backing array first, then call refreshList to
 * redraw the JList later on the event thread, and finally repaint the panel. Callers construct the
 * object, then call show, which builds the dialog on first use.
 */
package GUI.common.JInternalFrame.modelica;

import GUI.common.JInternalFrame.modelica.icon.IconAnnotation;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.Drawable;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.ShapeAnnotation;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.connector.ConnectionAnnotation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class JDialogList {

	/**
	 * The constant order is also the order of entries in the combo box.
	 */
	private enum ArrayChoice {
		Shapes, Components, Connections;
	}
	
	private JDialog jDialog = null;
	private JPanel jContentPane = null;
	private JPanel jPanel = null, jPanel1 = null, jPanel2 = null, jPanel3 = null;
	private JScrollPane jScrollPane = null;
	private JList jList = null;
	private JButton jButton = null, jButton1 = null, jButton2 = null, jButton3 = null, jButton4 = null,
			jButtonProperties = null;
	

	/**
	 * One list model per choice, filled once in the constructor; switching choices swaps models
	 * rather than rebuilding them.
	 */
	private Hashtable<ArrayChoice, MyList> models;
	private JButton jButtonClose;
	
	private JInternalModelica modelica;
	private JComboBox jcombo;
	
	/**
	 * The active collection; starts as Shapes, so the JList and combo box open on shapes.
	 */
	private ArrayChoice value = ArrayChoice.Shapes;
	
	public JDialogList(ArrayList<ShapeAnnotation> shapes, ArrayList<IconAnnotation> component, ArrayList<ConnectionAnnotation> connection, JInternalModelica modelica) {
		super();
		
		this.modelica = modelica;
		
		models = new Hashtable<ArrayChoice, MyList> (3);
		models.put(ArrayChoice.Shapes, new MyList<ShapeAnnotation>(shapes));
		models.put(ArrayChoice.Components, new MyList<IconAnnotation> (component));
		models.put(ArrayChoice.Connections, new MyList<ConnectionAnnotation> (connection));
		
	}

	public void show () {
		getJDialog().setLocationRelativeTo(modelica);
		getJDialog().setVisible(true);
		// The dialog is modeless by default, so setVisible returns at once and the list refresh is
		// queued right after it is shown.
		refreshList();
	}
	


	/**
	 * This method initializes jDialog
	 * 
	 * @return javax.swing.JDialog
	 */
	private JDialog getJDialog() {
		if (jDialog == null) {
			jDialog = new JDialog();
			jDialog.setTitle(EnumJMenuItemModelica.DialogShape.toString());
			jDialog.setSize(new Dimension(402, 206));
			jDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			jDialog.setContentPane(getJContentPane());
		}
		return jDialog;
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {

			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getJPanel(), BorderLayout.CENTER);
			jContentPane.add(getJPanel1(), BorderLayout.SOUTH);

		}

		return jContentPane;
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		// The scroll pane fills column 0 across all seven rows. The four move buttons sit in rows
		// 1 to 4 of column 1. The empty panels in rows 0 and 6 carry weighty 1.0, so they soak up
		// spare height and centre the buttons vertically.
		if (jPanel == null) {
			GridBagConstraints c13 = new GridBagConstraints();
			c13.gridx = 1;
			c13.weighty = 1.0;
			c13.gridy = 6;
			GridBagConstraints c9 = new GridBagConstraints();
			c9.gridx = 1;
			c9.weighty = 1.0;
			c9.gridy = 0;
			GridBagConstraints c5 = new GridBagConstraints();
			c5.gridx = 1;
			c5.fill = GridBagConstraints.BOTH;
			c5.gridy = 4;
			GridBagConstraints c4 = new GridBagConstraints();
			c4.gridx = 1;
			c4.fill = GridBagConstraints.BOTH;
			c4.gridy = 3;
			GridBagConstraints c3 = new GridBagConstraints();
			c3.gridx = 1;
			c3.fill = GridBagConstraints.BOTH;
			c3.gridy = 2;
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 1;
			c.fill = GridBagConstraints.BOTH;
			c.gridy = 1;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.weighty = 1.0;
			gridBagConstraints.gridheight = 7;
			gridBagConstraints.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints.gridx = 0;
			jPanel = new JPanel();
			jPanel.setLayout(new GridBagLayout());
			jPanel.setBorder(BorderFactory.createTitledBorder(null, "List",
					TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new Font("Dialog",
							java.awt.Font.BOLD, 12), new Color(51, 51, 51)));
			jPanel.add(getJScrollPane(), gridBagConstraints);
			jPanel.add(getJButtonSS(), c);
			jPanel.add(getJButtonS(), c3);
			jPanel.add(getJButtonA(), c4);
			jPanel.add(getJButtonAA(), c5);
			jPanel.add(getJPanel2(), c9);
			jPanel.add(getJPanel3(), c13);
		}
		return jPanel;
	}

	/**
	 * This method initializes jScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getJList());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes jList
	 * 
	 * @return javax.swing.JList
	 */
	private JList getJList() {

		if (jList == null) {
			// The list starts on whichever model is active when it is first built; the combo box
			// later replaces it with setModel.
			jList = new JList(models.get(value));
			jList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
				public void valueChanged(javax.swing.event.ListSelectionEvent e) {

					// Indices are re-read from the list on each event, so the whole current
					// selection is pushed to the panel, not just the changed row.
					int[] test = getJList().getSelectedIndices();
					
					ArrayList<Drawable> selected = new ArrayList<Drawable>();
					
					for (int i = 0; i < test.length; i++) {
						// If any index falls outside the active model, for example while a model
						// swap is in progress, the whole event is dropped. Nothing reaches the
						// panel.
						if ((test[i] < 0) || (test[i] >= models.get(value).getSize())) {
							return;
						}
						Object obj = models.get(value).getElementAt(test[i]);
						if (obj instanceof Drawable) {
							selected.add((Drawable) obj);
						}
					}
					
					// When no Drawable is selected, neither the panel selection nor the Properties
					// button changes. Properties is enabled only for exactly one Drawable.
					if (selected.size() > 0) {
						
						if (selected.size() == 1)
							getJButtonProperties().setEnabled(true);
						else
							getJButtonProperties().setEnabled(false);
						
						modelica.getPanel().selectArrayShape(selected);
						
						repaintModelica();
					}
				}
			});

		}
		return jList;
	}

	/**
	 * This method initializes jButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonSS() {
		if (jButton == null) {
			jButton = new JButton();
			jButton.setText("<<");
			jButton.setEnabled(!modelica.isReadOnly());
			jButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (getJList() == null)
						return;
					if (getJList().getSelectedValue() == null)
						return;
					// The selected element is removed by equality and reinserted at index 0.
					// Example: with [A, B, C] and C selected, the list becomes [C, A, B] and C
					// stays selected and scrolled into view.
					ShapeAnnotation shape = (ShapeAnnotation) getJList().getSelectedValue();
					models.get(value).getArray().remove(shape);
					models.get(value).getArray().add(0, shape);
					refreshList();
					getJList().setSelectedValue(shape, true);
					repaintModelica();
				}
			});
		}
		return jButton;
	}

	/**
	 * This method initializes jButton1
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonS() {

		if (jButton1 == null) {
			jButton1 = new JButton();
			jButton1.setText("<");
			jButton1.setEnabled(!modelica.isReadOnly());
			jButton1.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (getJList() == null)
						return;
					int index = getJList().getSelectedIndex();
					// The check covers both no selection (-1) and the first row (0). Example: with
					// [A, B, C] and C at index 2, C is removed and reinserted at 1, giving [A, C,
					// B].
					if (index < 1)
						return;
					Object o = models.get(value).getArray().remove(index);
					models.get(value).getArray().add(index - 1, o);
					refreshList();
					getJList().setSelectedValue(o, true);
					repaintModelica();
				}
			});
		}
		return jButton1;
	}

	/**
	 * This method initializes jButton2
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonA() {
		if (jButton2 == null) {
			jButton2 = new JButton();
			jButton2.setText(">");
			jButton2.setEnabled(!modelica.isReadOnly());
			jButton2.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (getJList() == null)
						return;
					int index = getJList().getSelectedIndex();
					// The last row cannot move down. Example: with [A, B, C] and A at index 0, the
					// result is [B, A, C]; selecting C does nothing.
					if ((index >= 0) && (index+1 < models.get(value).getSize())) {
						Object o = models.get(value).getArray().remove(index);
						models.get(value).getArray().add(index + 1, o);
						refreshList();
						getJList().setSelectedValue(o, true);
						repaintModelica();
					}
				}
			});
		}
		return jButton2;
	}

	/**
	 * This method initializes jButton3
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonAA() {
		if (jButton3 == null) {
			jButton3 = new JButton();
			jButton3.setText(">>");
			jButton3.setEnabled(!modelica.isReadOnly());
			jButton3.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (getJList() == null)
						return;
					if (getJList().getSelectedValue() == null)
						return;
					ShapeAnnotation shape = (ShapeAnnotation) getJList().getSelectedValue();
					models.get(value).getArray().remove(shape);
					// add without an index appends, so the element moves to the end: [A, B, C]
					// with A selected gives [B, C, A].
					models.get(value).getArray().add(shape);
					refreshList();
					getJList().setSelectedValue(shape, true);
					repaintModelica();
				}
			});
		}
		return jButton3;
	}

	/**
	 * This method initializes jPanel1
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			jPanel1 = new JPanel();
			jPanel1.setLayout(new GridBagLayout());
			{
				GridBagConstraints c = new GridBagConstraints();
				c.fill = GridBagConstraints.BOTH;
				jPanel1.add(getJCombo(), c);
				c.gridx = 1;
				jPanel1.add(getJButtonRemove(), c);
				c.gridx = 2;
				jPanel1.add(getJButtonClose(), c);
				c.gridx = 3;
				jPanel1.add(getJButtonProperties(), c);
			}
			{
				// filler that takes up the remaining width
				GridBagConstraints c = new GridBagConstraints();
				c.weightx = 1.0;
				jPanel1.add(new JPanel(), c);
			}
		}
		return jPanel1;
	}

	/**
	 * This method initializes jcombo	
	 * 	
	 * @return javax.swing.JComboBox	
	 */    
	private JComboBox getJCombo() {
		if (jcombo == null) {
			// The combo box holds the enum constants themselves, which is why the listener can
			// cast its selected item to ArrayChoice.
			jcombo = new JComboBox(ArrayChoice.values());
			jcombo.setSelectedItem(value);
			// Item events arrive for both the deselected and the newly selected entry. Because the
			// body reads getSelectedItem rather than the event, both runs switch to the same new
			// list.
			jcombo.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {

					if (getJCombo().getSelectedItem() instanceof ArrayChoice) { 
						value = (ArrayChoice) getJCombo().getSelectedItem();
						// The panel selection is cleared before the swap, so it never holds
						// drawables from the list that is no longer shown.
						modelica.getPanel().deselectAllShapes();
						getJList().setModel(models.get(value));
						refreshList();
						repaintModelica();
					}
				}
			});
		}
		return jcombo;
	}
	
	/**
	 * This method initializes jButtonProperties
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonProperties() {

		if (jButtonProperties == null) {
			jButtonProperties = new JButton();
			jButtonProperties.setText("Properties");
			// Starts disabled; only the list selection listener enables it, when exactly one
			// Drawable is selected.
			jButtonProperties.setEnabled(false);
			jButtonProperties.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

						modelica.getPanel().showShapeProperties();
				}
			});
		}
		return jButtonProperties;
	}
	

	/**
	 * This method initializes jButton4
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonRemove() {
		if (jButton4 == null) {
			jButton4 = new JButton();
			jButton4.setText("Remove");
			jButton4.setEnabled(!modelica.isReadOnly());
			jButton4.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (getJList() == null)
						return;
					int index = getJList().getSelectedIndex();
					// This also covers the no-selection case, where getSelectedIndex returns -1.
					if ((index < 0) || (index >= models.get(value).getSize())) {		// safety measure
						return;
					}
					Object objectRemove = models.get(value).getArray().remove(index);
					if (!(objectRemove instanceof Drawable)) {
						return;
					} else {
						modelica.getPanel().deselectAllShapes();
						Drawable shape = (Drawable) objectRemove;
						// For components and connections, the panel's own model is also updated,
						// through the component properties or the connection's from and to icon
						// texts. Shapes are only taken out of the list array.
						switch (value) {
						case Components:
							if (shape instanceof IconAnnotation) {
								IconAnnotation icon = (IconAnnotation) shape;
								modelica.getPanel().removeComponent(icon.getProperties());
							}
							break;
						case Connections:
							if (shape instanceof ConnectionAnnotation) {
								ConnectionAnnotation connection = (ConnectionAnnotation) shape;
								modelica.getPanel().removeConnection(connection.getIconFromText(), connection.getIconToText());
							}
							break;
						default:
							break;
						}
						refreshList();
						// The selection moves to the row that slid into the removed slot, or to
						// the new last row. Example: removing C at index 2 from [A, B, C] leaves
						// size 2, so index drops to 1 and B is selected. Removing the only entry
						// gives -1, so nothing is selected.
						if (index >= models.get(value).getSize()) 
							index--;
						if (index >= 0) 
							getJList().setSelectedIndex(index);
						repaintModelica();
					}
				}
			});

		}
		return jButton4;

	}

	/**
	 * This method initializes jButtonClose
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonClose() {

		if (jButtonClose == null) {
			jButtonClose = new JButton();
			jButtonClose.setText("Close");
			jButtonClose.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					getJDialog().dispose();
				}
			});
		}
		return jButtonClose;

	}

	/**
	 * This method initializes jPanel2
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel2() {
		if (jPanel2 == null) {

			jPanel2 = new JPanel();
			jPanel2.setLayout(new GridBagLayout());

		}
		return jPanel2;
	}

	/**
	 * This method initializes jPanel3
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel3() {
		if (jPanel3 == null) {

			jPanel3 = new JPanel();
			jPanel3.setLayout(new GridBagLayout());

		}
		return jPanel3;
	}

	public void refreshList() {
		// The JList is redrawn later on the event dispatch thread via updateUI, after any events
		// already queued. Code running right after this call still sees the old rendering.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {

				if (getJList() != null)
					getJList().updateUI();
			}

		});
	}

	private void repaintModelica() {
		modelica.getPanel().repaint();
	}

	/**
	 * Disposes the same dialog as the Close button. A later show rebuilds nothing, because the
	 * lazily built dialog instance is kept.
	 */
	public void close() {
		getJDialog().dispose();
	}

}
