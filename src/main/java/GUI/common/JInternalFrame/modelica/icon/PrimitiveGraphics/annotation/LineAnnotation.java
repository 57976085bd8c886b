/*
 * Represents a polyline graphic on an icon, with its points kept in icon coordinates. Screen
 * positions are passed back through the icon's transformation and centre whenever the line is
 * built or edited. A Line annotation string is parsed into points, colour, pattern, thickness,
 * arrows, arrow size and smooth flag. paintComponent maps each point to the screen, draws the
 * dashed stroke, the arrows and the straight or Bezier path, and stores that path in line.
 * getStringAnnotation writes the state back out and leaves out any value equal to the STD_
 * defaults.
 */
package GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotation;

import GUI.common.JInternalFrame.modelica.icon.IconAnnotation;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.Arrow;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.IconUtility;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.LinePattern;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.ShapeAnnotation;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.Transformation;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotationInterface.ArrowAble;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotationInterface.LineAble;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotationInterface.PointsAble;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotationInterface.SmoothAble;

import Jama.Matrix;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Path2D;
import java.util.ArrayList;

import omc.result.StringHandler;

public class LineAnnotation extends ShapeAnnotation implements LineAble, PointsAble, ArrowAble, SmoothAble{
    /**
     * Icon-space coordinates; getPoint, getStringAnnotation and the editing methods all read or
     * replace entries of this one list.
     */
    protected ArrayList<Point> points;
    protected Color color=Color.BLACK;
    protected LinePattern pattern=LinePattern.Solid;
    /**
     * Stroke width handed to BasicStroke; it also sizes the dash gaps in paintComponent.
     */
    protected float tickness=0.25f;
    /**
     * Index 0 is the arrow at the first point and index 1 the arrow at the last point.
     */
    protected Arrow[] arrows= {Arrow.None, Arrow.None};
    protected float arrowSize=3;
    protected boolean smooth=false;
    /**
     * Stays null until the first paintComponent call, so getShape returns null before the line is
     * painted.
     */
    protected Path2D line;
    /**
     * These defaults decide which attributes getStringAnnotation omits; changing them changes the
     * output text.
     */
    public static Color STD_LINE_COLOR=Color.BLACK;
    public static Arrow[] STD_LINE_ARROW={Arrow.None, Arrow.None};
    public static LinePattern STD_LINE_PATTERN=LinePattern.Solid;
    public static float STD_LINE_TICKNESS=0.25f;
    public static float STD_LINE_ARROW_SIZE=3;
    public static boolean STD_LINE_SMOOTH=false;

    protected LineAnnotation(IconAnnotation icon) {
	super(icon);
	points=new ArrayList<Point>();
    }
    
    /**
     * The start point is stored twice as separate objects, so setMovePoint can drag the second
     * copy while the first stays fixed.
     */
    public LineAnnotation(Point p1, IconAnnotation icon) {
	this(icon);
	Point p=IconUtility.inverseTrasformatePoint(p1, getIcon().getTransformation(), getIcon().getCenter());
	points.add(p);
	points.add((Point)p.clone());
    }

    @Override
    public LineAnnotation clone(IconAnnotation icon) {
	LineAnnotation copy=new LineAnnotation(icon);
	copy.visible=visible;
	// The copy gets its own Color instance built from the packed RGB value.
	copy.color=new Color(color.getRGB());
	if(points!=null){
	    copy.points=new ArrayList<Point>(copy.points.size());
	    for(int i=0; i<points.size(); i++)
		copy.points.add((Point)points.get(i).clone());
	}
	copy.pattern=pattern;
	copy.tickness=tickness;
	// Elements are copied into the copy's own array from its field initializer, so the two arrays
	// are never shared.
	for(int i=0; i<arrows.length; i++)
	    copy.arrows[i]=arrows[i];
	copy.arrowSize=arrowSize;
	copy.smooth=smooth;
	return copy;
    }

    //visible, points, color, pattern, thickness, arrow, arrowSize, smooth
    public LineAnnotation(String s, IconAnnotation icon) {
	super(icon);
	ArrayList<String> array=StringHandler.getStrings(s);
	// This constructor calls super directly, so points is created here, before the early return.
	points=new ArrayList<Point>();
	if(array.size()<8) return;
	// Any first entry containing "true" counts as visible; everything else hides the line.
	if(array.get(0).contains("true"))
	    visible=true;
	else visible=false;
	ArrayList<String> point=StringHandler.getStrings(StringHandler.removeFirstLastGraffe(array.get(1)));
	points=new ArrayList<Point>(point.size());
	for(int i=0; i<point.size(); i++){
	    ArrayList<String> dati=StringHandler.getStrings(StringHandler.removeFirstLastGraffe(point.get(i)));
	    // A pair with fewer than two numbers ends point reading, and later pairs are ignored.
	    if(dati.size()<2) break; 
	    float x=Float.parseFloat(dati.get(0));
	    float y=Float.parseFloat(dati.get(1));
	    Point p=new Point();
	    // Point.setLocation rounds each float to the nearest int, so 10.6 is stored as 11.
	    p.setLocation(x,y);
	    points.add(p);
	}
	ArrayList<String> color=StringHandler.getStrings(StringHandler.removeFirstLastGraffe(array.get(2)));
	// A colour with fewer than three parts stops parsing, so pattern, thickness, arrows, size and
	// smooth keep their defaults.
	if(color.size()<3) return;
	int red=Integer.parseInt(color.get(0));
	int green=Integer.parseInt(color.get(1));
	int blue=Integer.parseInt(color.get(2));
	this.color=new Color(red,green,blue);
	String patternName=StringHandler.getLastNamePoint(array.get(3));
	// A name that matches no constant leaves the current pattern in place.
	for(LinePattern type:LinePattern.values())
	    if(patternName.equals(type.toString())){
		pattern=type;
		break;
	    }
	tickness=Float.parseFloat(array.get(4));
	ArrayList<String> arrowsString=StringHandler.getStrings(StringHandler.removeFirstLastGraffe(array.get(5)));
	// Fewer than two arrow entries return early, so arrowSize and smooth keep their defaults.
	if(arrowsString.size()<2) return;
	patternName=StringHandler.getLastNamePoint(arrowsString.get(0));
	for(Arrow type:Arrow.values())
	    if(patternName.equals(type.toString())){
		arrows[0]=type;
		break;
	    }
	patternName=StringHandler.getLastNamePoint(arrowsString.get(1));
	for(Arrow type:Arrow.values())
	    if(patternName.equals(type.toString())){
		arrows[1]=type;
		break;
	    }
	arrowSize=Float.parseFloat(array.get(6));
	smooth=array.get(7).contains("true");
    }
    
    @Override
    public void paintComponent(Graphics g) {
       super.paintComponent(g);
	 Graphics2D g2 = (Graphics2D) g;  
	 // The base class still paints when the line is hidden.
	 if(!visible) return;
	 Matrix t=getIcon().getTransformation();
	 Point center=getIcon().getCenter();
	 ArrayList<Float> dash=new ArrayList<Float>();
	 switch(pattern){
        	 case None: dash=null; break;
            case Solid: dash=null; break;
            // With the default thickness 0.25 this gives dashes 10 long and gaps 5.25 long.
            case Dash: dash.add(10f); dash.add(tickness+5f);break;
            // A 0.01 dash with round caps draws as a dot about as wide as the stroke, and the gap
            // is twice the thickness.
            case Dot: dash.add(0.01f); dash.add(tickness*2);break;
            case DashDot: dash.add(10f); dash.add(tickness+5f);dash.add(0.01f); dash.add(tickness+5f);break;
            case DashDotDot: dash.add(10f); dash.add(tickness+5f);dash.add(0.01f);
            	dash.add(tickness+5f); dash.add(0.01f); dash.add(tickness+5f);break;
	 }
	 // For None no stroke is set, so any arrows are drawn with whatever stroke the Graphics
	 // already holds.
	 if(dash!=null){
	     float[] dashArray=new float[dash.size()];
	     for(int i=0; i<dash.size(); i++) dashArray[i]=dash.get(i);
	     g2.setStroke(new BasicStroke(tickness,BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER,	
		10, dashArray ,0.0f));
	 }
	 else if(pattern==LinePattern.Solid) g2.setStroke(new BasicStroke(tickness));
	   g2.setPaint(color);
	// The path is rebuilt on every paint, so getShape always reflects the last painted
	// transformation.
	line=new Path2D.Float();
	if(points.size()>0)
	  for(int i=0; i<points.size(); i++){
	      Point p1=IconUtility.trasformatePoint(points.get(i), t, center);
	      if(i==0) line.moveTo(p1.x, p1.y);
	      else{
		  // Used only to read the scale. With arrowSize 3 and scale 1, the arrow length argument
		  // is 3*3*1 = 9.
		  Transformation t1=new Transformation(t);
		  // The start arrow is added when the second point is reached, because both end points are
		  // needed to get its direction.
		  if(i==1&&arrows[0]!=Arrow.None){
		      Point p0=IconUtility.trasformatePoint(points.get(0), t, center);
		      Shape arrow=arrows[0].drawArrow(p0.x,p0.y,
			 p1.x, p1.y, arrowSize*3*t1.getScale());
		      if(arrow!=null){
			  // Filled and Half are filled and Open is outlined; any other non-None value is not
			  // drawn.
			  if(arrows[0]==Arrow.Filled||arrows[0]==Arrow.Half)
			      g2.fill(arrow);
			  else if(arrows[0]==Arrow.Open)
			      g2.draw(arrow);
		      }
		      }
		      // For the end arrow the arguments are reversed (last point first, then the one
		      // before), mirroring the start-arrow call.
		      if(i==points.size()-1&&arrows[1]!=Arrow.None){
			  Point p0=IconUtility.trasformatePoint(points.get(points.size()-2), t, center);
			  Shape arrow=arrows[1].drawArrow(p1.x,p1.y,p0.x, p0.y,arrowSize*3*t1.getScale());
			if(arrow!=null){
			if(arrows[1]==Arrow.Filled||arrows[1]==Arrow.Half)
			  g2.fill(arrow);
			else if(arrows[1]==Arrow.Open)
			      g2.draw(arrow);
		      }
		  }
		  // In smooth mode the second point adds no segment unless it is the last; from the third point on, each step
		  // draws a cubic curve using the two previous points as control points. For points
		  // A,B,C,D this gives A to C (controls A,B), then C to D (controls B,C).
		  if(smooth){
		      if(i>=2){//bezier
			  Point p2=IconUtility.trasformatePoint(points.get(i-2),t,center);
			  Point p3=IconUtility.trasformatePoint(points.get(i-1),t,center);
			  line.curveTo(p2.x, p2.y, p3.x, p3.y, p1.x, p1.y);
		      }
		      else if(points.size()==2) line.lineTo(p1.x, p1.y);
		  } 
		else line.lineTo(p1.x, p1.y);
	    }
	  }
	  // With pattern None the path is built but not stroked, so only the arrows appear.
	  if(pattern!=LinePattern.None) g2.draw(line);
	  // Restores a default stroke so later painting on the same Graphics does not inherit the dash
	  // or width.
	  g2.setStroke(new BasicStroke());
    }

    @Override
    public Shape getShape() {
	return line;
    }

    @Override
    public Point[] getPoint(){
	// The array keeps the list's original length, so each removed null entry leaves a null slot at
	// its end.
	Point[] ps=new Point[points.size()];
	for(int i=0; i<points.size(); i++){
	    if(points.get(i)==null){
		points.remove(i);
		i--;
	    }
	    else{
		// Returns screen coordinates, unlike the stored icon coordinates.
		Point p=IconUtility.trasformatePoint(points.get(i), getIcon().getTransformation(), 
    		getIcon().getCenter());
		ps[i]=p;
	    }
	}
	return ps;
    }
    
    @Override
    public int movePoint(Point pointSel, int pointSelIndex) {
	Point p=IconUtility.inverseTrasformatePoint(pointSel, getIcon().getTransformation(), 
    		getIcon().getCenter());
	// Replaces the point instead of moving it in place; the index is returned unchanged.
	points.set(pointSelIndex,p);
	return pointSelIndex;
    }
    
    public void setMovePoint(Point point) {
	Point p=IconUtility.inverseTrasformatePoint(point, getIcon().getTransformation(), 
    		getIcon().getCenter());
	// Used to drag the newest point while drawing; it throws on an empty list.
	points.set(points.size()-1,p);
    }
    
    public void addNewPoint(Point point) {
	Point p=IconUtility.inverseTrasformatePoint(point, getIcon().getTransformation(), 
    		getIcon().getCenter());
	points.add(p);
    }
    
    @Override
    public String getStringAnnotation(){
	ArrayList<String> array=new ArrayList<String>();
	// visible is written only when it is false, because true is the default.
	if(!visible)
	    array.add("visible="+visible);
	String sPoint="points ={";
	// getX returns double, so points (0,0) and (10,5) become "points ={{0.0,0.0},{10.0,5.0}}".
	for(int i=0; i<points.size(); i++){
	    String pointText="{"+points.get(i).getX()+","+points.get(i).getY()+"}";
	    if(i<points.size()-1)
		pointText+=",";
	    sPoint+=pointText;
	}
	array.add(sPoint+"}");
	// With only a red colour set, the result is "Line(points ={...}, color={255,0,0})".
	if(!color.equals(STD_LINE_COLOR))
	    array.add("color={"+color.getRed()+","+color.getGreen()
	    +","+color.getBlue()+"}");
	if(pattern!=STD_LINE_PATTERN)
	    array.add("pattern=LinePattern."+pattern);
	if(tickness!=STD_LINE_TICKNESS)
	    array.add("thickness="+tickness);
	if(arrows[0]!=STD_LINE_ARROW[0]||arrows[1]!=STD_LINE_ARROW[1])
	    array.add("arrow={Arrow."+arrows[0]+", Arrow."+arrows[1]+"}");
	if(arrowSize!=STD_LINE_ARROW_SIZE)
	    array.add("arrowSize="+arrowSize);
	if(smooth!=STD_LINE_SMOOTH)
	    array.add("smooth="+smooth);
	if(array.size()==0) return "";
	String res="Line("+array.get(0);
	for(int i=1; i<array.size(); i++)
	    res+=", "+array.get(i);
	res+=")";
	return res;
    }
    
    public void check(){
	// After a removal, i-- compares the same position again, so a run A,A,A,B collapses to A,B.
	for(int i=1; i<points.size(); i++)
	    if(points.get(i).equals(points.get(i-1))){
		points.remove(i);
		i--;
	    }
    }
    
    @Override
    public void moveShape(int dx, int dy) {
	Point pp=new Point(dx, dy);
	// The position is zeroed so the screen delta is undone only for rotation and scale and is not
	// shifted by the icon's offset.
	Transformation t=new Transformation(getIcon().getTransformation());
	t.setPos_x(0);
	t.setPos_y(0);
	pp=IconUtility.inverseTrasformatePoint(pp, t.getMatrix(), new Point());
	for(int i=0; i<points.size(); i++){
	    points.get(i).x+=pp.x;
	    // The converted y offset is applied with its sign reversed, unlike x.
	    points.get(i).y+=-pp.y;
	}
    }

    @Override
    public Color getLineColor() {
	return color;
    }

    @Override
    public LinePattern getLinePattern() {
	return pattern;
    }

    @Override
    public float getTickness() {
	return tickness;
    }

    @Override
    public void setLineColor(Color color) {
	// Null arguments, and in the numeric setters non-positive values, are ignored and the old
	// value is kept.
	if(color!=null)
	    this.color=color;
    }

    @Override
    public void setLinePattern(LinePattern pattern) {
	if(pattern!=null)
	    this.pattern=pattern;
    }

    @Override
    public void setTickness(float tickness) {
	if(tickness>0)
	    this.tickness=tickness;
    }

    @Override
    public ArrayList<Point> getArrayPoints() {
	// Returns the live list, so changes by the caller alter this line directly.
	return points;
    }
    
    @Override
    public float getArrowSize() {
	return arrowSize;
    }

    @Override
    public Arrow getEndArrow() {
	return arrows[1];
    }


    @Override
    public Arrow getStartArrow() {
	return arrows[0];
    }


    @Override
    public void setArrowSize(float size) {
	if(size>0) arrowSize=size;
    }


    @Override
    public void setEndArrow(Arrow arrow) {
	if(arrow!=null) arrows[1]=arrow;
    }


    @Override
    public void setStartArrow(Arrow arrow) {
	if(arrow!=null) arrows[0]=arrow;
    }


    @Override
    public boolean isSmooth() {
	return smooth;
    }


    @Override
    public void setSmooth(boolean smooth) {
	this.smooth=smooth;
    }


    @Override
    public void setArrayPoint(ArrayList<Point> points) {
	// Stores the caller's list itself rather than a copy.
	if(points!=null)
	    this.points=points;
    }

    @Override
    public ShapeAnnotation getDefaultShape(IconAnnotation icon) {
	// Keeps the current style and replaces the points with a fixed four-point zigzag.
	LineAnnotation copy=clone(icon);
	copy.points.clear();
	copy.points.add(new Point(-80,0));
	copy.points.add(new Point(0,60));
	copy.points.add(new Point(0,-60));
	copy.points.add(new Point(80,0));
	return copy;
    }

    @Override
    public String toString() {
	return "Line: line color \""+color.getRed()+" "+color.getGreen()+" "+color.getBlue()+"\"";
    }

    @Override
    public void setTransformation(Matrix trasf) {
	for(int i=0; i<points.size(); i++){
	    // Each point is mapped through trasf around the centre, then back through the identity, so
	    // the transformation is baked into the stored coordinates.
	    points.set(i,IconUtility.inverseTrasformatePoint(IconUtility.trasformatePoint(points.get(i), 
	    trasf, getIcon().getCenter()), Matrix.identity(3, 3), getIcon().getCenter()));
	}
    }
}
