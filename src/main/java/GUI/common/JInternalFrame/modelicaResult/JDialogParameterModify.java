/*
 * Shows the simulation parameters held by a SimulationParametersHandler as editable label and
 * text-field pairs, and runs the simulation again with the edited values. The JDialog and its
 * panels are built lazily by the getters, and charge rebuilds the parameter rows each time show
 * runs. Run takes the handler's process and starts a thread that calls save. save writes the
 * fields back into the handler, has the handler execute its file, and reopens the PltNode's file
 * in the project. The simulationProcess field is shared between the button handler and that
 * thread, and it is null while no run is tracked.
 */
package GUI.common.JInternalFrame.modelicaResult;

import GUI.common.JInternalFrame.modelica.SimulationProcess;
import GUI.common.JInternalFrame.project.JInternalProject;
import GUI.common.JInternalFrame.project.PltNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.SoftBevelBorder;

import omc.OMCDialog;

public class JDialogParameterModify {
	
	private JDialog jDialog = null;
	
	private JPanel jContentPane = null;

	private JPanel jPanel = null;

	private JButton jButtonRun = null;

	private JButton jButtonClose = null;

	private JScrollPane jScrollPane;

	private JPanel jPanelParameter;
	
	private ArrayList<JTextField> arrayTextField;
	
	private SimulationParametersHandler hd;
	
	private PltNode mrt;
	
	private JInternalProject project;
	
	private SimulationProcess simulationProcess;
	
	/**
	 * Only stores references and sizes the field list. No Swing component exists until show or
	 * dispose first calls getJDialog.
	 */
	public JDialogParameterModify(SimulationParametersHandler hd, PltNode mrt, JInternalProject project){
		this.hd = hd;
		this.mrt = mrt;
		this.project = project;
		this.arrayTextField = new ArrayList<JTextField>(hd.getParameters().size());
	}
	
	public void dispose(){
		this.getJDialog().dispose();
	}
	
	/**
	 * The dialog is created without an owner and is modeless by default, so setVisible returns at
	 * once. charge then refills the rows from the handler's current values.
	 */
	public void show() {
		this.getJDialog().setLocationRelativeTo(project.getLeftPanel());
		this.getJDialog().setVisible(true);
		charge();
		getJPanelParameter().revalidate();
		getJPanelParameter().repaint();
	}

	/**
	 * This method initializes jDialog
	 * 	
	 * @return javax.swing.JDialog	
	 */
	private JDialog getJDialog() {
		if (jDialog == null) {
			jDialog = new JDialog();
			jDialog.setSize(new Dimension(250, 300));
			jDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			jDialog.setContentPane(getJContentPane());
		}
		return jDialog;
	}
	
	/**
	 * This method initializes jPanelParameter	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelParameter() {
		// On first creation the rows are loaded immediately; show loads them again anyway.
		if (jPanelParameter == null) {
			jPanelParameter = new JPanel();
			charge();
		}
		return jPanelParameter;
	}
	
	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getJPanelParameter());
		}
		return jScrollPane;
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
			jContentPane.add(getJPanel(), BorderLayout.SOUTH);
			jContentPane.add(getJScrollPane(),BorderLayout.CENTER);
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
			jPanel.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
			// The weighted empty panel at gridx 0 pushes Run and Close to the right.
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 1;
			c.insets = new Insets(5,5,5,5);
			jPanel.add(getJButtonRun(), c);
			c.gridx = 2;
			jPanel.add(getJButtonClose(), c);
			c.gridx = 0;
			c.weightx = 1;
			jPanel.add(new JPanel(), c);
		}
		return jPanel;
	}

	/**
	 * This method initializes jButtonRun	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonRun() {
		if (jButtonRun == null) {
			jButtonRun = new JButton();
			jButtonRun.setText("Run");
			jButtonRun.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// When removeSimulationNotDestroyed returns false for the tracked process, the
					// run is refused with a message and nothing starts.
					if(simulationProcess != null){
						if(!project.getOmc().removeSimulationNotDestroyed(simulationProcess)){
							JOptionPane.showMessageDialog(getJDialog(), "Simulation in progress");
							return;
						}
					}
					simulationProcess = getProcess();
					// The worker saves and runs the simulation, then unregisters the process and
					// clears the field, which lets the next Run skip the check above.
					Thread t = new Thread(){
						public void run(){
							save();
							project.getOmc().removeSimulation(simulationProcess);
							simulationProcess = null;
						}
					};
					// This relies on the process notifying its monitor once started. The thread
					// starts while the monitor is held, so that notify cannot come before wait().
					synchronized (simulationProcess) {
						try {
							t.start();
							simulationProcess.wait();
							// Registration and the OMCDialog happen only after wait returns, that
							// is, once the process has notified.
							project.getOmc().addSimulation(simulationProcess);
							OMCDialog.show(getJDialog());
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					}
				}
			});				
		}
		return jButtonRun;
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
					getJDialog().dispose();
				}
			});
		}
		return jButtonClose;
	}
	
	/**
	 * Rebuilds the rows: one line per valid parameter, with its label right-aligned in column 0
	 * and a stretched text field in column 1. Invalid parameters get no row, so they are never
	 * saved. Each field is named after its parameter, and save uses that name to write the value
	 * back.
	 */
	private void charge() {
		getJPanelParameter().removeAll();
		arrayTextField.clear();
		getJPanelParameter().setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(5,5,5,5);
		c.gridy = 0;
		for(int i = 0 ; i < hd.getParameters().size() ; i++){
			SimulationParametersHandler.OmcParameterFileComponent omcParameter = hd.getParameters().get(i);
			if(omcParameter.isValid()){
				c.gridx = 0;
				c.anchor = GridBagConstraints.EAST;
				c.fill = GridBagConstraints.NONE;
				getJPanelParameter().add(new JLabel(omcParameter.getName()+":"), c);
				JTextField t = new JTextField(omcParameter.getValue());
				t.setName(omcParameter.getName());
				arrayTextField.add(t);
				c.gridx = 1;
				c.anchor = GridBagConstraints.CENTER;
				c.fill = GridBagConstraints.BOTH;
				getJPanelParameter().add(t, c);
				c.gridy++;
			}
		}
	}
	
	/**
	 * Called from the worker thread that Run starts. It copies every field's text into the handler
	 * by parameter name. Once writeAndExecFile returns, the result file is reopened, the dialog is
	 * shown again and the OMC dialog is disposed.
	 */
	public void save() {
		for(int i = 0 ; i < arrayTextField.size() ; i++){//modification des valeurs du handler des paramètres correspondant aux nouvelles valeurs modifiables
			String name = arrayTextField.get(i).getName();
			String value = arrayTextField.get(i).getText();
			hd.setParameterValue(name, value);
		}
		hd.writeAndExecFile();
		project.openFile(mrt.getFile());
		getJDialog().setVisible(true);
		OMCDialog.getOMCDialog().dispose();
	}
	
	/**
	 * Returns the handler's process; Run also uses that object as the monitor it waits on.
	 */
	public SimulationProcess getProcess() {
		return hd.getProcess();
	}
}
