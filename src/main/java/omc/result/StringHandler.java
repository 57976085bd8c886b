package omc.result;

import java.util.ArrayList;

/**
 * Splitting and trimming of the textual answers of omc.
 */
public class StringHandler {

	/**
	 * Splits s at the commas that are not inside {...}, (...), [...] or a "..." string; each
	 * piece is trimmed. "" gives an empty list.
	 */
	public static ArrayList<String> getStrings(String s) {
		// Parentheses are the extra nesting pair here, so "f(a,b),c" gives "f(a,b)" and "c".
		return getStrings(s, '(', ')');
	}

	/**
	 * As getStrings(s), with open/close as the extra nesting pair.
	 */
	public static ArrayList<String> getStrings(String s, char open, char close) {
		ArrayList<String> array = new ArrayList<String>();
		// Null or whitespace-only input gives an empty list rather than one empty piece.
		if (s == null || s.trim().length() == 0) {
			return array;
		}
		// The last piece ends at s.length(), so a trailing comma yields a final empty piece: "a,"
		// gives "a" and "".
		for (int start = 0, i;; start = i + 1) {
			i = next(s, start, open, close, ',');
			array.add(s.substring(start, i).trim());
			if (i == s.length()) {
				return array;
			}
		}
	}

	/**
	 * Index of the first stop character from index from on that is not inside {...}, [...],
	 * open...close or a "..." string; s.length() when there is none.
	 */
	private static int next(String s, int from, char open, char close, char stop) {
		int depth = 0;
		boolean inString = false;
		for (int i = from; i < s.length(); i++) {
			char c = s.charAt(i);
			if (inString) {
				// A backslash skips the next character, so \" does not end the string.
				if (c == '\\') {
					i++;
				} else if (c == '"') {
					inString = false;
				}
			} else if (c == '"') {
				inString = true;
			} else if (c == stop && depth == 0) {
				return i;
			} else if (c == '{' || c == '[' || c == open) {
				depth++;
			} else if (c == '}' || c == ']' || c == close) {
				depth--;
			}
		}
		return s.length();
	}

	public static String removeFirstLastGraffe(String s) {
		return removeFirstLast(s, '{', '}');
	}

	public static String removeFirstLastTonde(String s) {
		return removeFirstLast(s, '(', ')');
	}

	/**
	 * Removes the surrounding quotes, if present, and unescapes \" and \\.
	 */
	public static String removeFirstLastVirgolette(String s) {
		s = s.trim();
		// The length of at least 2 keeps a lone " from counting as both the opening and the
		// closing quote.
		if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
			return s.substring(1, s.length() - 1).replace("\\\"", "\"").replace("\\\\", "\\");
		}
		return s;
	}

	private static String removeFirstLast(String s, char first, char last) {
		s = s.trim();
		// Each end is checked on its own and only one character comes off: "{{a}}" gives "{a}",
		// "{a" gives "a".
		if (s.length() > 0 && s.charAt(0) == first) {
			s = s.substring(1);
		}
		if (s.length() > 0 && s.charAt(s.length() - 1) == last) {
			s = s.substring(0, s.length() - 1);
		}
		return s;
	}

	/**
	 * Segments of a dotted name, not splitting inside [...]: "A.B[1].C" gives A, B[1], C.
	 */
	public static ArrayList<String> getStringPoint(String s) {
		ArrayList<String> array = new ArrayList<String>();
		if (s == null || s.length() == 0) {
			return array;
		}
		int depth = 0;
		int start = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '[') {
				depth++;
			} else if (c == ']') {
				depth--;
			} else if (c == '.' && depth == 0) {
				// Segments are not trimmed here, and "A..B" gives an empty middle segment.
				array.add(s.substring(start, i));
				start = i + 1;
			}
		}
		array.add(s.substring(start));
		return array;
	}

	/**
	 * Last dotted segment, trimmed: "LinePattern.Dash" gives "Dash".
	 */
	public static String getLastNamePoint(String s) {
		ArrayList<String> array = getStringPoint(s.trim());
		if (array.isEmpty()) {
			return "";
		}
		return array.get(array.size() - 1).trim();
	}

	/**
	 * Binding value of a modifier: "=2" and "(start=1)=2" give "2". Without a binding the text is
	 * returned unchanged.
	 */
	public static String getModifier(String s) {
		String t = s.trim();
		// just after the (...) that t may start with
		int i = t.startsWith("(") ? next(t, 1, '(', ')', ')') + 1 : 0;
		// Without a closer, next returns the length, so i would be one past the end.
		String rest = t.substring(Math.min(i, t.length())).trim();
		if (rest.startsWith("=")) {
			return rest.substring(1).trim();
		}
		// This returns the untrimmed input, not t.
		return s;
	}
}
