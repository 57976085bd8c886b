/*
 * Holds one time/value pair of doubles, given directly or parsed from text with a comma and a
 * space between the two numbers.
 */
package GUI.common.JInternalFrame.modelicaResult;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TwoDouble {

	private double time;
	private double value; 
	
	public TwoDouble(String temp){
		
		
		
		// Without ", " both fields stay 0.0; a non-numeric part makes parseDouble throw
		// NumberFormatException.
		Pattern p=Pattern.compile("(.*), (.*)");
		Matcher ma;
		ma=p.matcher(temp);
		if(ma.matches() && ma.groupCount()==2){
			time=Double.parseDouble(ma.group(1));
			value=Double.parseDouble(ma.group(2));
		}
	}
	
	
	/**
	 * @param time
	 * @param value
	 */
	public TwoDouble(double time, double value) {
		super();
		this.time = time;
		this.value = value;
	}


	/**
	 * @return the time
	 */
	public double getTime() {
		return time;
	}
	/**
	 * @return the value
	 */
	public double getValue() {
		return value;
	}
	
	public String toString(){
		return "Time: "+time+" , value: "+value;
	}	
}
