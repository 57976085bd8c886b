/*
 * Builds a modal dialog that edits a grid's visibility, its two line counts and its line color,
 * writing every change straight into the GridLine as the user makes it, so there is no separate
 * apply or cancel step. The constructor stores the grid and owner, then asks for the dialog, which
 * lazily builds the content pane; that in turn lazily builds each control. Every control reads its
 * starting value from the grid when created. That is why the grid field must be set before the
 * dialog is first requested.
 */
package GUI.common.JInternalFrame.modelica;

import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.GridLine;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

public class GridDialog {

	private JDialog jDialog = null;
	private JPanel jContentPane = null;
	private JLabel jLabel = null;
	private JLabel jLabel1 = null;
	private JSpinner jSpinner = null;
	private JSpinner jSpinner1 = null;
	private JLabel jLabel2 = null;
	private JButton jButton = null;
	private JCheckBox jCheckBox = null;
	/**
	 * The grid being edited; each listener below writes into it directly, so closing the dialog
	 * keeps whatever was last set.
	 */
	private GridLine grid;
	/**
	 * Used only to centre the dialog; the JDialog is created without an owner.
	 */
	private Component owner;

	/**
	 * Creates the dialog for the given grid and shows it modally.
	 */
	public GridDialog(GridLine grid, Component owner) {
		super();
		this.grid = grid;
		this.owner = owner;
		// The dialog is modal, so this call blocks and the constructor returns only after the user
		// closes it.
		getJDialog().setVisible(true);
	}

	/**
	 * This method initializes jDialog
	 * 
	 * @return javax.swing.JDialog
	 */
	private JDialog getJDialog() {
		// Built once and reused; later calls return the same instance, so the setup below runs
		// only on the first call.
		if (jDialog == null) {
			jDialog = new JDialog();
			jDialog.setSize(new Dimension(439, 203));
			jDialog.setModal(true);
			jDialog.setTitle(EnumJMenuItemModelica.Grid.toString());
			jDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			// Must follow setSize, because centring uses the dialog's current size.
			jDialog.setLocationRelativeTo(owner);
			jDialog.setContentPane(getJContentPane());
			jDialog.setIconImage(new ImageIcon(getClass().getResource("/GUI/Icons/Others/SF_Logo_Icon.png")).getImage());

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
			// Layout: the Visible checkbox spans both columns of row 0. Rows 1 to 3 hold an
			// east-anchored label in column 0 and its control in column 1. The spinners take
			// weightx 1.0, so they absorb extra width.
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.gridx = 0;
			gridBagConstraints7.gridwidth = 2;
			gridBagConstraints7.gridy = 0;
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.gridx = 1;
			gridBagConstraints5.fill = GridBagConstraints.BOTH;
			gridBagConstraints5.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints5.gridy = 3;
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.gridx = 0;
			gridBagConstraints6.anchor = GridBagConstraints.EAST;
			gridBagConstraints6.gridy = 3;
			jLabel2 = new JLabel();
			jLabel2.setText("Color:");
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.fill = GridBagConstraints.BOTH;
			gridBagConstraints4.gridy = 2;
			gridBagConstraints4.weightx = 1.0;
			gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints4.gridx = 1;
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.fill = GridBagConstraints.BOTH;
			gridBagConstraints3.gridy = 1;
			gridBagConstraints3.weightx = 1.0;
			gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints3.gridx = 1;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.anchor = GridBagConstraints.EAST;
			gridBagConstraints2.gridy = 2;
			jLabel1 = new JLabel();
			jLabel1.setText("Number of vertical lines:");
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.anchor = GridBagConstraints.EAST;
			gridBagConstraints1.gridy = 1;
			jLabel = new JLabel();
			jLabel.setText("Number of horizontal lines:");
			jContentPane = new JPanel();
			jContentPane.setLayout(new GridBagLayout());
			jContentPane.add(getJCheckBox(), gridBagConstraints7);
			jContentPane.add(getJSpinner(), gridBagConstraints3);
			jContentPane.add(jLabel, gridBagConstraints1);
			jContentPane.add(getJSpinner1(), gridBagConstraints4);
			jContentPane.add(jLabel1, gridBagConstraints2);
			jContentPane.add(jLabel2, gridBagConstraints6);
			jContentPane.add(getJButton(), gridBagConstraints5);
		}
		return jContentPane;
	}

	/**
	 * This method initializes jSpinner
	 * 
	 * @return javax.swing.JSpinner
	 */
	private JSpinner getJSpinner() {
		if (jSpinner == null) {
			SpinnerNumberModel model = new SpinnerNumberModel();
			jSpinner = new JSpinner(model);
			model.setMinimum(0);
			model.setMaximum(100);
			model.setStepSize(1);
			// The listener is added only after this, so seeding the spinner from the grid does not
			// write the same value back.
			model.setValue(grid.getNumX());
			model.addChangeListener(new javax.swing.event.ChangeListener() {
				public void stateChanged(javax.swing.event.ChangeEvent e) {
					// The source is the spinner's model, not the JSpinner. Its value is read as a
					// Number and truncated to int, so any numeric type the model holds works.
					if (e.getSource() instanceof SpinnerModel) {
						// The spinner next to the "Number of horizontal lines" label drives numX.
						grid.setNumX(((Number) ((SpinnerModel) e.getSource())
								.getValue()).intValue());
					}
				}
			});
		}
		return jSpinner;
	}

	/**
	 * This method initializes jSpinner1
	 * 
	 * @return javax.swing.JSpinner
	 */
	private JSpinner getJSpinner1() {
		if (jSpinner1 == null) {
			SpinnerNumberModel model = new SpinnerNumberModel();
			jSpinner1 = new JSpinner(model);
			model.setMinimum(0);
			model.setMaximum(100);
			model.setStepSize(1);
			model.setValue(grid.getNumY());
			model.addChangeListener(new javax.swing.event.ChangeListener() {
				public void stateChanged(javax.swing.event.ChangeEvent e) {
					if (e.getSource() instanceof SpinnerModel) {
						// The spinner next to the "Number of vertical lines" label drives numY.
						grid.setNumY(((Number) ((SpinnerModel) e.getSource())
								.getValue()).intValue());
					}
				}
			});

		}
		return jSpinner1;
	}

	/**
	 * This method initializes jButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButton() {
		if (jButton == null) {
			jButton = new JButton();
			// The button has no text; its background doubles as the colour swatch and is kept in
			// step with the grid below.
			jButton.setBackground(grid.getLineColor());
			jButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					Color c = JColorChooser.showDialog(GridDialog.this
							.getJDialog(), "Choose line color", grid
							.getLineColor());
					// null means the chooser was cancelled
					if (c != null) {
						jButton.setBackground(c);
						grid.setLineColor(c);
					}
				}
			});
		}
		return jButton;
	}

	/**
	 * This method initializes jCheckBox
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJCheckBox() {
		if (jCheckBox == null) {
			jCheckBox = new JCheckBox();
			jCheckBox.setText("Visible");
			jCheckBox.setSelected(grid.isVisible());
			// A button ChangeListener also fires on press, release and rollover, not only on
			// selection. setVisible may therefore be called several times with an unchanged value.
			jCheckBox.addChangeListener(new javax.swing.event.ChangeListener() {
				public void stateChanged(javax.swing.event.ChangeEvent e) {
					grid.setVisible(jCheckBox.isSelected());
				}
			});
		}
		return jCheckBox;
	}

}
