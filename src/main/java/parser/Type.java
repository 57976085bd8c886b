package parser;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Kinds of file a project holds. toString is the label shown in the project tree, in the
 * CreateFile combo and in frame titles; getDirectories lists the project folders a file of the
 * kind may sit in (first = where a misplaced one is moved, empty = anywhere, null = not shown).
 */
public enum Type {
	LD("LD", "IEC61131"),
	SFC("SFC", "IEC61131"),
	DICTIONARY("Dictionary", "IEC61131"),
	CONNECTIONS("Connections", "IEC61131"),
	MODELICARESULT("Simulation results", "Results", "Temp"),
	MODELICAFILE("Modelica files", "Modelica"),
	PROJECT("Project"),
	UNKNOWN("Unknown"),
	ERROR("Error");

	private final String label;
	private final String[] directories;

	private Type(String label, String... directories) {
		this.label = label;
		this.directories = directories;
	}

	public ArrayList<String> getDirectories() {
		// A kind declared with no folders (PROJECT, UNKNOWN, ERROR) gets null here, never an empty
		// list.
		if (directories.length == 0) {
			return null;
		}
		// A new list on every call, so a caller may change it without touching the enum's array.
		return new ArrayList<String>(Arrays.asList(directories));
	}

	@Override
	public String toString() {
		return label;
	}
}
