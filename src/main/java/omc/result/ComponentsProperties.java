/*
 * Holds the declared properties of one component, either parsed from a comma-separated result or
 * built from explicit values. The string constructor reads elements by position and stops at the
 * first missing one, leaving later properties at their defaults; its layout shifts by one when a
 * stream flag is present. clone copies every field through a private no-argument constructor, and
 * the two enums translate between result words and display labels.
 */
package omc.result;

import java.util.ArrayList;

/**
 * classname,Name,isFinal,isFlow,isStream,isProtected,isReplaceable,Variablity,
 * isInner, isOuter, Causality
 * 
 * 
 */
public class ComponentsProperties implements Cloneable {

	/**
	 * toString gives the word as it appears in results, empty for none, and the parser compares
	 * against it; toStringToView gives the label shown to users.
	 */
	public enum Causality {
		input("input", "Input"), output("output", "Output"), none("", "None");
		private final String des, toView;

		private Causality(String d, String toView) {
			des = d;
			this.toView = toView;
		}

		public String toString() {
			return des;
		}

		public String toStringToView() {
			return toView;
		}
	}

	public enum Variability {
		/**
		 * Same split as Causality: none matches an empty quoted word and displays as Default.
		 */
		constant("constant", "Constant"), discrete("discrete", "Discrete"), parameter("parameter", "Parameter"), none("", "Default");
		private final String des, toView;

		private Variability(String d, String toView) {
			des = d;
			this.toView = toView;
		}

		public String toString() {
			return des;
		}

		public String toStringToView() {
			return toView;
		}
	}

	/* Variables */
	private String classname = "";
	private String name = "";
	private boolean isFinal = false;
	private boolean isFlow = false;
	private boolean isStream = false;
	private boolean isProtected = false;
	private boolean isReplaceable = false;
	private Variability variablity = Variability.none;
	private boolean isInner = false;
	private boolean isOuter = false;
	private Causality causality = Causality.none;
	private String comment = "";

	/**
	 * Used only by clone.
	 */
	private ComponentsProperties() {
		super();
	}

	/**
	 * Builds a new object field by field instead of calling Object.clone; strings and enum
	 * constants are immutable, so sharing them is enough.
	 */
	@Override
	public ComponentsProperties clone() {
		ComponentsProperties p = new ComponentsProperties();
		p.classname = this.classname;
		p.name = this.name;
		p.isFinal = this.isFinal;
		p.isFlow = this.isFlow;
		p.isStream = this.isStream;
		p.isProtected = this.isProtected;
		p.isReplaceable = this.isReplaceable;
		p.variablity = this.variablity;
		p.isInner = this.isInner;
		p.isOuter = this.isOuter;
		p.causality = this.causality;
		p.comment = this.comment;
		return p;
	}

	public ComponentsProperties(String name) {
		// Null or empty text keeps all defaults: empty strings, false flags, and none for
		// variability and causality.
		if (name == null || name.length() == 0) {
			return;
		}
		int i = 0;
		ArrayList<String> array = StringHandler.getStrings(name);
		if (array.size() <= 0) {
			return;
		}
		// Elements are read in the order classname, name, quoted comment, protection, final and
		// flow; each missing element ends the parse.
		this.classname = array.get(0);
		if (array.size() > 1) {
			this.name = array.get(1);
			if (array.size() > 2) {
				this.comment = StringHandler.removeFirstLastVirgolette(array.get(2));
				if (array.size() > 3) {
					// Protected only when the unquoted text is exactly protected; any other value,
					// such as public, gives false.
					this.isProtected = StringHandler.removeFirstLastVirgolette(array.get(3)).equals("protected");
					if (array.size() > 4) {
						this.isFinal = array.get(4).contains("true");
						if (array.size() > 5) {
							this.isFlow = array.get(5).contains("true");
							// More than ten elements means the result carries a stream flag at
							// index 6, so i becomes 1 and every later index moves up one: with
							// eleven elements, replaceable is at 7, variability at 8, inner and
							// outer at 9 and causality at 10; with ten elements they sit at 6, 7,
							// 8 and 9.
							if (array.size() > 10) {
								//SOno nuovo isStream
								if (array.size() > 6) {
									this.isStream = array.get(6).contains("true");
									i = 1;
								} else {
									return;
								}
							}
							if (array.size() > 6 + i) {
								this.isReplaceable = array.get(6 + i).contains("true");
								if (array.size() > 7 + i) {
									// Variability is matched on its unquoted text; an unknown word
									// leaves it at none.
									for (Variability candidate : Variability.values()) {
										if (StringHandler.removeFirstLastVirgolette(array.get(7 + i)).equals(candidate.toString())) {
											this.variablity = candidate;
											break;
										}
									}
									if (array.size() > 8 + i) {
										// Inner and outer come from the same element, so an
										// element containing both words sets both flags.
										this.isInner = array.get(8 + i).contains("inner");
										if (array.size() > 8 + i) {
											this.isOuter = array.get(8 + i).contains("outer");
											if (array.size() > 9 + i) {
												// Causality likewise stays none when no constant
												// matches.
												for (Causality candidate : Causality.values()) {
													if (StringHandler.removeFirstLastVirgolette(array.get(9 + i)).equals(candidate.toString())) {
														this.causality = candidate;
														return;
													}
												}
												return;
											} else {
												return;
											}
										} else {
											return;
										}
									} else {
										return;
									}
								} else {
									return;
								}
							} else {
								return;
							}
						} else {
							return;
						}
					} else {
						return;
					}
				} else {
					return;
				}
			} else {
				return;
			}
		} else {
			return;
		}
	}

	//NUOVO COSTRUTTORE -> INSERISCE ISSTREAM!
	public ComponentsProperties(String classname, String Name, boolean isFinal, boolean isFlow, boolean isStream, boolean isProtected, boolean isReplaceable, ComponentsProperties.Variability variablity, boolean isInner, boolean isOuter, ComponentsProperties.Causality causality) {
		this.classname = classname;
		this.name = Name;
		this.isFinal = isFinal;
		this.isFlow = isFlow;
		this.isStream = isStream;
		this.isProtected = isProtected;
		this.isReplaceable = isReplaceable;
		this.variablity = variablity;
		this.isInner = isInner;
		this.isOuter = isOuter;
		this.causality = causality;
	}

	/**
	 * Shorter form without a stream argument; it delegates with isStream false.
	 */
	public ComponentsProperties(String classname, String Name, boolean isFinal, boolean isFlow, boolean isProtected, boolean isReplaceable, ComponentsProperties.Variability variablity, boolean isInner, boolean isOuter, ComponentsProperties.Causality causality) {
		this(classname, Name, isFinal, isFlow, false, isProtected, isReplaceable, variablity, isInner, isOuter, causality);
	}

	/* Getters and Setters */
	public Causality getCausality() {
		return causality;
	}

	public boolean isFinal() {
		return isFinal;
	}

	public boolean isFlow() {
		return isFlow;
	}

	public boolean isStream() {
		return this.isStream;
	}

	public boolean isInner() {
		return isInner;
	}

	public boolean isOuter() {
		return isOuter;
	}

	public boolean isProtected() {
		return isProtected;
	}

	public boolean isReplaceable() {
		return isReplaceable;
	}

	public String getName() {
		return name;
	}

	public String getClassname() {
		return classname;
	}

	public Variability getVariablity() {
		return variablity;
	}

	public void setCausality(Causality causality) {
		this.causality = causality;
	}

	public void setFinal(boolean isFinal) {
		this.isFinal = isFinal;
	}

	public void setFlow(boolean isFlow) {
		this.isFlow = isFlow;
	}

	public void setStream(boolean stream) {
		this.isStream = stream;
	}

	public void setInner(boolean isInner) {
		this.isInner = isInner;
	}

	public void setOuter(boolean isOuter) {
		this.isOuter = isOuter;
	}

	public void setProtected(boolean isProtected) {
		this.isProtected = isProtected;
	}

	public void setReplaceable(boolean isReplaceable) {
		this.isReplaceable = isReplaceable;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public void setVariablity(Variability variablity) {
		this.variablity = variablity;
	}

	/**
	 * @return the comment
	 */
	public String getComment() {
		return comment;
	}

	/**
	 * @param comment
	 *            the comment to set
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * Enum values print through toString, so none shows as an empty string rather than its display
	 * label.
	 */
	public String toString() {
		return "Type: " + classname + "\nName: " + name + "\nComment: " + comment + "\nProtected: " + isProtected + "\nFinal: " + isFinal + "\nFlow: " + isFlow + "\nStream: " + isStream + "\nReplaceable: " + isReplaceable + "\nVariablity: " + variablity + "\nInner: " + isInner + "\nOuter: " + isOuter + "\nCausality: " + causality;
	}

}
