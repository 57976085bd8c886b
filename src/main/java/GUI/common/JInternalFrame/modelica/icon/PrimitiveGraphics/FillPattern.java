package GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics;

/**
 * Classe usata nel progetto
 * 
 * è una enumerazione che specifica i tipi di riempimento di una primitiva
 *
 */
public enum FillPattern {
	/**
	 * Fill styles of a primitive; None leaves the interior empty.
	 */
	None,
	Solid,
	Horizontal,
	Vertical,
	Cross,
	Forward,
	Backward,
	CrossDiag,
	HorizontalCylinder,
	VerticalCylinder,
	Sphere;
}
