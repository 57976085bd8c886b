package setting;

import GUI.common.JInternalFrame.modelica.JInternalModelica.DefaultOperationOnClose;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import javax.swing.JOptionPane;

import org.gjt.sp.jedit.jEdit;

/**
 * Global settings of the program, kept in <settings folder>/settings.properties: the OMC paths
 * (a project's Properties.xml may override them), the default workspace and the default action
 * on closing a Modelica editor.
 */
public class Setting {

	private static final String OPENMODELICAHOME = "OPENMODELICAHOME";
	private static final String OPENMODELICALIBRARY = "OPENMODELICALIBRARY";
	private static final String LD_LIBRARY_PATH = "LD_LIBRARY_PATH";
	private static final String DEFAULTWORKSPACE = "DEFAULTWORKSPACE";
	private static final String DEFAULTOPERATIONONCLOSE = "DEFAULTOPERATIONONCLOSE";

	private static File file = null;
	private static Properties properties = new Properties();

	/**
	 * Makes dir the settings folder (created if missing) and reads its settings.properties.
	 */
	public static void load(File dir) {
		// The result of mkdirs is not checked; if the folder cannot be made, nothing is read and
		// save reports the IOException.
		dir.mkdirs();
		file = new File(dir, "settings.properties");
		// A fresh Properties on every load, so keys from an earlier settings folder never carry
		// over.
		properties = new Properties();
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				properties.load(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes the settings to the settings folder given to load (nothing without one).
	 */
	public static void save() {
		// Before load there is no file, so the settings live in memory only.
		if (file == null) {
			return;
		}
		try (OutputStream out = new FileOutputStream(file)) {
			properties.store(out, "Settings");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String getOmcPath() {
		return properties.getProperty(OPENMODELICAHOME);
	}

	public static String getOmcLibraryModelica() {
		return properties.getProperty(OPENMODELICALIBRARY);
	}

	public static String getOmcLDLibraryPath() {
		return properties.getProperty(LD_LIBRARY_PATH);
	}

	public static String getOMCPATHMessage() {
		return "OPENMODELICAHOME: the OpenModelica folder, holding bin" + File.separator + omcName();
	}

	public static String getOMCModelicaPATHMessage() {
		return "OPENMODELICALIBRARY: the folder of the Modelica libraries";
	}

	public static String getLDLIBPATHMessage() {
		return isWindows() ? "LD_LIBRARY_PATH: not used on Windows"
				: "LD_LIBRARY_PATH: the folder of the libraries omc needs";
	}

	public static String getDefaultWorkspace() {
		// Without a stored workspace, the user's home folder.
		return properties.getProperty(DEFAULTWORKSPACE, System.getProperty("user.home"));
	}

	public static DefaultOperationOnClose getDefaultOperationOnClose() {
		try {
			// valueOf throws NullPointerException for a missing key and IllegalArgumentException
			// for an unknown name; both give Nothing.
			return DefaultOperationOnClose.valueOf(properties.getProperty(DEFAULTOPERATIONONCLOSE));
		} catch (RuntimeException e) {
			return DefaultOperationOnClose.Nothing;
		}
	}

	public static void setDefaultOperationOnClose(DefaultOperationOnClose op) {
		properties.setProperty(DEFAULTOPERATIONONCLOSE, op.name());
	}

	/**
	 * True when omcHome holds bin/omc (omc.exe on Windows), omcLibrary is a folder and, except on
	 * Windows, ldLibraryPath is a folder. With showResult the outcome is shown to the user.
	 */
	public static boolean checkPATHs(String omcHome, String omcLibrary, String ldLibraryPath, boolean showResult) {
		String errors = "";
		// Each failed check adds one line, so the dialog lists every wrong path at once; a null
		// path is shown as "null".
		if (omcHome == null || !new File(new File(omcHome, "bin"), omcName()).isFile()) {
			errors += "\nOPENMODELICAHOME: bin" + File.separator + omcName() + " not found in " + omcHome;
		}
		if (omcLibrary == null || !new File(omcLibrary).isDirectory()) {
			errors += "\nOPENMODELICALIBRARY: " + omcLibrary + " is not a folder";
		}
		// On Windows this check is skipped, so a null ldLibraryPath passes there.
		if (!isWindows() && (ldLibraryPath == null || !new File(ldLibraryPath).isDirectory())) {
			errors += "\nLD_LIBRARY_PATH: " + ldLibraryPath + " is not a folder";
		}
		if (showResult) {
			if (errors.isEmpty()) {
				JOptionPane.showMessageDialog(jEdit.edit, "The PATHs are correct.", "Check PATHs",
						JOptionPane.INFORMATION_MESSAGE);
			} else {
				JOptionPane.showMessageDialog(jEdit.edit, "The PATHs are not correct:" + errors, "Check PATHs",
						JOptionPane.ERROR_MESSAGE);
			}
		}
		return errors.isEmpty();
	}

	/**
	 * Stores the three paths if checkPATHs accepts them; saveNow also writes the settings file at
	 * once (otherwise it is written by the next save()).
	 */
	public static boolean saveModelicaPaths(String omcHome, String omcLibrary, String ldLibraryPath, boolean saveNow) {
		if (!checkPATHs(omcHome, omcLibrary, ldLibraryPath, false)) {
			return false;
		}
		// Both values are non-null here, because checkPATHs rejects null for them.
		properties.setProperty(OPENMODELICAHOME, omcHome);
		properties.setProperty(OPENMODELICALIBRARY, omcLibrary);
		// Properties refuses null values; a null path leaves any stored LD_LIBRARY_PATH as it was.
		if (ldLibraryPath != null) {
			properties.setProperty(LD_LIBRARY_PATH, ldLibraryPath);
		}
		if (saveNow) {
			save();
		}
		return true;
	}

	private static boolean isWindows() {
		// Windows is recognised by the backslash separator, not by the os.name property.
		return File.separatorChar == '\\';
	}

	private static String omcName() {
		return isWindows() ? "omc.exe" : "omc";
	}
}
