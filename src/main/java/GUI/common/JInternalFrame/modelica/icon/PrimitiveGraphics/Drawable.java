package GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics;

import Jama.Matrix;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Shape;

/**
 * Classe usata nel progetto
 * 
 * è una interfaccia che specifica l'insieme dei metodi che ogni primitiva dovrà implementare
 *
 */
public interface Drawable {
	/**
	 * Side of the handle square drawn on each point of a selected shape; black marks the selected
	 * handle, green the others.
	 */
	public static final int SIZEPoint=6;
	public static final Color COLORPOINTSELECTED=Color.BLACK;
	public static final Color COLORPOINTDESELECTED=Color.GREEN;
	public Point[] getPoint();
	public void moveShape(int x,int y);
	public void paintSelect(Graphics g);
	/**
	 * Returns an index, used by implementations to report which point was moved.
	 */
	public int movePoint(Point p,int index);
	public Shape getShape();
	public void setSelectedPoint(int index);
	public int getSelectedPoint();
	void setTransformation(Matrix matrix);
}
