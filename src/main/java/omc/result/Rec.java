package omc.result;

import java.util.ArrayList;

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
			// Splits at commas outside quotes and brackets, so values may hold commas.
			for (String token : StringHandler.getStrings(str)) {
				if (token.length() > 0) {
					this.array.add(new MyElement(token));
				}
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
