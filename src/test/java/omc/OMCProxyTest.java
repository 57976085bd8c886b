package omc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import GUI.common.JInternalFrame.modelica.icon.IconAnnotation;
import GUI.common.JInternalFrame.modelica.icon.IconAnnotationPanel.IconType;
import omc.result.ClassInformation;
import omc.result.ComponentsProperties;
import setting.Setting;

/**
 * OMCProxy against the omc stand-in of stubs/omc.
 */
public class OMCProxyTest {

	@TempDir
	Path dir;

	private void settings(String home) throws IOException {
		Properties p = new Properties();
		p.setProperty("OPENMODELICAHOME", home);
		p.setProperty("OPENMODELICALIBRARY", new File("stubs/omc/lib").getAbsolutePath());
		p.setProperty("LD_LIBRARY_PATH", new File("stubs/omc/lib").getAbsolutePath());
		File settings = dir.resolve("settings").toFile();
		settings.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(settings, "settings.properties"))) {
			p.store(out, null);
		}
		Setting.load(settings);
	}

	@Test
	public void loadsAndQueriesAFile() throws Exception {
		settings(new File("stubs/omc").getAbsolutePath());
		File mo = dir.resolve("Circuit.mo").toFile();
		Files.writeString(mo.toPath(), "package P\n  model A \"the A\"\n    parameter Real k = 2 \"gain\";\n    Real x(start = 1);\n  equation\n    der(x) = -k * x;\n  end A;\nend P;\n");
		OMCProxy omc = new OMCProxy("test", null, null);
		try {
			assertTrue(omc.loadFile(mo));
			assertArrayEquals(new String[] { "P" }, omc.getClassNames());
			assertArrayEquals(new String[] { "A" }, omc.getClassNames("P"));
			assertArrayEquals(new String[] { "Error" }, omc.getClassNames("NoSuchClass"));
			assertTrue(omc.isPackage("P"));
			ClassInformation info = omc.getClassInformation("P.A");
			assertEquals(OMCProxy.IsWhat.Model, info.getRestriction());
			assertEquals("the A", info.getComment());
			assertEquals(mo.getAbsolutePath(), new File(info.getFile()).getAbsolutePath());
			assertEquals(2, info.getStartLine());
			assertEquals(3, info.getStartColumn());
			assertEquals(7, info.getEndLine());
			assertEquals(8, info.getEndColumn());
			ArrayList<ComponentsProperties> components = omc.getComponents("P.A");
			assertEquals(2, components.size());
			assertEquals("k", components.get(0).getName());
			assertEquals(ComponentsProperties.Variability.parameter, components.get(0).getVariablity());
			assertEquals("gain", components.get(0).getComment());
			assertEquals("x", components.get(1).getName());
			assertTrue(omc.list("P.A").startsWith("model A"));
			assertEquals("1.4.3", omc.getVersion());
			// restarted after quit
			omc.quit();
			assertArrayEquals(new String[0], omc.getClassNames());
		} finally {
			omc.quit();
		}
	}

	@Test
	public void drawsAndSimulatesConnectedBlocks() throws Exception {
		settings(new File("stubs/omc").getAbsolutePath());
		File mo = dir.resolve("Loop.mo").toFile();
		Files.writeString(mo.toPath(), "model Loop\n"
				+ "  Modelica.Blocks.Sources.Constant c(k = 3) annotation(Placement(transformation(x=-50, y=0, scale=0.2)));\n"
				+ "  Modelica.Blocks.Math.Gain g(k = 2) annotation(Placement(transformation(x=0, y=0, scale=0.2)));\n"
				+ "  Modelica.Blocks.Continuous.Integrator i annotation(Placement(transformation(x=50, y=0, scale=0.2)));\n"
				+ "equation\n  connect(c.y, g.u) annotation(Line(points={{-28,0},{-22,0}}));\n  connect(g.y, i.u);\nend Loop;\n");
		OMCProxy omc = new OMCProxy("test", null, null);
		try {
			assertTrue(omc.getStandardLibrary());
			assertTrue(omc.loadFile(mo));
			// diagram: three placed blocks, the annotated connection bound to the connectors c.y and g.u
			IconAnnotation diagram = omc.getIconAnnotation("Loop", IconType.diagram);
			assertEquals(3, diagram.getComponents().size());
			assertEquals(1, diagram.getConnection().size());
			assertEquals("y", diagram.getConnection().get(0).getIconFrom().getProperties());
			assertEquals("u", diagram.getConnection().get(0).getIconTo().getProperties());
			assertEquals("2", diagram.getComponents().get(1).getParamValue("k"));

			omc.cd(dir.toFile());
			SimulationOptionObject[] options = {
					new SimulationOptionObject(OMCProxy.SimulationOptionEnum.startTime, "0"),
					new SimulationOptionObject(OMCProxy.SimulationOptionEnum.stopTime, "1"),
					new SimulationOptionObject(OMCProxy.SimulationOptionEnum.numberOfIntervals, "100"),
					new SimulationOptionObject(OMCProxy.SimulationOptionEnum.tolerance, "1e-6"),
					new SimulationOptionObject(OMCProxy.SimulationOptionEnum.method, "dassl") };
			assertTrue(omc.simulate("Loop", options).contains("init.txt"));
			File exe = dir.resolve("Loop.exe").toFile();
			assertEquals(0, new ProcessBuilder(exe.getAbsolutePath()).directory(dir.toFile()).start().waitFor());
			// i.y = integral of 2 * 3 = 6 t
			String plt = Files.readString(dir.resolve("Loop_res.plt"));
			String last = plt.substring(plt.indexOf("DataSet: i.y\n")).split("\n\n")[0].trim();
			last = last.substring(last.lastIndexOf('\n') + 1);
			assertEquals(6.0, Double.parseDouble(last.split(", ")[1]), 1e-3);

			assertTrue(omc.simulate("NoSuchModel", options).contains("NoSuchModel"));
		} finally {
			omc.quit();
		}
	}

	@Test
	public void badHomeGivesConnectException() throws Exception {
		settings(dir.resolve("nowhere").toString());
		OMCProxy omc = new OMCProxy("test", null, null);
		assertThrows(ConnectException.class, () -> omc.loadFile(new File("a.mo")));
	}
}
