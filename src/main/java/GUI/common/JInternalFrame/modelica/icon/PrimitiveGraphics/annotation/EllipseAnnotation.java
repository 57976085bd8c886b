/*
 * Models one ellipse primitive of an icon, stored as two opposite corner points (extent) in icon
 * coordinates. It is built from a click point, from a flat annotation string or as a copy. It is
 * painted by pushing both corners through the icon's transformation matrix and center. It is
 * reshaped through eight handles and written back out as an "Ellipse(...)" annotation string. The
 * field ell is assigned only in paintComponent, so getShape, getPoint and the handle logic that
 * uses them reflect the last paint and need one paint first.
 */
package GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotation;

import GUI.common.JInternalFrame.modelica.icon.IconAnnotation;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.FillPattern;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.IconUtility;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.LinePattern;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.ShapeAnnotation;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.Transformation;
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
import java.awt.geom.Ellipse2D;
import java.util.ArrayList;

import omc.result.StringHandler;

/**
 * Classe per la gestione dell'annotazione Ellipse
 */
public class EllipseAnnotation extends ShapeAnnotation implements FillAble, LineAble,ExtentAble{

    /**
     * Outline colour; the hatch and gradient fills also use it as their second colour.
     */
    private Color line_color            = Color.BLACK;
    private Color fill_color            = Color.BLACK;
    private LinePattern      line_pattern     = LinePattern.Solid;
    private FillPattern      fill_pattern     = FillPattern.None;
    /**
     * Stroke width; 0.25 is the default that getStringAnnotation leaves out, and setTickness
     * accepts only positive values.
     */
    private float tickness               = 0.25f;
    /**
     * Two opposite corners in untransformed icon coordinates, in no fixed order: either may hold
     * the smaller x or y, and paintComponent and movePoint accept both orders.
     */
    private Point extent[]              = new Point[2];

    /**
     * Screen-space ellipse from the last paintComponent call; null until the first paint.
     */
    private Ellipse2D ell;

    /**
     * Costruttore
     * @param icon icona contenitore
     */
    private EllipseAnnotation(IconAnnotation icon) {
        // Both corner objects are allocated here so that the public constructors and clone can
        // write into their fields.
        super(icon);
        extent[0] = new Point();
        extent[1] = new Point();
    }

    /**
     * Costruttore di copia
     * @return ellipseannotation con gli stessi dati del ogetto copiato
     */
    @Override
    public EllipseAnnotation clone(IconAnnotation icon) {
        // Only visibility, colours, patterns, thickness and extent are copied; ell stays null in
        // the copy until it is painted.
        EllipseAnnotation e = new EllipseAnnotation(icon);
        e.visible = this.visible;
        // new Color(int) treats the value as opaque RGB, so the copied colours drop any alpha.
        e.line_color = new Color(this.line_color.getRGB());
        e.fill_color = new Color(this.fill_color.getRGB());
        e.line_pattern = this.line_pattern;
        e.fill_pattern = this.fill_pattern;
        e.tickness = this.tickness;
        for (int i = 0; i < this.extent.length; i++) {
            // The points are cloned, so moving the copy's corners leaves the original unchanged.
            e.extent[i] = (Point) this.extent[i].clone();
        }
        return e;
    }

    /**
     * Costruttore di Ellipseannotation
     * @param icon icone a cui appartiene Ellipseannotation
     */
    public EllipseAnnotation(Point p, IconAnnotation icon) {
        this( icon);
        // The screen click is mapped back to icon coordinates, and both corners start at that
        // point, giving a zero-size ellipse that setExtentPoint then grows.
        Point p1 = IconUtility.inverseTrasformatePoint(p, getIcon().getTransformation(), getIcon().getCenter());
        this.extent[0].x = p1.x;
        this.extent[0].y = p1.y;
        this.extent[1].x = this.extent[0].x;
        this.extent[1].y = this.extent[0].y;
    }

    /**
     * costruttore da stringa
     * @param s stringa
     * @param icon icon
     */
    public EllipseAnnotation(String s, IconAnnotation icon) {
        // This constructor calls super directly, so extent stays unset until the end, where it is
        // replaced by two new points.
        super(icon);
        // Removing the braces flattens nested {r,g,b} and {{x1,y1},{x2,y2}} groups into one token
        // list. Indices 0 to 13 are read as visible, line RGB, fill RGB, line pattern, fill
        // pattern, thickness and the four extent coordinates.
        s =s.replace("{", "") ;
        s =s.replace("}", "") ;
        ArrayList<String> array = StringHandler.getStrings(s);

        // With fewer than 14 tokens the parse stops and the field defaults remain.
        if (array.size() < 14) return;

        // Any token containing "true" counts as visible.
        if (array.get(0).contains("true")) {
            this.visible = true;
        }
        else {
            this.visible = false;
        }

        //line color
        int c1 = Integer.parseInt(array.get(1));
        // Integer.parseInt throws NumberFormatException on a non-integer token, and the
        // constructor lets it propagate.
        int c2 = Integer.parseInt(array.get(2));
        int c3 = Integer.parseInt(array.get(3));
        this.line_color = new Color(c1, c2, c3);

        //fillcolor
        c1 = Integer.parseInt(array.get(4));
        c2 = Integer.parseInt(array.get(5));
        c3 = Integer.parseInt(array.get(6));
        // A fill of 0,0,0 is read as white rather than black.
        if (c1 == 0 && c2 == 0 && c3 == 0)
            this.fill_color = Color.white;
        else
            this.fill_color = new Color(c1, c2, c3);

        //linepattern
        String l1 = StringHandler.getLastNamePoint(array.get(7));
        // Compared against the enum constant names; with no match the default Solid line pattern
        // is kept.
        for (LinePattern l : LinePattern.values()) {
            if (l1.equals(l.toString())) {
                this.line_pattern = l;
                break;
            };
        }

        //fillpattern
        l1 = StringHandler.getLastNamePoint(array.get(8));
        // With no match the default None fill pattern is kept.
        for (FillPattern l : FillPattern.values()) {
            if (l1.equals(l.toString())) {
                this.fill_pattern = l;
                break;
            };
        }

        //linetickness
        this.tickness = Float.parseFloat(array.get(9));

        //extent
        Point p1 = new Point();
        Point p2 = new Point();
        // Coordinates are parsed as floats; Point.setLocation(double, double) rounds them to the
        // nearest integer, so 10.6 becomes 11.
        float x = Float.parseFloat(array.get(10));
        float y = Float.parseFloat(array.get(11));
        p1.setLocation(x, y);

        x = Float.parseFloat(array.get(12));
        y = Float.parseFloat(array.get(13));
        p2.setLocation(x, y);

        this.extent[0]= p1;
        this.extent[1]= p2;
    }

    /**
     * paint
     * @param g graphics
     */
    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;

        // super.paintComponent has already run, so the base painting happens even for a hidden
        // ellipse.
        if (!this.visible) {
            return;
        }
        //disegno
        Matrix t = getIcon().getTransformation();
        Point center = getIcon().getCenter();
        // The bounding box is taken from the absolute differences and minimum coordinates, so
        // corner order does not matter. For example, p1=(50,10) and p2=(20,40) give x=20, y=10,
        // width=30, height=30.
        Point p1= IconUtility.trasformatePoint(this.extent[0], t, center);
        Point p2= IconUtility.trasformatePoint(this.extent[1], t, center);
        int width= Math.abs(p1.x-p2.x);
        int height= Math.abs(p1.y-p2.y);
        int x=Math.min(p1.x, p2.x);
        int y=Math.min(p1.y, p2.y);
        this.ell= new Ellipse2D.Float(x,y,width,height);

        // Hatch period in pixels. Diagonal hatches use 10/√2 truncated to 7 on each axis, a vector
        // of length about 9.9.
        int dimensioneStriscia = 10;
        int dimensioneStrisciaDiag = (int) (dimensioneStriscia / Math.sqrt(2));

        // Only the paint is chosen here; for None, white is set but the fill step below is
        // skipped.
        switch (this.fill_pattern) {
            case None:
                g2.setPaint(Color.white);
            break;

            case Solid:
                g2.setPaint(this.fill_color);
            break;

            case Horizontal:
            {
                // Fill colour up to 0.46, line colour between 0.48 and 0.52, fill again from 0.54,
                // repeated. With a 10-pixel period this gives a thin line every 10 pixels,
                // anchored to the device origin rather than to the ellipse.
                float [] dist ={0f,0.46f, 0.48f, 0.52f, 0.54f, 1};
                Color [] colors = {this.fill_color,this.fill_color,this.line_color,this.line_color,this.fill_color,this.fill_color};
                // The gradient runs along y, so the stripes lie horizontally.
                LinearGradientPaint l = new LinearGradientPaint(new Point(0, 0),
                    new Point(0, dimensioneStriscia),
                    dist, colors, MultipleGradientPaint.CycleMethod.REPEAT);
                 g2.setPaint(l);
            }
            break;

            case Vertical:
            {
                float [] dist ={0f,0.46f, 0.48f, 0.52f, 0.54f, 1};
                Color [] colors = {this.fill_color,this.fill_color,this.line_color,this.line_color,this.fill_color,this.fill_color};
                // The gradient runs along x, so the stripes are vertical.
                LinearGradientPaint l = new LinearGradientPaint(new Point(0, 0),
                    new Point(dimensioneStriscia, 0),
                    dist, colors, MultipleGradientPaint.CycleMethod.REPEAT);
                 g2.setPaint(l);
            }
            break;

            case Cross:
                // Cross is drawn as a solid fill in the fill colour, with no hatch.
                g2.setPaint(this.fill_color);

            break;

            case Forward:
            {
                float [] dist ={0f,0.46f, 0.48f, 0.52f, 0.54f, 1};
                Color [] colors = {this.fill_color,this.fill_color,this.line_color,this.line_color,this.fill_color,this.fill_color};
                // The vector (-7,7) gives stripes slanted one way; Backward uses (7,7) for the
                // other slant.
                LinearGradientPaint l = new LinearGradientPaint(new Point(0, 0),
                    new Point(-dimensioneStrisciaDiag, dimensioneStrisciaDiag),
                    dist, colors, MultipleGradientPaint.CycleMethod.REPEAT);
                 g2.setPaint(l);
            }
            break;

            case Backward:
            {
                float [] dist ={0f,0.46f, 0.48f, 0.52f, 0.54f, 1};
                Color [] colors = {this.fill_color,this.fill_color,this.line_color,this.line_color,this.fill_color,this.fill_color};
                LinearGradientPaint l = new LinearGradientPaint(new Point(0, 0),
                    new Point(dimensioneStrisciaDiag, dimensioneStrisciaDiag),
                    dist, colors, MultipleGradientPaint.CycleMethod.REPEAT);
                 g2.setPaint(l);
            }
            break;

            case CrossDiag:
                // CrossDiag is likewise a solid fill.
                g2.setPaint(this.fill_color);
            break;

            case HorizontalCylinder:
            {
                float [] dist ={0f, 1f};
                Color [] colors = {this.fill_color,this.line_color};
                // LinearGradientPaint rejects equal start and end points. When the height
                // truncates to zero, the centre y equals the top, so a plain fill is used and
                // break leaves the switch.
                if ((int) this.ell.getCenterY() == (int) this.ell.getY()) {
                    g2.setPaint(this.fill_color);
                    break;
                }
                // The gradient goes from the centre line (fill colour) to the top edge (line
                // colour); REFLECT mirrors it below, so both long edges are darkest.
                LinearGradientPaint l = new LinearGradientPaint(new Point((int) this.ell.getCenterX(), (int)this.ell.getCenterY()),
                    new Point((int) this.ell.getCenterX(), (int) this.ell.getY()),
                    dist, colors, MultipleGradientPaint.CycleMethod.REFLECT);
                 g2.setPaint(l);
            }
            break;

            case VerticalCylinder:
            {
                float [] dist ={0f, 1f};
                Color [] colors = {this.fill_color,this.line_color};
                // The same zero-size guard applies across x; here the gradient runs from the
                // vertical centre line to the left edge.
                if ((int) this.ell.getCenterX() == (int) this.ell.getX()) {
                    g2.setPaint(this.fill_color);
                    break;
                }
                LinearGradientPaint l = new LinearGradientPaint(new Point((int) this.ell.getCenterX(),(int) this.ell.getCenterY()),
                    new Point((int) this.ell.getX(), (int) this.ell.getCenterY()),
                    dist, colors, MultipleGradientPaint.CycleMethod.REFLECT);
                 g2.setPaint(l);
            }
            break;

            case Sphere:
            {
                float [] dist ={0f, 1f};
                Color [] colors = {this.fill_color,this.line_color};
                // RadialGradientPaint needs a positive radius, so a zero width falls back to a
                // plain fill.
                if (width <= 0) {
                    g2.setPaint(this.fill_color);
                    break;
                }
                // The radius is the full width, not half of it. For width 40 the line colour is
                // reached 40 pixels from the centre, and the ellipse edge at 20 pixels shows about
                // a half blend.
                RadialGradientPaint p = new RadialGradientPaint(new Point((int) this.ell.getCenterX(), (int)this.ell.getCenterY()), width, dist, colors);
                g2.setPaint(p);
            }
            break;
        }

        if (this.fill_pattern != FillPattern.None) g2.fill(this.ell);

        // The dash array stays null for None and Solid; the other patterns fill it with
        // alternating dash and gap lengths.
        ArrayList<Float> dash= new ArrayList<>();
        switch (this.line_pattern) {
            case None:
                // A null dash means no dashed stroke. For None, no stroke is set, since no
                // outline is drawn.
                dash=null;
            break;

            case Solid:
                dash=null;
            break;

            case Dash:
                dash.add(10f);
                // A 10-unit dash with a gap of thickness+5, for example 5.25 at the default
                // thickness 0.25.
                dash.add(this.tickness+5);
            break;

            case Dot:
                // A near-zero dash combined with CAP_ROUND draws a round dot about one stroke
                // width across; the gap is twice the thickness.
                dash.add(0.01f);
                dash.add(this.tickness*2);
            break;

            case DashDot:
                dash.add(10f);
                dash.add(this.tickness+5);
                dash.add(0.01f);
                dash.add(this.tickness+5);
            break;

            case DashDotDot:
                dash.add(10f);
                dash.add(this.tickness+5);
                dash.add(0.01f);
                dash.add(this.tickness+5);
                dash.add(0.01f);
                dash.add(this.tickness+5);
            break;
        }

        if (dash!=null){
            float dash2[]= new float [(dash.size())];
            for(int i=0;i<dash.size();i++) dash2[i]=dash.get(i);
            // Miter limit 10 and dash phase 0; the dash2 array only converts the boxed list to the
            // float[] that BasicStroke needs.
            g2.setStroke(new BasicStroke(this.tickness, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER,10,dash2 ,0));
        }
        else{
            // For None the stroke is left alone, because no outline is drawn.
            if(this.line_pattern==LinePattern.Solid)
                g2.setStroke(new BasicStroke(this.tickness));
        }

        g2.setPaint(this.line_color);
        if (this.line_pattern != LinePattern.None) g2.draw(this.ell);
        // Resets to the default stroke so later painting on the same Graphics is not affected by
        // this width or dash.
        g2.setStroke(new BasicStroke());
    }

    /**
     * Lo shape per la classe EllipseAnnotation è un'ellisse
     * @return ellisse
     */
    @Override
    public Shape getShape() {
        return this.ell;
    }

    @Override
    public Point[] getPoint() {
        // Eight handles on the bounding box of the last painted ellipse, in screen terms (y grows
        // down): 0 top-middle, 1 bottom-middle, 2 left-middle, 3 right-middle, 4 top-left, 5
        // bottom-right, 6 bottom-left, 7 top-right. movePoint uses the same indices.
        Point[] ps= new Point[8];
        ps[0]= new Point((int) this.ell.getCenterX(),(int) this.ell.getMinY());
        ps[1]= new Point((int) this.ell.getCenterX(),(int) this.ell.getMaxY());
        ps[2]= new Point((int) this.ell.getMinX(),(int) this.ell.getCenterY());
        ps[3]= new Point((int) this.ell.getMaxX(),(int) this.ell.getCenterY());
        ps[4]= new Point((int) this.ell.getMinX(),(int) this.ell.getMinY());
        ps[5]= new Point((int) this.ell.getMaxX(),(int) this.ell.getMaxY());
        ps[6]= new Point((int) this.ell.getMinX(),(int) this.ell.getMaxY());
        ps[7]= new Point((int) this.ell.getMaxX(),(int) this.ell.getMinY());
        return ps;
    }

    @Override
    public int movePoint(Point pointSel, int pointSelIndex) {
        // The dragged screen point is mapped into icon coordinates. ey and ex then pick the corner
        // with the smaller y and the smaller x; on a tie the index is 1.
        Point pp= IconUtility.inverseTrasformatePoint(pointSel, getIcon().getTransformation(), getIcon().getCenter());
        int posy = pp.y ;
        int posx = pp.x;
        int ex = 0;
        int ey = 0;

        if (this.extent[0].y < this.extent[1].y) ey = 0;
        else ey = 1;

        if (this.extent[0].x < this.extent[1].x) ex = 0;
        else ex = 1;

        // When the drag reaches or passes the opposite edge, the handle index is swapped for its
        // mirror so that the box flips instead of inverting. For example, handle 0 normally sets
        // the larger y; dragged to or below the smaller y it becomes 1 and sets the smaller y
        // instead, leaving the other edge in place.
        if (posy <= this.extent[ey].y) {
            switch (pointSelIndex) {
                case 0:
                    pointSelIndex = 1;
                    break;

                case 4:
                    pointSelIndex = 6;
                    break;

                case 7:
                    pointSelIndex = 5;
                break;
            }
        } else if (posy >= this.extent[1 - ey].y) {
            switch (pointSelIndex) {
                case 1:
                    pointSelIndex = 0;
                    break;

                case 5:
                    pointSelIndex = 7;
                break;

                case 6:
                    pointSelIndex = 4;
                break;
            }
        }

        // The same mirroring on the x axis: handles 3, 5 and 7 dragged to or left of the smaller x
        // become 2, 6 and 4.
        if (posx <= this.extent[ex].x) {
            switch (pointSelIndex) {
                case 3:
                    pointSelIndex = 2;
                    break;

                case 5:
                    pointSelIndex = 6;
                break;

                case 7:
                    pointSelIndex = 4;
                break;
            }
        } else if (posx >= this.extent[1 - ex].x) {
            switch (pointSelIndex) {
                case 2:
                    pointSelIndex = 3;
                    break;

                case 4:
                    pointSelIndex = 7;
                break;

                case 6:
                    pointSelIndex = 5;
                break;
            }
        }

        // Handles 0, 4 and 7 set the larger icon y and 1, 5 and 6 the smaller; handles 2, 4 and 6
        // set the smaller x and 3, 5 and 7 the larger.
        switch (pointSelIndex) {
            case 0:
                this.extent[1 - ey].y = posy;
                break;

            case 1:
                this.extent[ey].y = posy;
                break;

            case 2:
                this.extent[ex].x = posx;
                break;

            case 3:
                this.extent[1 - ex].x = posx;
                break;

            case 4:
                this.extent[ex].x = posx;
                this.extent[1 - ey].y = posy;
                break;

            case 5:
                this.extent[1 - ex].x = posx;
                this.extent[ey].y = posy;
                break;

            case 6:
                this.extent[ex].x = posx;
                this.extent[ey].y = posy;
                break;

            case 7:
                this.extent[1 - ex].x = posx;
                this.extent[1 - ey].y = posy;
                break;
        }
        // The possibly swapped index is returned so that the caller holds the mirrored handle on
        // the next drag step.
        return pointSelIndex;
    }

    /**
     * @return stringa rappresentente l'annotazione intera
     */
    @Override
    public String getStringAnnotation(){
        // Only values that differ from the ShapeAnnotation defaults are written, while extent is
        // always written. For example, a solid-filled ellipse with all other values at their
        // defaults gives "Ellipse(fillPattern=FillPattern.Solid, extent={{-80,60},{80,-60}})".
        ArrayList<String> array= new ArrayList<String>();

        //visible
        if (!this.visible){
            // Only false is written, since true is the default visibility.
            array.add("visible="+ this.visible);
        }

        //line color
        if (!this.line_color.equals(ShapeAnnotation.STD_FILLED_SHAPE_LINE_COLOR)){
            array.add("lineColor={"+ this.line_color.getRed()+ "," +
                    this.line_color.getGreen()+ "," +
                    this.line_color.getBlue()+"}");
        }

        //fill color
        if (!this.fill_color.equals(ShapeAnnotation.STD_FILLED_SHAPE_FILL_COLOR)){
            array.add("fillColor={"+ this.fill_color.getRed()+ "," +
                    this.fill_color.getGreen()+ "," +
                    this.fill_color.getBlue()+"}");
        }

        //line pattern
        if (this.line_pattern != ShapeAnnotation.STD_FILLED_SHAPE_LINE_PATTERN){
            array.add("pattern=" +"LinePattern."+  this.line_pattern);
        }

        //fill pattern
        if (this.fill_pattern != ShapeAnnotation.STD_FILLED_SHAPE_FILL_PATTERN){
            array.add("fillPattern=" +"FillPattern."+   this.fill_pattern);
        }

        //tickness
        if (this.tickness != 0.25f){
            array.add("lineThickness=" + this.tickness);
        }

        //extent
        array.add("extent={{" + this.extent[0].x + "," + this.extent[0].y + "},{" + this.extent[1].x + "," + this.extent[1].y + "}}");

        if (array.size()==0) return "";

        String res= "Ellipse(" + array.get(0);
            for(int i=1;i<array.size();i++){
            res+= ", " +array.get(i) ;
        }
        res+= ")";
        return res;
    }

    /**
     * @param p punto extent ultimo punto
     * setta le dimensioni dell'ellipse
     */
    public void setExtentPoint(Point p){
        // Only the second corner moves; together with the click-point constructor this lets a drag
        // size a new ellipse from its first corner.
        Point p1= IconUtility.inverseTrasformatePoint(p, getIcon().getTransformation(), getIcon().getCenter());
        this.extent[1].x=p1.x;
        this.extent[1].y=p1.y;
    }

    @Override
    public void moveShape(int dx, int dy) {
        Point pp= new Point(dx,dy);
        // A displacement has no position, so the copied transformation's position is zeroed and
        // the origin is used as the centre. Only the remaining part of the matrix is inverted.
        Transformation t = new Transformation(getIcon().getTransformation());
        t.setPos_x(0.0f);
        t.setPos_y(0.0f);
        pp= IconUtility.inverseTrasformatePoint(pp, t.getMatrix(), new Point());
        for (int i = 0; i < this.extent.length; i++) {
            this.extent[i].x+=pp.x;
            // The mapped y is applied with the opposite sign, while x is added as mapped.
            this.extent[i].y+=-pp.y;
        }
    }

    @Override
    public Color getFillColor() {
        return this.fill_color;
    }

    @Override
    public FillPattern getFillPattern() {
        return this.fill_pattern;
    }

    @Override
    public void setFillColor(Color color){
        // A null colour is ignored.
        if(color!=null) this.fill_color=color;
    }

    @Override
    public void setFillPattern(FillPattern pattern){
        if(pattern!=null) this.fill_pattern=pattern;
    }

    @Override
    public Color getLineColor() {
        return this.line_color;
    }

    @Override
    public LinePattern getLinePattern() {
        return this.line_pattern;
    }

    @Override
    public float getTickness() {
        return this.tickness;
    }

    @Override
    public void setLineColor(Color color) {
        if(color!=null) this.line_color=color;
    }

    @Override
    public void setLinePattern(LinePattern pattern) {
        if(pattern!=null) this.line_pattern=pattern;
    }

    @Override
    public void setTickness(float tickness) {
        // Zero or negative widths are ignored, so the thickness stays positive.
        if(tickness>0) this.tickness=tickness;
    }

    @Override
    public Point getPointA() {
        // Returns the stored point itself, so changing it changes the ellipse.
        return this.extent[0];
    }

    @Override
    public Point getPointB() {
        return this.extent[1];
    }

    @Override
    public void setPointA(Point pointA) {
        // The given point is stored as is, not copied, and null is ignored.
        if(pointA!=null) this.extent[0]=pointA;
    }

    @Override
    public void setPointB(Point pointB) {
        if(pointB!=null) this.extent[1]=pointB;
    }

    @Override
    public ShapeAnnotation getDefaultShape(IconAnnotation icon) {
        // Copies the style and gives the copy a 160 by 120 ellipse centred on the icon origin.
        EllipseAnnotation a=this.clone(icon);
        a.setPointA(new Point(-80,60));
        a.setPointB(new Point(80,-60));
        return a;
    }

    /**
     * Overide del metodo toString
     * @return stringa descrivente l'ellipse
     */
    @Override
    public String toString() {
        // Only the line and fill colours appear in the text.
        return "Ellipse: " +
                "line color \"" + this.line_color.getRed() + " " + this.line_color.getGreen() + " " + this.line_color.getBlue() + "\" " +
                "fill color \"" + this.fill_color.getRed() + " " + this.fill_color.getGreen() + " " + this.fill_color.getBlue() + "\"" ;
    }

    @Override
    public void setTransformation(Matrix trasf){
        // Each corner is pushed through trasf and then mapped back with the identity matrix, which
        // bakes the transformation into the stored coordinates. Repeated calls therefore apply it
        // again each time.
        setPointA( IconUtility.inverseTrasformatePoint(IconUtility.trasformatePoint(getPointA(), trasf, getIcon().getCenter()), Matrix.identity(3,3), getIcon().getCenter()));
        setPointB( IconUtility.inverseTrasformatePoint(IconUtility.trasformatePoint(getPointB(), trasf, getIcon().getCenter()), Matrix.identity(3,3), getIcon().getCenter()));
    }
}
