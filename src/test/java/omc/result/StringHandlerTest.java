/*
 * Checks the splitting and trimming rules of StringHandler on sample omc answers, one assertion
 * per rule or edge case.
 */
package omc.result;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * The splitting rules the answer parsers rely on.
 */
public class StringHandlerTest {

	@Test
	public void splitsOmcAnswers() {
		// top-level commas only; braces, parentheses and strings keep theirs; tokens trimmed
		assertEquals(Arrays.asList("\"model\"", "\"a, {b}\"", "{false,false}", "{\"writable\",1,1,2,6}", "Text(true,\"%name\")"),
				StringHandler.getStrings("\"model\", \"a, {b}\" , {false,false},{\"writable\",1,1,2,6}, Text(true,\"%name\")"));
		// The escaped quote does not close the string, so the comma after it stays inside the
		// first token.
		assertEquals(Arrays.asList("\"x\\\",y\"", "2"), StringHandler.getStrings("\"x\\\",y\",2"));
		assertEquals(0, StringHandler.getStrings("").size());
		// outer braces, parentheses and quotes
		assertEquals("1,{2}", StringHandler.removeFirstLastGraffe(" {1,{2}} "));
		assertEquals("a", StringHandler.removeFirstLastGraffe("a"));
		assertEquals("", StringHandler.removeFirstLastGraffe(""));
		assertEquals("true, 2", StringHandler.removeFirstLastTonde("(true, 2)"));
		// Removes the outer quotes and turns each escaped inner quote back into a plain quote.
		assertEquals("say \"hi\"", StringHandler.removeFirstLastVirgolette(" \"say \\\"hi\\\"\" "));
		assertEquals("plain", StringHandler.removeFirstLastVirgolette("plain"));
		// dotted names
		assertEquals(Arrays.asList("A", "b[1]", "c"), StringHandler.getStringPoint("A.b[1].c"));
		// A dot inside brackets does not split the name.
		assertEquals(Arrays.asList("x[a.b]"), StringHandler.getStringPoint("x[a.b]"));
		assertEquals(0, StringHandler.getStringPoint("").size());
		assertEquals("Dash", StringHandler.getLastNamePoint(" LinePattern.Dash "));
		// modifier bindings
		assertEquals("2", StringHandler.getModifier("=2"));
		// The value is what follows the top-level '=' after any parenthesized part; with no such
		// '=', the input comes back whole.
		assertEquals("2", StringHandler.getModifier("(start=1)=2"));
		assertEquals("(start=1)", StringHandler.getModifier("(start=1)"));
	}
}
