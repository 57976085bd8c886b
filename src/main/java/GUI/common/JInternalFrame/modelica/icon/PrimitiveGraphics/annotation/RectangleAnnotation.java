/*
 * Holds a rectangle shape for an icon editor: its two corners (extent) are kept in icon
 * coordinates and converted to and from screen coordinates through the owning icon's
 * transformation matrix and center. A rectangle is built from a screen click, from a flattened
 * annotation record, or cloned onto another icon. paintComponent rebuilds the screen-space rounded
 * rectangle cached in rec, fills it according to the fill pattern, then strokes it according to
 * the line pattern. getShape and getPoint read that cached rec, so they depend on a prior visible
 * paint. movePoint reshapes the extent by dragging one of eight handles, and getStringAnnotation
 * writes the non-default attributes back out as text.
 */
package GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotation;

import GUI.common.JInternalFrame.modelica.icon.IconAnnotation;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.BorderPattern;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.FillPattern;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.IconUtility;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.LinePattern;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.ShapeAnnotation;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.Transformation;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotationInterface.BorderAble;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotationInterface.ExtentAble;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotationInterface.FillAble;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotationInterface.LineAble;

import Jama.Matrix;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.MultipleGradientPaint;
import java.awt.Point;
import java.awt.RadialGradientPaint;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;

import omc.result.StringHandler;

public class RectangleAnnotation extends ShapeAnnotation implements ExtentAble, LineAble, FillAble, BorderAble  {

	private Color line_color = Color.BLACK;
	private Color fill_color = Color.BLACK;
	private LinePattern line_pattern = LinePattern.Solid;
	private FillPattern fill_pattern = FillPattern.None;
	private float tickness = 0.25f;
	private BorderPattern border_pattern = BorderPattern.None;
	/**
	 * Two corners in icon coordinates, in no fixed order: either one may be the left or the top,
	 * so paintComponent and movePoint compare them before use.
	 */
	private Point[]   extent = new Point[2];
	private float     corner_radious = 0f;
	
	/**
	 * getStringAnnotation compares against these statics to decide whether to write radius and
	 * borderPattern; they are mutable, so changing them changes what every instance writes.
	 */
	public static float   STD_RECT_CORNER_RADIOUS   = 0.0f;
	public static BorderPattern STD_RECT_BORDER_PATTERN = BorderPattern.None;
	
	
	/**
	 * Screen-space shape built by the last visible paint; it stays null until then and is not
	 * copied by clone.
	 */
	private RoundRectangle2D rec;
	
	/**
	 * Creates fresh corner points so the public constructors can write into them in place.
	 */
	private RectangleAnnotation(IconAnnotation icon) {
		super(icon);
		extent[0] = new Point();
		extent[1] = new Point();
	}

	/**
	 * The copy gets its own corner points, so moving it leaves this rectangle unchanged; new
	 * Color(int) rebuilds each color as opaque.
	 */
	public RectangleAnnotation clone(IconAnnotation icon) {
		RectangleAnnotation r = new RectangleAnnotation(icon);
		r.visible         = this.visible;
		r.line_color      = new Color(this.line_color.getRGB());
		r.fill_color      = new Color(this.fill_color.getRGB());
		r.line_pattern    = line_pattern;
		r.fill_pattern    = fill_pattern;
		r.tickness        = tickness;
		r.border_pattern  = border_pattern;
		r.corner_radious  = corner_radious;
		for(int i=0;i<extent.length;i++)
			r.extent[i] = (Point) this.extent[i].clone();
		return r;
	}
	
	public RectangleAnnotation(Point p,IconAnnotation icon) {
		this(icon);
		// The click is mapped back into icon coordinates, and both corners are set to it, so the
		// rectangle starts with zero size; setExtentPoint then drags the second corner.
		Point p1 = IconUtility.inverseTrasformatePoint(p, getIcon().getTransformation(), getIcon().getCenter());
		extent[0].x = p1.x; extent[0].y = p1.y;
		extent[1].x = extent[0].x; extent[1].y = extent[0].y;
		
	}
	
	/**
	 * Parses a flattened record of at least 16 tokens, in this order: visible, line RGB, fill RGB,
	 * line pattern, fill pattern, thickness, border pattern, x1, y1, x2, y2, radius. With fewer
	 * tokens every field keeps its default and both extent corners stay at the origin.
	 */
	public RectangleAnnotation(String s,IconAnnotation icon) {
		this(icon);
		// Braces are stripped so the nested color and extent tuples become flat tokens for
		// StringHandler.getStrings.
		s = s.replace("{", "");
        s = s.replace("}", "");
        
		ArrayList<String> array = StringHandler.getStrings(s);
		// With too few tokens the constructor returns here, so every attribute keeps its field
		// default.
		if(array.size()<16)
			return;
		
		// Any first token containing "true" makes the shape visible.
		if(array.get(0).contains("true"))
			visible = true;
		else
			visible=false;
		
		// Line color tokens are parsed as floats and truncated, so "255.0" is accepted; new Color
		// throws IllegalArgumentException for components outside 0 to 255.
		int c1 = (int) Float.parseFloat(array.get(1));
		int c2 = (int) Float.parseFloat(array.get(2));
		int c3 = (int) Float.parseFloat(array.get(3));
		line_color  = new Color(c1,c2,c3);
		
		// Fill color tokens go through Integer.parseInt, so a decimal form such as "255.0" throws
		// NumberFormatException here.
		c1 = Integer.parseInt(array.get(4));
		c2 = Integer.parseInt(array.get(5));
		c3 = Integer.parseInt(array.get(6));
		fill_color  = new Color(c1,c2,c3);
		
		// The pattern keeps its default when the name from StringHandler.getLastNamePoint matches
		// no enum constant.
		String l1 = StringHandler.getLastNamePoint(array.get(7));
		for(LinePattern l:LinePattern.values()){
			if(l1.equals(l.toString())){
				line_pattern = l;
				break;
			}
		}
		
		l1 = StringHandler.getLastNamePoint(array.get(8));
		for(FillPattern l:FillPattern.values()){
			if(l1.equals(l.toString())){
				fill_pattern = l;
				break;
			}
		}
		
		tickness = Float.parseFloat(array.get(9));
		
		l1 = StringHandler.getLastNamePoint(array.get(10));
		for(BorderPattern l:BorderPattern.values()){
			if(l1.equals(l.toString())){
				border_pattern = l;
				break;
			}
		}
		
		
        Point p1 = new Point();
        Point p2 = new Point();
        // Point.setLocation(double, double) rounds to the nearest integer, so a coordinate of 10.6
        // is stored as 11.
        float x = Float.parseFloat(array.get(11));
        float y = Float.parseFloat(array.get(12));
        p1.setLocation(x, y);
        
        x = Float.parseFloat(array.get(13));
        y = Float.parseFloat(array.get(14));
        p2.setLocation(x, y);
        
        extent[0] = p1;
        extent[1] = p2;
        
        corner_radious = Float.parseFloat(array.get(15));
        
	}

		
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		if (!visible)
			return;
		
		Graphics2D g2 = (Graphics2D) g;
		
		Matrix t        = getIcon().getTransformation();
		Point  center   = getIcon().getCenter();
		
		// Both corners are mapped to screen space; the abs and min steps give the same box
		// whichever corner is which, e.g. (50,20) and (10,80) give x=10, y=20, width 40, height
		// 60.
		Point p1 = IconUtility.trasformatePoint(extent[0], t, center);
		Point p2 = IconUtility.trasformatePoint(extent[1], t, center);
		
		int width  = Math.abs(p1.x-p2.x);
		int height = Math.abs(p1.y-p2.y);
		
		int x = Math.min(p1.x,p2.x);
		int y = Math.min(p1.y,p2.y);
		// The radius is truncated to an int and used as both the arc width and the arc height.
		int c = (int) corner_radious;
		
		rec = new RoundRectangle2D.Float(x, y, width, height, c, c);
		// Stripes repeat every 10 pixels. Dividing by sqrt(2) gives 7, so a diagonal vector (7,7)
		// is about 9.9 long and keeps nearly the same spacing.
		int dimensioneStriscia = 10;
		int dimensioneStrisciaDiag = (int) (dimensioneStriscia / Math.sqrt(2));
		
		// The None case sets white, but the guard after the switch skips filling, so that paint is
		// never used.
		switch(fill_pattern){
		case None:
			g2.setPaint(Color.white);
			break;
		case Solid:
			g2.setPaint(fill_color);
			break;
		case Horizontal:{
			// Stops keep the fill color up to 0.46 and the line color from 0.48 to 0.52; REPEAT
			// turns this into a thin stripe every period, anchored at the screen origin rather
			// than at the rectangle.
			float[] dist = {0.0f, 0.46f, 0.48f,0.52f, 0.54f, 1.0f};
			Color[] colors = {fill_color, fill_color, line_color, line_color, fill_color, fill_color};
			LinearGradientPaint l = new LinearGradientPaint(new Point(0,0), new Point(0,dimensioneStriscia), dist, colors, MultipleGradientPaint.CycleMethod.REPEAT);
			g2.setPaint(l);
		}
			break;
		case Vertical:{
			float[] dist = {0.0f, 0.46f, 0.48f,0.52f, 0.54f, 1.0f};
			Color[] colors = {fill_color, fill_color, line_color, line_color, fill_color, fill_color};
			LinearGradientPaint l = new LinearGradientPaint(new Point(0,0), new Point(dimensioneStriscia,0), dist, colors, MultipleGradientPaint.CycleMethod.REPEAT);
			g2.setPaint(l);
		}
			break;
		// Cross and CrossDiag are painted as a solid fill color.
		case Cross:
			g2.setPaint(fill_color);
			break;
		case Forward:{
			float[] dist = {0.0f, 0.46f, 0.48f,0.52f, 0.54f, 1.0f};
			Color[] colors = {fill_color, fill_color, line_color, line_color, fill_color, fill_color};
			// Forward uses the vector (-7,7) and Backward uses (7,7), so their stripes slope in
			// opposite directions.
			LinearGradientPaint l = new LinearGradientPaint(new Point(0,0), new Point(-dimensioneStrisciaDiag,dimensioneStrisciaDiag), dist, colors, MultipleGradientPaint.CycleMethod.REPEAT);
			g2.setPaint(l);
		}
			break;
		case Backward:{
			float[] dist = {0.0f, 0.46f, 0.48f,0.52f, 0.54f, 1.0f};
			Color[] colors = {fill_color, fill_color, line_color, line_color, fill_color, fill_color};
			LinearGradientPaint l = new LinearGradientPaint(new Point(0,0), new Point(dimensioneStrisciaDiag,dimensioneStrisciaDiag), dist, colors, MultipleGradientPaint.CycleMethod.REPEAT);
			g2.setPaint(l);
		}
			break;
		case CrossDiag:
			g2.setPaint(fill_color);
			break;
		case HorizontalCylinder:{
			float[] dist = {0.0f, 1.0f};
			Color[] colors = {fill_color, line_color};
			// When the box is under one pixel tall, the truncated center Y equals Y and the
			// gradient's two end points would coincide, which LinearGradientPaint rejects, so a
			// solid fill is used; this break leaves the switch.
			if((int)rec.getCenterY() == (int)rec.getY()) {
				g2.setPaint(fill_color);
				break;
			}
			// The gradient runs from the fill color at the center to the line color at the top
			// edge, and REFLECT mirrors it below the center, so both edges end in the line color.
			LinearGradientPaint l = new LinearGradientPaint(new Point((int)rec.getCenterX(),(int)rec.getCenterY()), new Point((int)rec.getCenterX(),(int)rec.getY()), dist, colors, MultipleGradientPaint.CycleMethod.REFLECT);
			g2.setPaint(l);
		}
			break;
		case VerticalCylinder:{
			float[] dist = {0.0f, 1.0f};
			Color[] colors = {fill_color, line_color};
			// Same degenerate-size guard as the horizontal case, applied to width.
			if((int)rec.getCenterX() == (int)rec.getX()) {
				g2.setPaint(fill_color);
				break;
			}
			LinearGradientPaint l = new LinearGradientPaint(new Point((int)rec.getCenterX(),(int)rec.getCenterY()), new Point((int)rec.getX(),(int)rec.getCenterY()), dist, colors, MultipleGradientPaint.CycleMethod.REFLECT);
			g2.setPaint(l);
		}	
			break;
		case Sphere:{
			float[] dist = {0.0f, 1.0f};
			Color[] colors = {fill_color, line_color};
			// RadialGradientPaint needs a positive radius. The radius is the full width, so with
			// width 40 the side edges, 20 pixels from the center, sit halfway through the blend.
			if(width <= 0) {
				g2.setPaint(fill_color);
				break;
			}
			RadialGradientPaint p = new RadialGradientPaint(new Point((int)rec.getCenterX(),(int)rec.getCenterY()), width, dist, colors);
			g2.setPaint(p);
		}	
			break;
		}
		
		// Only the None pattern leaves the interior unpainted.
		if(fill_pattern!=FillPattern.None)
			g2.fill(rec);

		// Dash reads as 10 on, thickness+5 off. Dot uses a 0.01 dash with round caps, which draws
		// dots spaced 2*thickness apart.
		ArrayList<Float> dash = new ArrayList<Float>();
		switch(line_pattern){

		// A null dash means no dashed stroke is built.
		case None:
			dash = null;
			break;
		case Solid:
			dash = null;
			break;
		case Dash:
			dash.add(10.0f);
			dash.add(tickness+5.0f);
			break;
		case Dot:
			dash.add(0.01f);
			dash.add(tickness*2);
			break;
		case DashDot:
			dash.add(10.0f);
			dash.add(tickness+5.0f);
			dash.add(0.01f);
			dash.add(tickness+5.0f);
			break;
		case DashDotDot:
			dash.add(10.0f);
			dash.add(tickness+5.0f);
			dash.add(0.01f);
			dash.add(tickness+5.0f);
			dash.add(0.01f);
			dash.add(tickness+5.0f);
			break;
		}

		if(dash != null) {

			float[] dash2 = new float[dash.size()];
			for(int i=0;i<dash.size();i++)
				dash2[i] = (float)dash.get(i);

			// The 10.0f argument is the miter limit and 0.0f the dash phase, so every pattern
			// starts at the same point of the outline.
			g2.setStroke(new BasicStroke(tickness, 
					BasicStroke.CAP_ROUND, 
					BasicStroke.JOIN_MITER, 
					10.0f, 
					dash2, 
					0.0f));
		}
		else if(line_pattern == LinePattern.Solid)
			g2.setStroke(new BasicStroke(tickness));

		g2.setPaint(line_color);
		if(line_pattern != LinePattern.None)
			g2.draw(rec);

		// Restores the default stroke so later painting on the same Graphics is not dashed or
		// thickened.
		g2.setStroke(new BasicStroke());
	}
	
	public Shape getShape() {
		return rec;
	}

	/**
	 * Handle order, with screen y growing downward: 0 top middle, 1 bottom middle, 2 left middle,
	 * 3 right middle, 4 top-left, 5 bottom-right, 6 bottom-left, 7 top-right. movePoint relies on
	 * this numbering.
	 */
	public Point[] getPoint() {
		Point[] ps = new Point[8];
		ps[0]=new Point((int)rec.getCenterX(),(int)rec.getMinY());
		ps[1]=new Point((int)rec.getCenterX(),(int)rec.getMaxY());
		ps[2]=new Point((int)rec.getMinX(),(int)rec.getCenterY());
		ps[3]=new Point((int)rec.getMaxX(),(int)rec.getCenterY());
		ps[4]=new Point((int)rec.getMinX(),(int)rec.getMinY());
		ps[5]=new Point((int)rec.getMaxX(),(int)rec.getMaxY());
		ps[6]=new Point((int)rec.getMinX(),(int)rec.getMaxY());
		ps[7]=new Point((int)rec.getMaxX(),(int)rec.getMinY());
		return ps;
	}
	
	/**
	 * Moves the dragged handle to pointSel, given in screen coordinates, by editing the extent in
	 * icon coordinates. It returns the handle index, which may have been remapped.
	 */
	public int movePoint(Point pointSel,int pointSelIndex)
	{
		Point pp = IconUtility.inverseTrasformatePoint(pointSel,getIcon().getTransformation(),getIcon().getCenter());
		int posy=pp.y;
		int posx=pp.x;
		int ex=0;
		int ey=0;
		
		// ey and ex index the corners with the smaller y and the smaller x; on a tie both pick
		// corner 1.
		if (extent[0].y<extent[1].y)
			ey=0;
		else
			ey=1;
		if (extent[0].x<extent[1].x)
			ex=0;
		else
			ex=1;
		// When the drag reaches or passes the opposite edge, the handle becomes its mirror so the
		// box flips instead of inverting. For example, handle 0 dragged to or below the smaller y
		// becomes handle 1 and then writes extent[ey].y.
		if(posy<=extent[ey].y){
			switch (pointSelIndex) {
			case 0:
				pointSelIndex=1;
				break;
			case 4:
				pointSelIndex=6;
				break;
			case 7:
				pointSelIndex=5;
				break;
			default:
				break;
			}
		}else if(posy>=extent[1-ey].y){
			switch (pointSelIndex) {
			case 1:
				pointSelIndex=0;
				break;
			case 5:
				pointSelIndex=7;
				break;
			case 6:
				pointSelIndex=4;
				break;
			default:
				break;
			}
		}
		// The horizontal counterpart: handles on the right that reach the left edge become their
		// left mirrors, and the reverse.
		if(posx<=extent[ex].x){
			switch (pointSelIndex) {
			case 3:
				pointSelIndex=2;
				break;
			case 5:
				pointSelIndex=6;
				break;
			case 7:
				pointSelIndex=4;
				break;
			default:
				break;
			}
		}else if(posx>=extent[1-ex].x){
			switch (pointSelIndex) {
			case 2:
				pointSelIndex=3;
				break;
			case 4:
				pointSelIndex=7;
				break;
			case 6:
				pointSelIndex=5;
				break;
			default:
				break;
			}
		}
		// Edge handles write one coordinate and corner handles write two; handle 0 writes the y of
		// the corner with the larger icon y.
		switch (pointSelIndex) {
		case 0:
			extent[1-ey].y=posy;
			break;
		case 1:
			extent[ey].y=posy;
			break;
		case 2:
			extent[ex].x=posx;
			break;
		case 3:
			extent[1-ex].x=posx;
			break;
		case 4:
			extent[ex].x=posx;
			extent[1-ey].y=posy;
			break;
		case 5:
			extent[1-ex].x=posx;
			extent[ey].y=posy;
			break;
		case 6:
			extent[ex].x=posx;
			extent[ey].y=posy;
			break;
		case 7:
			extent[1-ex].x=posx;
			extent[1-ey].y=posy;
			break;
		default:
			break;
		}
		// Callers should pass the returned index on the next drag step so a flipped handle stays
		// flipped.
		return pointSelIndex;
	}

	@Override
	public String getStringAnnotation() {
		ArrayList<String> array = new ArrayList<String>();
		
		if(!visible)
			array.add("visible="+visible);
		if(!line_color.equals(STD_FILLED_SHAPE_LINE_COLOR))
			array.add("lineColor={"+line_color.getRed()+","+line_color.getGreen()+","+line_color.getBlue()+"}");
		if(!fill_color.equals(STD_FILLED_SHAPE_FILL_COLOR))
			array.add("fillColor={"+fill_color.getRed()+","+fill_color.getGreen()+","+fill_color.getBlue()+"}");
		if(line_pattern != STD_FILLED_SHAPE_LINE_PATTERN)
			array.add("pattern=LinePattern."+line_pattern);
		if(fill_pattern != STD_FILLED_SHAPE_FILL_PATTERN)
			array.add("fillPattern=FillPattern."+fill_pattern);
		if(tickness != 0.25f)
			array.add("lineThickness="+tickness);
		
		array.add("extent={{"+extent[0].x+","+extent[0].y+"},{"+extent[1].x+","+extent[1].y+"}}");
		
		if(corner_radious != STD_RECT_CORNER_RADIOUS)
			array.add("radius="+corner_radious);
		
		if(border_pattern != STD_RECT_BORDER_PATTERN)
			array.add("borderPattern=BorderPattern."+border_pattern);
		
		if(array.size()==0) return "";
		
		String res = "Rectangle("+array.get(0);
		for(int i=1; i<array.size(); i++)
			res = res + ", " + array.get(i);
		res = res + ")";
		
		return res;
	}
	
	/**
	 * Moves only the second corner, following the click-created rectangle while it is dragged out.
	 */
	public void setExtentPoint(Point p) {
		Point p1 = IconUtility.inverseTrasformatePoint(p, getIcon().getTransformation(), getIcon().getCenter());
		extent[1].x = p1.x; extent[1].y = p1.y;
	}
	
	/**
	 * The translation is zeroed so only the icon's scale and rotation turn the screen delta into
	 * icon units. The y component is then negated before it is added to both corners.
	 */
	public void moveShape(int dx, int dy) {
		
		Point pp = new Point(dx, dy);
		Transformation t = new Transformation(getIcon().getTransformation());
		t.setPos_x(0);
		t.setPos_y(0);
		pp = IconUtility.inverseTrasformatePoint(pp, t.getMatrix(), new Point());
		
		for(int i=0;i<extent.length;i++) {
			extent[i].x += pp.x;
			extent[i].y += -pp.y;
		}
		
	}
	
//	--------------------------------------------------------
//	
//	Implementation of interface
//	
//	--------------------------------------------------------

	@Override
	public Point getPointA() {
		// Returns the stored Point itself, so changing it reshapes the rectangle.
		return extent[0];
	}

	@Override
	public Point getPointB() {
		return extent[1];
	}

	@Override
	public void setPointA(Point pointA) {
		// A null argument is ignored; any other point is stored by reference, not copied.
		if(pointA != null)
			extent[0] = pointA;
	}

	@Override
	public void setPointB(Point pointB) {
		if(pointB != null)
			extent[1] = pointB;
	}
	
	@Override
	public Color getLineColor() {
		return line_color;
	}

	@Override
	public LinePattern getLinePattern() {
		return line_pattern;
	}

	@Override
	public float getTickness() {
		return tickness;
	}

	@Override
	public void setLineColor(Color color) {
		if(color != null)
			line_color = color;
	}

	@Override
	public void setLinePattern(LinePattern pattern) {
		if(pattern != null)
			line_pattern = pattern;
	}

	@Override
	public void setTickness(float tickness) {
		// Thickness values of zero or less are ignored.
		if(tickness > 0)
			this.tickness = tickness;
	}
	
	@Override
	public Color getFillColor() {
		return fill_color;
	}
	
	@Override
	public FillPattern getFillPattern() {
		return fill_pattern;
	}
	
	@Override
	public void setFillColor(Color color) {
		if(color != null)
			fill_color = color;
	}
	
	@Override
	public void setFillPattern(FillPattern pattern) {
		if(pattern != null)
			fill_pattern = pattern;
	}

	@Override
	public BorderPattern getBorderPattern() {
		return border_pattern;
	}

	@Override
	public float getCornerRadious() {
		return corner_radious;
	}

	@Override
	public void setBorderPattern(BorderPattern pattern) {
		if(pattern != null)
			border_pattern = pattern;
	}

	@Override
	public void setCornerRadious(float radious) {
		// Only positive radii are accepted, so this setter cannot reset the radius to 0.
		if(radious > 0)
			corner_radious = radious;
	}
	
	@Override
	public ShapeAnnotation getDefaultShape(IconAnnotation icon) {
		// Copies the current style onto the given icon and gives it a default 160 by 120 box
		// centered on the origin.
		RectangleAnnotation a = clone(icon);
		a.setPointA(new Point(-80,60));
		a.setPointB(new Point(80,-60));
		return a;
		
	}

	@Override
	public String toString() {
		
		return "Rectangle: " +
				"line color \""  + line_color.getRed() + " " +line_color.getGreen() + " " +line_color.getBlue() + "\" " +
				"fill color \"" + fill_color.getRed() + " " +fill_color.getGreen() + " " +fill_color.getBlue() + "\"";
	}

	@Override
	public void setTransformation(Matrix trasf) {
		// Each corner is mapped through trasf about the icon center and then back through the
		// identity, so the stored extent absorbs the transformation; new Point objects replace the
		// old ones.
		this.setPointA(IconUtility.inverseTrasformatePoint(IconUtility.trasformatePoint(getPointA(),trasf, getIcon().getCenter()), Matrix.identity(3, 3), getIcon().getCenter()));
		this.setPointB(IconUtility.inverseTrasformatePoint(IconUtility.trasformatePoint(getPointB(),trasf, getIcon().getCenter()), Matrix.identity(3, 3), getIcon().getCenter()));
	}
	
}
