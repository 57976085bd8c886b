/*
 * Modal dialog that asks for a name, a kind from OMCProxy.IsWhat and a structured-entity flag.
 * Each component is built once by a lazy getter and then reused, so a later showDialog keeps
 * earlier input unless reset is true. showDialog blocks until Ok, Cancel or the close box ends the
 * dialog, then returns retVal. Callers then read getName, getTypeWanted and isStructed. The flag
 * can be ticked only while Package is the selected kind, because the combo box listener disables
 * and clears it for every other kind.
 */
package GUI.common.JInternalFrame.project;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

import omc.OMCProxy;

public class AddClassDialog {
	private JDialog jDialog = null;
	private JPanel jPanel = null;
	private JPanel jPanel2 = null;
	private JButton jButtonOk = null;
	private JButton jButtonCancel = null;
	private JPanel jPanel3 = null;
	private JComboBox jComboBox = null;
	private JCheckBox jCheckBox = null;
	private JTextField jTextField = null;
	private JPanel jContentPane = null;
	private JFrame owner;
	// 0 = ok, 2 = cancel
	private int retVal = 2;
	
	/**
	 * owner must be non-null, because its icon is set here and it parents the dialog. The dialog
	 * is built here so that its components exist before the first showDialog.
	 */
	public AddClassDialog(JFrame owner){
		this.owner = owner;
		owner.setIconImage(
				new ImageIcon(
						getClass().getResource("/GUI/Icons/Others/SF_Logo_Icon.png")).getImage());
		getJDialog();
	}
	public int getReturnValue(){
		return retVal;
	}
	
	public int showDialog(boolean reset, String name){
		// Starting from 2 means that closing the window or pressing Cancel reports cancel; only
		// the Ok listener sets 0.
		retVal = 2;
		if(reset){
			getJTextField().setEnabled(true);
			getJTextField().setText("");
			getJCheckBox().setSelected(false);
			// If Package is already selected, no item event fires, so the checkbox is enabled
			// explicitly on the next line.
			getJComboBox().setSelectedItem(OMCProxy.IsWhat.Package);
			getJCheckBox().setEnabled(true);
		}
		// A given name is shown read-only so that the user only picks the kind; null leaves the
		// field editable.
		if(name != null ){
			getJTextField().setText(name);
			getJTextField().setEnabled(false);
		}else
			getJTextField().setEnabled(true);
		getJDialog().setLocationRelativeTo(owner);
		// The dialog is modal, so this call returns only after a button or the close box disposes
		// it, and retVal then holds the outcome.
		getJDialog().setVisible(true);
	
		
		return retVal;
	}
	
	/**
	 * This method initializes jDialog	
	 * 	
	 * @return javax.swing.JDialog	
	 */
	public JDialog getJDialog() {
		if (jDialog == null) {
			jDialog = new JDialog(owner);
			jDialog.setTitle("Add class");
			jDialog.setSize(new Dimension(300, 200));
			jDialog.setModal(true);
			// Disposing keeps the JDialog and its components, so a later showDialog can show the
			// same instance again.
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
			jContentPane.add(getJPanel2(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setLayout(new GridBagLayout());
			GridBagConstraints g = new GridBagConstraints();
			// Row 0 holds the name label and field, row 1 the type label and combo box, and row 2
			// the checkbox across both columns. Only the input columns get weightx 1, so they take
			// the spare width.
			g.gridx = 0;g.gridy = 0;g.anchor = GridBagConstraints.WEST;g.insets = new Insets(5, 5, 5, 5);
			JLabel label = new JLabel("Name:");
			jPanel.add(label,g);g.gridx++;g.weightx=1.0;g.fill=GridBagConstraints.BOTH;g.anchor=GridBagConstraints.CENTER;
			jPanel.add(getJTextField(),g);g.gridx=0;g.gridy++;g.weightx=0;g.fill=GridBagConstraints.NONE;g.anchor=GridBagConstraints.WEST;
			JLabel label2 = new JLabel("Type:");
			jPanel.add(label2,g);g.gridx++;g.weightx=1.0;g.fill=GridBagConstraints.BOTH;g.anchor=GridBagConstraints.CENTER;
			jPanel.add(getJComboBox(),g);g.gridy++;g.gridx=0;g.weightx=0;g.gridwidth=2;
			jPanel.add(getJCheckBox(),g);
		}
		return jPanel;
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
			jPanel2.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			GridBagConstraints g = new GridBagConstraints();
			// The empty jPanel3 in column 0 takes all the spare width (weightx 1), which pushes Ok
			// and Cancel to the right edge.
			g.gridx =0;g.gridy=0;g.fill=GridBagConstraints.BOTH;g.weightx=1;g.insets = new Insets(5, 5, 5, 5);
			jPanel2.add(getJPanel3(),g);g.weightx=0;g.gridx++;
			jPanel2.add(getJButtonOk(),g);g.gridx++;
			jPanel2.add(getJButtonCancel(),g);
		}
		return jPanel2;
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

				@Override
				public void actionPerformed(ActionEvent e) {
					retVal = 0;
					// retVal must be set before dispose, because dispose ends the blocking
					// setVisible in showDialog, which then returns this value.
					getJDialog().dispose();
				}
				
			});
		}
		return jButtonOk;
	}

	/**
	 * This method initializes jButtonCancel	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonCancel() {
		if (jButtonCancel == null) {
			jButtonCancel = new JButton("Cancel");
			jButtonCancel.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					getJDialog().dispose();
				}
			});
		}
		return jButtonCancel;
	}

	/**
	 * This method initializes jPanel3
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel3() {
		if (jPanel3 == null) {
			jPanel3 = new JPanel();
		}
		return jPanel3;
	}


	/**
	 * This method initializes jComboBox	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getJComboBox() {
		if (jComboBox == null) {
			jComboBox = new JComboBox();
			for(int i=0;i<OMCProxy.IsWhat.values().length;i++)
				jComboBox.addItem(OMCProxy.IsWhat.values()[i]);
			jComboBox.addItemListener(new ItemListener(){
				@Override
				public void itemStateChanged(ItemEvent e) {
					// Package enables the checkbox. Any other kind, or an item that is not an
					// IsWhat, disables and unticks it, so isStructed is false for those kinds.
					if(e.getItem() instanceof OMCProxy.IsWhat && ((OMCProxy.IsWhat)e.getItem()) == OMCProxy.IsWhat.Package)
						getJCheckBox().setEnabled(true);
					else{
						getJCheckBox().setEnabled(false);
						getJCheckBox().setSelected(false);
					}
					
				}});
			jComboBox.setSelectedIndex(0);
		}
		return jComboBox;
	}

	/**
	 * This method initializes jCheckBox	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getJCheckBox() {
		if (jCheckBox == null) {
			jCheckBox = new JCheckBox();
			jCheckBox.setText("Structured entity (directory)");
			// Starts disabled; showDialog with reset true enables it.
			jCheckBox.setEnabled(false);
		}
		return jCheckBox;
	}

	/**
	 * This method initializes jTextField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextField() {
		if (jTextField == null) {
			jTextField = new JTextField();
		}
		return jTextField;
	}
	
	public String getName(){
		return getJTextField().getText();
	}
	
	public OMCProxy.IsWhat getTypeWanted(){
		// Falls back to Model when the selection is null or is not an IsWhat.
		if(getJComboBox().getSelectedItem() instanceof OMCProxy.IsWhat)
			return (OMCProxy.IsWhat) getJComboBox().getSelectedItem();
		return OMCProxy.IsWhat.Model;
	}
	
	public boolean isStructed(){
		return getJCheckBox().isSelected();
	}
	
	

}
