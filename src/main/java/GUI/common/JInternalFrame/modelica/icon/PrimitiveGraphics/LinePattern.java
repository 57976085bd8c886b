package GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics;

/**
 * Classe usata nel progetto
 * 
 * è una enumerazione che specifica i tipi di linea possibili
 *
 */
public enum LinePattern {
	/**
	 * Line styles; None means the line is not drawn.
	 */
	None,Solid,Dash,Dot,DashDot,DashDotDot
}
