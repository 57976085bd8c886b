/*
 * Models a Bitmap graphic inside an icon, holding a file name, an image source and a two-corner
 * extent, and writes them back as annotation text. Cloning copies every field and gives the copy
 * its own corner points. Moving turns a screen delta into model coordinates with the icon's
 * transformation before shifting both corners. Painting is left to the superclass.
 */
package GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotation;

import GUI.common.JInternalFrame.modelica.icon.IconAnnotation;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.IconUtility;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.ShapeAnnotation;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.Transformation;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotationInterface.BitmapAble;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotationInterface.ExtentAble;

import Jama.Matrix;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class BitmapAnnotation extends ShapeAnnotation implements ExtentAble, BitmapAble {

	// FIELDS
	private String file_name;
	private String image_source;

	/**
	 * Index 0 and 1 are the two corners; the private constructor fills both, so later code never
	 * meets null entries.
	 */
	private Point[] extent = new Point[2];

	// CONSTRUCTOR
	// -----------------------------------------
	private BitmapAnnotation(IconAnnotation icon) {
		super(icon);
		extent[0] = new Point();
		extent[1] = new Point();
	}

	public BitmapAnnotation(String file_name, IconAnnotation icon) {
		this(icon);
		this.file_name = file_name;
	}

	// REFERENCED METHODS
	// -----------------------------------------
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
	}

	@Override
	public Rectangle getShape() {
		return null;
	}

	@Override
	public ShapeAnnotation clone(IconAnnotation icon) {
		// Only the private constructor is used here, so the fields are copied one by one after it
		// runs.
		BitmapAnnotation b = new BitmapAnnotation(icon);
		b.visible = this.visible;
		b.file_name = this.file_name;
		b.image_source = this.image_source;

		for(int i=0; i<extent.length; i++){
			// Each corner is cloned so moving the copy leaves this shape's extent untouched.
			b.extent[i] = (Point) extent[i].clone();
		}

		return b;
	}

	@Override
	public Point[] getPoint() {
		return new Point[] {};
	}

	@Override
	public String getStringAnnotation() {
		//Bitmap(fileName="C:/Modelica/myCircuit.png", extent={{-100,-80},{60,80}})
		String res = "Bitmap(";
		// The visibility flag is written only when the shape is hidden.
		if (!visible)	res += "visible = false,";
		
		res +="extent={{"+extent[0].x+","+extent[0].y+"},{"
	        +extent[1].x+","+extent[1].y+"}}";

		res +=",fileName=\"" + file_name + "\"";
		res +=",imageSource=\"" + image_source + "\"";

		res += ")";



		return res;
	}

	@Override
	public void moveShape(int dx, int dy) {
		Point pp = new Point(dx,dy);

		//prima conversione a coordinate del modelo
		Transformation t = new Transformation(getIcon().getTransformation());
		// Zeroing the position keeps only the non-translation part, so a delta is not shifted by
		// where the icon sits.
		t.setPos_x(0);
		t.setPos_y(0);
		pp = IconUtility.inverseTrasformatePoint(pp,t.getMatrix(),new Point());


		for(int i=0; i<extent.length; i++){
			extent[i].x = extent[i].x+pp.x;
			// The y delta is negated: a converted delta of (5,3) moves each corner by (5,-3).
			extent[i].y = extent[i].y+-pp.y;
		}
	}

	// FROM EXTENT INTERFACE
	// ----------------------------------------
	@Override
	public Point getPointA() {
		// The live Point is returned, so a caller changing it changes this extent directly.
		return extent[0];
	}

	@Override
	public Point getPointB() {
		return extent[1];
	}

	@Override
	public void setPointA(Point pointA) {
		// Null is ignored, which keeps both corners non-null.
		if (pointA != null)
			extent[0] = pointA;
	}

	@Override
	public void setPointB(Point pointB) {
		if (pointB != null)
			extent[1] = pointB;
	}

	// FORM BITMAP ANNOTATION INTERFACE
	// ----------------------------------------
	@Override
	public String getFileName() {
		return file_name;
	}

	@Override
	public void setFileName(String fileName) {
		// Null leaves the current name as it was.
		if (fileName != null)
			file_name = fileName;
	}

	@Override
	public String getSourceImage() {
		return image_source;
	}

	@Override
	public void setSourceImage(String source) {
		if (source != null)
			image_source = source;
	}

	@Override
	public ShapeAnnotation getDefaultShape(IconAnnotation icon) {
		return null;
	}

	@Override
	public void setTransformation(Matrix trasf) {
	}

}
