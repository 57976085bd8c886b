/*
 * Builds and shows a modal tool dialog with Validation, Translation and Import/Export tabs and a
 * Close button, then stores the close-operation choice held in a combo box. Every Swing part is
 * created lazily by its getter and cached, so the first getJDialog call builds the whole tree
 * through getJContentPane, getJTabbedPane and getJPanel. show resets mustReturn, preselects the
 * combo from Setting, blocks while the modal dialog is open, then writes the chosen value back and
 * saves. getFile reads the mustReturn flag that show clears.
 */
package xml;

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
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import setting.Setting;

public class XMLToolsDialog {
	
	/**
	 * Built once on first use and reused by every later show call; only its title, location and
	 * combo selection are set again each time.
	 */
	private JDialog jDialog = null;
	private JPanel jContentPane = null;
	private JPanel jPanel = null;
	private JButton jButtonClose = null;
	/**
	 * Read by getFile to decide between a File and null; show sets it to false at the start of
	 * each opening.
	 */
	private boolean mustReturn=false;
	
	private JTabbedPane jTabbedPane;
	private JPanel jPanelValidation;
	private JPanel jPanelTranslation;
	private JPanel jPanelInOut;
	private JComboBox jComboBox;

	private EditorWindow2 main;
		
	public XMLToolsDialog(EditorWindow2 main){
		this.main=main;
	}
	
	public void show(String title,Component c,boolean forceModelica){
		this.mustReturn=false;
		this.getJDialog().setTitle(title);
		// The combo is cached, so without this line it would keep the previous session's pick
		// instead of the saved setting.
		this.getJComboBox().setSelectedItem(Setting.getDefaultOperationOnClose());
		this.getJDialog().setLocationRelativeTo(c);
		// modal: blocks until the dialog is closed
		this.getJDialog().setVisible(true);
		// Only an enum value is written back; a null selection fails the instanceof test and
		// leaves the setting unchanged.
		Object t=this.getJComboBox().getSelectedItem();
		if (t instanceof JInternalModelica.DefaultOperationOnClose){
			Setting.setDefaultOperationOnClose((JInternalModelica.DefaultOperationOnClose)t);
		}
		// Runs on every close, whether or not the choice changed.
		Setting.save();

	}
	/**
	 * Returns a File for the stored OMC path only while mustReturn is true, otherwise null.
	 */
	public File getFile(){
		if (mustReturn){
			return new File(Setting.getOmcPath());
		}
		else {
			return null;
		}
	}

    /**
     * This method initializes jDialog	
     * 	
     * @return javax.swing.JDialog	
     */
    private JDialog getJDialog() {
            if (jDialog == null) {
                    // Owned by the editor window, so it stays tied to that frame while modal.
                    jDialog = new JDialog(main);
                    jDialog.setSize(new Dimension(418, 224));
                    jDialog.setModal(true);
                    // The close box is not left to the default action; the listener below disposes
                    // the dialog, matching the Close button, so both paths end the wait in show.
                    jDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
                    jDialog.addWindowListener(new java.awt.event.WindowAdapter() {
                        public void windowClosing(java.awt.event.WindowEvent e) {
                        	getJDialog().dispose();
                        }
                    });
                    
                    jDialog.setContentPane(getJContentPane());
            }
            return jDialog;
    }

	/** This method initializes jTabbedPane	
	 * 	
	 * @return javax.swing.JTabbedPane	
	 */

    private JTabbedPane getJTabbedPane() {
		if (jTabbedPane == null) {
			jTabbedPane = new JTabbedPane();
			jTabbedPane.add("Validation",this.getJPanelValidation());
			jTabbedPane.add("Translation",this.getJPanelTranslation());
			jTabbedPane.add("Import/Export",this.getJPanelInOut());
		}
		return jTabbedPane;
	}

	private JComboBox getJComboBox() {
		if (jComboBox==null){
			jComboBox=new JComboBox();
			// Adds each DefaultOperationOnClose constant in declaration order; show can preselect
			// the stored setting only if it is one of these items.
			for(int i=0;i<JInternalModelica.DefaultOperationOnClose.values().length;i++){
				jComboBox.addItem(JInternalModelica.DefaultOperationOnClose.values()[i]);
			}
		}
		return jComboBox;
	}

	
	private JPanel getJContentPane() {
            if (jContentPane == null) {
                    jContentPane = new JPanel();
                    jContentPane.setLayout(new BorderLayout());
                    jContentPane.add(getJTabbedPane(), BorderLayout.CENTER);
                    jContentPane.add(getJPanel(), BorderLayout.SOUTH);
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
                    GridBagConstraints gridBagConstraintsClose = new GridBagConstraints();
                    gridBagConstraintsClose.anchor = GridBagConstraints.SOUTHEAST;
                    gridBagConstraintsClose.gridx = 4;
                    gridBagConstraintsClose.insets = new Insets(5, 5, 5, 5);

                    jPanel = new JPanel();
                    jPanel.setLayout(new GridBagLayout());
                    jPanel.add(getJButtonClose(), gridBagConstraintsClose);
                    
            }
            return jPanel;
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
                    jButtonClose.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							// Disposing hides the modal dialog and lets show continue past
							// setVisible.
							getJDialog().dispose();
						}
					});
                    
            }
            return jButtonClose;
    }

	/**
	 * This method initializes jPanelTranslation	
	 * 	
	 * @return javax.swing.JPanel	
	 */
    private JPanel getJPanelTranslation() {
		if (jPanelTranslation == null) {
			// Left empty with a GridBagLayout, as are the Validation and Import/Export panels, so
			// each tab shows no controls yet.
			jPanelTranslation = new JPanel();
			jPanelTranslation.setLayout(new GridBagLayout());
		}
		return jPanelTranslation;
	}
	/**
	 * This method initializes jPanelValidation	
	 * 	
	 * @return javax.swing.JPanel	
	 */

	private JPanel getJPanelValidation() {
		if (jPanelValidation == null) {
			jPanelValidation = new JPanel();
			jPanelValidation.setLayout(new GridBagLayout());
		}
		return jPanelValidation;
	}

	/**
	 * This method initializes jPanelInOut	
	 * 	
	 * @return javax.swing.JPanel	
	 */

	private JPanel getJPanelInOut() {
		if (jPanelInOut == null) {
			jPanelInOut = new JPanel();
			jPanelInOut.setLayout(new GridBagLayout());
		}
		return jPanelInOut;
	}

}
