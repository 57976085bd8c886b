package omc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import GUI.TestGui;
import setting.Setting;

/**
 * OMCProxy's own handling: no omc where the settings point, omc started once it is there and again
 * after quit, and error answers turned into the program's values and error text.
 */
public class OMCProxyTest {

	@TempDir
	Path dir;

	@Test
	public void startsReadsErrorsAndRestarts() throws Exception {
		File settings = dir.resolve("settings").toFile();
		// OPENMODELICAHOME points at a directory that does not exist, so the first call has no omc
		// to start and must throw ConnectException.
		Setting.load(TestGui.settings(settings, "OPENMODELICAHOME=" + dir.resolve("nowhere")));
		OMCProxy omc = new OMCProxy("test", null, null);
		assertThrows(ConnectException.class, () -> omc.getClassNames());
		// Settings without that entry let the same proxy start omc on its next call.
		Setting.load(TestGui.settings(settings));
		File mo = dir.resolve("A.mo").toFile();
		Files.writeString(mo.toPath(), "model A\n  Real x;\nequation\n  x = y;\nend A;\n");
		try {
			assertTrue(omc.loadFile(mo));
			// An unknown class comes back as a one-element "Error" array rather than an exception.
			assertArrayEquals(new String[] { "Error" }, omc.getClassNames("NoSuchClass"));
			String check = omc.checkModel("A");
			// The model uses an undeclared y, so the check must report an error naming it.
			assertTrue(check.startsWith("Error") && check.contains(" y"), check);
			omc.quit();
			// After quit, this call starts a fresh omc with nothing loaded, so the list is empty.
			assertArrayEquals(new String[0], omc.getClassNames());
		} finally {
			// Quit again here so omc is stopped even when an assertion fails.
			omc.quit();
		}
	}
}
