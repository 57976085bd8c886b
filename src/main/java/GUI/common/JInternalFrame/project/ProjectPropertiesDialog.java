/*
 * Builds and runs a modal Swing dialog for editing one project's settings: a free-text comment,
 * whether the Modelica standard library loads, a list of external .mo libraries, and optional
 * project-specific values for OPENMODELICAHOME, OPENMODELICALIBRARY and LD_LIBRARY_PATH that
 * otherwise fall back to the global Setting values. Each component kept in a field, except the
 * shared file chooser, is built by its getter on first call, so getJDialog pulls in the whole
 * component tree through getJContentPane. show() fills the widgets from the ProjectProperties,
 * blocks while the modal dialog is open, then writes the comment back and calls save(). Path edits
 * reach the properties only through the Save button, which validates them with Setting.checkPATHs
 * first, while library additions, removals and the standard-library toggle write to the properties
 * at once.
 */
package GUI.common.JInternalFrame.project;

import GUI.common.EditorWindow2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

import omc.ConnectException;
import omc.OMCProxy;

import org.gjt.sp.jedit.jEdit;

import setting.Setting;

/**
 * State is the set of component fields plus the properties and project passed to the constructor;
 * show() refills every path widget and the list each time it runs, so the same instance can be
 * shown again.
 */
public class ProjectPropertiesDialog {

	private JDialog	jDialog	= null;
	private JPanel	jContentPane	= null;
	private JTabbedPane jTabbedPane	= null;
	
	private JPanel	jPanel	= null;
	private JPanel	jPanel1	= null;
	private JPanel	jPanel2	= null;
	private JButton	jButtonClose	= null;
	private JPanel	jPanel3	= null;
	private JPanel	jPanel4	= null;
	private JTextArea	jTextArea	= null;
	private JPanel	jPanel5	= null;
	private JPanel	jPanel6	= null;
	private JList	jList	= null;
	private JPanel	jPanel7	= null;
	private JButton	jButton2	= null;
	private JButton	jButton3	= null;
	private JTextField	jTextFieldOMCPATH	= null;
	private JTextField	jTextFieldOMCModelicaPATH	= null;
	private JTextField	jTextFieldLDLIBPATH	= null;
	private JCheckBox	jCheckBoxOMCPATH	= null;
	private JCheckBox	jCheckBoxOMCModelicaPATH	= null;
	private JCheckBox	jCheckBoxLDLIBPATH	= null;
	private JButton	jButtonOMCPATHBrowse	= null;
	private JButton	jButtonOMCModelicaPATHBrowse	= null;
	private JButton	jButtonLDLIBPATHBrowse	= null;
	private JScrollPane	jScrollPane1	= null;
	private JCheckBox jCheckBox = null;
	/**
	 * Replaced by reloadList on every call, so after each add or remove the list shows what
	 * properties.getLibrary() holds rather than any edit made in the widget itself.
	 */
	private MyListModel model;
	/**
	 * Settings edited by this dialog; the standard-library listener and the Add and Remove
	 * handlers write into it directly, saveModelicaPaths writes the path overrides, and show()
	 * persists it with save() once the dialog closes.
	 */
	private ProjectProperties properties;
	/**
	 * Used only by the Add button; the constructor sets it to single selection of files or
	 * directories under the Modelica filter. The Browse buttons create their own directory-only
	 * choosers instead.
	 */
	private JFileChooser fileChooser = new JFileChooser();
	private JButton	jButton	= null;
	private JButton	jPathButtonSave = null;
	/**
	 * Supplies the owner frame for the dialog and message boxes, the project file whose path is
	 * displayed and used as the base for relative library paths, and the omc connection used by
	 * reloadOmc.
	 */
	private JInternalProject project;
	private JPanel	jPanel8	= null;

	/**
	 * Only configures the shared chooser and keeps references; no dialog component exists until
	 * show() or another getter first asks for it.
	 */
	public ProjectPropertiesDialog(ProjectProperties properties, File currentFile, JInternalProject project) {
		super();
		
		fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
    	fileChooser.setFileFilter(EditorWindow2.getModelicaFilter());
    	fileChooser.setMultiSelectionEnabled(false);
		// currentFile becomes the starting directory of the Add button's chooser.
		fileChooser.setCurrentDirectory(currentFile);
		this.properties = properties;
		this.project = project;
	}
	
	/**
	 * Installs a fresh model instead of updating the old one, so any list selection is lost; the
	 * Remove handler restores one afterwards.
	 */
	private void reloadList() {
		model = new MyListModel(properties.getLibrary());
		this.getJList().setModel(model);
	}
    
	/**
	 * Because the dialog is modal, setVisible(true) blocks until the dialog is disposed, so the
	 * two lines after it run only when the user has finished; the component c is only used to
	 * position the dialog.
	 */
	public void show(Component c) {
		getJTextArea().setText(this.properties.getComment());
		this.getJCheckBox().setSelected(this.properties.isLoadStandardLibrary());
		
		// A non-null stored path means the project overrides the global value, so the box is
		// ticked and the field is editable; otherwise the field shows the global Setting value
		// read-only. setSelected fires the checkbox listener first, and the explicit text and
		// editability set here fix the final state.
		if(this.properties.getOmcPath() != null) {
			this.getJCheckBoxOMCPATH().setSelected(true);
			this.getJTextFieldOMCPATH().setText(this.properties.getOmcPath());			
			this.getJTextFieldOMCPATH().setEditable(true);
		} else {
			this.getJCheckBoxOMCPATH().setSelected(false);
			this.getJTextFieldOMCPATH().setText(Setting.getOmcPath());
			this.getJTextFieldOMCPATH().setEditable(false);
		}
			
		if(this.properties.getOmcLibraryModelica() != null) {
			this.getJCheckBoxOMCModelicaPATH().setSelected(true);
			this.getJTextFieldOMCModelicaPATH().setText(this.properties.getOmcLibraryModelica());			
			this.getJTextFieldOMCModelicaPATH().setEditable(true);
		} else {
			this.getJCheckBoxOMCModelicaPATH().setSelected(false);
			this.getJTextFieldOMCModelicaPATH().setText(Setting.getOmcLibraryModelica());
			this.getJTextFieldOMCModelicaPATH().setEditable(false);
		}
		
		// LD_LIBRARY_PATH is offered only on UNIX; on any other system the field is emptied and
		// both it and its checkbox are disabled, and saveModelicaPaths leaves that property
		// untouched.
		if(OMCProxy.getOs() == OMCProxy.osType.UNIX) {
			if(this.properties.getOmcLDLibraryPath() != null) {
				this.getJCheckBoxLDLIBPATH().setSelected(true);
				this.getJTextFieldLDLIBPATH().setText(this.properties.getOmcLDLibraryPath());			
				this.getJTextFieldLDLIBPATH().setEditable(true);
			} else {
				this.getJCheckBoxLDLIBPATH().setSelected(false);
				this.getJTextFieldLDLIBPATH().setText(Setting.getOmcLDLibraryPath());
				this.getJTextFieldLDLIBPATH().setEditable(false);
			}
		} else {
			this.getJTextFieldLDLIBPATH().setEditable(false);
			this.getJTextFieldLDLIBPATH().setText("");
			this.getJTextFieldLDLIBPATH().setEnabled(false);
			this.getJCheckBoxLDLIBPATH().setEnabled(false);
		}
			
		
		
		this.reloadList();
		this.getJDialog().setLocationRelativeTo(c);
		this.getJDialog().setVisible(true);
		// The comment is read after the modal dialog returns, so text typed in the comment area is
		// stored whichever way the dialog was closed, even though path edits may have been
		// discarded.
		properties.setComment(this.getJTextArea().getText());
		properties.save();
	}

	/**
	 * Copies the three path overrides from the widgets into properties without writing them to
	 * disk, and returns the names of the variables it set, each preceded by a newline, or an empty
	 * string. A ticked OPENMODELICAHOME or OPENMODELICALIBRARY box stores the path, made absolute,
	 * only if it exists on disk; a ticked box with a missing path keeps the old value and adds
	 * nothing. An unticked box clears the override to null. Example: both Modelica boxes ticked
	 * with existing directories give "\nOPENMODELICAHOME \nOPENMODELICALIBRARY ".
	 */
	private String saveModelicaPaths(){
			String result = "";
		if(getJCheckBoxOMCPATH().isSelected()) {
			File omc = new File(this.getJTextFieldOMCPATH().getText());
			if(omc != null && omc.exists()){
				properties.setOmcPath(omc.getAbsolutePath());
				result += "\nOPENMODELICAHOME ";
			}				
		} else {
			properties.setOmcPath(null);
		}
		
		if(getJCheckBoxOMCModelicaPATH().isSelected()) {
			File modelicaLibrary = new File(this.getJTextFieldOMCModelicaPATH().getText());
			
			if(modelicaLibrary != null && modelicaLibrary.exists()){
					properties.setOmcLibraryModelica(modelicaLibrary.getAbsolutePath());
					result += "\nOPENMODELICALIBRARY ";
			}
			
			
			
		} else {
			properties.setOmcLibraryModelica(null);
		}
		
		// LD_LIBRARY_PATH is stored exactly as typed, with no existence check, and is neither set
		// nor cleared off UNIX.
		if(OMCProxy.getOs()==OMCProxy.osType.UNIX){
			if(getJCheckBoxLDLIBPATH().isSelected()) {
				String ldLibrary = this.getJTextFieldLDLIBPATH().getText();
				if(ldLibrary != null){
					properties.setLDLibraryPath(ldLibrary);
					result += "\nLD_LIBRARY_PATH";
				}
			} else {
				properties.setLDLibraryPath(null);
			}
		}
		return result;
	}

	/**
	 * This method initializes jPanel8
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel8() {
		// Lays out the three path rows, starting at row 1: label in column 0, text field in column
		// 1, override checkbox in column 2 and Browse button in column 4. The fields carry weightx
		// 1.0 and the buttons 0.3, so most extra width goes to the fields.
		if (jPanel8 == null) {
			jPanel8 = new JPanel();
			jPanel8.setLayout(new GridBagLayout());
			jPanel8.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			JLabel jLabel2 = new JLabel();
			jLabel2.setText("LD_LIBRARY_PATH:");
			JLabel jLabel1 = new JLabel();
			jLabel1.setText("OPENMODELICALIBRARY:");
			JLabel jLabel = new JLabel();
			jLabel.setText("OPENMODELICAHOME:");
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = 0;
			gridBagConstraints4.anchor = GridBagConstraints.WEST;
			gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints4.gridy = 1;
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.gridx = 0;
			gridBagConstraints5.anchor = GridBagConstraints.WEST;
			gridBagConstraints5.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints5.gridy = 2;
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.gridx = 0;
			gridBagConstraints6.anchor = GridBagConstraints.WEST;
			gridBagConstraints6.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints6.gridy = 3;
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.gridx = 2;
			gridBagConstraints7.anchor = GridBagConstraints.EAST;
			gridBagConstraints7.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints7.gridy = 1;
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.gridx = 2;
			gridBagConstraints8.anchor = GridBagConstraints.EAST;
			gridBagConstraints8.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints8.gridy = 2;
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.gridx = 2;
			gridBagConstraints9.anchor = GridBagConstraints.EAST;
			gridBagConstraints9.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints9.gridy = 3;
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.fill = GridBagConstraints.BOTH;
			gridBagConstraints3.gridy = 3;
			gridBagConstraints3.weightx = 1.0;
			gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints3.gridx = 1;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.fill = GridBagConstraints.BOTH;
			gridBagConstraints2.gridy = 2;
			gridBagConstraints2.weightx = 1.0;
			gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints2.gridx = 1;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.fill = GridBagConstraints.BOTH;
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints1.gridy = 1;
			gridBagConstraints1.weightx = 1.0;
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
			jPanel8.add(jLabel, gridBagConstraints4);
			jPanel8.add(jLabel1, gridBagConstraints5);
			jPanel8.add(jLabel2, gridBagConstraints6);
			jPanel8.add(getJTextFieldOMCPATH(), gridBagConstraints1);
			jPanel8.add(getJTextFieldOMCModelicaPATH(), gridBagConstraints2);
			jPanel8.add(getJTextFieldLDLIBPATH(), gridBagConstraints3);
			jPanel8.add(getJCheckBoxOMCPATH(), gridBagConstraints7);
			jPanel8.add(getJCheckBoxOMCModelicaPATH(), gridBagConstraints8);
			jPanel8.add(getJCheckBoxLDLIBPATH(), gridBagConstraints9);
			jPanel8.add(getJButtonOMCPATHBrowse(), gridBagConstraintsOMCPATHBrowse);
			jPanel8.add(getJButtonOMCModelicaPATHBrowse(), gridBagConstraintsOMCModelicaPATHBrowse);
			jPanel8.add(getJButtonLDLIBPATHBrowse(), gridBagConstraintsLDLIBPATHBrowse);
		}
		return jPanel8;
	}

	/**
	 * This method initializes jCheckBoxOMCPATH
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJCheckBoxOMCPATH() {
		// Ticking makes the field editable and loads the project's stored path, or empty text when
		// none is stored; unticking makes it read-only and shows the global Setting path,
		// replacing whatever had been typed.
		if (jCheckBoxOMCPATH == null) {
			jCheckBoxOMCPATH = new JCheckBox();
			jCheckBoxOMCPATH.setToolTipText("Enable project-specific setting for the OPENMODELICAHOME variable");
			jCheckBoxOMCPATH.setSelected(false);
			jCheckBoxOMCPATH.addChangeListener(new javax.swing.event.ChangeListener() {
				// A checkbox also fires ChangeEvents on rollover and press, so without the
				// disagreement test below merely hovering over the box would reset the field text.
				public void stateChanged(javax.swing.event.ChangeEvent e) {
					// only react when the checkbox and the field's editability disagree
					if(!(
							(getJCheckBoxOMCPATH().isSelected() && 
						getJTextFieldOMCPATH().isEditable())||
						(!getJCheckBoxOMCPATH().isSelected() && 
						!getJTextFieldOMCPATH().isEditable()))) {
						getJTextFieldOMCPATH().setEditable(getJCheckBoxOMCPATH().isSelected());
						if(getJCheckBoxOMCPATH().isSelected()) {
							String t = properties.getOmcPath();
							// Editing starts from the stored override, not from the global value
							// the field was showing.
							getJTextFieldOMCPATH().setText(t == null ? "" : t);
						}else {
							getJTextFieldOMCPATH().setText(Setting.getOmcPath());
						}
					}
				}
			});
		}
		return jCheckBoxOMCPATH;
	}

	/**
	 * This method initializes jCheckBoxOMCModelicaPATH
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJCheckBoxOMCModelicaPATH() {
		// Same toggle as the OPENMODELICAHOME box: ticked means editable with the stored project
		// library path, unticked means read-only with the global library path.
		if (jCheckBoxOMCModelicaPATH == null) {
			jCheckBoxOMCModelicaPATH = new JCheckBox();
			jCheckBoxOMCModelicaPATH.setToolTipText("Enable project-specific setting for the OPENMODELICALIBRARY variable");
			jCheckBoxOMCModelicaPATH.setSelected(false);
			jCheckBoxOMCModelicaPATH.addChangeListener(new javax.swing.event.ChangeListener() {
				public void stateChanged(javax.swing.event.ChangeEvent e) {
					// only react when the checkbox and the field's editability disagree
					if(getJCheckBoxOMCModelicaPATH().isSelected() == getJTextFieldOMCModelicaPATH().isEditable())
						return;
					getJTextFieldOMCModelicaPATH().setEditable(getJCheckBoxOMCModelicaPATH().isSelected());
					if(getJCheckBoxOMCModelicaPATH().isSelected()) {
						// A missing override becomes empty text so the user types a fresh path
						// rather than editing the global one.
						String t = properties.getOmcLibraryModelica();
						getJTextFieldOMCModelicaPATH().setText(t == null ? "" : t);
					}else {
						getJTextFieldOMCModelicaPATH().setText(Setting.getOmcLibraryModelica());
					}
				}
			});
		}
		return jCheckBoxOMCModelicaPATH;
	}

	/**
	 * This method initializes jCheckBoxLDLIBPATH
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJCheckBoxLDLIBPATH() {
		// Same toggle for LD_LIBRARY_PATH; on non-UNIX systems show() disables the box, so this
		// listener only matters on UNIX.
		if (jCheckBoxLDLIBPATH == null) {
			
			jCheckBoxLDLIBPATH = new JCheckBox();
			jCheckBoxLDLIBPATH.setToolTipText("Enable project-specific setting for the LD_LIBRARY_PATH variable");
			jCheckBoxLDLIBPATH.setSelected(false);
			
			jCheckBoxLDLIBPATH.addChangeListener(new javax.swing.event.ChangeListener() {
				public void stateChanged(javax.swing.event.ChangeEvent e) {
	
					// only react when the checkbox and the field's editability disagree
					if(getJCheckBoxLDLIBPATH().isSelected() == getJTextFieldLDLIBPATH().isEditable())
						return;
					getJTextFieldLDLIBPATH().setEditable(getJCheckBoxLDLIBPATH().isSelected());
					if(getJCheckBoxLDLIBPATH().isSelected()) {
						String t = properties.getOmcLDLibraryPath();
						getJTextFieldLDLIBPATH().setText(t == null ? "" : t);
					}else {
						getJTextFieldLDLIBPATH().setText(Setting.getOmcLDLibraryPath());
					}
				}
			});
		
		}
		return jCheckBoxLDLIBPATH;
	}

/**
 * This method initializes jButtonOMCPATHBrowse
 * 
 * @return javax.swing.JButton
 */
private JButton getJButtonOMCPATHBrowse() {
	// Opens a directory-only chooser starting at the field's current text. Approving writes the
	// chosen absolute directory into the field; cancelling unticks the box, which through the
	// checkbox listener puts the global path back. Nothing reaches properties until Save PATHs'
	// settings is pressed.
	if (jButtonOMCPATHBrowse == null) {
		jButtonOMCPATHBrowse = new JButton();
		jButtonOMCPATHBrowse.setText("Browse...");
		jButtonOMCPATHBrowse.setToolTipText(Setting.getOMCPATHMessage());
		jButtonOMCPATHBrowse.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				
				JFileChooser fc= new JFileChooser(getJTextFieldOMCPATH().getText());
				// Ticking fires the checkbox listener, which may replace the field text with the
				// stored override; the chooser was already created from the earlier text.
				jCheckBoxOMCPATH.setSelected(true);
				fc.setMultiSelectionEnabled(false);
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				int result = fc.showOpenDialog(getJDialog());
				// Any other result, such as a chooser error, leaves the box ticked and the field
				// as the listener left it.
				if(result == JFileChooser.APPROVE_OPTION){
					File f = fc.getSelectedFile();
					getJTextFieldOMCPATH().setText(f.getAbsolutePath());
				} else if (result == JFileChooser.CANCEL_OPTION){
					jCheckBoxOMCPATH.setSelected(false);
				}
			}
		});
	}
	return jButtonOMCPATHBrowse;
}

	/**
	 * This method initializes jButtonOMCModelicaPATHBrowse
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonOMCModelicaPATHBrowse() {
		// Mirrors the OPENMODELICAHOME Browse button for the library path field and its checkbox.
		if (jButtonOMCModelicaPATHBrowse == null) {
			jButtonOMCModelicaPATHBrowse = new JButton();
			jButtonOMCModelicaPATHBrowse.setText("Browse...");
			jButtonOMCModelicaPATHBrowse.setToolTipText(Setting.getOMCModelicaPATHMessage());
			jButtonOMCModelicaPATHBrowse.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					
					JFileChooser fc= new JFileChooser(getJTextFieldOMCModelicaPATH().getText());
					jCheckBoxOMCModelicaPATH.setSelected(true);
					fc.setMultiSelectionEnabled(false);
					fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					int result = fc.showOpenDialog(getJDialog());
					if(result == JFileChooser.APPROVE_OPTION){
						File f = fc.getSelectedFile();
						getJTextFieldOMCModelicaPATH().setText(f.getAbsolutePath());
					}	else if (result == JFileChooser.CANCEL_OPTION){
						jCheckBoxOMCModelicaPATH.setSelected(false);
						}
				}
			});
		}
		return jButtonOMCModelicaPATHBrowse;
	}

	/**
	 * This method initializes jButtonLDLIBPATHBrowse
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonLDLIBPATHBrowse() {
		// Mirrors the other Browse buttons for LD_LIBRARY_PATH.
		if (jButtonLDLIBPATHBrowse == null) {
			
			jButtonLDLIBPATHBrowse = new JButton();
			jButtonLDLIBPATHBrowse.setText("Browse...");
			jButtonLDLIBPATHBrowse.setToolTipText(Setting.getLDLIBPATHMessage());
			// Only Windows disables the button here; show() separately disables the field and
			// checkbox on every non-UNIX system.
			if(OMCProxy.getOs()==OMCProxy.osType.WINDOWS)
				jButtonLDLIBPATHBrowse.setEnabled(false);
			
			jButtonLDLIBPATHBrowse.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					
					JFileChooser fc= new JFileChooser(getJTextFieldLDLIBPATH().getText());
					jCheckBoxLDLIBPATH.setSelected(true);
					fc.setMultiSelectionEnabled(false);
					fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					int result = fc.showOpenDialog(getJDialog());
					if(result == JFileChooser.APPROVE_OPTION){
						File f = fc.getSelectedFile();
						getJTextFieldLDLIBPATH().setText(f.getAbsolutePath());
					} else if (result == JFileChooser.CANCEL_OPTION){
						jCheckBoxLDLIBPATH.setSelected(false);
					}
				}
			});
			
		}
		return jButtonLDLIBPATHBrowse;
	}

	/**
	 * This method initializes jTextFieldOMCPATH
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldOMCPATH() {
		// Created empty; show(), the checkbox and Browse listeners and the Check, Save and Close
		// buttons all read or write this one instance.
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
	 * This method initializes jDialog	
	 * 	
	 * @return javax.swing.JDialog	
	 */
	private JDialog getJDialog() {
		// Built once and reused across show() calls. DISPOSE_ON_CLOSE lets the window frame close
		// it directly, so the path check in the Close button runs only when that button is used.
		if (jDialog == null) {
			jDialog = new JDialog(project.getMain());
			jDialog.setTitle("Project properties");
			jDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			jDialog.setModal(true);
			jDialog.setSize(new Dimension(472, 500));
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
		// The tabs fill the centre and the button bar sits along the bottom edge.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getJTabbedPane(), java.awt.BorderLayout.CENTER);
			jContentPane.add(getJPanel2(), java.awt.BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	/**
	 * This method initializes jTabbedPane	
	 * 	
	 * @return javax.swing.JTabbedPane	
	 */
	private JTabbedPane getJTabbedPane() {
		if (jTabbedPane == null) {
			jTabbedPane = new JTabbedPane();
			// General holds the project path and comment; Modelica holds the path overrides, the
			// standard-library box and the external libraries.
			jTabbedPane.addTab("General", null, getJPanel(), null);
			jTabbedPane.addTab("Modelica", null, getJPanel1(), null);
		}
		return jTabbedPane;
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel() {
		// General tab: a read-only field with the project file's absolute path in row 0, and the
		// comment box below spanning both columns and taking all extra space. The path is read
		// once, when the panel is first built.
		if (jPanel == null) {
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.fill = GridBagConstraints.BOTH;
			gridBagConstraints2.weightx = 1.0D;
			gridBagConstraints2.weighty = 1.0D;
			gridBagConstraints2.gridy = 1;
			gridBagConstraints2.gridwidth = 2;
			jPanel = new JPanel();
			jPanel.setLayout(new GridBagLayout());
			jPanel.add(getJPanel4(), gridBagConstraints2);
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.anchor = java.awt.GridBagConstraints.EAST;
			gridBagConstraints4.gridy = 0;
			gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints4.gridx = 0;
			JLabel lb = new JLabel();
			lb.setText("Path:");
			jPanel.add(lb, gridBagConstraints4);
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.fill = GridBagConstraints.BOTH;
			gridBagConstraints5.gridy = 0;
			gridBagConstraints5.weightx = 1.0;
			gridBagConstraints5.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints5.gridx = 1;
			JTextField field = new JTextField();
			field.setEditable(false);
			field.setText(project.getFile().getAbsolutePath());
			jPanel.add(field, gridBagConstraints5);
		}
		return jPanel;
	}

	/**
	 * This method initializes jPanel1	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel1() {
		// Modelica tab: path grid, standard-library checkbox and library list stacked in rows 0 to
		// 2, each with weighty 1.0 so they share extra height.
		if (jPanel1 == null) {
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 0;
			gridBagConstraints3.weightx = 1.0;
			gridBagConstraints3.weighty = 1.0;
			gridBagConstraints3.fill = GridBagConstraints.BOTH;
			gridBagConstraints3.gridy = 0;
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = 0;
			gridBagConstraints4.weightx = 1.0;
			gridBagConstraints4.weighty = 1.0;
			gridBagConstraints4.fill = GridBagConstraints.BOTH;
			gridBagConstraints4.gridy = 1;
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.gridx = 0;
			gridBagConstraints5.weightx = 1.0;
			gridBagConstraints5.weighty = 1.0;
			gridBagConstraints5.fill = GridBagConstraints.BOTH;
			gridBagConstraints5.gridy = 2;
			jPanel1 = new JPanel();
			jPanel1.setLayout(new GridBagLayout());
			jPanel1.add(getJPanel8(), gridBagConstraints3);
			jPanel1.add(getJPanel5(), gridBagConstraints4);
			jPanel1.add(getJPanel6(), gridBagConstraints5);
		}
		return jPanel1;
	}

	/**
	 * This method initializes jPanel2	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel2() {
		// The empty jPanel3 in column 0 has weightx 1.0 and takes all spare width, pushing the
		// Check, Close and Save buttons in columns 1 to 3 to the right.
		if (jPanel2 == null) {
			
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.anchor = GridBagConstraints.SOUTHEAST;
			gridBagConstraints11.gridx = 0;
			gridBagConstraints11.weightx = 1.0;
			gridBagConstraints11.gridy = 0;
			gridBagConstraints11.insets = new Insets(0, 0, 0, 0);
			gridBagConstraints11.fill = GridBagConstraints.BOTH;
			gridBagConstraints11.gridy = 0;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints.gridx = 2;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.anchor = GridBagConstraints.SOUTHEAST;
			gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints1.gridx = 1;
			GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
			gridBagConstraints13.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints13.gridx = 3;
			gridBagConstraints13.anchor = GridBagConstraints.SOUTHEAST;
			jPanel2 = new JPanel();
			jPanel2.setLayout(new GridBagLayout());
			jPanel2.add(getJButton(), gridBagConstraints1);
			jPanel2.add(getJButtonClose(), gridBagConstraints);
			jPanel2.add(getJButtonSavePathSettings(), gridBagConstraints13);
			jPanel2.add(getJPanel3(), gridBagConstraints11);
		}
		return jPanel2;
	}

	/**
	 * This method initializes jButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton(){
		// Checks exactly what the three fields show, whether or not their boxes are ticked; an
		// unticked field normally displays the global value, so that is what gets checked. Nothing
		// is stored. The last argument is true here and false in the Save and Close handlers.
		if(jButton == null){
			jButton = new JButton();
			jButton.setText("Check PATHs settings");
			jButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed (java.awt.event.ActionEvent e) {					
					Setting.checkPATHs(getJTextFieldOMCPATH().getText(),getJTextFieldOMCModelicaPATH().getText(),getJTextFieldLDLIBPATH().getText(),true);					
				}
			});
		}
		return jButton;
	}

	/**
	 * This method initializes jPathButtonSave	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonSavePathSettings() {
		// Assembles the paths the project would actually use: a field's text when its box is
		// ticked and the text is not empty, otherwise the global Setting value. Only if
		// Setting.checkPATHs accepts that set are the overrides copied into properties by
		// saveModelicaPaths; the properties file itself is written by show() after the dialog
		// closes.
		if (jPathButtonSave == null) {
			jPathButtonSave = new JButton();
			jPathButtonSave.setText("Save PATHs' settings");

			jPathButtonSave.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed (java.awt.event.ActionEvent e) {
					String OMCPATH;
					String OMCLIB;
					String LDLIB;
					String result;
					if(!"".equals(getJTextFieldOMCPATH().getText()) && getJCheckBoxOMCPATH().isSelected()) {
						OMCPATH = getJTextFieldOMCPATH().getText();
					}else{
					OMCPATH = Setting.getOmcPath();
					}
					if(!"".equals(getJTextFieldOMCModelicaPATH().getText()) && getJCheckBoxOMCModelicaPATH().isSelected()) {
						OMCLIB = getJTextFieldOMCModelicaPATH().getText();
					}else{
					OMCLIB =Setting.getOmcLibraryModelica();
					}
					if(!"".equals(getJTextFieldLDLIBPATH().getText()) && getJCheckBoxLDLIBPATH().isSelected() ){
						LDLIB = getJTextFieldLDLIBPATH().getText();
					}else{
						LDLIB = Setting.getOmcLDLibraryPath();
					}
					System.out.println(OMCPATH);
					System.out.println(OMCLIB);
					System.out.println(LDLIB);
					// Three outcomes after a passing check: no box ticked means the global paths
					// stay in use; a non-empty result names the stored variables; ticked boxes
					// that stored nothing, such as a directory that does not exist, report that
					// nothing could be saved.
					if(Setting.checkPATHs(OMCPATH,OMCLIB,LDLIB,false)){
						result =saveModelicaPaths();
						if(result == "" && !getJCheckBoxOMCPATH().isSelected() && !getJCheckBoxOMCModelicaPATH().isSelected() && !getJCheckBoxLDLIBPATH().isSelected()) 
								JOptionPane.showMessageDialog(project.getMain(), "The dafault PATHs (Setting PATHs) will also be used as Project-specific PATHs.");
						else if(result != "")
							JOptionPane.showMessageDialog(project.getMain(), "The PATHs: "+result+"\nhas/have been saved." );
						else
							JOptionPane.showMessageDialog(project.getMain(),"Error: PATHs cannot be saved." );
						
					}else
						JOptionPane.showMessageDialog(project.getMain(), "PATHs are not correct and cannot be saved.\nPlease check your paths with the 'Check PATHs' button.");
					 
				}
			});
		
		}
		return jPathButtonSave;
	}



	/**
	 * Asks whether to save open changes first: Yes saves all, No or closing the prompt goes on
	 * without saving, Cancel returns before anything is reloaded. It then passes the project file
	 * to omc's cd and reloads the project's Modelica files; a ConnectException is shown in an
	 * error dialog instead of propagating.
	 */
	private void reloadOmc() {
		int result = JOptionPane.showConfirmDialog(this.getJDialog(), "All the changes not saved will be lost.\nDo you want to save all?", "Abort", JOptionPane.YES_NO_CANCEL_OPTION);
		if(result == JOptionPane.YES_OPTION) {
			project.saveAll();
		}else if( result == JOptionPane.CANCEL_OPTION) {
			return;}
		try {
			this.project.getOmc().cd(project.getFile());
			this.project.reloadAllModelicaFiles();
		} catch (ConnectException e) {
			JOptionPane.showMessageDialog(this.getJDialog(), "Omc error\n"+e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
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
				public void actionPerformed (java.awt.event.ActionEvent e) {
					// Closing throws away unsaved path edits by re-reading those fields from the
					// stored properties, mirroring show(); the comment is kept for show() to write
					// back. The paths are then validated, and the dialog stays open unless they
					// pass or the user confirms.
					getJCheckBox().setSelected(properties.isLoadStandardLibrary());
					System.out.println(properties.getOmcPath());
					if(properties.getOmcPath()!= null) {
						getJCheckBoxOMCPATH().setSelected(true);
						getJTextFieldOMCPATH().setText(properties.getOmcPath());			
						getJTextFieldOMCPATH().setEditable(true);
					} else {
						getJCheckBoxOMCPATH().setSelected(false);
						getJTextFieldOMCPATH().setText(Setting.getOmcPath());
						getJTextFieldOMCPATH().setEditable(false);
					}
					System.out.println(getJTextFieldOMCPATH().getText());							
						
					if(properties.getOmcLibraryModelica() != null) {
						getJCheckBoxOMCModelicaPATH().setSelected(true);
						getJTextFieldOMCModelicaPATH().setText(properties.getOmcLibraryModelica());			
						getJTextFieldOMCModelicaPATH().setEditable(true);
					} else {
						getJCheckBoxOMCModelicaPATH().setSelected(false);
						getJTextFieldOMCModelicaPATH().setText(Setting.getOmcLibraryModelica());
						getJTextFieldOMCModelicaPATH().setEditable(false);
					}
					
					if(OMCProxy.getOs() == OMCProxy.osType.UNIX) {
						if(properties.getOmcLDLibraryPath() != null) {
							getJCheckBoxLDLIBPATH().setSelected(true);
							getJTextFieldLDLIBPATH().setText(properties.getOmcLDLibraryPath());			
							getJTextFieldLDLIBPATH().setEditable(true);
						} else {
							getJCheckBoxLDLIBPATH().setSelected(false);
							getJTextFieldLDLIBPATH().setText(Setting.getOmcLDLibraryPath());
							getJTextFieldLDLIBPATH().setEditable(false);
						}
					} else
					{
						getJTextFieldLDLIBPATH().setText("");
						getJTextFieldLDLIBPATH().setEditable(false);
						getJTextFieldLDLIBPATH().setEnabled(false);
						getJCheckBoxLDLIBPATH().setEnabled(false);
					}
					// Rebuilding the model also drops any library selection in the list.
					reloadList();
					// The check runs on the restored field values, so it tests the stored or
					// global paths rather than unsaved text.
					if(Setting.checkPATHs(getJTextFieldOMCPATH().getText(),getJTextFieldOMCModelicaPATH().getText(),getJTextFieldLDLIBPATH().getText(),false)==true)
						getJDialog().dispose();
					else{
						int res =  JOptionPane.showConfirmDialog(project.getMain(), "The PATHs are not correct. It will not be possible to use the Modelica modules correctly.\nAre you sure you want to close this wondow?", "Abort", JOptionPane.YES_NO_CANCEL_OPTION);
						// 0 is JOptionPane.YES_OPTION, so only Yes closes; No, Cancel or closing
						// the prompt keep the dialog open.
						if(res==0)
							getJDialog().dispose();
					}
				}
			});
		}
		return jButtonClose;
	}

	/**
	 * This method initializes jPanel3	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel3() {
		// Empty filler whose only role is its weight in the bottom bar.
		if (jPanel3 == null) {
			jPanel3 = new JPanel();
			jPanel3.setLayout(new GridBagLayout());
		}
		return jPanel3;
	}

	/**
	 * This method initializes jPanel4	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel4() {
		// Titled Comment box; the text area is added without a scroll pane and fills all the box's
		// space.
		if (jPanel4 == null) {
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.fill = GridBagConstraints.BOTH;
			gridBagConstraints3.gridy = 0;
			gridBagConstraints3.weightx = 1.0;
			gridBagConstraints3.weighty = 1.0;
			gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints3.gridx = 0;
			jPanel4 = new JPanel();
			jPanel4.setLayout(new GridBagLayout());
			jPanel4.setBorder(BorderFactory.createTitledBorder(null, "Comment", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
			jPanel4.add(getJTextArea(), gridBagConstraints3);
		}
		return jPanel4;
	}

	/**
	 * This method initializes jTextArea	
	 * 	
	 * @return javax.swing.JTextArea	
	 */
	private JTextArea getJTextArea() {
		if (jTextArea == null) {
			jTextArea = new JTextArea();
		}
		return jTextArea;
	}

	/**
	 * This method initializes jPanel5	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel5() {
		// Holds the standard-library checkbox left-aligned in a single cell.
		if (jPanel5 == null) {
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.gridx = 0;
			gridBagConstraints8.anchor = java.awt.GridBagConstraints.WEST;
			gridBagConstraints8.fill = GridBagConstraints.VERTICAL;
			gridBagConstraints8.weightx = 1.0;
			gridBagConstraints8.gridy = 0;
			jPanel5 = new JPanel();
			jPanel5.setLayout(new GridBagLayout());
			jPanel5.add(getJCheckBox(), gridBagConstraints8);
		}
		return jPanel5;
	}

	/**
	 * This method initializes jPanel6	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel6() {
		// Titled External libraries box: the scrolling list fills column 0 and the Add/Remove
		// column sits to its right.
		if (jPanel6 == null) {
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.gridx = 1;
			gridBagConstraints7.gridy = 0;
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.fill = GridBagConstraints.BOTH;
			gridBagConstraints6.gridy = 0;
			gridBagConstraints6.weightx = 1.0;
			gridBagConstraints6.weighty = 1.0;
			gridBagConstraints6.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints6.gridx = 0;
			jPanel6 = new JPanel();
			jPanel6.setLayout(new GridBagLayout());
			jPanel6.setBorder(BorderFactory.createTitledBorder(null, "External libraries", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
			jPanel6.add(getJScrollPane1(), gridBagConstraints6);
			jPanel6.add(getJPanel7(), gridBagConstraints7);
		}
		return jPanel6;
	}

	/**
	 * This method initializes jList	
	 * 	
	 * @return javax.swing.JList	
	 */
	private JList getJList() {
		// Values come from MyListModel via reloadList; the Remove handler acts only on a selected
		// value that is a File.
		if (jList == null) {
			jList = new JList<File>();

		}
		return jList;
	}

	/**
	 * This method initializes jPanel7	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel7() {
		// Add sits above Remove, both filling the column so they share one width.
		if (jPanel7 == null) {
			jPanel7 = new JPanel();
			jPanel7.setLayout(new GridBagLayout());
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.gridy = 0;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridy = 1;
			gridBagConstraints1.fill = GridBagConstraints.BOTH;
			gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
			jPanel7.add(getJButton2(), gridBagConstraints);
			jPanel7.add(getJButton3(), gridBagConstraints1);
		}
		return jPanel7;
	}

	/**
	 * This method initializes jButton2	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton2() {
		// Adds one .mo file chosen with the shared chooser to the project's libraries.
		// Directories, missing files and names not ending in .mo produce an error message instead.
		// Answering Yes to the relative-path prompt turns the path into "./" plus its path
		// relative to the project file and lets the user edit it; cancelling that edit aborts the
		// add.
		if (jButton2 == null) {
			jButton2 = new JButton();
			jButton2.setText("Add");
			jButton2.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed (java.awt.event.ActionEvent e) {
					int result = fileChooser.showOpenDialog(getJDialog());
					if(result == JFileChooser.APPROVE_OPTION){
						File f = fileChooser.getSelectedFile();
						
						if(f.exists() && f.getAbsolutePath().endsWith(".mo") && f.isFile()) {
							int resultPath = JOptionPane.showConfirmDialog(getJDialog(), "Do you want to use relative path?", "Relative vs absolute path", JOptionPane.YES_NO_OPTION);
							boolean absolute = true;
							// OK_OPTION has the same value as YES_OPTION, so a Yes answer selects
							// the relative form; No or closing the prompt keeps the absolute path.
							if(resultPath == JOptionPane.OK_OPTION) {
								absolute = false;
							}
							String path = f.getAbsolutePath();
							if(!absolute) {
								// If the relative path cannot be computed, the absolute path is
								// offered in the edit box instead.
								try {
									path = "./"+EditorWindow2.getRelativePath(path, project.getFile().getAbsolutePath());
								} catch (Exception e1) {
									path = f.getAbsolutePath();
								}
								path = JOptionPane.showInputDialog(getJDialog(), "Path:", path);
								if(path == null)
									return;
							}
							// The chosen path, relative or absolute, is passed along with the
							// project file's absolute path, and the list is then rebuilt from the
							// stored libraries.
							properties.addLibrary(path, project.getFile().getAbsolutePath());
							reloadList();
						} else {
							JOptionPane.showMessageDialog(jEdit.edit, "You must choose a .mo file.", "Error", JOptionPane.ERROR_MESSAGE);
						}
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
	private JButton getJButton3() {
		if (jButton3 == null) {
			jButton3 = new JButton();
			jButton3.setText("Remove");
			jButton3.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed (java.awt.event.ActionEvent e) {
					// With no selection getSelectedValue returns null, which fails the instanceof
					// test, so nothing happens. After a removal the selection moves to the
					// previous entry: removing index 2 of four entries selects index 1 of the
					// remaining three, and removing index 0 selects the new index 0.
					Object sel = getJList().getSelectedValue();
					int indexSel = getJList().getSelectedIndex();
					if(sel instanceof File) {
						// The entry's path as listed, together with the project file path,
						// identifies what to remove.
						properties.removeLibary(((File)sel).getPath(), project.getFile().getAbsolutePath());
						reloadList();
						indexSel --;
						if(indexSel < 0)
							indexSel = 0;
						
						// Keeps index 0 from being selected when the removal left the list empty.
						if(indexSel < getJList().getModel().getSize())
							getJList().setSelectedIndex(indexSel);
					}
				}
			});
		}
		return jButton3;
	}

	/**
	 * This method initializes jScrollPane1	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane();
			jScrollPane1.setViewportView(getJList());
		}
		return jScrollPane1;
	}

	/**
	 * This method initializes jCheckBox	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getJCheckBox() {
		// The item listener copies each change of the box straight into properties, including
		// those made by show() and the Close button; ItemEvents fire only when the selection
		// actually changes, so setting the box to its current value stores nothing.
		if (jCheckBox == null) {
			jCheckBox = new JCheckBox();
			jCheckBox.setText("Load Modelica Standard Library");
			jCheckBox.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged (java.awt.event.ItemEvent e) {
					properties.setLoadStandardLibrary(getJCheckBox().isSelected());
				}
			});
		}
		return jCheckBox;
	}

}
