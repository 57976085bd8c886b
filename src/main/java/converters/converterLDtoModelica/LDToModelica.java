/*
 * Turns LD ladder XML files and their variable dictionaries into Modelica source text, returned as
 * strings or written into the project's Modelica folder. convertLadder and convertProject first
 * read each program (read, readDictionary, collectUsed) and let the user drop unused variables
 * (dropUnused). Then start() counts every variable's writes, rungs() emits equations through node,
 * contact, coil and functionBlock, and finish() adds hold equations; convertProject also builds
 * the I/O model in connections(). All of these append to the shared builders auxDecl, eq and
 * errors, and the maps writes, done and current. The write counts must be complete before the
 * first equation is written, and any text left in errors makes the result null.
 */
package converters.converterLDtoModelica;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import GUI.LD.XML_Tools;
import omc.ConnectException;
import GUI.common.JInternalFrame.project.JInternalProject;
import GUI.common.JInternalFrame.project.ModelicaCreateOptions;
import converters.converterLDtoModelica.variables.Variable;
import parser.ValidationTest;

/**
 * Translates LD programs (the LD editor's XML files) with their dictionaries into Modelica text. Every
 * output step of the model is one PLC scan: the rungs are explicit equations in rung order, a
 * variable written several times gets one auxiliary variable per write (the last write is the
 * variable itself), pre(v) is the value of v at the end of the previous scan.
 * A single ladder gives package &lt;program&gt; with model Ladder; a project gives the packages
 * &lt;name&gt;_Vars (model Shared: the variables of Variables.xml), &lt;name&gt;_LD (model Ladder: every
 * program, one after the other) and &lt;name&gt;_Cons (model PLC: the I/O pins of the _Con.xml files).
 */
public class LDToModelica {
	/**
	 * The three entries line up by index with PROJECT_OPTIONS and with the array convertProject
	 * returns; connections() uses entry 1 to type the ld instance.
	 */
	public static final String[] PROJECT_SUFFIXES = { "_Vars", "_LD", "_Cons" };
	public static final ModelicaCreateOptions[] PROJECT_OPTIONS = { ModelicaCreateOptions.PROJECTLADDERVARS,
			ModelicaCreateOptions.PROJECTLADDERDIR, ModelicaCreateOptions.PROJECTLADDERCONS };

	/**
	 * Only dropUnused uses it, to show the unused-variable dialog.
	 */
	private JInternalProject project;
	/**
	 * Cleared at the start of each conversion; most lines are prefixed with where, but dictionary
	 * and file-read errors carry only the file name.
	 */
	private StringBuilder errors = new StringBuilder();

	/**
	 * Both are rebuilt by start() and shared by every program of a project, so the Ladder model
	 * gets a single declaration list and a single equation section.
	 */
	private StringBuilder auxDecl, eq;
	/**
	 * writes is the total number of writes per variable, counted before translation; done is how
	 * many have been emitted so far. write() names write n of N as _name_n unless n equals N:
	 * three coils on X give _X_1, _X_2 and then X.
	 */
	private HashMap<Variable, Integer> writes, done;
	/**
	 * The name holding each variable's latest value in the current scan, read by cur().
	 */
	private HashMap<Variable, String> current;
	/**
	 * Set by rungs() for the program being translated: var() looks names up in scope, aux()
	 * prefixes with auxPrefix, and error() starts each line with where.
	 */
	private Map<String, Variable> scope;
	private String auxPrefix, where;
	/**
	 * Counters for auxiliary names (_fbN..., _pN). They are reset only in start(), so numbering
	 * runs on across the programs of a project.
	 */
	private int fbCount, nodeCount;

	/**
	 * scope holds the shared variables followed by the program's own dictionary, whose entries
	 * replace shared ones of the same name; used holds every variable name referenced anywhere in
	 * the tree.
	 */
	private static class Program {
		String name;
		Element root;
		LinkedHashMap<String, Variable> scope = new LinkedHashMap<String, Variable>();
		HashSet<String> used = new HashSet<String>();
	}

	/** @param project asked about unused variables */
	public LDToModelica(JInternalProject project) {
		this.project = project;
	}

	/** The problems of the last conversion, one a line; empty when it succeeded. */
	public String getErrors() {
		return errors.toString();
	}

	/**
	 * Every character outside ASCII letters, digits and underscore becomes "_", and "_" is put in
	 * front when the result is empty or starts with a digit: "2 Motor-A" becomes "_2_Motor_A".
	 */
	public static String modelicaName(String s) {
		String n = s.replaceAll("[^A-Za-z0-9_]", "_");
		return n.length() == 0 || Character.isDigit(n.charAt(0)) ? "_" + n : n;
	}

	/** The LD programs of a project: the files of IEC61131 whose root is ae04:ladderDiagram. */
	public static ArrayList<File> findPrograms(File projectDir) {
		ArrayList<File> r = new ArrayList<File>();
		// listFiles gives null when IEC61131 is missing or not a directory, which yields an empty
		// list.
		File[] fs = new File(projectDir, "IEC61131").listFiles();
		if (fs == null) {
			return r;
		}
		// Sorting fixes the order in which a project's programs are concatenated into the Ladder
		// model.
		java.util.Arrays.sort(fs);
		for (File f : fs) {
			// Files that cannot be parsed are skipped without an error.
			try {
				if (f.getName().endsWith(".xml")
						&& ValidationTest.parseDOM(f).getDocumentElement().getNodeName().equals("ae04:ladderDiagram")) {
					r.add(f);
				}
			} catch (Exception e) {
			}
		}
		return r;
	}

	/** Text of package name with model Ladder for one LD file, or null (see getErrors). */
	public String convertLadder(File ldFile, String name) {
		errors = new StringBuilder();
		// The shared dictionary is Variables.xml beside the LD file; both dictionaries use an
		// empty prefix, so names are not program-qualified here.
		LinkedHashMap<String, Variable> shared = readDictionary(new File(ldFile.getParentFile(), "Variables.xml"), "");
		Program p = read(ldFile, shared, "");
		// For a single ladder the user is asked about shared variables as well as local ones.
		if (p == null || !dropUnused(p.scope, p.used)) {
			return null;
		}
		// start() must run before rungs() so that the last write of each variable gets its real
		// name.
		start(java.util.Collections.singletonList(p));
		StringBuilder decl = new StringBuilder();
		for (Variable v : p.scope.values()) {
			decl.append("    ").append(v.getDeclaration()).append('\n');
		}
		// Auxiliary names get the prefix "_", e.g. _rung1 or _fb1_in.
		rungs(p, "_");
		finish(p.scope.values());
		if (errors.length() > 0) {
			return null;
		}
		return "package " + name + " \"Ladder program " + p.name + " converted to Modelica\"\n"
				+ "  model Ladder \"One PLC scan per step\"\n" + decl + auxDecl + "  equation\n" + eq
				+ "  end Ladder;\nend " + name + ";\n";
	}

	/**
	 * Texts of the packages name+PROJECT_SUFFIXES for every LD program of the project, or null.
	 */
	public String[] convertProject(File projectDir, String name) {
		errors = new StringBuilder();
		File iec = new File(projectDir, "IEC61131");
		// The same Variable objects from this map are copied into every program's scope, so the
		// identity-based removeAll, contains and HashSet checks below recognise a shared variable
		// in any program.
		LinkedHashMap<String, Variable> shared = readDictionary(new File(iec, "Variables.xml"), "");
		ArrayList<Program> programs = new ArrayList<Program>();
		HashSet<String> usedShared = new HashSet<String>();
		for (File f : findPrograms(projectDir)) {
			// Local Modelica names get the program name as prefix so locals of different programs
			// do not collide: "Pump 1.xml" gives "Pump_1_".
			Program p = read(f, shared, modelicaName(baseName(f)) + "_");
			if (p == null) {
				// The read error is already recorded; the loop goes on so every unreadable file is
				// reported before returning null.
				continue;
			}
			programs.add(p);
			// A shared variable counts as used if any program references it.
			usedShared.addAll(p.used);
			LinkedHashMap<String, Variable> locals = new LinkedHashMap<String, Variable>(p.scope);
			// Removes the entries whose value is a shared object, leaving the program's own
			// variables; a local that replaced a shared name stays.
			locals.values().removeAll(shared.values());
			// Passing p.scope also drops a removed local from the program's scope.
			if (!dropUnused(locals, p.used, p.scope)) {
				return null;
			}
		}
		if (programs.isEmpty() && errors.length() == 0) {
			errors.append("The project has no LD program in IEC61131\n");
		}
		if (errors.length() > 0) {
			return null;
		}
		ArrayList<Map<String, Variable>> scopes = new ArrayList<Map<String, Variable>>();
		for (Program p : programs) {
			scopes.add(p.scope);
		}
		scopes.add(shared);
		// Shared variables are asked about once, after all programs; a dropped one leaves shared
		// and every program scope.
		if (!dropUnused(shared, usedShared, scopes.toArray(new Map[0]))) {
			return null;
		}
		// Writes are counted across all programs, so a shared variable written in two programs
		// gets numbered intermediates model-wide and its last write in the last program carries
		// the real name.
		start(programs);
		StringBuilder sharedDecl = new StringBuilder(), decl = new StringBuilder();
		// Shared variables are declared only in Shared, which Ladder extends; all keeps each local
		// from being declared twice.
		ArrayList<Variable> all = new ArrayList<Variable>(shared.values());
		for (Variable v : shared.values()) {
			sharedDecl.append("    ").append(v.getDeclaration()).append('\n');
		}
		for (Program p : programs) {
			for (Variable v : p.scope.values()) {
				if (!all.contains(v)) {
					all.add(v);
					decl.append("    ").append(v.getDeclaration()).append('\n');
				}
			}
		}
		for (Program p : programs) {
			// Each program gets its own aux prefix, e.g. "_Pump_1_", so _rung1 of two programs
			// does not clash.
			rungs(p, "_" + modelicaName(p.name) + "_");
		}
		// Run once over every variable so each unwritten writable one gets exactly one hold
		// equation.
		finish(all);
		// connections() can add errors, so the check follows it.
		String cons = connections(iec, programs, name);
		if (errors.length() > 0) {
			return null;
		}
		String vars = name + PROJECT_SUFFIXES[0], ld = name + PROJECT_SUFFIXES[1], cn = name + PROJECT_SUFFIXES[2];
		return new String[] {
				"package " + vars + " \"Shared variables (Variables.xml) of the LD programs\"\n"
						+ "  partial model Shared\n" + sharedDecl + "  end Shared;\nend " + vars + ";\n",
				"package " + ld + " \"LD programs of the project converted to Modelica\"\n"
						+ "  model Ladder \"One PLC scan per step: the programs one after the other\"\n"
						+ "    extends " + vars + ".Shared;\n" + decl + auxDecl + "  equation\n" + eq
						+ "  end Ladder;\nend " + ld + ";\n",
				"package " + cn + " \"I/O connections of the LD programs\"\n" + cons + "end " + cn + ";\n" };
	}

	/**
	 * Replaces &lt;project&gt;/Modelica/name.mo by text through the project's hooks. False when the
	 * old file was kept or the class could not be created.
	 */
	public static boolean writePackage(JInternalProject project, String name, ModelicaCreateOptions op, String text)
			throws IOException, ConnectException {
		File f = new File(project.getFile(), "Modelica" + File.separator + name + ".mo");
		project.loadFiles();
		// An existing file is first removed through the project's hook.
		if (f.exists()) {
			project.removeModelica(name);
		}
		// If the file is still there, the removal did not happen and the old file is kept.
		if (f.exists()) {
			return false;
		}
		// The class file is created by the project first; the text then overwrites its content in
		// UTF-8.
		project.createModelicaFile(name, op);
		if (!f.exists()) {
			return false;
		}
		FileOutputStream out = new FileOutputStream(f);
		out.write(text.getBytes(StandardCharsets.UTF_8));
		out.close();
		// The rewritten file is reloaded in OMC.
		project.reloadFileModelicaInOMC(f);
		return true;
	}

	public static String baseName(File f) {
		String n = f.getName();
		// Only the text after the last dot is dropped: "a.b.xml" gives "a.b", while ".x" stays
		// whole because the dot is at index 0.
		return n.lastIndexOf('.') > 0 ? n.substring(0, n.lastIndexOf('.')) : n;
	}

	/** The variables of a dictionary file (none when it does not exist), read by XML_Tools. */
	private LinkedHashMap<String, Variable> readDictionary(File f, String prefix) {
		LinkedHashMap<String, Variable> r = new LinkedHashMap<String, Variable>();
		// A missing dictionary is not an error; it simply adds no variables.
		if (!f.exists()) {
			return r;
		}
		try {
			DefaultListModel list = new XML_Tools(null).openDictionary(f.getAbsolutePath());
			String types = "BIRTM";
			// Each null entry in the list ends a section and moves slot to the next letter of
			// "BIRTM", which becomes the type letter of the following variables. A fifth null
			// makes charAt throw, and that is reported as an unreadable dictionary.
			int slot = 0;
			for (int i = 0; i < list.size(); i++) {
				GUI.Dictionary.Variable v = (GUI.Dictionary.Variable) list.get(i);
				if (v == null) {
					slot++;
				} else {
					// A repeated name replaces the earlier Variable but keeps its position; the
					// Modelica name is prefix plus the cleaned dictionary name.
					r.put(v.getName(), new Variable(v.getName(), v.getType(), types.charAt(slot), v.getValue(),
							v.getComment(), prefix + modelicaName(v.getName())));
				}
			}
		} catch (Exception e) {
			// The variables read before the failure are still returned.
			errors.append(f.getName()).append(": unreadable dictionary\n");
		}
		return r;
	}

	private Program read(File ldFile, Map<String, Variable> shared, String prefix) {
		Program p = new Program();
		p.name = baseName(ldFile);
		try {
			p.root = ValidationTest.parseDOM(ldFile).getDocumentElement();
			// The tree is adjusted before anything reads it.
			XML_Tools.adjustTree(p.root);
		} catch (Exception e) {
			errors.append(ldFile.getName()).append(": unreadable LD file\n");
			return null;
		}
		p.scope.putAll(shared);
		// The local dictionary is <name>_Dic.xml beside the LD file; it is put in after the shared
		// map, so its entries win on equal names.
		p.scope.putAll(readDictionary(new File(ldFile.getParentFile(), p.name + "_Dic.xml"), prefix));
		collectUsed(p.root, p.used);
		return p;
	}

	private void collectUsed(Element e, HashSet<String> used) {
		// Every element with a non-empty variable attribute counts, including function block pins.
		if (!e.getAttribute("variable").equals("")) {
			used.add(e.getAttribute("variable"));
		}
		for (Element c : children(e)) {
			collectUsed(c, used);
		}
	}

	/**
	 * Asks about every variable of vars not in used: Yes drops it (from vars and from the scopes),
	 * No keeps it, Cancel stops (false).
	 */
	@SafeVarargs
	private final boolean dropUnused(Map<String, Variable> vars, HashSet<String> used, Map<String, Variable>... scopes) {
		// A copy is iterated so removals from vars cannot disturb the loop.
		for (Variable v : new ArrayList<Variable>(vars.values())) {
			// Usage is matched by dictionary name, not by Modelica name.
			if (used.contains(v.getName())) {
				continue;
			}
			int answer = project.showUnusedVarDialog(v);
			if (answer == JOptionPane.YES_OPTION) {
				vars.remove(v.getName());
				for (Map<String, Variable> s : scopes) {
					s.values().remove(v);
				}
			} else if (answer != JOptionPane.NO_OPTION) {
				errors.append("Conversion stopped by the user\n");
				return false;
			}
		}
		return true;
	}

	/** Counts the writes of every variable (coils and function block outputs). */
	private void start(java.util.List<Program> programs) {
		// Everything per conversion is reset here, so one instance can convert again.
		auxDecl = new StringBuilder();
		eq = new StringBuilder();
		writes = new HashMap<Variable, Integer>();
		done = new HashMap<Variable, Integer>();
		current = new HashMap<Variable, String>();
		fbCount = 0;
		nodeCount = 0;
		for (Program p : programs) {
			countWrites(p.root, p.scope, false);
		}
	}

	private void countWrites(Element e, Map<String, Variable> sc, boolean output) {
		Variable v = sc.get(e.getAttribute("variable"));
		// A write is a coil, or any direct child of an ae04:outputs element (a function block
		// output pin); the output flag is true only for those children.
		if (v != null && (e.getNodeName().equals("ae04:coil") || output)) {
			writes.put(v, writes.getOrDefault(v, 0) + 1);
		}
		for (Element c : children(e)) {
			countWrites(c, sc, e.getNodeName().equals("ae04:outputs"));
		}
	}

	/** Outputs and internals never written keep their value. */
	private void finish(Iterable<Variable> vars) {
		for (Variable v : vars) {
			// A writable, non-'M' variable that nothing writes gets v = pre(v), so it keeps its
			// previous value at every step.
			if (v.isWritable() && v.getType() != 'M' && !writes.containsKey(v)) {
				eq(v.getModelicaName(), "pre(" + v.getModelicaName() + ")");
			}
		}
	}

	private void rungs(Program p, String prefix) {
		// Set here so that var(), aux() and error() refer to this program.
		scope = p.scope;
		auxPrefix = prefix;
		ArrayList<Element> rs = children(p.root);
		ArrayList<String> labels = new ArrayList<String>();
		// skip.get(m) collects the rung names of forward jumps that pass over rung m.
		ArrayList<ArrayList<String>> skip = new ArrayList<ArrayList<String>>();
		for (Element r : rs) {
			labels.add(r.getAttribute("label"));
			skip.add(new ArrayList<String>());
		}
		for (int k = 0; k < rs.size(); k++) {
			where = p.name + ", rung " + (k + 1);
			String en = "true";
			// A skipped rung is enabled only when none of its jumps fired: if rung 1 jumps to the
			// label of rung 4, rungs 2 and 3 get _en2 = not (_rung1) and _en3 = not (_rung1).
			if (!skip.get(k).isEmpty()) {
				en = aux("Boolean", "en" + (k + 1), null);
				eq(en, "not (" + String.join(" or ", skip.get(k)) + ")");
			}
			ArrayList<Element> body = children(child(rs.get(k), "ae04:body"));
			// The network is fed with the enable, so a skipped rung's power is false; an empty
			// body passes the enable through.
			String power = body.isEmpty() ? en : node(body.get(0), en);
			// The power is stored in _rungK, so coils and jumps share one name and PET/NET coils
			// can apply pre() to it.
			String rung = aux("Boolean", "rung" + (k + 1), null);
			eq(rung, power);
			for (Element c : children(child(rs.get(k), "ae04:queue"))) {
				if (c.getNodeName().equals("ae04:coil")) {
					coil(c, rung, en);
				} else if (c.getNodeName().equals("ae04:jump")) {
					// An empty label gives -1; indexOf takes the first rung with that label.
					int target = c.getAttribute("label").equals("") ? -1 : labels.indexOf(c.getAttribute("label"));
					if (target < 0) {
						error("jump to the unknown label \"" + c.getAttribute("label") + "\"");
					} else if (target <= k) {
						error("backward jump to \"" + c.getAttribute("label") + "\" cannot be translated");
					} else {
						// Only the rungs strictly between the jump and its target are skipped; the
						// target itself runs.
						for (int m = k + 1; m < target; m++) {
							skip.get(m).add(rung);
						}
					}
				} else {
					error(c.getNodeName() + " cannot be translated");
				}
			}
		}
	}

	/** The power flowing out of a network node fed by in. */
	private String node(Element n, String in) {
		ArrayList<Element> c = children(n);
		switch (n.getNodeName()) {
		case "ae04:series":
			if (c.size() == 2) {
				// Series chains the output of the first child into the second: contact A (HL) then
				// B (LL) fed by "true" gives "A and not B".
				return node(c.get(1), node(c.get(0), in));
			}
			break;
		case "ae04:parallel":
			if (c.size() == 2) {
				// The input is made an atom so the expression is not copied into both branches.
				String a = atom(in);
				return "(" + node(c.get(0), a) + " or " + node(c.get(1), a) + ")";
			}
			break;
		case "ae04:contact":
			return contact(n, in);
		case "ae04:functionBlock":
			return functionBlock(n, in);
		}
		// Series or parallel with other than two children, and unknown elements, end here and give
		// false.
		error(n.getNodeName() + " cannot be translated");
		return "false";
	}

	private String contact(Element n, String in) {
		// A contact needs a Boolean variable that is not 'M'; it need not be writable.
		Variable v = var(n.getAttribute("variable"), "contact", 'B', false);
		if (v == null) {
			return "false";
		}
		// x is the value at this point of the scan and pre the value at the end of the previous
		// scan, so PET is true only on a rising edge and NET only on a falling edge.
		String x = cur(v), pre = "pre(" + v.getModelicaName() + ")", cond;
		switch (n.getAttribute("type")) {
		case "HL":
			cond = x;
			break;
		case "LL":
			cond = "not " + x;
			break;
		case "PET":
			cond = "(" + x + " and not " + pre + ")";
			break;
		case "NET":
			cond = "(not " + x + " and " + pre + ")";
			break;
		default:
			error("contact type " + n.getAttribute("type") + " cannot be translated");
			return "false";
		}
		return and(in, cond);
	}

	private void coil(Element n, String rung, String en) {
		// A coil needs a writable Boolean variable.
		Variable v = var(n.getAttribute("variable"), "coil", 'B', true);
		if (v == null) {
			return;
		}
		String expr;
		switch (n.getAttribute("type")) {
		case "HL":
			expr = rung;
			break;
		case "LL":
			expr = "not " + rung;
			break;
		case "PET":
			// The edge types pulse on the edge of the stored rung name, which is why the rung is
			// an auxiliary variable.
			expr = rung + " and not pre(" + rung + ")";
			break;
		case "NET":
			expr = "not " + rung + " and pre(" + rung + ")";
			break;
		case "SET":
			// SET and RST need no enable test: a skipped rung's power is already false, so they
			// keep cur(v).
			write(v, "if " + rung + " then true else " + cur(v));
			return;
		case "RST":
			write(v, "if " + rung + " then false else " + cur(v));
			return;
		default:
			error("coil type " + n.getAttribute("type") + " cannot be translated");
			return;
		}
		// When the rung may be skipped, the coil keeps its value instead of following the rung:
		// with en false, an LL coil would otherwise become true.
		write(v, en.equals("true") ? expr : "if " + en + " then " + expr + " else " + cur(v));
	}

	/**
	 * A function block: the power in is its EN/IN/CU input, the power out its Q/ENO. Outputs of the
	 * computing blocks are written only when powered; counters and timers update every scan.
	 */
	private String functionBlock(Element n, String in) {
		// The counter is bumped for each block, so its names are _fbN_in, _fbN_cv and so on.
		String type = n.getAttribute("type"), f = auxPrefix + "fb" + (++fbCount);
		HashMap<String, String> ins = pins(child(n, "ae04:inputs")), outs = pins(child(n, "ae04:outputs"));
		// The power input gets its own variable so pre() can find its edges and it can be reused
		// many times.
		String p = aux("Boolean", "fb" + fbCount + "_in", null);
		eq(p, in);
		// res maps an output pin to {expression, type letter}; out is the power out and defaults
		// to the input; whenPowered makes outputs hold their value while p is false.
		HashMap<String, String[]> res = new HashMap<String, String[]>();
		String out = p, st;
		boolean whenPowered = true;
		String[] a, b;
		switch (type) {
		case "SET":
			res.put("Q", arg(ins, "IN", 'R'));
			break;
		case "NOT":
			a = num(arg(ins, "IN", 'I'));
			// NOT yields the arithmetic negation (-IN) of the value.
			res.put("Q", new String[] { "(-" + a[0] + ")", a[1] });
			break;
		case "ABS":
			a = num(arg(ins, "IN", 'R'));
			res.put("Q", new String[] { "abs(" + a[0] + ")", a[1] });
			break;
		case "AND":
		case "OR":
		case "XOR":
			// AND, OR and XOR combine the power with IN2 into the power out and set no output, so
			// any bound output of theirs is an error.
			String x = bool(arg(ins, "IN2", 'B'));
			out = type.equals("AND") ? p + " and " + x : type.equals("OR") ? "(" + p + " or " + x + ")"
					: "((" + p + " and not " + x + ") or (not " + p + " and " + x + "))";
			break;
		case "ADD":
		case "SUB":
		case "MUL":
		case "DIV":
		case "MAX":
		case "MIN":
		case "MOD":
			// MOD reads IN and Base, the others IN1 and IN2; num turns Boolean operands into 0/1.
			a = num(arg(ins, type.equals("MOD") ? "IN" : "IN1", 'I'));
			b = num(arg(ins, type.equals("MOD") ? "Base" : "IN2", 'I'));
			// The result is Real when either operand is: an Integer IN1 with a Real IN2 gives DIV
			// "(a / b)", while two Integers give div(a, b).
			char t = a[1].equals("R") || b[1].equals("R") ? 'R' : 'I';
			String e;
			if (type.equals("MAX") || type.equals("MIN") || type.equals("MOD")) {
				e = type.toLowerCase() + "(" + a[0] + ", " + b[0] + ")";
			} else if (type.equals("DIV")) {
				e = t == 'I' ? "div(" + a[0] + ", " + b[0] + ")" : "(" + a[0] + " / " + b[0] + ")";
			} else {
				e = "(" + a[0] + (type.equals("ADD") ? " + " : type.equals("SUB") ? " - " : " * ") + b[0] + ")";
			}
			res.put("Q", new String[] { e, String.valueOf(t) });
			break;
		case "LT":
		case "LTE":
		case "GT":
		case "GTE":
		case "NE":
		case "E":
			a = num(arg(ins, "IN1", 'R'));
			b = num(arg(ins, "IN2", 'R'));
			boolean real = a[1].equals("R") || b[1].equals("R");
			String c = type.equals("LT") ? a[0] + " < " + b[0] : type.equals("LTE") ? a[0] + " <= " + b[0]
					: type.equals("GT") ? a[0] + " > " + b[0] : type.equals("GTE") ? a[0] + " >= " + b[0]
					// Real operands cannot be compared with == and <> outside functions
					: type.equals("NE") ? (real ? a[0] + " < " + b[0] + " or " + a[0] + " > " + b[0] : a[0] + " <> " + b[0])
					: (real ? a[0] + " >= " + b[0] + " and " + a[0] + " <= " + b[0] : a[0] + " == " + b[0]);
			// Comparisons only gate the power out; they write no output.
			out = p + " and (" + c + ")";
			break;
		case "CU":
		case "CD":
		case "CUD":
			// Counters and timers are updated on every scan, powered or not.
			whenPowered = false;
			String cv = aux("Integer", "fb" + fbCount + "_cv", "0"), pv = num(arg(ins, "PV", 'I'))[0];
			// up is the rising edge of the power input; RESET has priority over counting.
			String reset = bool(arg(ins, "RESET", 'B')), up = "(" + p + " and not pre(" + p + "))";
			if (type.equals("CU")) {
				st = "if " + reset + " then 0 elseif " + up + " then pre(" + cv + ") + 1 else pre(" + cv + ")";
				out = "(" + cv + " >= " + pv + ")";
			} else if (type.equals("CD")) {
				st = "if " + reset + " then " + pv + " elseif " + up + " then pre(" + cv + ") - 1 else pre(" + cv + ")";
				out = "(" + cv + " <= 0)";
			} else {
				String cd = aux("Boolean", "fb" + fbCount + "_cd", null);
				eq(cd, bool(arg(ins, "CD", 'B')));
				// CUD: RESET gives 0, else LOAD gives PV, else +1 on a rising power input and -1
				// on a rising CD; both edges in one scan leave the count unchanged.
				st = "if " + reset + " then 0 elseif " + bool(arg(ins, "LOAD", 'B')) + " then " + pv + " else pre(" + cv
						+ ") + (if " + up + " then 1 else 0) - (if " + cd + " and not pre(" + cd + ") then 1 else 0)";
				out = "(" + cv + " >= " + pv + ")";
				res.put("QD", new String[] { "(" + cv + " <= 0)", "B" });
			}
			eq(cv, st);
			res.put("CV", new String[] { cv, "I" });
			break;
		case "TON":
		case "TOFF":
			whenPowered = false;
			boolean on = type.equals("TON");
			// t0 is the time of the last rising (TON) or falling (TOFF) edge; TOFF starts at -1e30
			// so its Q is false until power first arrives.
			String t0 = aux("Real", "fb" + fbCount + "_t0", on ? "0" : "-1e30"), pt = num(arg(ins, "PT", 'R'))[0];
			eq(t0, "if " + (on ? p + " and not pre(" + p + ")" : "not " + p + " and pre(" + p + ")") + " then time else pre("
					+ t0 + ")");
			// ET is capped at PT by min. With PT = 2 and power rising at time 5, t0 = 5, and at
			// time 7 TON gives Q true and ET = 2.
			res.put("ET", new String[] { on ? "(if " + p + " then min(time - " + t0 + ", " + pt + ") else 0)"
					: "(if " + p + " then 0 else min(time - " + t0 + ", " + pt + "))", "R" });
			out = on ? "(" + p + " and time - " + t0 + " >= " + pt + ")" : "(" + p + " or time - " + t0 + " < " + pt + ")";
			break;
		case "RAND":
			String seed = aux("Integer", "fb" + fbCount + "_seed", "1");
			// While powered, the seed steps as mod(seed * 75 + 74, 65537): from 1 it becomes 149,
			// and with Base 10, Q = mod(149, 10) = 9. max(Base, 1) keeps the divisor at least 1.
			eq(seed, "if " + p + " then mod(pre(" + seed + ") * 75 + 74, 65537) else pre(" + seed + ")");
			res.put("Q", new String[] { "mod(" + seed + ", max(" + num(arg(ins, "Base", 'I'))[0] + ", 1))", "I" });
			break;
		default:
			error("function block " + type + " cannot be translated");
			return "false";
		}
		for (Map.Entry<String, String> o : outs.entrySet()) {
			if (o.getValue().equals("")) {
				continue;
			}
			String[] r = res.get(o.getKey());
			// '?' accepts any value type; conv then turns the result into the variable's type.
			Variable v = var(o.getValue(), type + " output " + o.getKey(), '?', true);
			if (r == null) {
				error("output " + o.getKey() + " of " + type + " cannot be translated");
			} else if (v != null) {
				String e = conv(r[0], r[1].charAt(0), v.getValueType());
				write(v, whenPowered ? "if " + p + " then " + e + " else " + cur(v) : e);
			}
		}
		return out;
	}

	private String connections(File iec, ArrayList<Program> programs, String name) {
		StringBuilder decl = new StringBuilder(), e = new StringBuilder();
		TreeMap<String, Variable> outPins = new TreeMap<String, Variable>();
		HashSet<Variable> connected = new HashSet<Variable>();
		HashSet<String> inPins = new HashSet<String>();
		for (Program p : programs) {
			File f = new File(iec, p.name + "_Con.xml");
			if (!f.exists()) {
				continue;
			}
			where = f.getName();
			DefaultListModel l = new XML_Tools(null).openConnections(f.getAbsolutePath());
			// Entries before the first null are input pins and the rest are outputs; each pin is a
			// pair (pin id, variable name), and ++i consumes the second entry.
			boolean input = true;
			for (int i = 0; i < l.size(); i++) {
				if (l.get(i) == null) {
					input = false;
					continue;
				}
				String pin = (input ? "in" : "out") + l.get(i);
				Variable v = p.scope.get(l.get(++i));
				// Names not in the program's scope are skipped without an error.
				if (v == null) {
					continue;
				}
				if (input) {
					if (v.getKind() != Variable.INPUT) {
						error(v.getName() + " is on input pin " + l.get(i - 1) + " but is not an input variable");
					} else if (connected.add(v)) {
						if (inPins.add(pin)) {
							decl.append("    input ").append(v.getModelicaType()).append(' ').append(pin).append(";\n");
						}
						e.append("    ld.").append(v.getModelicaName()).append(" = ").append(pin).append(";\n");
					}
				} else if (outPins.containsKey(pin) && outPins.get(pin) != v) {
					error("output pin " + l.get(i - 1) + " is connected to " + outPins.get(pin).getName() + " and "
							+ v.getName());
				} else if (!outPins.containsKey(pin)) {
					outPins.put(pin, v);
					decl.append("    output ").append(v.getModelicaType()).append(' ').append(pin).append(";\n");
					e.append("    ").append(pin).append(" = ld.").append(v.getModelicaName()).append(";\n");
				}
			}
		}
		// inputs on no pin stay inputs of the PLC
		HashSet<Variable> seen = new HashSet<Variable>();
		for (Program p : programs) {
			for (Variable v : p.scope.values()) {
				if (v.getKind() == Variable.INPUT && v.getType() != 'M' && !connected.contains(v) && seen.add(v)) {
					decl.append("    input ").append(v.getModelicaType()).append(' ').append(v.getModelicaName())
							.append(";\n");
					e.append("    ld.").append(v.getModelicaName()).append(" = ").append(v.getModelicaName()).append(";\n");
				}
			}
		}
		// The PLC model holds the Ladder as ld, whose variables the equations address as
		// ld.<name>.
		return "  model PLC \"The LD programs on the I/O pins\"\n    " + name + PROJECT_SUFFIXES[1] + ".Ladder ld;\n" + decl
				+ "  equation\n" + e + "  end PLC;\n";
	}

	// ---- helpers

	private Variable var(String name, String what, char type, boolean written) {
		// On every failure the error is recorded and null returned, and callers then use false or
		// skip the write. 'M' variables are always rejected, type '?' skips the value-type check,
		// and written requires a writable variable.
		if (name.equals("")) {
			error(what + " without a variable");
			return null;
		}
		Variable v = scope.get(name);
		if (v == null) {
			error(what + ": variable " + name + " is in no dictionary");
		} else if (v.getType() == 'M' || (type != '?' && v.getValueType() != type)) {
			error(what + ": variable " + name + " has the wrong type");
		} else if (written && !v.isWritable()) {
			error(what + ": variable " + name + " cannot be written");
		} else {
			return v;
		}
		return null;
	}

	/** {expression, type} of an input pin; an unbound pin is false / 0. */
	private String[] arg(HashMap<String, String> ins, String pin, char type) {
		String name = ins.get(pin);
		// An unbound pin gives a literal of the requested type; a bad variable gives {"0", "I"}
		// after its error is recorded.
		if (name == null || name.equals("")) {
			return new String[] { type == 'B' ? "false" : type == 'I' ? "0" : "0.0", String.valueOf(type) };
		}
		Variable v = var(name, "input " + pin, '?', false);
		return v == null ? new String[] { "0", "I" } : new String[] { cur(v), String.valueOf(v.getValueType()) };
	}

	private String[] num(String[] a) {
		// Only Boolean values change, to 0/1 integers.
		return a[1].equals("B") ? new String[] { conv(a[0], 'B', 'I'), "I" } : a;
	}

	private String bool(String[] a) {
		return conv(a[0], a[1].charAt(0), 'B');
	}

	private static String conv(String e, char from, char to) {
		// Integer to Real needs no change; Boolean becomes 1/0; a test for Boolean is "not zero",
		// and for a Real it avoids equality: conv("x", 'R', 'B') gives "(x > 0 or x < 0)". Real to
		// Integer uses integer().
		if (from == to || (from == 'I' && to == 'R')) {
			return e;
		}
		if (from == 'B') {
			return "(if " + e + " then 1 else 0)";
		}
		if (to == 'B') {
			return from == 'I' ? "(" + e + " <> 0)" : "(" + e + " > 0 or " + e + " < 0)";
		}
		return "integer(" + e + ")";
	}

	private HashMap<String, String> pins(Element e) {
		LinkedHashMap<String, String> r = new LinkedHashMap<String, String>();
		for (Element c : children(e)) {
			// Pin name to variable name; a repeated pin name keeps the last variable.
			r.put(c.getAttribute("name"), c.getAttribute("variable"));
		}
		return r;
	}

	/** The value of v at this point of the scan. */
	private String cur(Variable v) {
		// If X is written by rungs 2 and 5, rung 1 reads pre(X), rung 3 reads _X_1 and rung 6
		// reads X.
		if (current.containsKey(v)) {
			return current.get(v);
		}
		// A variable nothing writes (for example an input) is read directly.
		return writes.containsKey(v) ? "pre(" + v.getModelicaName() + ")" : v.getModelicaName();
	}

	private void write(Variable v, String expr) {
		int n = done.getOrDefault(v, 0) + 1;
		done.put(v, n);
		String name = v.getModelicaName();
		// Every write but the last goes to a declared intermediate of the variable's type; the
		// last uses the real name.
		if (n < writes.getOrDefault(v, 0)) {
			name = "_" + name + "_" + n;
			auxDecl.append("    ").append(v.getModelicaType()).append(' ').append(name).append(";\n");
		}
		eq(name, expr);
		current.put(v, name);
	}

	/**
	 * Auxiliary names carry the current program's prefix and take an optional start value.
	 */
	private String aux(String type, String name, String start) {
		String n = auxPrefix + name;
		auxDecl.append("    ").append(type).append(' ').append(n).append(start == null ? "" : "(start = " + start + ")")
				.append(";\n");
		return n;
	}

	/** An expression used twice becomes an auxiliary variable. */
	private String atom(String expr) {
		// Plain identifiers are already atoms; anything else goes into _pN, e.g. "A and not B"
		// becomes _p1.
		if (expr.matches("[A-Za-z_][A-Za-z0-9_]*")) {
			return expr;
		}
		String n = aux("Boolean", "p" + (++nodeCount), null);
		eq(n, expr);
		return n;
	}

	private static String and(String in, String cond) {
		// A "true" input is dropped, so rungs fed directly start without "true and".
		return in.equals("true") ? cond : in + " and " + cond;
	}

	private void eq(String name, String expr) {
		eq.append("    ").append(name).append(" = ").append(expr).append(";\n");
	}

	private void error(String s) {
		errors.append(where).append(": ").append(s).append('\n');
	}

	private static Element child(Element e, String name) {
		for (Element c : children(e)) {
			if (c.getNodeName().equals(name)) {
				return c;
			}
		}
		return null;
	}

	/**
	 * Only element nodes count, and a null element gives an empty list, so a missing body or queue
	 * produces nothing.
	 */
	private static ArrayList<Element> children(Element e) {
		ArrayList<Element> r = new ArrayList<Element>();
		if (e != null) {
			NodeList l = e.getChildNodes();
			for (int i = 0; i < l.getLength(); i++) {
				if (l.item(i).getNodeType() == Node.ELEMENT_NODE) {
					r.add((Element) l.item(i));
				}
			}
		}
		return r;
	}
}
