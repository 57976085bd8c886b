/*
 * Parses one class-information result into typed fields, which are then read through getters and
 * setters. The constructor reads elements in a fixed order: restriction, comment, file, a braced
 * flag group, then a braced access-and-position group. It stops at the first missing element, so
 * later fields keep their defaults. The two braced groups are unpacked by helpers that strip the
 * braces and split again with StringHandler.getStrings.
 */
package omc.result;

import java.util.ArrayList;

import omc.OMCProxy;

/**
 * <pre>
 *  Class information parsed from a result string in the form:
 * 
 *  (restriction, comment, file, {partial, final, encapsulated}, {access-type, startLine, startColumn, endLine, endColumn})
 * 
 *  restriction: matched against the lower-case names of OMCProxy.IsWhat
 * 
 *  comment: is String "comment"
 * 
 *  file: is the string with the file path
 * 
 *  access-type: "writable", anything else is read-only
 * 
 *  (start/end) Line/Column: integers describing the span of the class
 * </pre>
 * 
 */
public class ClassInformation {

	//Access-type
	public static enum AttributeClassInformation {
		writable, readonly;
	}

	/*
	 * Variables
	 */
	private OMCProxy.IsWhat restriction = OMCProxy.IsWhat.Class;
	private String comment = "";
	private String file = "";

	private boolean partial = false;
	private boolean finalAttribute = false;
	private boolean encapsulated = false;

	/**
	 * Holds the access type despite its name; it stays readonly unless the result says exactly
	 * writable.
	 */
	private AttributeClassInformation readonly = AttributeClassInformation.readonly;
	/**
	 * Position fields stay 0 when the result is too short or a number does not parse.
	 */
	private int startLine = 0;
	private int startColumn = 0;
	private int endLine = 0;
	private int endColumn = 0;

	//******************
	//Contructor
	//******************
	public ClassInformation(String info) {
		ArrayList<String> array = StringHandler.getStrings(info);
		// A null or empty list leaves every field at its default, so the restriction stays Class.
		if (array == null || array.size() <= 0) {
			return;
		}
		setRestriction(array.get(0));
		// Each deeper level runs only when the list is long enough; a three-element result sets
		// restriction, comment and file, and leaves the flags false and the position zero.
		if (array.size() > 1) {
			setComment(array.get(1));
			if (array.size() > 2) {
				setFile(array.get(2));
				if (array.size() > 3) {
					setPFE(array.get(3));
					if (array.size() > 4) {
						setReadOnlyAndInt(array.get(4));
					}
				}
			}
		}
	}

	//******************
	//Private method
	//******************
	private void setPFE(String str) {
		str = StringHandler.removeFirstLastGraffe(str);
		ArrayList<String> ar = StringHandler.getStrings(str);
		if (ar == null || ar.size() <= 0) {
			return;
		}
		// Flags are positional (partial, final, encapsulated), and each is true when its element
		// contains the text true anywhere.
		this.partial = ar.get(0).contains("true");
		if (ar.size() > 1) {
			this.finalAttribute = ar.get(1).contains("true");
			if (ar.size() > 2) {
				this.encapsulated = ar.get(2).contains("true");
			}
		}
	}

	private void setReadOnlyAndInt(String str) {
		str = StringHandler.removeFirstLastGraffe(str);
		ArrayList<String> ar = StringHandler.getStrings(str);
		if (ar == null || ar.size() <= 0) {
			return;
		}
		// The first element is unquoted and compared exactly, so "writable" gives writable while
		// "Writable" or any other text gives readonly.
		readonly = StringHandler.removeFirstLastVirgolette(ar.get(0)).equals(AttributeClassInformation.writable.toString()) ? AttributeClassInformation.writable : AttributeClassInformation.readonly;
		if (ar.size() > 1) {
			try {
				startLine = Integer.parseInt(ar.get(1));
			} catch (NumberFormatException e) {}
			if (ar.size() > 2) {
				try {
					startColumn = Integer.parseInt(ar.get(2));
				} catch (NumberFormatException e) {}
				if (ar.size() > 3) {
					try {
						endLine = Integer.parseInt(ar.get(3));
					} catch (NumberFormatException e) {}
					if (ar.size() > 4) {
						try {
							endColumn = Integer.parseInt(ar.get(4));
						} catch (NumberFormatException e) {}
					}
				}
			}
		}
	}

	private void setFile(String str) {
		file = StringHandler.removeFirstLastVirgolette(str);
	}

	private void setComment(String str) {
		comment = StringHandler.removeFirstLastVirgolette(str);
	}

	private void setRestriction(String str) {
		str = StringHandler.removeFirstLastVirgolette(str);
		// The unquoted word is compared with each IsWhat constant's toString in lower case; the
		// first match wins, and no match keeps the current restriction.
		for (OMCProxy.IsWhat p : OMCProxy.IsWhat.values()) {
			if (str.equals(p.toString().toLowerCase())) {
				restriction = p;
				return;
			}
		}
	}

	public String toString() {
		String to = "";
		to += "restriction: " + restriction;
		to += "\ncomment: " + comment;
		to += "\nfile: " + file;
		to += "\npartial: " + partial + " final: " + finalAttribute + " encapsulate: " + encapsulated;
		to += "\nreadonly: " + readonly + " startLine: " + startLine + " startCol: " + startColumn + " endLine: " + endLine + " endCol: " + endColumn;
		return to;
	}

	//******************
	//Getter and Setter
	//******************
	public boolean isEncapsulated() {
		return encapsulated;
	}

	public void setEncapsulated(boolean encapsulated) {
		this.encapsulated = encapsulated;
	}

	public int getEndColumn() {
		return endColumn;
	}

	public void setEndColumn(int endColumn) {
		this.endColumn = endColumn;
	}

	public int getEndLine() {
		return endLine;
	}

	public void setEndLine(int endLine) {
		this.endLine = endLine;
	}

	public boolean isFinalAttribute() {
		return finalAttribute;
	}

	public void setFinalAttribute(boolean finalAttribute) {
		this.finalAttribute = finalAttribute;
	}

	public boolean isPartial() {
		return partial;
	}

	public void setPartial(boolean partial) {
		this.partial = partial;
	}

	public OMCProxy.IsWhat getRestriction() {
		return restriction;
	}

	/**
	 * Public overload taking the enum directly, unlike the private String version that parses
	 * result text.
	 */
	public void setRestriction(OMCProxy.IsWhat restriction) {
		this.restriction = restriction;
	}

	public int getStartColumn() {
		return startColumn;
	}

	public void setStartColumn(int startColumn) {
		this.startColumn = startColumn;
	}

	public int getStartLine() {
		return startLine;
	}

	public void setStartLine(int startLine) {
		this.startLine = startLine;
	}

	/**
	 * Comment and file have no setters; only the constructor fills them, with their outer quotes
	 * removed.
	 */
	public String getComment() {
		return comment;
	}

	public String getFile() {
		return file;
	}

}
