package omc;

/**
 * One parameter of a component as shown in the component dialog: name, comment, current value
 * (the modifier, else the default) and the default value of the component class.
 */
public class Modifier {
	private String name;
	private String comment;
	private String value;
	private String defaultValue;

	/**
	 * When built by OMCProxy.getModifier, value equals defaultValue if the component sets no
	 * modifier, and defaultValue is "" when omc gives no binding.
	 */
	public Modifier(String name, String comment, String value, String defaultValue) {
		this.name = name;
		this.comment = comment;
		this.value = value;
		this.defaultValue = defaultValue;
	}

	public String getName() {
		return name;
	}

	public String getComment() {
		return comment;
	}

	public String getValue() {
		return value;
	}

	public String getDefaultValue() {
		return defaultValue;
	}
}
