/*
 * Shows a modal dialog where the user edits the width and height of the extent of a Modelica
 * window's icon or diagram annotation, then writes them back. The constructor reads the annotation
 * and its type from the window's panel, then builds and shows the dialog. Each Swing component is
 * created on the first call to its getter and cached in a field, so getJDialog builds the whole
 * tree through the content pane, panel and spinner getters. Ok copies the spinner values into the
 * annotation, saves the view, redraws and auto-zooms; Cancel only closes.
 */
package GUI.common.JInternalFrame.modelica;

import GUI.common.JInternalFrame.modelica.icon.IconAnnotation;
import GUI.common.JInternalFrame.modelica.icon.IconAnnotationPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class ClassProperties {

	private JButton JButtonCancel = null;
	private JButton jButtonOk = null;
	private JPanel jContentPane;
	private JDialog jDialog = null;
	private JPanel jPanel;
	private JPanel jPanel1 = null;
	private JPanel jPanel2 = null;
	private JSpinner jSpinnerPointAx = null;
	private JSpinner jSpinnerPointAy = null;

	private SpinnerNumberModel spinnerModelPointAx;
	private SpinnerNumberModel spinnerModelPointAy;

	private IconAnnotationPanel.IconType type = IconAnnotationPanel.IconType.diagram;

	private IconAnnotation icon;

	private JInternalModelica modelica;
	
	public ClassProperties(JInternalModelica modelica) {
		
		this.modelica = modelica;
		
		// icon and type must be set before getJDialog runs, because building the dialog reads
		// them: the spinners take their start values from icon, and the border title uses type.
		icon =  modelica.getPanel().getIcon();
		
		type = icon.getType();
		
		getJDialog().setLocationRelativeTo(modelica);

		// The dialog is modal, so this call blocks the constructor until Ok or Cancel disposes it.
		getJDialog().setVisible(true);
	}

	/**
	 * This method initializes JButtonCancel
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonCancel() {
		if (JButtonCancel == null) {
			JButtonCancel = new JButton("Cancel");
			JButtonCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Cancel never calls save, so the annotation keeps its old width and height.
					getJDialog().dispose();

				}
			});
		}
		return JButtonCancel;
	}

	/**
	 * This method initializes jButtonOk
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonOk() {
		if (jButtonOk == null) {
			jButtonOk = new JButton("Ok");
			jButtonOk.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					// The values are written to the annotation before the dialog is closed.
					save();
					getJDialog().dispose();
				}
			});
		}
		return jButtonOk;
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
			jContentPane.add(getJPanel2(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	/**
	 * This method initializes jDialog
	 * 
	 * @return javax.swing.JDialog
	 */
	private JDialog getJDialog() {
		if (jDialog == null) {
			jDialog = new JDialog();
			jDialog.setSize(new Dimension(300, 200));
			jDialog.setModal(true);
			jDialog.setTitle(EnumJMenuItemModelica.ClassProperties.toString());
			// Closing the window behaves like Cancel, since save is not called.
			jDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			jDialog.setContentPane(getJContentPane());

		}
		return jDialog;
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setLayout(new GridLayout(1, 1));
			jPanel.add(getJPanel1());
		}
		return jPanel;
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
			// The border title joins the annotation type's string form with " extent", so it shows
			// whether the icon or the diagram is being sized.
			jPanel1.setBorder(BorderFactory.createTitledBorder(null, type.toString() + " extent",
					javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION,
					new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
			// One constraints object is reused for every cell, so a field set for one cell carries
			// into the next unless it is reset, as Step 2 does with anchor and weightx.
			GridBagConstraints g = new GridBagConstraints();

			/*
			 * Step 1
			 */
			g.gridx = 0;
			g.gridy = 0;
			g.fill = GridBagConstraints.BOTH;
			g.insets = new Insets(5, 5, 5, 5);
			g.anchor = GridBagConstraints.EAST;
			jPanel1.add(new JLabel("Width: "), g);
			g.anchor = GridBagConstraints.WEST;
			g.gridx++;
			g.weightx = 1.0;
			jPanel1.add(getJSpinnerPointAx(), g);

			/*
			 * Step 2
			 */
			g.gridx = 0;
			g.anchor = GridBagConstraints.EAST;
			// Resetting weightx to 0 keeps the label column narrow, so the spinner column, with
			// weight 1, takes all extra width.
			g.weightx = 0.0;
			g.gridy++;
			jPanel1.add(new JLabel("Height: "), g);
			g.gridx++;
			g.anchor = GridBagConstraints.WEST;
			g.weightx = 1.0;
			jPanel1.add(getJSpinnerPointAy(), g);
		}
		return jPanel1;
	}

	/**
	 * This method initializes jPanel2
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel2() {
		if (jPanel2 == null) {
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 1;
			gridBagConstraints2.gridy = 0;
			gridBagConstraints2.insets = new java.awt.Insets(5, 5, 5, 5);
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.weightx = 1.0D;
			gridBagConstraints1.gridy = 0;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 2;
			gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
			gridBagConstraints.gridy = 0;
			jPanel2 = new JPanel();
			jPanel2.setLayout(new GridBagLayout());
			jPanel2.add(getJButtonOk(), gridBagConstraints2);
			jPanel2.add(getJButtonCancel(), gridBagConstraints);
			// This empty panel at gridx 0 has weightx 1, so it soaks up the free width and pushes
			// Ok (gridx 1) and Cancel (gridx 2) to the right edge.
			jPanel2.add(new JPanel(), gridBagConstraints1);
		}
		return jPanel2;
	}

	/**
	 * This method initializes jSpinnerPointAx
	 * 
	 * @return javax.swing.JSpinner
	 */
	private JSpinner getJSpinnerPointAx() {
		if (jSpinnerPointAx == null) {

			// The model has a minimum of 0, no maximum and a step of 1, and starts at the
			// annotation's current width.
			spinnerModelPointAx = new SpinnerNumberModel();
			spinnerModelPointAx.setStepSize(1);
			spinnerModelPointAx.setMinimum(0);
			spinnerModelPointAx.setValue(icon.getWidth());

			jSpinnerPointAx = new JSpinner(spinnerModelPointAx);
		}
		return jSpinnerPointAx;
	}

	/**
	 * This method initializes jSpinnerPointAy
	 * 
	 * @return javax.swing.JSpinner
	 */
	private JSpinner getJSpinnerPointAy() {
		if (jSpinnerPointAy == null) {

			spinnerModelPointAy = new SpinnerNumberModel();
			spinnerModelPointAy.setStepSize(1);
			spinnerModelPointAy.setMinimum(0);
			spinnerModelPointAy.setValue(icon.getHeight());

			jSpinnerPointAy = new JSpinner(spinnerModelPointAy);
		}
		return jSpinnerPointAy;
	}

	/**
	 * Salvo le modifiche
	 */
	private void save() {

		System.out.println(((Number) spinnerModelPointAx.getValue()).intValue());
		System.out.println(((Number) spinnerModelPointAy.getValue()).intValue());

		// Spinner values are read as Number and truncated with intValue, then stored on the
		// annotation fetched again from the panel.
		modelica.getPanel().getIcon().setWidth(((Number) spinnerModelPointAx.getValue()).intValue());
		modelica.getPanel().getIcon().setHeight(((Number) spinnerModelPointAy.getValue()).intValue());
		// saveView runs after both setters so it sees the new extent; autoZoom runs last, after
		// the redraw, so the view is refitted to the new size.
		modelica.saveView();
		modelica.redraw();
		modelica.getPanel().autoZoom();

	}

}
