package omc;

import GUI.common.JInternalFrame.modelica.JInternalModelica;
import GUI.common.JInternalFrame.modelica.SimulationProcess;
import GUI.common.JInternalFrame.project.JInternalProject;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.gjt.sp.jedit.jEdit;

import parser.Type;

/**
 * Runs one simulation off the UI thread: changes OMC to the temp directory, simulates, runs the
 * built executable, then opens its result file. A thread waiting on the options array is woken
 * once the run has either failed or started.
 */
public class SimulationThread extends Thread {

	/**
	 * Variables
	 */
	private JInternalProject project;
	private JInternalModelica internalModelica;

	private String ref;

	private SimulationOptionObject[] options;

	public SimulationThread(JInternalProject project, String ref, JInternalModelica internalModelica, SimulationOptionObject[] options) {
		this.project = project;
		this.ref = ref;
		this.internalModelica = internalModelica;
		this.options = options;
	}

	@Override
	public void run() {
		try {
			//Change dir
			System.out.println("Changing directory to the: " + project.getDirTemp() + "directory.....");
			project.getOmc().cd(project.getDirTemp());

			//Simulate the model
			System.out.println("Launching the simulation command.....");
			String simulate = project.getOmc().simulate(ref, options);
			System.out.println("Waiting for simulation results....\n" + simulate);

			//Simulazione fallita: risveglio chi attende sulle opzioni
			if (simulate.contains("init.txt") == false) {
				synchronized (options) {
					options.notify();
				}
				//Show a message
				JTextArea textArea = new JTextArea();
				textArea.setEditable(false);
				textArea.setText(simulate);
				JScrollPane scrollPane = new JScrollPane(textArea);
				scrollPane.setPreferredSize(new Dimension(600, 150));
				JOptionPane.showMessageDialog(jEdit.edit, scrollPane, "Simulation failed", JOptionPane.ERROR_MESSAGE);
				return;
			}

			//Eseguo il file
			Runtime r = Runtime.getRuntime();
			String extension = "";
			// The executable gets ".exe" on Windows, and also on any OS when OMC reports version
			// "1.4.3".
			if (OMCProxy.getOs() == OMCProxy.osType.WINDOWS || project.getOmc().getVersion().equals("1.4.3")) {
				extension = ".exe";
			}
			File file_exe = new File(project.getDirTemp().getAbsolutePath(), ref + extension);
			try {
				System.out.println("Trying to execute: " + file_exe.getAbsolutePath().toString() + " and " + file_exe.getParentFile().toString());
				Process p = r.exec(new String[] { file_exe.getAbsolutePath() }, null, file_exe.getParentFile());
				System.out.println("Simulating frame is opening..");
				SimulationProcess simulationProcess = new SimulationProcess(p, "Simulating: " + file_exe);
				project.getOmc().addSimulation(simulationProcess);
				// The waiter is woken only after the process is registered with addSimulation, so
				// it can already find it there.
				synchronized (options) {
					options.notify();
				}
				// Blocks this thread until the executable exits. Interrupt errors are only printed
				// and result loading below still runs; an IO error wakes the waiter and ends the run.
				p.waitFor();
				project.getOmc().removeSimulation(simulationProcess);
				simulationProcess = null;
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				synchronized (options) {
					options.notify();
				}
				return;
			}

			//Analizzo i file
			this.project.loadFiles();

			//Apro il file plotter
			String newFile = project.getDirTemp().getAbsolutePath() + File.separator + ref + "_res.plt";
			// The working directory leaves the temp directory before the result file is opened by
			// its absolute path.
			this.project.getOmc().cd(this.project.getFile());
			project.openFile(new File(newFile), Type.MODELICARESULT);

			//Stampo il messaggio di OK
			internalModelica.setLabelText(internalModelica.getType() + "| Simulate Ok");
			// The dialog is closed only on the success path. Failures end earlier or land in the
			// outer catch.
			OMCDialog.getOMCDialog().dispose();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The waiter is also woken when cd, simulate or the run throw.
			synchronized (options) {
				options.notify();
			}
		}
	}

}
