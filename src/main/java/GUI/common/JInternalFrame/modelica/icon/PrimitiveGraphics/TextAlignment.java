/*
 * Names three text alignments: centre, left and right.
 */
package GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics;

public enum TextAlignment {
	Center,Left,Right;
}
