package GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics;

/**
 * Classe usata nel progetto
 * 
 * è una enumerazione che specifica i tipi di bordi
 *
 */
public enum BorderPattern {
	/**
	 * Border styles of a primitive; None means no border.
	 */
	None,
	Raised,
	Sunken,
	Engraved;
}
