package converters.converterLDtoModelica.variables;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A PLC variable of a dictionary (Variables.xml or &lt;program&gt;_Dic.xml) as the LD to Modelica
 * conversion sees it: its kind (the dictionary element), its data type and the name it gets in the
 * Modelica model.
 */
public class Variable {
	public static final int INPUT = 0, OUTPUT = 1, INTERNAL = 2, CONSTANT = 3;

	private String name;
	private int kind;
	private char type;
	private String value;
	private String comment;
	private String modelicaName;

	/**
	 * @param kind INPUT, OUTPUT, INTERNAL or CONSTANT (the type of GUI.Dictionary.Variable)
	 * @param type B, I, R, T or M
	 */
	public Variable(String name, int kind, char type, String value, String comment, String modelicaName) {
		this.name = name;
		this.kind = kind;
		this.type = type;
		this.value = value;
		this.comment = comment;
		this.modelicaName = modelicaName;
	}

	public String getName() {
		return name;
	}

	public int getKind() {
		return kind;
	}

	public char getType() {
		return type;
	}

	public String getModelicaName() {
		return modelicaName;
	}

	/** Written by coils and function block outputs. */
	public boolean isWritable() {
		return kind == OUTPUT || kind == INTERNAL;
	}

	/** B, I or R: timers are Real seconds in the model. */
	public char getValueType() {
		return type == 'T' ? 'R' : type;
	}

	public String getModelicaType() {
		switch (type) {
		case 'B':
			return "Boolean";
		case 'I':
			return "Integer";
		case 'M':
			return "String";
		default:
			return "Real";
		}
	}

	/** The dictionary value as a Modelica literal. */
	private String getModelicaValue() {
		String v = value == null ? "" : value.trim();
		try {
			switch (type) {
			case 'B':
				return String.valueOf(v.equals("1") || v.equalsIgnoreCase("true"));
			case 'I':
				return String.valueOf(Integer.parseInt(v));
			case 'R':
				return String.valueOf(Double.parseDouble(v.replace(',', '.')));
			case 'T':
				// <h>h<m>m<s>s<ms>ms, or a part of it
				double seconds = 0;
				Matcher m = Pattern.compile("(\\d+(?:[.,]\\d+)?)(ms|h|m|s)").matcher(v);
				while (m.find()) {
					double n = Double.parseDouble(m.group(1).replace(',', '.'));
					String u = m.group(2);
					seconds += u.equals("h") ? n * 3600 : u.equals("m") ? n * 60 : u.equals("s") ? n : n / 1000;
				}
				return String.valueOf(seconds);
			default:
				return "\"" + v.replace("\"", "") + "\"";
			}
		} catch (NumberFormatException e) {
			return type == 'I' ? "0" : "0.0";
		}
	}

	/** The declaration line of the variable in a model. */
	public String getDeclaration() {
		String c = comment == null || comment.trim().equals("") ? "" : " \"" + comment.replace("\"", "'") + "\"";
		if (type == 'M' || kind == CONSTANT) {
			return "parameter " + getModelicaType() + " " + modelicaName + " = " + getModelicaValue() + c + ";";
		}
		if (kind == INPUT) {
			return "input " + getModelicaType() + " " + modelicaName + c + ";";
		}
		return (kind == OUTPUT ? "output " : "") + getModelicaType() + " " + modelicaName + "(start = "
				+ getModelicaValue() + ")" + c + ";";
	}
}
