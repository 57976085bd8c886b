package converters.converterLDtoLASM;

import GUI.LD.LASMSettingsDialog;
import GUI.common.JInternalFrame.LD.JInternalLD;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Converts the saved ladder file of an LD frame to LASM by running the external compiler chosen in
 * the LASM options (converter/L2LCC_04 or converter/L2LCCO_04, with its options); the compiler
 * writes <program>.lasm beside the XML file. Each start() runs the compiler on a new thread, so the
 * same converter can be started again after a conversion ended or was stopped.
 */
public class Converter implements Runnable {

	private JInternalLD ld;
	private Vector<String> command;
	private Thread thread;
	private Process process;

	public Converter(JInternalLD ld) {
		this.ld = ld;
	}

	public void showLASMSettingsDialog() {
		new LASMSettingsDialog(ld).showFrame();
	}

	/**
	 * Builds the compiler command for xmlFilePath from the saved LASM options; start() runs it.
	 */
	public void convertToLASM(String xmlFilePath) {
		// The dialog is only created to read the saved options and is disposed at once; it is
		// never shown.
		LASMSettingsDialog settings = new LASMSettingsDialog(ld);
		settings.dispose();
		String sep = System.getProperty("file.separator");
		command = new Vector<String>();
		command.add(System.getProperty("user.dir", ".") + sep + "converter" + sep + settings.getLASMConverterName());
		for (String option : settings.getLASMConverterOptions().trim().split("\\s+"))
			command.add(option);
		command.add(xmlFilePath);
	}

	public void start() {
		thread = new Thread(this, "LD to LASM converter");
		thread.start();
	}

	public boolean isAlive() {
		return thread != null && thread.isAlive();
	}

	/**
	 * Destroying the process ends the read loop; the interrupt flag then makes run() return
	 * without a report.
	 */
	public void stop() {
		if (process != null)
			process.destroy();
		thread.interrupt();
	}

	public void run() {
		String output = "";
		int exit;
		try {
			ProcessBuilder pb = new ProcessBuilder(command);
			// The XML file's folder is the working directory; the XML path is always the last
			// element of the command.
			pb.directory(new File(command.lastElement()).getParentFile());
			// Standard error is merged into the stream read below, so one loop drains all output
			// and collects it for the report.
			pb.redirectErrorStream(true);
			process = pb.start();
			BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = in.readLine()) != null)
				output += line + "\n";
			exit = process.waitFor();
			if (Thread.currentThread().isInterrupted())
				return; // stopped: a new conversion follows
		} catch (IOException e) {
			report("The LASM converter \"" + command.firstElement() + "\" could not be run:\n" + e.getMessage(), JOptionPane.ERROR_MESSAGE);
			return;
		} catch (InterruptedException e) {
			return;
		}
		String xml = command.lastElement();
		// E.g. "/p/Main.xml" gives "/p/Main.lasm".
		String lasm = xml.substring(0, xml.lastIndexOf(".")) + ".lasm";
		if (exit == 0)
			report("LASM code written to \"" + lasm + "\".\n" + output, JOptionPane.INFORMATION_MESSAGE);
		else
			report("The conversion to LASM failed:\n" + output, JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * run() is on the converter thread, so the dialog is shown on the Swing event thread.
	 */
	private void report(final String message, final int type) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JOptionPane.showMessageDialog(ld, message, "Convert to LASM", type);
			}
		});
	}
}
