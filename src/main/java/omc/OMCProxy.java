/*
 * Drives an omc child process as a request and answer client: each request method builds one
 * scripting call, sends it through the synchronized sendExpression and parses the textual answer
 * into a boolean, a string array, ClassInformation or ComponentsProperties. The child starts
 * lazily and is dropped on any I/O or framing error, so the next request starts a new one. Class
 * graphics are built into IconAnnotation trees by recursive calls through a per-instance cache
 * keyed by class and layer. The methods that change a class's components, connections, annotations
 * or modifiers evict that class's cache entries first. Running simulations are only forwarded to
 * OMCDialog's static registry.
 */
package omc;

/*
 * Connection to omc.
 *
 * The program starts <OPENMODELICAHOME>/bin/omc (omc.exe on Windows) as a child process, without
 * arguments, when the first request is sent and again after quit(). Working directory: the
 * project folder (user.dir for the temp OMC). Environment: OPENMODELICAHOME, OPENMODELICALIBRARY
 * and LD_LIBRARY_PATH, the project's Properties.xml values first, then Setting's.
 *
 * Framing, both directions, over the child's standard input and output: a line with the decimal
 * number of UTF-8 bytes of the message, then exactly those bytes (no trailing newline required;
 * empty lines before a length line are skipped). A request is one OMC scripting expression, e.g.
 * loadFile("/abs/a.mo"); the answer is omc's textual value: true, {"A","B"}, {A,B}, "text"...
 * In quoted strings \" and \\ are escapes. quit() answers and then omc exits; EOF on its standard
 * input also makes it exit. Errors are read with getErrorString().
 */

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import GUI.common.JInternalFrame.modelica.JInternalModelica;
import GUI.common.JInternalFrame.modelica.SimulationProcess;
import GUI.common.JInternalFrame.modelica.exception.ComponentNotFoundException;
import GUI.common.JInternalFrame.modelica.ghost.GhostPanel;
import GUI.common.JInternalFrame.modelica.icon.IconAnnotation;
import GUI.common.JInternalFrame.modelica.icon.IconAnnotationPanel;
import GUI.common.JInternalFrame.modelica.icon.IconAnnotationPanel.IconType;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.Transformation;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.connector.ConnectionAnnotation;
import GUI.common.JInternalFrame.project.JInternalProject;
import omc.result.ClassInformation;
import omc.result.ComponentsProperties;
import omc.result.StringHandler;
import setting.Setting;

/**
 * The program's client of omc: one per project, plus the shared temp one.
 */
public class OMCProxy {

	/** Kinds of class; each name in lower case is the Modelica keyword. */
	public static enum IsWhat {
		Class, Model, Record, Block, Connector, Type, Package, Function;
	}

	public static enum osType {
		WINDOWS, UNIX;
	}

	/** Arguments of buildModel; method is a string, the others are numbers. */
	public static enum SimulationOptionEnum {
		/**
		 * simulate writes these names verbatim as buildModel argument names, so renaming a
		 * constant changes the request sent to omc.
		 */
		startTime, stopTime, numberOfIntervals, tolerance, method;
	}

	/**
	 * Used only in the status text shown when omc starts.
	 */
	private String sessionName;
	/**
	 * null for the shared temp session: then user.dir is the working directory, Setting alone
	 * supplies the paths, and dumpXMLDAE does not change directory.
	 */
	private JInternalProject project;
	/**
	 * May be null, in which case status messages are dropped.
	 */
	private JLabel status;

	/**
	 * null means no live omc: it is null before the first request, after a failed start, after any
	 * transport error and after quit, and sendExpression starts a new process when it finds null.
	 */
	private Process process;
	/**
	 * Streams of the current process, replaced on each start; only sendExpression and readLine use
	 * them, both under this object's lock.
	 */
	private OutputStream toOmc;
	private InputStream fromOmc;

	/**
	 * Each successful exchange is appended as ">> request" and the answer; failed exchanges are
	 * not recorded.
	 */
	private StringBuilder log = new StringBuilder();

	/**
	 * A null value records that omc had no annotation for that class and layer, so it is not asked
	 * again until removeFromHash drops the key.
	 */
	private HashMap<String, IconAnnotation> icons = new HashMap<String, IconAnnotation>();

	public OMCProxy(String sessionName, JInternalProject project, JLabel status) {
		this.sessionName = sessionName;
		this.project = project;
		this.status = status;
	}

	/**
	 * os.name starting with "windows" in any case gives WINDOWS; every other system, macOS
	 * included, counts as UNIX.
	 */
	public static osType getOs() {
		if (System.getProperty("os.name").toLowerCase().startsWith("windows")) {
			return osType.WINDOWS;
		}
		return osType.UNIX;
	}

	//******************
	// Transport
	//******************

	private String path(String projectValue, String settingValue) {
		// A blank or whitespace-only project value falls back to the Setting value, which is
		// returned untrimmed and may itself be null.
		if (projectValue != null && projectValue.trim().length() > 0) {
			return projectValue.trim();
		}
		return settingValue;
	}

	private void start() throws ConnectException {
		// Each of the three paths is resolved on its own, so a project may override only some of
		// them.
		String home = path(project == null ? null : project.getProperties().getOmcPath(), Setting.getOmcPath());
		String library = path(project == null ? null : project.getProperties().getOmcLibraryModelica(), Setting.getOmcLibraryModelica());
		String ldPath = path(project == null ? null : project.getProperties().getOmcLDLibraryPath(), Setting.getOmcLDLibraryPath());
		// Only the home path is required; a missing library or LD path leaves that variable as
		// inherited from this JVM's environment, since ProcessBuilder starts from a copy of it.
		if (home == null) {
			throw new ConnectException("OPENMODELICAHOME is not set");
		}
		// The isFile check rejects a missing file or a directory before any process is launched.
		File omc = new File(new File(home, "bin"), getOs() == osType.WINDOWS ? "omc.exe" : "omc");
		if (!omc.isFile()) {
			throw new ConnectException("omc not found: " + omc.getAbsolutePath());
		}
		ProcessBuilder builder = new ProcessBuilder(omc.getAbsolutePath());
		builder.directory(project == null ? new File(System.getProperty("user.dir")) : project.getFile());
		Map<String, String> env = builder.environment();
		env.put("OPENMODELICAHOME", home);
		if (library != null) {
			env.put("OPENMODELICALIBRARY", library);
		}
		if (ldPath != null) {
			env.put("LD_LIBRARY_PATH", ldPath);
		}
		// omc's standard error goes straight to this program's standard error, so it never mixes
		// with the length-framed answers on standard output.
		builder.redirectError(ProcessBuilder.Redirect.INHERIT);
		try {
			process = builder.start();
		} catch (IOException e) {
			// Left null so the next request tries to start omc again.
			process = null;
			throw new ConnectException("Can't start omc: " + e.getMessage());
		}
		toOmc = process.getOutputStream();
		// Buffered because readLine reads the length line one byte at a time.
		fromOmc = new BufferedInputStream(process.getInputStream());
		setStatus("omc started (" + sessionName + ")");
	}

	private void setStatus(final String text) {
		if (status == null) {
			return;
		}
		// The label is changed on the Swing event thread, since requests may run on any thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				status.setText(text);
			}
		});
	}

	/**
	 * Sends one OMC expression and returns omc's answer as text. omc is started if needed.
	 */
	public synchronized String sendExpression(String expr) throws ConnectException {
		// A start failure is shown on the status label and rethrown, with process still null so
		// the next call retries.
		if (process == null) {
			try {
				start();
			} catch (ConnectException e) {
				setStatus(e.getMessage());
				throw e;
			}
		}
		try {
			byte[] request = expr.getBytes(StandardCharsets.UTF_8);
			// The length counts UTF-8 bytes, not characters: getVersion() is 12 bytes, so "12\n"
			// is written, then those 12 bytes with no newline.
			toOmc.write((request.length + "\n").getBytes(StandardCharsets.UTF_8));
			toOmc.write(request);
			toOmc.flush();
			String length;
			// A newline left after the previous answer's counted bytes shows up here as an empty
			// line and is skipped.
			do {
				length = readLine();
			} while (length.trim().length() == 0);
			// A length line that is not a number throws NumberFormatException, handled below like
			// a broken stream.
			byte[] answer = new byte[Integer.parseInt(length.trim())];
			int read = 0;
			// read may return fewer bytes than asked, so this loops until the whole counted answer
			// is in; end of stream mid-answer is an error.
			while (read < answer.length) {
				int n = fromOmc.read(answer, read, answer.length - read);
				if (n < 0) {
					throw new IOException("omc closed its output");
				}
				read += n;
			}
			// Decoded only after all bytes are in, so a multi-byte character split across reads
			// stays whole.
			String result = new String(answer, StandardCharsets.UTF_8);
			log.append(">> ").append(expr).append('\n').append(result).append('\n');
			return result;
		} catch (IOException | NumberFormatException e) {
			// After a transport or framing error the position in omc's stream is unknown, so the
			// child is killed and the next request starts a fresh omc; callers only ever see
			// ConnectException.
			process.destroy();
			process = null;
			setStatus("omc stopped: " + e.getMessage());
			throw new ConnectException("omc: " + e.getMessage());
		}
	}

	/**
	 * Collects raw bytes up to '\n' and decodes them at the end; the newline is dropped, and a
	 * '\r' before it stays until the caller's trim.
	 */
	private String readLine() throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = fromOmc.read()) != '\n') {
			if (c < 0) {
				throw new IOException("omc closed its output");
			}
			line.write(c);
		}
		return new String(line.toByteArray(), StandardCharsets.UTF_8);
	}

	/**
	 * Requests and answers exchanged so far.
	 */
	public synchronized String getLog() {
		return log.toString();
	}

	/**
	 * Sends quit() and lets omc end; the next request starts it again.
	 */
	public synchronized void quit() {
		if (process == null) {
			return;
		}
		// p keeps the process because sendExpression sets process to null when quit() gets no
		// valid answer.
		Process p = process;
		try {
			// A failure here means omc already died and was destroyed by sendExpression; it is
			// ignored so the wait below still runs.
			sendExpression("quit()");
		} catch (ConnectException e) {
		}
		try {
			// omc gets two seconds to exit after answering; past that, or if this thread is
			// interrupted, it is destroyed.
			if (!p.waitFor(2, TimeUnit.SECONDS)) {
				p.destroy();
			}
		} catch (InterruptedException e) {
			p.destroy();
		}
		// Cleared last so the next request starts a new omc.
		process = null;
	}

	//******************
	// Helpers
	//******************

	private static String quote(String s) {
		// Builds a Modelica string literal: backslashes are doubled before quotes are escaped, so
		// the added escapes are not doubled again; say "hi" becomes "say \"hi\"".
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static String quote(File f) {
		// Paths go absolute with forward slashes, so C:\m\a.mo is sent as "C:/m/a.mo" and its
		// separators need no escaping.
		return quote(f.getAbsolutePath().replace('\\', '/'));
	}

	private String send(String function, String... args) throws ConnectException {
		// Arguments are pasted in as ready Modelica text: class names go bare and strings must
		// already be quoted, so send("isPackage", "A.B") sends isPackage(A.B); the answer is
		// trimmed.
		return sendExpression(function + "(" + String.join(", ", args) + ")").trim();
	}

	private boolean sendOk(String function, String... args) throws ConnectException {
		String answer = send(function, args);
		// Success is only the literal true, or ok in any case; anything else, error text included,
		// counts as failure.
		return answer.equals("true") || answer.equalsIgnoreCase("ok");
	}

	/** {A,B} or {"A","B"} gives A, B; no list gives null. */
	private static String[] items(String answer) {
		answer = answer.trim();
		// An answer that is not a list, such as an error message, gives null so each caller picks
		// its own fallback.
		if (!answer.startsWith("{")) {
			return null;
		}
		ArrayList<String> items = StringHandler.getStrings(StringHandler.removeFirstLastGraffe(answer));
		for (int i = 0; i < items.size(); i++) {
			items.set(i, StringHandler.removeFirstLastVirgolette(items.get(i)));
		}
		return items.toArray(new String[items.size()]);
	}

	//******************
	// OMC requests
	//******************

	public void cd(File dir) throws ConnectException {
		// The answer is ignored; dumpXMLDAE uses this to move omc's directory and back.
		send("cd", quote(dir));
	}

	public boolean loadFile(File f) throws ConnectException {
		return sendOk("loadFile", quote(f));
	}

	public boolean loadFile(String path) throws ConnectException {
		return loadFile(new File(path));
	}

	public synchronized boolean clear() throws ConnectException {
		// The icon cache is emptied before the request, even if omc's clear then fails.
		icons.clear();
		return sendOk("clear");
	}

	public String getVersion() throws ConnectException {
		return StringHandler.removeFirstLastVirgolette(send("getVersion"));
	}

	public String getErrorStrings() throws ConnectException {
		return StringHandler.removeFirstLastVirgolette(send("getErrorString"));
	}

	public String[] getClassNames() throws ConnectException {
		String[] names = items(send("getClassNames"));
		// When omc gives no list this overload returns an empty array, unlike the one with a class
		// argument.
		return names == null ? new String[0] : names;
	}

	/** Names of the classes inside cls; {"Error"} when omc cannot answer. */
	public String[] getClassNames(String cls) throws ConnectException {
		String[] names = items(send("getClassNames", cls));
		return names == null ? new String[] { "Error" } : names;
	}

	public boolean isPackage(String cls) throws ConnectException {
		return sendOk("isPackage", cls);
	}

	public boolean existClass(String cls) throws ConnectException {
		return sendOk("existClass", cls);
	}

	public boolean isConnector(String cls) throws ConnectException {
		return sendOk("isConnector", cls);
	}

	/** Modelica text of the class. */
	public String list(String cls) throws ConnectException {
		return StringHandler.removeFirstLastVirgolette(send("list", cls));
	}

	public ClassInformation getClassInformation(String cls) throws ConnectException {
		// Only the outer braces are stripped here; the rest is parsed by ClassInformation.
		return new ClassInformation(StringHandler.removeFirstLastGraffe(send("getClassInformation", cls)));
	}

	public String getSourceFile(String cls) throws ConnectException {
		return StringHandler.removeFirstLastVirgolette(send("getSourceFile", cls));
	}

	public boolean setSourceFile(String cls, File f) throws ConnectException {
		return sendOk("setSourceFile", cls, quote(f));
	}

	public boolean save(String cls) throws ConnectException {
		return sendOk("save", cls);
	}

	public boolean deleteClass(String cls) throws ConnectException {
		// The cache entries go before the request, whether or not omc then deletes the class.
		removeFromHash(cls);
		return sendOk("deleteClass", cls);
	}

	public boolean createModel(String name) throws ConnectException {
		return sendOk("createModel", name);
	}

	public boolean newModel(String name, String within) throws ConnectException {
		return sendOk("newModel", name, within);
	}

	public String checkModel(String cls) throws ConnectException {
		String answer = StringHandler.removeFirstLastVirgolette(send("checkModel", cls));
		// An empty checkModel answer is replaced by omc's error text.
		return answer.length() == 0 ? errorText().trim() : answer;
	}

	/** The seven optional arguments of omc's dumpXMLDAE, in order; null ones are left out. A project's dump is written in its Temp folder. */
	public String dumpXMLDAE(String cls, String translationLevel, Boolean addOriginalIncidenceMatrix, Boolean addSolvingInfo, Boolean addMathMLCode, Boolean dumpResiduals, String fileNamePrefix, Boolean storeInTemp) throws ConnectException {
		ArrayList<String> args = new ArrayList<String>();
		args.add(cls);
		// Text options are quoted and booleans written as true or false; a null option is left out
		// so omc uses its own default.
		if (translationLevel != null) args.add("translationLevel=" + quote(translationLevel));
		if (addOriginalIncidenceMatrix != null) args.add("addOriginalIncidenceMatrix=" + addOriginalIncidenceMatrix);
		if (addSolvingInfo != null) args.add("addSolvingInfo=" + addSolvingInfo);
		if (addMathMLCode != null) args.add("addMathMLCode=" + addMathMLCode);
		if (dumpResiduals != null) args.add("dumpResiduals=" + dumpResiduals);
		if (fileNamePrefix != null) args.add("fileNamePrefix=" + quote(fileNamePrefix));
		if (storeInTemp != null) args.add("storeInTemp=" + storeInTemp);
		// omc writes the dump into its current directory, so for a project it is moved to the Temp
		// folder for this call and back to the project folder afterwards; the temp session stays
		// where it is.
		if (project != null) cd(project.getDirTemp());
		String answer = send("dumpXMLDAE", args.toArray(new String[args.size()]));
		if (project != null) cd(project.getFile());
		// Any pending error text is appended after a newline, even when the dump succeeded.
		return StringHandler.removeFirstLastVirgolette(answer) + errorText();
	}

	private String errorText() throws ConnectException {
		String error = getErrorStrings();
		// Blank error text gives "" so callers can append the result unconditionally.
		return error.trim().length() == 0 ? "" : "\n" + error;
	}

	/**
	 * buildModel of cls in omc's current directory; the answer contains "init.txt" on success,
	 * otherwise it is followed by omc's error text.
	 */
	public String simulate(String cls, SimulationOptionObject[] options) throws ConnectException {
		ArrayList<String> args = new ArrayList<String>();
		args.add(cls);
		for (SimulationOptionObject o : options) {
			String value = o.getValue().trim();
			// Each option becomes name=value; a method value is unquoted and requoted, so both
			// dassl and "dassl" end as method="dassl", while numeric options go as typed, e.g.
			// stopTime=10.
			args.add(o.getType() + "=" + (o.getType() == SimulationOptionEnum.method ? quote(StringHandler.removeFirstLastVirgolette(value)) : value));
		}
		String answer = send("buildModel", args.toArray(new String[args.size()]));
		// Success is recognised only by init.txt appearing in buildModel's answer.
		if (!answer.contains("init.txt")) {
			answer += errorText();
		}
		return answer;
	}

	/** HTML of the Documentation annotation, "" when there is none. */
	public String getDocumentationAnnotation(String cls) throws ConnectException {
		String[] doc = items(send("getDocumentationAnnotation", cls));
		// Only the first list item is kept.
		return doc == null || doc.length == 0 ? "" : doc[0];
	}

	public boolean getStandardLibrary() throws ConnectException {
		// Loads the Modelica standard library through loadModel; true when omc answers true or ok.
		return sendOk("loadModel", "Modelica");
	}

	/** Own components of cls in declaration order. */
	public ArrayList<ComponentsProperties> getComponents(String cls) throws ConnectException, ComponentNotFoundException {
		String answer = send("getComponents", cls);
		// An answer that is not a list means omc could not give the components of cls.
		if (!answer.startsWith("{")) {
			throw new ComponentNotFoundException();
		}
		ArrayList<ComponentsProperties> array = new ArrayList<ComponentsProperties>();
		for (String s : StringHandler.getStrings(StringHandler.removeFirstLastGraffe(answer))) {
			// Each non-empty item is one component's brace-wrapped record, unwrapped and parsed by
			// ComponentsProperties, keeping omc's order.
			if (s.length() > 0) {
				array.add(new ComponentsProperties(StringHandler.removeFirstLastGraffe(s)));
			}
		}
		return array;
	}

	private boolean sendAnnotated(String function, String annotation, String... args) throws ConnectException {
		// Without an annotation the call is sent as is; otherwise annotate=... is appended as the
		// last argument, e.g. addComponent(r1, R, M, annotate=Placement(...)).
		if (annotation == null || annotation.length() == 0) {
			return sendOk(function, args);
		}
		String[] all = java.util.Arrays.copyOf(args, args.length + 1);
		all[args.length] = "annotate=" + annotation;
		return sendOk(function, all);
	}

	public boolean addComponent(String name, String type, String cls, String annotation) throws ConnectException {
		removeFromHash(cls);
		return sendAnnotated("addComponent", annotation, name, type, cls);
	}

	public boolean deleteComponent(String name, String cls) throws ConnectException {
		removeFromHash(cls);
		return sendOk("deleteComponent", name, cls);
	}

	public boolean updateComponent(String name, String type, String cls, String annotation) throws ConnectException {
		removeFromHash(cls);
		return sendAnnotated("updateComponent", annotation, name, type, cls);
	}

	public boolean renameComponent(String cls, String oldName, String newName) throws ConnectException {
		removeFromHash(cls);
		String answer = send("renameComponent", cls, oldName, newName);
		// Success is either an answer starting with '{' or the literal true.
		return answer.startsWith("{") || answer.equals("true");
	}

	public boolean setComponentsProperties(String cls, ComponentsProperties p) throws ConnectException {
		removeFromHash(cls);
		// Flags go as four brace groups in omc's order: final, flow, protected and replaceable;
		// then the quoted variability; then inner and outer; then the quoted causality.
		boolean ok = sendOk("setComponentProperties", cls, p.getName(),
				"{" + p.isFinal() + "," + p.isFlow() + "," + p.isProtected() + "," + p.isReplaceable() + "}",
				"{" + quote(p.getVariablity().toString()) + "}",
				"{" + p.isInner() + "," + p.isOuter() + "}",
				"{" + quote(p.getCausality().toString()) + "}");
		// setComponentComment is called first in the && expression, so it is sent even when the
		// properties call failed; the result is true only when both succeed.
		return sendOk("setComponentComment", cls, p.getName(), quote(p.getComment())) && ok;
	}

	public boolean addConnection(String from, String to, String cls, String annotation) throws ConnectException {
		removeFromHash(cls);
		return sendAnnotated("addConnection", annotation, from, to, cls);
	}

	public boolean deleteConnection(String from, String to, String cls) throws ConnectException {
		removeFromHash(cls);
		return sendOk("deleteConnection", from, to, cls);
	}

	public boolean updateConnection(String from, String to, String cls, String annotation) throws ConnectException {
		removeFromHash(cls);
		return sendAnnotated("updateConnection", annotation, from, to, cls);
	}

	public boolean addClassAnnotation(String cls, String annotation) throws ConnectException {
		removeFromHash(cls);
		return sendAnnotated("addClassAnnotation", annotation, cls);
	}

	/** Binding of the parameter, null when there is none. */
	public String getParameterValue(String cls, String param) throws ConnectException {
		String answer = send("getParameterValue", cls, param);
		// An empty answer, one starting with Error, and the empty string literal all mean no
		// binding.
		if (answer.length() == 0 || answer.startsWith("Error") || answer.equals("\"\"")) {
			return null;
		}
		return answer;
	}

	public Object[] getComponentModifierNames(String cls, String component) throws ConnectException {
		String[] names = items(send("getComponentModifierNames", cls, component));
		return names == null ? new String[0] : names;
	}

	public String getComponentModifierValue(String cls, String componentDotModifier) throws ConnectException {
		return send("getComponentModifierValue", cls, componentDotModifier);
	}

	public Object[] getExtendsModifierNames(String cls, String baseClass) throws ConnectException {
		String[] names = items(send("getExtendsModifierNames", cls, baseClass));
		return names == null ? new String[0] : names;
	}

	public String getExtendsModifierValue(String cls, String baseClass, String modifier) throws ConnectException {
		return send("getExtendsModifierValue", cls, baseClass, modifier);
	}

	/**
	 * Parameters of componentClass as seen by the component componentName of cls: the value is
	 * the component's modifier if it has one, else the default binding.
	 */
	public ArrayList<Modifier> getModifier(String cls, String componentClass, String componentName) throws ConnectException {
		ArrayList<Modifier> array = new ArrayList<Modifier>();
		ArrayList<ComponentsProperties> components;
		try {
			// A componentClass that omc cannot list gives an empty result instead of an exception.
			components = getComponents(componentClass);
		} catch (ComponentNotFoundException e) {
			return array;
		}
		for (ComponentsProperties p : components) {
			// Only components with parameter variability become entries.
			if (p.getVariablity() != ComponentsProperties.Variability.parameter) {
				continue;
			}
			String defaultValue = getParameterValue(componentClass, p.getName());
			if (defaultValue == null) {
				defaultValue = "";
			}
			// The modifier is asked by dotted path, e.g. component R1 and parameter R give R1.R;
			// each parameter costs two requests on top of the one getComponents call.
			String value = getComponentModifierValue(cls, componentName + "." + p.getName());
			// An empty or Error answer falls back to the default binding; otherwise
			// StringHandler.getModifier extracts the value from omc's answer.
			value = value.length() == 0 || value.startsWith("Error") ? defaultValue : StringHandler.getModifier(value);
			array.add(new Modifier(p.getName(), p.getComment(), value, defaultValue));
		}
		return array;
	}

	public String getNthComponentModification(String cls, int n) throws ConnectException {
		return send("getNthComponentModification", cls, "" + n);
	}

	/** value is "=expr" to set the modifier or "()" to remove it. */
	public boolean setComponentModifierValue(String cls, String path, String value) throws ConnectException {
		removeFromHash(cls);
		// $Code(...) passes value as Modelica code rather than as a string; value "=5" sends
		// $Code(=5).
		return sendOk("setComponentModifierValue", cls, path, "$Code(" + value + ")");
	}

	public boolean isNewIconAnnotationStandard() throws ConnectException {
		// Answers false without sending any request.
		return false;
	}

	//******************
	// Icons
	//******************

	private static boolean isBuiltin(String cls) {
		// Components of these four predefined types have no graphics and are skipped before their
		// annotation is requested.
		return cls.equals("Real") || cls.equals("Integer") || cls.equals("Boolean") || cls.equals("String");
	}

	/**
	 * Builds the graphics tree of cls for the layer: the class's own graphics, the icons of its
	 * base classes, its placed components (only connectors on the icon layer) and, on the
	 * diagram layer, its connections. null when omc has no annotation for cls.
	 */
	private IconAnnotation build(String cls, IconType type) throws ConnectException {
		// The layer chooses the request; an answer not starting with '{' gives null, which
		// getIconAnnotation then caches.
		String annotation = send(type == IconType.icon ? "getIconAnnotation" : "getDiagramAnnotation", cls);
		if (!annotation.startsWith("{")) {
			return null;
		}
		boolean connector = isConnector(cls);
		IconAnnotation root = new IconAnnotation(annotation, cls, connector, type, this);
		if (connector && type == IconType.diagram && root.getShapes().isEmpty()) {
			// a connector without diagram graphics is drawn with its icon graphics
			root = new IconAnnotation(send("getIconAnnotation", cls), cls, connector, type, this);
		}
		// Base classes are numbered 1 to getInheritanceCount and each goes through the cache, so a
		// base shared by many classes is built once per layer.
		int count = count(send("getInheritanceCount", cls));
		for (int i = 1; i <= count; i++) {
			IconAnnotation base = getIconAnnotation(StringHandler.removeFirstLastVirgolette(send("getNthInheritedClass", cls, "" + i)), type);
			if (base != null) {
				root.addInheritanceIcon(base);
			}
		}
		ArrayList<ComponentsProperties> components;
		try {
			components = getComponents(cls);
		} catch (ComponentNotFoundException e) {
			components = new ArrayList<ComponentsProperties>();
		}
		// Component i of getComponents is paired with getNthComponentAnnotation i + 1, so both
		// lists must keep the same order.
		for (int i = 0; i < components.size(); i++) {
			ComponentsProperties p = components.get(i);
			if (isBuiltin(p.getClassname())) {
				continue;
			}
			Transformation[] t = Transformation.getAllTransformation(placement(send("getNthComponentAnnotation", cls, "" + (i + 1))));
			// A component without a usable placement is recorded as not placed instead of being
			// drawn.
			if (t == null) {
				root.addComponentNotPlace(p);
				continue;
			}
			boolean childConnector = isConnector(p.getClassname());
			// On the icon layer only connectors are drawn.
			if (type == IconType.icon && !childConnector) {
				continue;
			}
			// A connector child is drawn with the parent's layer, any other component with its
			// icon layer; the recursion goes through getIconAnnotation, so each child class is
			// built once per layer.
			IconAnnotation child = getIconAnnotation(p.getClassname(), childConnector ? type : IconType.icon);
			if (child == null) {
				root.addComponentNotPlace(p);
				continue;
			}
			child.setProperties(p, t);
			// t holds one transformation per layer, and type.num picks the one for the layer being
			// built.
			child.setTransformation(t[type.num].getMatrix());
			root.addComponentIcon(child);
		}
		if (type == IconType.diagram) {
			count = count(send("getConnectionCount", cls));
			// Connections are numbered 1 to getConnectionCount; one with fewer than two ends or
			// without a Line graphic is skipped.
			for (int i = 1; i <= count; i++) {
				String[] ends = items(send("getNthConnection", cls, "" + i));
				String line = StringHandler.removeFirstLastGraffe(send("getNthConnectionAnnotation", cls, "" + i));
				if (ends == null || ends.length < 2 || !line.startsWith("Line")) {
					continue;
				}
				// substring(4) drops the word Line and then the outer parentheses are removed;
				// both ends are resolved against the children already added to root.
				ConnectionAnnotation c = new ConnectionAnnotation(StringHandler.removeFirstLastTonde(line.substring(4)), root);
				c.setIconFrom(root.getIconAnnotationFromString(ends[0]), ends[0]);
				c.setIconTo(root.getIconAnnotationFromString(ends[1]), ends[1]);
				root.addConnectionAnnotation(c);
			}
		}
		return root;
	}

	/**
	 * Any non-numeric answer, such as an error, counts as zero, so the loop that uses it does
	 * nothing.
	 */
	private static int count(String answer) {
		try {
			return Integer.parseInt(answer);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The 15 flat fields of a component annotation; {Placement(...)} is unwrapped. */
	private static String placement(String answer) {
		// Accepts both a bare field list and one wrapped in Placement(...); the result goes to
		// Transformation.getAllTransformation.
		String s = StringHandler.removeFirstLastGraffe(answer);
		if (s.startsWith("Placement")) {
			s = StringHandler.removeFirstLastTonde(s.substring("Placement".length()));
		}
		return s;
	}

	/** A fresh copy of the cached tree of cls. */
	public synchronized IconAnnotation getIconAnnotation(String cls, IconType type) throws ConnectException {
		// The key combines class and layer in the same form removeFromHash builds.
		String key = cls + "|" + type;
		// containsKey rather than get, so a cached null is not rebuilt on every call.
		if (!icons.containsKey(key)) {
			icons.put(key, build(cls, type));
		}
		IconAnnotation icon = icons.get(key);
		return icon == null ? null : icon.clone();
	}

	public IconAnnotationPanel getIconAnnotationPanel(String cls, IconType type, JInternalModelica frame) throws ConnectException {
		// Built directly, bypassing the cache; when omc has no annotation an empty root for cls is
		// used, so a panel is still returned.
		IconAnnotation root = build(cls, type);
		if (root == null) {
			root = new IconAnnotation("", cls, false, type, this);
		}
		return new IconAnnotationPanel(root, type, this, frame);
	}

	public synchronized void removeFromHash(String cls) {
		// Both layers are dropped, but only for cls itself.
		icons.remove(cls + "|" + IconType.icon);
		icons.remove(cls + "|" + IconType.diagram);
	}

	public JPanel getGhostIconPanel(String cls) throws ConnectException {
		IconAnnotation icon = getIconAnnotation(cls, IconType.icon);
		// null when omc has no icon, unlike getIcon, which gives an empty panel.
		return icon == null ? null : fit(icon, 80, 80);
	}

	/** The icon of cls fitted in w x h; an empty panel when omc cannot give it. */
	public JPanel getIcon(String cls, int w, int h, IconType type) {
		try {
			IconAnnotation icon = getIconAnnotation(cls, type);
			if (icon != null) {
				return fit(icon, w, h);
			}
		} catch (ConnectException e) {
			// A connection failure is printed and ends in the empty panel, so this method never
			// throws ConnectException.
			e.printStackTrace();
		}
		JPanel empty = new JPanel();
		empty.setPreferredSize(new java.awt.Dimension(w, h));
		return empty;
	}

	private static JPanel fit(IconAnnotation icon, int w, int h) {
		Transformation t = new Transformation();
		// Scale is 90% of the tighter ratio: a 200 x 100 icon in 80 x 80 gets 0.9 * min(0.4, 0.8)
		// = 0.36; sizes below 1 count as 1 so nothing divides by zero.
		t.setScale(0.9f * Math.min((float) w / Math.max(icon.getWidth(), 1), (float) h / Math.max(icon.getHeight(), 1)));
		icon.setTransformation(t.getMatrix());
		GhostPanel panel = new GhostPanel(icon);
		panel.setSize(w, h);
		panel.setPreferredSize(new java.awt.Dimension(w, h));
		panel.setCenter(w / 2, h / 2);
		return panel;
	}

	//******************
	// Running simulations (shown by OMCDialog)
	//******************

	public void addSimulation(SimulationProcess p) {
		// The registry is static in OMCDialog, so simulations from every proxy share one list.
		OMCDialog.addSimulation(p);
	}

	public void removeSimulation(SimulationProcess p) {
		OMCDialog.removeSimulation(p);
	}

	/** false while p is still running; otherwise p is removed. */
	public boolean removeSimulationNotDestroyed(SimulationProcess p) {
		// While p runs the list is left unchanged; once destroyed it is removed, and the dialog
		// then refreshes on the event thread.
		if (!p.isDestroyed()) {
			return false;
		}
		removeSimulation(p);
		return true;
	}
}
