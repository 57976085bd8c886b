/*
 * Models an editable polygon in an icon, keeping its vertices in icon-local coordinates: screen
 * points are mapped in through IconUtility.inverseTrasformatePoint and mapped out through
 * trasformatePoint using the icon's transformation matrix and center. Its style and vertices come
 * from a parsed annotation string or from interactive drawing, and getStringAnnotation writes them
 * back as a Polygon(...) string. paintComponent rebuilds the screen-space shape on every paint and
 * caches it in poly, so getShape returns null until the first paint. Interactive drawing uses the
 * point constructor first, then setMovePoint to drag the last vertex, addNewPoint to append, and
 * check to drop repeated vertices.
 */
package GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotation;

import GUI.common.JInternalFrame.modelica.icon.IconAnnotation;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.FillPattern;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.IconUtility;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.LinePattern;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.ShapeAnnotation;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.Transformation;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotationInterface.FillAble;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotationInterface.LineAble;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotationInterface.PointsAble;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotationInterface.SmoothAble;

import Jama.Matrix;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.MultipleGradientPaint;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Shape;
import java.util.ArrayList;

import omc.result.StringHandler;

public class PolygonAnnotation extends ShapeAnnotation implements PointsAble, SmoothAble, LineAble, FillAble {

    // variabili
    private static final boolean STD_POLY_SMOOTH = false;
    /**
     * Used by getStringAnnotation to decide whether lineThickness is written; it equals the
     * tickness field's default, so an untouched polygon omits it.
     */
    private static final float STD_POLY_TICKNESS = 0.25f;
    private Color line_color = Color.BLACK;
    private Color fill_color = Color.BLACK;
    private LinePattern line_pattern = LinePattern.Solid;
    private FillPattern fill_pattern = FillPattern.None;
    private float tickness = 0.25f;
    /**
     * Vertices in icon-local coordinates, before the icon's transformation; every screen-facing
     * method converts on the way in or out.
     */
    private ArrayList<Point> points;
    private boolean smooth = false;
    /**
     * Screen-space polygon from the latest paintComponent call; clone does not copy it, so a
     * clone's getShape is null until it is painted.
     */
    private Shape poly;

    /**
     * Leaves points empty and every style field at its default; clone and the point constructor
     * fill in the rest.
     */
    private PolygonAnnotation(IconAnnotation icon) {
        super(icon);
        points = new ArrayList<Point>();
    }

    public PolygonAnnotation(Point p, IconAnnotation icon) {
        this(icon);
        // The clicked screen point is mapped back into icon-local coordinates before it is stored.
        Point pp = IconUtility.inverseTrasformatePoint(p, getIcon().getTransformation(), getIcon().getCenter());
        points.add(pp);
        // A separate copy is needed because Point is mutable and moveShape changes x and y in
        // place; it is the last element, which setMovePoint replaces while the next vertex is
        // being placed.
        points.add((Point) (pp.clone()));
    }

    @Override
    public PolygonAnnotation clone(IconAnnotation icon) {
        // Style fields are copied and each vertex is cloned, so moving the copy's points never
        // moves this polygon's points.
        PolygonAnnotation p = new PolygonAnnotation(icon);
        p.visible = visible;
        p.line_color = new Color(line_color.getRGB());
        p.fill_color = new Color(fill_color.getRGB());
        p.line_pattern = line_pattern;
        p.fill_pattern = fill_pattern;
        p.tickness = tickness;
        p.smooth = smooth;
        if (points != null) {
            p.points = new ArrayList<Point>(points.size());
            for (int i = 0; i < points.size(); i++) {
                p.points.add((Point) points.get(i).clone());
            }
            return p;
        } else {
            return p;
        }
    }

    /**
     * Parses an annotation string whose first eight entries are, in order: visible, line color,
     * fill color, line pattern, fill pattern, thickness, points and smooth. With fewer than eight
     * entries, or a color with fewer than three components, the object keeps its defaults from
     * that point on; with fewer than eight entries points also stays empty.
     */
    public PolygonAnnotation(String s, IconAnnotation icon) {
        super(icon);
        points = new ArrayList<Point>();
        ArrayList<String> array = StringHandler.getStrings(s);
        if (array.size() < 8) {
            return;
        }
        // Any text containing "true" counts as visible; anything else hides the polygon.
        if (array.get(0).contains("true")) {
            visible = true;
        } else {
            visible = false;
        }
        ArrayList<String> color = StringHandler.getStrings(StringHandler.removeFirstLastGraffe(array.get(1)));
        if (color.size() < 3) {
            return;
        }
        int c1 = Integer.parseInt(color.get(0));
        int c2 = Integer.parseInt(color.get(1));
        int c3 = Integer.parseInt(color.get(2));
        line_color = new Color(c1, c2, c3);
        color = StringHandler.getStrings(StringHandler.removeFirstLastGraffe(array.get(2)));
        if (color.size() < 3) {
            return;
        }
        c1 = Integer.parseInt(color.get(0));
        c2 = Integer.parseInt(color.get(1));
        c3 = Integer.parseInt(color.get(2));
        fill_color = new Color(c1, c2, c3);
        // The pattern name is compared with each enum constant's name; if none matches, the
        // default pattern stays.
        String l1 = StringHandler.getLastNamePoint(array.get(3));
        for (LinePattern l : LinePattern.values()) {
            if (l1.equals(l.toString())) {
                line_pattern = l;
                break;
            }
        }
        l1 = StringHandler.getLastNamePoint(array.get(4));
        for (FillPattern l : FillPattern.values()) {
            if (l1.equals(l.toString())) {
                fill_pattern = l;
                break;
            }
        }
        // A malformed number throws NumberFormatException here and ends construction, leaving the
        // later fields at their defaults.
        tickness = Float.parseFloat(array.get(5));
        ArrayList<String> point = StringHandler.getStrings(StringHandler.removeFirstLastGraffe(array.get(6)));
        points = new ArrayList<Point>(point.size());
        for (int i = 0; i < point.size(); i++) {
            ArrayList<String> dati = StringHandler.getStrings(StringHandler.removeFirstLastGraffe(point.get(i)));
            // A point entry with fewer than two coordinates ends parsing; points read before it
            // are kept.
            if (dati.size() < 2) {
                break;
            }
            float x = Float.parseFloat(dati.get(0));
            float y = Float.parseFloat(dati.get(1));
            Point p = new Point();
            // setLocation(double, double) rounds to the nearest int, so 10.6 is stored as 11 and
            // fractional coordinates are lost.
            p.setLocation(x, y);
            points.add(p);
        }
        smooth = array.get(7).contains("true") ? true : false;
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (!visible) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g;
        // The transformation is read once per paint, so a change to the icon shows on the next
        // repaint with no other update needed.
        final Matrix t = getIcon().getTransformation();
        final Point center = getIcon().getCenter();
        int[] translated_x_array = new int[points.size()];
        int[] translated_y_array = new int[points.size()];
        for (int i = 0; i < points.size(); i++) {
            Point p = IconUtility.trasformatePoint(points.get(i), t, center);
            translated_x_array[i] = p.x;
            translated_y_array[i] = p.y;
        }
        poly = new Polygon(translated_x_array, translated_y_array, points.size());
        // Stripes repeat every 10 pixels; for diagonals each axis step is 10/sqrt(2), truncated to
        // 7, so the period along (7,7) is about 9.9 pixels.
        int dimensioneStriscia = 10;
        int dimensioneStrisciaDiag = (int) (dimensioneStriscia / Math.sqrt(2));
        LinearGradientPaint l;
        switch (fill_pattern) {
            case Solid:
                g2.setPaint(fill_color);
                // riempi tutto
                break;
            case Horizontal:
                // lineare orizzontale
                float[] dist = {0, .46f, .48f, .52f, .54f, 1};
                Color[] colors = {fill_color, fill_color, line_color, line_color, fill_color, fill_color};
                // The gradient runs along y, so its colour bands are horizontal lines. It is
                // anchored at (0,0) of the drawing space, not at the polygon, so stripes stay put
                // when the polygon moves.
                l = new LinearGradientPaint(
                        new Point(0, 0),
                        new Point(0, dimensioneStriscia),
                        dist,
                        colors,
                        MultipleGradientPaint.CycleMethod.REPEAT);
                g2.setPaint(l);
                break;
            case Vertical:
                // The same stripe profile as Horizontal, but the gradient runs along x and gives
                // vertical lines.
                dist = new float[]{0, .46f, .48f, .52f, .54f, 1};
                colors = new Color[]{fill_color, fill_color, line_color, line_color, fill_color, fill_color};
                l = new LinearGradientPaint(
                        new Point(0, 0),
                        new Point(dimensioneStriscia, 0),
                        dist,
                        colors,
                        MultipleGradientPaint.CycleMethod.REPEAT);
                g2.setPaint(l);
                break;
            // This pattern and CrossDiag, HorizontalCylinder, VerticalCylinder and Sphere are
            // painted as a solid fill.
            case Cross:
                g2.setPaint(fill_color);
                break;
            case Forward:
                dist = new float[]{0, .46f, .48f, .52f, .54f, 1};
                colors = new Color[]{fill_color, fill_color, line_color, line_color, fill_color, fill_color};
                // The gradient direction (-7,7) makes the bands run perpendicular to it, along the
                // (7,7) diagonal.
                l = new LinearGradientPaint(
                        new Point(0, 0),
                        new Point(-dimensioneStrisciaDiag, dimensioneStrisciaDiag),
                        dist, colors,
                        MultipleGradientPaint.CycleMethod.REPEAT);
                g2.setPaint(l);
                break;
            case Backward:
                dist = new float[]{0, .46f, .48f, .52f, .54f, 1};
                colors = new Color[]{fill_color, fill_color, line_color, line_color, fill_color, fill_color};
                // The direction (7,7) gives bands along the opposite diagonal from Forward.
                l = new LinearGradientPaint(
                        new Point(0, 0),
                        new Point(dimensioneStrisciaDiag, dimensioneStrisciaDiag),
                        dist, colors,
                        MultipleGradientPaint.CycleMethod.REPEAT);
                g2.setPaint(l);
                break;
            case CrossDiag:
                g2.setPaint(fill_color);
                break;
            case HorizontalCylinder:
                g2.setPaint(fill_color);
                break;
            case VerticalCylinder:
                g2.setPaint(fill_color);
                break;
            case Sphere:
                g2.setPaint(fill_color);
                break;
        }
        // With FillPattern.None no case above runs, the paint is left as it was, and only the
        // outline is drawn.
        if (fill_pattern != FillPattern.None) {
            g2.fill(poly);
        }
        // disegna linea
        ArrayList<Float> dash = new ArrayList<Float>();
        // Patterns without a case leave dash as an empty list, which then yields a BasicStroke
        // with an empty dash array.
        switch (line_pattern) {
            case None:
                dash = null;
                break;
            case Solid:
                dash = null;
                break;
            case Dash:
                dash.add(10f);
                // The gap grows with thickness so wide lines keep visible gaps; at the default
                // 0.25 the pattern is 10 on, 5.25 off.
                dash.add(tickness + 5);
                break;
            case Dot:
                // A 0.01 dash with the round cap set below draws a dot about as wide as the line;
                // the gap is twice the thickness.
                dash.add(0.01f);
                dash.add(tickness * 2);
                break;
            case DashDot:
                dash.add(10f);
                dash.add(tickness + 5);
                // Each near-zero dash is a dot between gaps of thickness + 5, giving dash, gap,
                // dot, gap.
                dash.add(0.01f);
                dash.add(tickness + 5);
                break;
            case DashDotDot:
                dash.add(10f);
                dash.add(tickness + 5);
                dash.add(0.01f);
                dash.add(tickness + 5);
                dash.add(0.01f);
                dash.add(tickness + 5);
                break;
        }
        if (dash != null) {
            float dash2[] = new float[dash.size()];
            for (int i = 0; i < dash.size(); i++) {
                dash2[i] = dash.get(i);
            }
            // CAP_ROUND is what makes the 0.01 dashes show as dots; 10.0f is the miter limit for
            // JOIN_MITER corners, and the pattern starts at phase 0.
            g2.setStroke(new BasicStroke(tickness, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 10.0f, dash2, 0.0f));
        } else {
            // For None the stroke is left as is, since no outline is drawn at all.
            if (line_pattern == LinePattern.Solid) {
                // For None the stroke is not replaced, because no outline is drawn.
                g2.setStroke(new BasicStroke(tickness));
            }
        }
        g2.setPaint(line_color);
        if (line_pattern != LinePattern.None) {
            g2.draw(poly);
        }
        // The stroke on the shared Graphics goes back to the 1-pixel default so later painters do
        // not inherit this width or dash; the paint is still line_color.
        g2.setStroke(new BasicStroke());
    }

    @Override
    public Shape getShape() {
        return poly;
    }

    @Override
    public Point[] getPoint() {
        // Returns newly built screen-space points, so changing the array or its Points does not
        // touch the stored vertices.
        Point[] ps = new Point[points.size()];
        for (int i = 0; i < points.size(); i++) {
            ps[i] = IconUtility.trasformatePoint(points.get(i), getIcon().getTransformation(), getIcon().getCenter());
        }
        return ps;
    }

    @Override
    public int movePoint(Point pointSel, int pointSelIndex) {
        // Throws IndexOutOfBoundsException from ArrayList.set if pointSelIndex is out of range;
        // otherwise it returns the index unchanged.
        Point p = IconUtility.inverseTrasformatePoint(pointSel, getIcon().getTransformation(), getIcon().getCenter());
        points.set(pointSelIndex, p);
        return pointSelIndex;
    }

    public void setMovePoint(Point point) {
        Point p = IconUtility.inverseTrasformatePoint(point, getIcon().getTransformation(), getIcon().getCenter());
        // Replaces the last vertex; on an empty list the index is -1 and ArrayList.set throws.
        points.set(points.size() - 1, p);
    }

    // aggiungo nuovo punto
    public void addNewPoint(Point point) {
        // The screen point is converted to icon-local coordinates before it is appended as the new
        // last vertex.
        Point p = IconUtility.inverseTrasformatePoint(point, getIcon().getTransformation(), getIcon().getCenter());
        points.add(p);
    }

    @Override
    public String getStringAnnotation() {
        ArrayList<String> array = new ArrayList<String>();
        // Attributes equal to their defaults are left out; the colour, pattern and fill defaults
        // are the STD_FILLED_SHAPE_* constants inherited from ShapeAnnotation.
        if (!visible) {
            array.add("visible=" + visible);
        }
        if (!line_color.equals(STD_FILLED_SHAPE_LINE_COLOR)) {
            array.add("lineColor={" + line_color.getRed() + "," + line_color.getGreen() + "," + line_color.getBlue() + "}");
        }
        if (!fill_color.equals(STD_FILLED_SHAPE_FILL_COLOR)) {
            array.add("fillColor={" + fill_color.getRed() + "," + fill_color.getGreen() + "," + fill_color.getBlue() + "}");
        }
        if (line_pattern != STD_FILLED_SHAPE_LINE_PATTERN) {
            array.add("pattern=LinePattern." + line_pattern);
        }
        if (fill_pattern != STD_FILLED_SHAPE_FILL_PATTERN) {
            array.add("fillPattern=FillPattern." + fill_pattern);
        }
        if (smooth) {
            array.add("smooth=" + smooth);
        }
        if (tickness != STD_POLY_TICKNESS) {
            array.add("lineThickness=" + tickness);
        }
        // The points entry is always added. Coordinates print as doubles, so vertices (-80,0) and
        // (80,0) give "points ={{-80.0,0.0},{80.0,0.0}}".
        String sPoint = "points ={";
        for (int i = 0; i < points.size(); i++) {
            String a = "{" + points.get(i).getX() + "," + points.get(i).getY() + "}";
            if (i != points.size() - 1) {
                a += ",";
            }
            sPoint += a;
        }
        sPoint += "}";
        array.add(sPoint);
        if (array.size() == 0) {
            return "";
        }
        // Entries are joined with ", ", so a hidden polygon with one point gives
        // "Polygon(visible=false, points ={{0.0,0.0}})" when every other attribute is at its
        // default.
        String res = "Polygon(" + array.get(0);
        for (int i = 1; i < array.size(); i++) {
            res += ", " + array.get(i);
        }
        res += ")";
        return res;
    }

    /**
     * Removes each vertex equal to the one before it. The i-- compares the vertex that moved into
     * slot i again, so [A,A,A,B] becomes [A,B]. The last and first vertices are not compared.
     */
    public void check() {
        for (int i = 1; i < points.size(); i++) {
            if (points.get(i).equals(points.get(i - 1))) {
                points.remove(i);
                i--;
            }
        }
    }

    @Override
    public void moveShape(int dx, int dy) {
        // muovo solo gli array di punti
        Point pp = new Point(dx, dy);
        // The translation is zeroed so the screen delta is undone only through the remaining
        // matrix, about the origin, giving a pure local displacement.
        Transformation t = new Transformation(getIcon().getTransformation());
        t.setPos_x(0f);
        t.setPos_y(0f);
        pp = IconUtility.inverseTrasformatePoint(pp, t.getMatrix(), new Point());
        for (int i = 0; i < points.size(); i++) {
            points.get(i).x += pp.x;
            // The y component is added with its sign reversed, and the stored Points are changed
            // in place.
            points.get(i).y += -pp.y;
        }
    }

    @Override
    public ArrayList<Point> getArrayPoints() {
        // Returns the live list, so callers that edit it change this polygon directly.
        return points;
    }

    @Override
    public boolean isSmooth() {
        return smooth;
    }

    @Override
    public void setSmooth(boolean smooth) {
        this.smooth = smooth;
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
        // A null colour is ignored and the current one kept; the other setters below follow the
        // same rule.
        if (color != null) {
            line_color = color;
        }
    }

    @Override
    public void setLinePattern(LinePattern pattern) {
        if (pattern != null) {
            line_pattern = pattern;
        }
    }

    @Override
    public void setTickness(float tickness) {
        // Zero or negative thicknesses are ignored, so the stroke width stays positive.
        if (tickness > 0) {
            this.tickness = tickness;
        }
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
        if (color != null) {
            fill_color = color;
        }
    }

    @Override
    public void setFillPattern(FillPattern pattern) {
        if (pattern != null) {
            fill_pattern = pattern;
        }
    }

    @Override
    public void setArrayPoint(ArrayList<Point> points) {
        if (points != null) {
            // Stores the caller's list itself, not a copy, so later edits to that list reshape
            // this polygon.
            this.points = points;
        }
    }

    @Override
    public ShapeAnnotation getDefaultShape(IconAnnotation icon) {
        // The copy keeps this polygon's style and visibility but gets a hexagon 160 units wide and
        // 140 high, centred on the local origin.
        PolygonAnnotation a = clone(icon);
        a.points.clear();
        a.points.add(new Point(-80, 0));
        a.points.add(new Point(-40, -70));
        a.points.add(new Point(40, -70));
        a.points.add(new Point(80, 0));
        a.points.add(new Point(40, 70));
        a.points.add(new Point(-40, 70));
        return a;
    }

    @Override
    public String toString() {
        // Only the two colours are reported, as space-separated RGB components.
        return "Polygon: line color \"" + line_color.getRed() + " " + line_color.getGreen() + " "
                + line_color.getBlue() + "\" fill color \"" + fill_color.getRed() + " "
                + fill_color.getGreen() + " " + fill_color.getBlue() + "\"";
    }

    @Override
    public void setTransformation(Matrix trasf) {
        // Maps each vertex forward through trasf and then back through the identity matrix, both
        // about the icon center, and stores the result; the icon's own transformation is not used.
        for (int i = 0; i < points.size(); i++) {
            points.set(i, IconUtility.inverseTrasformatePoint(IconUtility.trasformatePoint(points.get(i), trasf, getIcon().getCenter()), Matrix.identity(3, 3), getIcon().getCenter()));
        }
    }
}
