/*
 * Shows a modal dialog for editing the OpenModelica compiler paths and the default action when a
 * Modelica frame is closed, and writes the results back to Setting. Each Swing part is built
 * lazily by its getter on first use and then reused, so one dialog instance serves every call to
 * show. show loads the stored values into the fields and blocks while the modal dialog is visible.
 * Once the dialog is disposed, show saves the combo choice and the three path fields. The buttons
 * browse for directories, check or save the typed paths, or close the dialog. The mustReturn flag,
 * set by OK, decides whether getFile returns a file.
 */
package omc;

import GUI.common.EditorWindow2;
import GUI.common.JInternalFrame.modelica.JInternalModelica;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.gjt.sp.jedit.jEdit;

import setting.Setting;

public class SettingsDialog {
	/**
	 * Created on the first call to getJDialog and kept afterwards. Disposing it only hides it, so
	 * the same instance is shown again by the next show call.
	 */
	private JDialog jDialog = null;
	private JPanel jContentPane = null;
	private JTextField jTextFieldOMCPATH = null;
	private JTextField jTextFieldOMCModelicaPATH = null;
	private JTextField jTextFieldLDLIBPATH = null;
	private JLabel jLabelOMCPATH = null;
	private JLabel jLabelOMCModelicaPATH = null;
	private JLabel jLabelLDLIBPATH = null;
	private JPanel jPanel = null;
	private JButton jButtonOK = null;
	private JButton jButtonCancel = null;
	private JButton jButtonSavePATHs = null;
	private JButton jButtonReloadOMC = null;
	private JPanel jPanel1 = null;
	private JPanel jPanel2 = null;
	private JPanel jPanel3 = null;
	/**
	 * True once OK has been pressed during the current show call. show resets it to false first,
	 * and getFile reads it.
	 */
	private boolean mustReturn = false;
	/**
	 * Owner of the dialog and possibly null. When it is null, Cancel and Save PATHs are created
	 * disabled, and Save PATHs also checks it again before saving.
	 */
	private EditorWindow2 main;
	private JTabbedPane jTabbedPane = null;
	private JPanel jPanelModelica = null;
	
	private JTextField jTextFieldDefaultWorkspace = null;
	private JButton jButtonOMCPATHBrowse = null;
	private JButton jButtonOMCModelicaPATHBrowse = null;
	private JButton jButtonLDLIBPATHBrowse = null;
	/**
	 * Holds the DefaultOperationOnClose constants. Its selection is copied into Setting after the
	 * dialog closes.
	 */
	private JComboBox jComboBox;

	/**
	 * Only stores the owner. No Swing component is built until show first calls getJDialog.
	 */
	public SettingsDialog (EditorWindow2 main) {
		super();
		this.main = main;
	}

	/**
	 * Blocks until the dialog is disposed, because the dialog is modal. title is the window title,
	 * parent positions the window, and forceModelica selects the first tab.
	 */
	public void show (String title, Component parent, boolean forceModelica) {
		// Cleared so that an OK from an earlier round does not make getFile return a file for this
		// round.
		mustReturn = false;
		getJDialog().setTitle(title);

		// A null stored path is shown as empty text, so the save at the end of show passes an
		// empty string for it rather than null.
		getJTextFieldOMCPATH().setText(Setting.getOmcPath() == null ? "" : Setting.getOmcPath());
		getJTextFieldOMCPATH().setToolTipText(Setting.getOMCPATHMessage());
		getJTextFieldOMCModelicaPATH().setText(Setting.getOmcLibraryModelica() == null ? "" : Setting.getOmcLibraryModelica());
		getJTextFieldOMCModelicaPATH().setToolTipText(Setting.getOMCModelicaPATHMessage());
		getJTextFieldLDLIBPATH().setText(Setting.getOmcLDLibraryPath() == null ? "" : Setting.getOmcLDLibraryPath());
		getJTextFieldLDLIBPATH().setToolTipText(Setting.getLDLIBPATHMessage());

		getJTextFieldDefaultWorkspace().setText(Setting.getDefaultWorkspace());
		// Selects the stored operation. A non-editable JComboBox ignores an item that is not in
		// its list, which leaves the previous selection in place.
		getJComboBox().setSelectedItem(setting.Setting.getDefaultOperationOnClose());
		
		// On Windows the LD_LIBRARY_PATH field is greyed out and read-only. Nothing re-enables it,
		// so this state lasts for the life of the dialog.
		if (OMCProxy.getOs() == OMCProxy.osType.WINDOWS) {
			getJTextFieldLDLIBPATH().setEnabled(false);
			getJTextFieldLDLIBPATH().setEditable(false);
		}
		// The tabbed pane holds only the Modelica tab, so index 0 is that tab.
		if (forceModelica)
			getJTabbedPane().setSelectedIndex(0);

		getJDialog().setLocationRelativeTo(parent);
		// This call returns only after OK, Cancel or the window's close button has disposed the
		// dialog.
		getJDialog().setVisible(true);
		
		// Runs after the dialog has closed, whichever way it closed. The instanceof test skips a
		// null selection.
		Object selected = getJComboBox().getSelectedItem();
		if (selected instanceof JInternalModelica.DefaultOperationOnClose) {
			Setting.setDefaultOperationOnClose((JInternalModelica.DefaultOperationOnClose)selected);
		}
		
		// Saves whatever the fields hold at this point, followed by Setting.save. After Cancel the
		// fields were reset to the stored values. After OK they hold the values OK already saved.
		// After the window's close button they still hold the user's edits.
		Setting.saveModelicaPaths(getJTextFieldOMCPATH().getText(), getJTextFieldOMCModelicaPATH().getText(), getJTextFieldLDLIBPATH().getText(), false);
		setting.Setting.save();

	}
	/**
	 * Returns a File built from the path stored in Setting, not from the text field, and only if
	 * OK was pressed during the last show call. Otherwise it returns null.
	 */
	public File getFile() {
		if (mustReturn)
			return new File(Setting.getOmcPath());
		return null;
	}

	/**
	 * This method initializes jDialog
	 *
	 * @return javax.swing.JDialog
	 */
	private JDialog getJDialog() {
		if (jDialog == null) {
			// Owned by main, which may be null, and given a fixed initial size.
			jDialog = new JDialog(main);
			jDialog.setSize(new Dimension(418, 224));
			// Modality is what makes show wait at setVisible until the dialog is disposed.
			jDialog.setModal(true);
			// The close button is routed to the listener below. That listener disposes the dialog
			// without touching the fields, so show then saves the text as the user left it.
			jDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
			jDialog.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					getJDialog().dispose();
				}
			});
			jDialog.setContentPane(getJContentPane());
		}
		return jDialog;
	}
	
	private JTabbedPane getJTabbedPane() {
		if (jTabbedPane == null) {
			jTabbedPane = new JTabbedPane();
			// The only tab. show relies on it being at index 0.
			jTabbedPane.add("Modelica", getJPanelModelica());
		}
		return jTabbedPane;
	}
	
	private JTextField getJTextFieldDefaultWorkspace() {
		if (jTextFieldDefaultWorkspace == null) {
			jTextFieldDefaultWorkspace = new JTextField();
		}
		return jTextFieldDefaultWorkspace;
	}
	
	private JButton getJButtonOMCPATHBrowse() {
		if (jButtonOMCPATHBrowse == null) {
			jButtonOMCPATHBrowse = new JButton();
			jButtonOMCPATHBrowse.setText("Browse...");
			jButtonOMCPATHBrowse.setToolTipText(Setting.getOMCPATHMessage());
			jButtonOMCPATHBrowse.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The chooser starts in the directory currently typed in the field.
					JFileChooser fileChooser = new JFileChooser(getJTextFieldOMCPATH().getText());
					fileChooser.setMultiSelectionEnabled (false);
					// Only directories can be picked, and the field receives the absolute path.
					// Cancelling the chooser leaves the field unchanged.
					fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					int result = fileChooser.showOpenDialog(getJDialog());
					if (result == JFileChooser.APPROVE_OPTION) {
						File f = fileChooser.getSelectedFile();
						getJTextFieldOMCPATH().setText(f.getAbsolutePath());
					}
				}
			});
		}
		return jButtonOMCPATHBrowse;
	}
	
	/**
	 * Same pattern as the OPENMODELICAHOME Browse button, but it reads and fills the library path
	 * field.
	 */
	private JButton getJButtonOMCModelicaPATHBrowse() {
		if (jButtonOMCModelicaPATHBrowse == null) {
			jButtonOMCModelicaPATHBrowse = new JButton();
			jButtonOMCModelicaPATHBrowse.setText("Browse...");
			jButtonOMCModelicaPATHBrowse.setToolTipText(Setting.getOMCModelicaPATHMessage());
			jButtonOMCModelicaPATHBrowse.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JFileChooser fileChooser = new JFileChooser(getJTextFieldOMCModelicaPATH().getText());
					fileChooser.setMultiSelectionEnabled (false);
					fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					int result = fileChooser.showOpenDialog(getJDialog());
					if (result == JFileChooser.APPROVE_OPTION) {
						File f = fileChooser.getSelectedFile();
						getJTextFieldOMCModelicaPATH().setText(f.getAbsolutePath());
					}
				}
			});
		}
		return jButtonOMCModelicaPATHBrowse;
	}
	
	/**
	 * Same pattern again, but for the LD_LIBRARY_PATH field.
	 */
	private JButton getJButtonLDLIBPATHBrowse() {
		if (jButtonLDLIBPATHBrowse == null) {
			jButtonLDLIBPATHBrowse = new JButton();
			jButtonLDLIBPATHBrowse.setText("Browse...");
			jButtonLDLIBPATHBrowse.setToolTipText(Setting.getLDLIBPATHMessage());
			// Disabled on Windows to match its field, which show makes read-only there, so the
			// chooser cannot fill a field the user cannot edit.
			if (OMCProxy.getOs() == OMCProxy.osType.WINDOWS) {
				jButtonLDLIBPATHBrowse.setEnabled(false);
			}
			jButtonLDLIBPATHBrowse.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JFileChooser fileChooser = new JFileChooser(getJTextFieldLDLIBPATH().getText());
					fileChooser.setMultiSelectionEnabled (false);
					fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					int result = fileChooser.showOpenDialog(getJDialog());
					if (result == JFileChooser.APPROVE_OPTION) {
						File f = fileChooser.getSelectedFile();
						getJTextFieldLDLIBPATH().setText(f.getAbsolutePath());
					}
				}
			});
		}
		return jButtonLDLIBPATHBrowse;
	}
	
	/**
	 * Lays the tab out on a GridBagLayout. Labels sit in column 0 on rows 1 to 4. Fields and the
	 * combo sit in column 1 with weightx 1, so they take spare width. Browse buttons sit in column
	 * 4 with weightx 0.3. Columns 2 and 3 hold nothing and have zero width, so column 4 sits
	 * directly after column 1.
	 */
	private JPanel getJPanelModelica() {
		if (jPanelModelica == null) {
			jPanelModelica = new JPanel();
			// Empty panel at column 1, row 0 with weighty 1, so it takes extra vertical height
			// above the path rows.
			GridBagConstraints gridBagConstraintsPanel3 = new GridBagConstraints();
			gridBagConstraintsPanel3.gridx = 1;
			gridBagConstraintsPanel3.weighty = 1.0D;
			gridBagConstraintsPanel3.gridy = 0;
			// Second empty panel with weighty 1, placed at column 0, row 4.
			GridBagConstraints gridBagConstraintsPanel2 = new GridBagConstraints();
			gridBagConstraintsPanel2.gridx = 0;
			gridBagConstraintsPanel2.weightx = 0.0D;
			gridBagConstraintsPanel2.weighty = 1.0D;
			gridBagConstraintsPanel2.gridy = 4;
			GridBagConstraints gridBagConstraintsLDLIBPATH = new GridBagConstraints();
			gridBagConstraintsLDLIBPATH.gridx = 0;
			gridBagConstraintsLDLIBPATH.anchor = GridBagConstraints.WEST;
			// Every cell in this tab uses a 5-pixel margin on all four sides.
			gridBagConstraintsLDLIBPATH.insets = new Insets(5, 5, 5, 5);
			gridBagConstraintsLDLIBPATH.gridy = 3;
			jLabelLDLIBPATH = new JLabel();
			jLabelLDLIBPATH.setText("LD_LIBRARY_PATH:");
			jLabelLDLIBPATH.setToolTipText(Setting.getLDLIBPATHMessage());
			GridBagConstraints gridBagConstraintsOMCModelicaPATH = new GridBagConstraints();
			gridBagConstraintsOMCModelicaPATH.gridx = 0;
			gridBagConstraintsOMCModelicaPATH.anchor = GridBagConstraints.WEST;
			gridBagConstraintsOMCModelicaPATH.insets = new Insets(5, 5, 5, 5);
			gridBagConstraintsOMCModelicaPATH.gridy = 2;
			jLabelOMCModelicaPATH = new JLabel();
			jLabelOMCModelicaPATH.setText("OPENMODELICALIBRARY:");
			jLabelOMCModelicaPATH.setToolTipText(Setting.getOMCModelicaPATHMessage());
			GridBagConstraints gridBagConstraintsOMCPATH = new GridBagConstraints();
			gridBagConstraintsOMCPATH.gridx = 0;
			gridBagConstraintsOMCPATH.anchor = GridBagConstraints.WEST;
			gridBagConstraintsOMCPATH.insets = new Insets(5, 5, 5, 5);
			gridBagConstraintsOMCPATH.gridy = 1;
			jLabelOMCPATH = new JLabel();
			jLabelOMCPATH.setText("OPENMODELICAHOME:");
			jLabelOMCPATH.setToolTipText(Setting.getOMCPATHMessage());
			GridBagConstraints gridBagConstraintsLDLIBPATHField = new GridBagConstraints();
			gridBagConstraintsLDLIBPATHField.fill = GridBagConstraints.BOTH;
			gridBagConstraintsLDLIBPATHField.gridy = 3;
			gridBagConstraintsLDLIBPATHField.weightx = 1.0D;
			gridBagConstraintsLDLIBPATHField.insets = new Insets(5, 5, 5, 5);
			gridBagConstraintsLDLIBPATHField.gridx = 1;
			GridBagConstraints gridBagConstraintsOMCModelicaPATHField = new GridBagConstraints();
			gridBagConstraintsOMCModelicaPATHField.fill = GridBagConstraints.BOTH;
			gridBagConstraintsOMCModelicaPATHField.gridy = 2;
			gridBagConstraintsOMCModelicaPATHField.weightx = 1.0D;
			gridBagConstraintsOMCModelicaPATHField.insets = new Insets(5, 5, 5, 5);
			gridBagConstraintsOMCModelicaPATHField.gridx = 1;
			GridBagConstraints gridBagConstraintsOMCPATHField = new GridBagConstraints();
			gridBagConstraintsOMCPATHField.fill = GridBagConstraints.BOTH;
			gridBagConstraintsOMCPATHField.gridx = 1;
			gridBagConstraintsOMCPATHField.insets = new Insets(5, 5, 5, 5);
			gridBagConstraintsOMCPATHField.gridy = 1;
			gridBagConstraintsOMCPATHField.weightx = 1.0D;
			GridBagConstraints gridBagConstraintsOMCPATHBrowse = new GridBagConstraints();
			gridBagConstraintsOMCPATHBrowse.fill = GridBagConstraints.BOTH;
			gridBagConstraintsOMCPATHBrowse.gridx = 4;
			gridBagConstraintsOMCPATHBrowse.insets = new Insets(5, 5, 5, 5);
			gridBagConstraintsOMCPATHBrowse.gridy = 1;
			gridBagConstraintsOMCPATHBrowse.weightx = 0.3D;
			GridBagConstraints gridBagConstraintsOMCModelicaPATHBrowse = new GridBagConstraints();
			gridBagConstraintsOMCModelicaPATHBrowse.fill = GridBagConstraints.BOTH;
			gridBagConstraintsOMCModelicaPATHBrowse.gridx = 4;
			gridBagConstraintsOMCModelicaPATHBrowse.insets = new Insets(5, 5, 5, 5);
			gridBagConstraintsOMCModelicaPATHBrowse.gridy = 2;
			gridBagConstraintsOMCModelicaPATHBrowse.weightx = 0.3D;
			GridBagConstraints gridBagConstraintsLDLIBPATHBrowse = new GridBagConstraints();
			gridBagConstraintsLDLIBPATHBrowse.fill = GridBagConstraints.BOTH;
			gridBagConstraintsLDLIBPATHBrowse.gridx = 4;
			gridBagConstraintsLDLIBPATHBrowse.insets = new Insets(5, 5, 5, 5);
			gridBagConstraintsLDLIBPATHBrowse.gridy = 3;
			gridBagConstraintsLDLIBPATHBrowse.weightx = 0.3D;
			
			GridBagConstraints gridBagConstraintsDefOpOnClose = new GridBagConstraints();
			gridBagConstraintsDefOpOnClose.gridx = 0;
			gridBagConstraintsDefOpOnClose.anchor = GridBagConstraints.WEST;
			gridBagConstraintsDefOpOnClose.insets = new Insets(5, 5, 5, 5);
			gridBagConstraintsDefOpOnClose.gridy = 4;
			GridBagConstraints gridBagConstraintsDefOpOnCloseField = new GridBagConstraints();
			gridBagConstraintsDefOpOnCloseField.fill = GridBagConstraints.BOTH;
			gridBagConstraintsDefOpOnCloseField.gridy = 4;
			gridBagConstraintsDefOpOnCloseField.weightx = 1.0D;
			gridBagConstraintsDefOpOnCloseField.insets = new Insets(5, 5, 5, 5);
			gridBagConstraintsDefOpOnCloseField.gridx = 1;
			JLabel jLabelDefOpOnClose = new JLabel();
			jLabelDefOpOnClose.setText("When closing a Modelica frame:");
			
			// The order of the add calls does not affect placement, because each component gets
			// its cell from its own gridx and gridy.
			jPanelModelica.setLayout(new GridBagLayout());
			jPanelModelica.add(getJPanel3(), gridBagConstraintsPanel3);
			jPanelModelica.add(getJPanel2(), gridBagConstraintsPanel2);
			
			jPanelModelica.add(getJButtonOMCPATHBrowse(), gridBagConstraintsOMCPATHBrowse);
			jPanelModelica.add(getJButtonOMCModelicaPATHBrowse(), gridBagConstraintsOMCModelicaPATHBrowse);
			jPanelModelica.add(getJButtonLDLIBPATHBrowse(), gridBagConstraintsLDLIBPATHBrowse);
			jPanelModelica.add(jLabelOMCPATH, gridBagConstraintsOMCPATH);
			jPanelModelica.add(jLabelOMCModelicaPATH, gridBagConstraintsOMCModelicaPATH);
			jPanelModelica.add(jLabelLDLIBPATH, gridBagConstraintsLDLIBPATH);
			jPanelModelica.add(jLabelDefOpOnClose, gridBagConstraintsDefOpOnClose);			
			jPanelModelica.add(getJTextFieldOMCPATH(), gridBagConstraintsOMCPATHField);
			jPanelModelica.add(getJTextFieldOMCModelicaPATH(), gridBagConstraintsOMCModelicaPATHField);
			jPanelModelica.add(getJTextFieldLDLIBPATH(), gridBagConstraintsLDLIBPATHField);
			jPanelModelica.add(getJComboBox(), gridBagConstraintsDefOpOnCloseField);
		}
		return jPanelModelica;
	}
	
	private JComboBox getJComboBox() {
		if (jComboBox == null) {
			jComboBox = new JComboBox();
			// The items are the enum constants themselves. The combo shows their toString text,
			// and getSelectedItem returns a constant that show can cast.
			for (int i = 0; i < JInternalModelica.DefaultOperationOnClose.values().length; i++) {
				jComboBox.addItem(JInternalModelica.DefaultOperationOnClose.values()[i]);
			}
		}
		return jComboBox;
	}

	/**
	 * This method initializes jContentPane
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// The tabs fill the centre and the button row sits at the bottom.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getJTabbedPane(), BorderLayout.CENTER);
			jContentPane.add(getJPanel(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	/**
	 * This method initializes jTextFieldOMCPATH
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldOMCPATH() {
		if (jTextFieldOMCPATH == null) {
			jTextFieldOMCPATH = new JTextField();
		}
		return jTextFieldOMCPATH;
	}

	/**
	 * This method initializes jTextFieldOMCModelicaPATH
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldOMCModelicaPATH() {
		if (jTextFieldOMCModelicaPATH == null) {
			jTextFieldOMCModelicaPATH = new JTextField();
		}
		return jTextFieldOMCModelicaPATH;
	}

	/**
	 * This method initializes jTextFieldLDLIBPATH
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldLDLIBPATH() {
		if (jTextFieldLDLIBPATH == null) {
			jTextFieldLDLIBPATH = new JTextField();
		}
		return jTextFieldLDLIBPATH;
	}

	/**
	 * This method initializes jPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		// Builds the button row. The empty jPanel1 at column 0 has weightx 1 and absorbs the spare
		// width. That pushes the buttons in columns 1 to 4 to the right, in this order: Check OMC
		// Paths, Save PATHs, Cancel, Ok.
		if (jPanel == null) {
			GridBagConstraints gridBagConstraintsPanel1 = new GridBagConstraints();
			gridBagConstraintsPanel1.gridx = 0;
			gridBagConstraintsPanel1.weightx = 1.0D;
			gridBagConstraintsPanel1.gridy = 0;
			GridBagConstraints gridBagConstraintsReloadOMC = new GridBagConstraints();
			gridBagConstraintsReloadOMC.anchor = GridBagConstraints.SOUTHEAST;
			gridBagConstraintsReloadOMC.gridx = 1;
			gridBagConstraintsReloadOMC.insets = new Insets(5, 5, 5, 5);
			GridBagConstraints gridBagConstraintsOK = new GridBagConstraints();
			gridBagConstraintsOK.anchor = GridBagConstraints.SOUTHEAST;
			gridBagConstraintsOK.gridx = 4;
			gridBagConstraintsOK.insets = new Insets(5, 5, 5, 5);
			GridBagConstraints gridBagConstraintsCancel = new GridBagConstraints();
			gridBagConstraintsCancel.gridx = 3;
			gridBagConstraintsCancel.anchor = GridBagConstraints.EAST;
			gridBagConstraintsCancel.insets = new Insets(5, 5, 5, 5);
			gridBagConstraintsCancel.gridy = 0;
			GridBagConstraints gridBagConstraintsSavePATHs = new GridBagConstraints();
			gridBagConstraintsSavePATHs.gridx = 2;
			gridBagConstraintsSavePATHs.anchor = GridBagConstraints.EAST;
			gridBagConstraintsSavePATHs.insets = new Insets(5, 5, 5, 5);
			gridBagConstraintsSavePATHs.gridy = 0;
			jPanel = new JPanel();
			jPanel.setLayout(new GridBagLayout());
			jPanel.add(getJButtonReloadOMC(), gridBagConstraintsReloadOMC);
			jPanel.add(getJButtonOK(), gridBagConstraintsOK);
			jPanel.add(getJButtonSavePATHs(), gridBagConstraintsSavePATHs);
			jPanel.add(getJButtonCancel(), gridBagConstraintsCancel);
			jPanel.add(getJPanel1(), gridBagConstraintsPanel1);
		}
		return jPanel;
	}

	/**
	 * This method initializes jButtonOK
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonOK() {
		if (jButtonOK == null) {
			jButtonOK = new JButton();
			jButtonOK.setText("Ok");
			jButtonOK.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Set before the save is attempted and never cleared within this show call.
					// getFile therefore returns a file whenever OK was pressed at least once,
					// whatever the save result.
					mustReturn = true;
					// The dialog closes only when saveModelicaPaths reports success. On failure it
					// stays open and the message points the user to the check button. Both
					// messages are parented to jEdit.edit rather than to this dialog.
					if (Setting.saveModelicaPaths(getJTextFieldOMCPATH().getText(), getJTextFieldOMCModelicaPATH().getText(), getJTextFieldLDLIBPATH().getText(), false)) {
						JOptionPane.showMessageDialog(jEdit.edit, "The PATHs have been correctly saved.");
						getJDialog().dispose();
					} else
						JOptionPane.showMessageDialog(jEdit.edit, "Please check your PATHs using the 'Check OMC Paths' button.");
				}
			});
		}
		return jButtonOK;
	}

	/**
	 * This method initializes jButtonCancel
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonCancel() {
		if (jButtonCancel == null) {
			jButtonCancel = new JButton();
			jButtonCancel.setText("Cancel");
			// Without an owner Cancel is disabled, which leaves OK or the window's close button as
			// the ways out.
			if (this.main == null)
				jButtonCancel.setEnabled(false);
			jButtonCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Restores every field and the combo from Setting before disposing. The save
					// at the end of show then writes back the stored values unchanged.
					getJTextFieldOMCPATH().setText(Setting.getOmcPath() == null ? "" : Setting.getOmcPath());
					getJTextFieldOMCModelicaPATH().setText(Setting.getOmcLibraryModelica() == null ? "" : Setting.getOmcLibraryModelica());
					getJTextFieldLDLIBPATH().setText(Setting.getOmcLDLibraryPath() == null ? "" : Setting.getOmcLDLibraryPath());
					getJTextFieldLDLIBPATH().setToolTipText(Setting.getLDLIBPATHMessage());
					
					getJTextFieldDefaultWorkspace().setText(Setting.getDefaultWorkspace());
					getJComboBox().setSelectedItem(setting.Setting.getDefaultOperationOnClose());
					getJDialog().dispose();
				}
			});
		}
		return jButtonCancel;
	}

	/**
	 * This method initializes jButtonSavePATHs
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonSavePATHs() {
		if (jButtonSavePATHs == null) {
			jButtonSavePATHs = new JButton();
			jButtonSavePATHs.setText("Save PATHs");
			if (this.main == null)
				jButtonSavePATHs.setEnabled(false);
			jButtonSavePATHs.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Checks the owner again even though the button is disabled when it is null.
					// It passes true as the last argument where OK passes false, and leaves the
					// dialog open either way.
					if (main != null) {
						if (Setting.saveModelicaPaths(getJTextFieldOMCPATH().getText(), getJTextFieldOMCModelicaPATH().getText(), getJTextFieldLDLIBPATH().getText(), true))
							JOptionPane.showMessageDialog(jEdit.edit, "The PATHs have been correctly saved.");
						else
							JOptionPane.showMessageDialog(jEdit.edit, "Please check your PATHs using the 'Check OMC Paths' button.");
					}
				}
			});
		}
		return jButtonSavePATHs;
	}

	/**
	 * This method initializes jButtonReloadOMC
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonReloadOMC() {
		if (jButtonReloadOMC == null) {
			jButtonReloadOMC = new JButton();
			jButtonReloadOMC.setText("Check OMC Paths");
			jButtonReloadOMC.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Passes the current field text, not the stored values, so paths can be
					// checked before they are saved. The result is not used here.
					Setting.checkPATHs(getJTextFieldOMCPATH().getText(), getJTextFieldOMCModelicaPATH().getText(), getJTextFieldLDLIBPATH().getText(), true);
				}
			});
		}
		return jButtonReloadOMC;
	}

	/**
	 * This method initializes jPanel1
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel1() {
		// Empty filler. Its only role is the weightx it receives in getJPanel.
		if (jPanel1 == null) {
			jPanel1 = new JPanel();
			jPanel1.setLayout(new GridBagLayout());
		}
		return jPanel1;
	}

	/**
	 * This method initializes jPanel2
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel2() {
		// Empty filler placed in the Modelica tab with weighty 1.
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
		// Empty filler placed in the Modelica tab at column 1, row 0 with weighty 1.
		if (jPanel3 == null) {
			jPanel3 = new JPanel();
			jPanel3.setLayout(new GridBagLayout());
		}
		return jPanel3;
	}
}
