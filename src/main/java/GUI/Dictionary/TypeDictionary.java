package GUI.Dictionary;

/** 
 * Distinguishes between "Common" and "Local"
 * dictionaries.
 */

public enum TypeDictionary{
	
	Common,
	Local,
	/**
	 * Unknown is the third value besides the two dictionary kinds.
	 */
	Unknown
}
