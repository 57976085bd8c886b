package omc.result;

import java.util.ArrayList;
import java.util.StringTokenizer;

/*
 * ATTENDO UNA RISPOSTA DI QUESTO TIPO
 * 
 * {rec(ATTRIBUTE1=value,ATTRIBUTE2=value,ATTRIBUTE3=value)}
 */
public class Rec {
	private ArrayList<MyElement> array;

	/**
	 * Parses {rec(A=1,B=2)} into the elements A=1 and B=2. Text that does not start with "rec"
	 * once braces are removed gives an empty list.
	 */
	public Rec(String str) {
		this.array = new ArrayList<MyElement>();
		str = StringHandler.removeFirstLastGraffe(str);
		if (str.startsWith("rec")) {
			str = str.substring(3);
			str = StringHandler.removeFirstLastTonde(str);
			// Splits at every comma, so each piece must contain '=', or MyElement fails.
			StringTokenizer tk = new StringTokenizer(str, ",", false);
			while (tk.hasMoreTokens()) {
				this.array.add(new MyElement(tk.nextToken()));
			}
		}
	}

	public ArrayList<MyElement> getArray() {
		return this.array;
	}

	public String toString() {
		return this.array.toString();
	}
}
