/*
 * Represents a text element of an icon. It parses a Modelica-style Text annotation from its token
 * list and keeps two corner points in untransformed icon coordinates. It paints the text into the
 * box those corners form, after mapping them through the icon's transformation. At paint time,
 * %name tokens in the text are replaced by the icon's parameter values, and the result is cached
 * until invalidateString is called. Painting also fills the box according to the fill pattern,
 * scales the font to fit, and stores the screen rectangle that getShape and getPoint later read,
 * so those two need a prior paint. movePoint, moveShape and setExtentPoint edit the corners from
 * screen input, and getStringAnnotation writes the state back as annotation text.
 */
package GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotation;

import GUI.common.JInternalFrame.modelica.icon.IconAnnotation;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.FillPattern;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.IconUtility;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.LinePattern;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.ShapeAnnotation;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.TextAlignment;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.Transformation;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotationInterface.ExtentAble;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotationInterface.FillAble;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotationInterface.LineAble;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotationInterface.TextAble;

import Jama.Matrix;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.MultipleGradientPaint;
import java.awt.Point;
import java.awt.RadialGradientPaint;
import java.awt.Rectangle;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;

import omc.result.StringHandler;

import sun.font.AttributeMap;
import sun.font.AttributeValues;
import sun.font.EAttribute;

/**
 * Implements the extent, fill, line and text editing interfaces through the getters and setters
 * below, most of which ignore null arguments.
 */
public class TextAnnotation extends ShapeAnnotation implements ExtentAble,
        FillAble, LineAble, TextAble {
    /**
     * A font size of 0 is the default. It is left out when serializing, and at paint time it means
     * the text is scaled to fill its box.
     */
    private final static float STD_TEXT_FONT_SIZE = 0;

    private final static boolean STD_TEXT_BOLD = false;

    private final static boolean STD_TEXT_ITALIC = false;

    private final static boolean STD_TEXT_UNDERLINED = false;

    private Color line_color = Color.BLACK;

    private Color fill_color = Color.BLACK;

    private LinePattern line_pattern = LinePattern.Solid;

    private FillPattern fill_pattern = FillPattern.None;

    /**
     * Line thickness, which is parsed, copied and serialized. setTickness only accepts positive
     * values.
     */
    private float tickness = 0.25f;

    /**
     * Two opposite corners of the text box in icon coordinates, before the icon's transformation.
     * Either corner may be the lower or the left one, which is why movePoint works out which is
     * which on each call.
     */
    private Point[] extent = new Point[2];

    private String text_string;

    /**
     * Cached split of text_string into literal runs and %name tokens. getStringToPrint builds it
     * and invalidateString clears it.
     */
    private ArrayList<String> arrayToPrint = null;

    /**
     * When true, paintComponent substitutes parameter values once and reuses performanceString;
     * when false, it substitutes on every paint.
     */
    private boolean performaceVsConsinsensty = true;

    /**
     * Substituted text cached by paintComponent while performaceVsConsinsensty is true. Null means
     * it has not been computed yet.
     */
    private String performanceString = null;

    /**
     * Initial size for instances made by the point constructor. The parsing constructor overwrites
     * it, and getDefaultShape sets it to 0.
     */
    private float font_size = 12;

    /**
     * Null means no family was given. An empty parsed name is turned into null so that it is not
     * serialized.
     */
    private String font_name;

    private boolean bold = STD_TEXT_BOLD;

    private boolean italic = STD_TEXT_ITALIC;

    private boolean underlined = STD_TEXT_UNDERLINED;

    private TextAlignment alignment = TextAlignment.Center;

    /**
     * Screen-space box of the text as of the last paint. It is null until paintComponent has run.
     */
    private Rectangle rec;

    @Override
    public TextAnnotation clone(IconAnnotation icon) {
        TextAnnotation t = new TextAnnotation(icon);
        t.visible = visible;
        t.line_color = new Color(line_color.getRGB());
        t.fill_color = new Color(fill_color.getRGB());
        t.line_pattern = line_pattern;
        t.fill_pattern = fill_pattern;
        t.tickness = tickness;
        t.text_string = text_string;
        t.font_size = font_size;
        t.font_name = font_name;
        t.bold = bold;
        t.italic = italic;
        t.underlined = underlined;
        t.alignment = alignment;
        for (int i = 0; i < extent.length; i++) {
            t.extent[i] = (Point) extent[i].clone();
        }
        return t;
    }

    /**
     * Shared base that gives extent two fresh points, so the public constructors can write
     * coordinates into them.
     */
    private TextAnnotation(IconAnnotation icon) {
        super(icon);
        extent[0] = new Point();
        extent[1] = new Point();
    }

    /**
     * Starts a zero-size box at a screen point, mapped back into icon coordinates so later
     * transformations apply to it. setExtentPoint then moves the second corner while the user
     * drags.
     */
    public TextAnnotation(String text, Point p, IconAnnotation icon) {
        this(icon);
        Point p1 = IconUtility.inverseTrasformatePoint(p, getIcon()
                .getTransformation(), getIcon().getCenter());
        text_string = text;
        extent[0].x = p1.x;
        extent[0].y = p1.y;
        extent[1].x = extent[0].x;
        extent[1].y = extent[0].y;
    }

    /**
     * Builds the annotation from annotation text. After braces are stripped, the tokens are
     * positional: 0 visible, 1-3 line RGB, 4-6 fill RGB, 7 line pattern, 8 fill pattern, 9
     * thickness, 10-13 the two extent corners, 14 text, 15 font size, 16 font name, then any
     * TextStyle entries. With fewer than 16 tokens every field keeps its initializer, and extent
     * holds nulls because this constructor does not go through the private one.
     */
    public TextAnnotation(String s, IconAnnotation icon) {
        super(icon);

        // Braces are removed so that nested groups such as the extent flatten into the positional
        // token list.
        s = s.replace("{", "");
        s = s.replace("}", "");

        ArrayList<String> array = StringHandler.getStrings(s);

        // visible=false
        // lineColor={r,g,b}, colore delle linee, valore standard 0,0,0
        // fillColor={128,128,128}, colore di riempimento, valore standard 0,0,0
        // pattern=LinePattern.Solid, default LinePattern.Solid.
        // fillPattern=FillPattern.None, // valore standard FillPattern.None
        // lineThickness=0.25, // valore standard 0.25
        // extent={-100,-100},{100,100}}
        // textString="This is a %name"
        // fontSize=12, valore standard 0
        // fontName="Arial", default empty string
        // textStyle={TextStyle.Bold,TextStyle.Italic}
        // horizontalAlignment = TextAlignment.Left valore standard Text Alignment Center
        // The string to be displayed. Text is displayed centered on each line. The text string can contain
        // % characters to have them replaced by the values of
        // parameter, constant, and variable. An %name in a text string gets replaced by the value of the nearest enclosing parameter, constant, or variable with the given name

        if (array.size() < 16)
            return;

        // Any first token containing "true" makes the text visible; everything else hides it.
        if (array.get(0).contains("true"))
            visible = true;
        else
            visible = false;

        // Color components go to java.awt.Color, which rejects values outside 0..255 with
        // IllegalArgumentException. A non-numeric token throws NumberFormatException.
        int c1 = Integer.parseInt(array.get(1));
        int c2 = Integer.parseInt(array.get(2));
        int c3 = Integer.parseInt(array.get(3));
        line_color = new Color(c1, c2, c3);

        c1 = Integer.parseInt(array.get(4));
        c2 = Integer.parseInt(array.get(5));
        c3 = Integer.parseInt(array.get(6));
        fill_color = new Color(c1, c2, c3);

        // Only the name after the last dot is compared, so "LinePattern.Dash" matches the constant
        // Dash. An unknown name keeps the Solid default.
        String l1 = StringHandler.getLastNamePoint(array.get(7));

        for (LinePattern l : LinePattern.values()) {
            if (l1.equals(l.toString())) {
                line_pattern = l;
                break;
            }
        }

        // Same matching for the fill pattern; unknown names keep None.
        l1 = StringHandler.getLastNamePoint(array.get(8));

        for (FillPattern l : FillPattern.values()) {
            if (l1.equals(l.toString())) {
                fill_pattern = l;
                break;
            }
        }

        tickness = Float.parseFloat(array.get(9));

        Point p1 = new Point();
        Point p2 = new Point();

        // Coordinates are parsed as floats, and Point.setLocation rounds them to whole units, so
        // 10.6 becomes 11.
        float x = Float.parseFloat(array.get(10));
        float y = Float.parseFloat(array.get(11));

        p1.setLocation(x, y);

        x = Float.parseFloat(array.get(12));
        y = Float.parseFloat(array.get(13));

        p2.setLocation(x, y);

        extent[0] = p1;
        extent[1] = p2;

        // The surrounding quotes of the text and of the font name are removed before storing.
        text_string = StringHandler.removeFirstLastVirgolette(array.get(14));

        font_size = Float.parseFloat(array.get(15));

        font_name = StringHandler.removeFirstLastVirgolette(array.get(16));

        if (font_name.length() == 0)
            font_name = null;

        // Style tokens may come in any order. Unrecognised TextStyle values and any other tokens
        // are ignored.
        for (int i = 17; i < array.size(); i++) {
            String an = array.get(i);
            if (an.startsWith("TextStyle.")) {
                if (an.equals("TextStyle.Bold"))
                    bold = true;
                else if (an.equals("TextStyle.Italic"))
                    italic = true;
                else if (an.equals("TextStyle.Underline"))
                    underlined = true;
            }
        }
    }

    /**
     * Substitutes each %name with the icon's value for that parameter. The text is split once into
     * literal runs and tokens made of % followed by letters or digits. For example, "R=%R ohm"
     * becomes "R=", "%R" and " ohm", giving "R=" + value + " ohm". A lone % stays literal. Without
     * an icon, or without a preceding icon, the text is returned unchanged and nothing is cached.
     */
    private String getStringToPrint(String textString) {
        IconAnnotation ia = super.getIcon();
        if (ia == null || ia.getIconPrec() == null)
            return textString;

        if (arrayToPrint == null) {
            //Inizialmente vado a calcolare l'array delle stringhe
            arrayToPrint = new ArrayList<String>();
            int ind1 = 0;
            int ind2 = 0;
            // ind1 is the current %, and ind2 is the end of the previous token, so the text
            // between them is a literal run.
            ind1 = textString.indexOf('%', ind1);
            while (ind1 != -1) {
                if (ind1 > ind2)
                    arrayToPrint.add(textString.substring(ind2, ind1));

                ind2 = ind1 + 1;
                // The token extends over letters and digits only, so punctuation such as '=' or
                // '.' ends it.
                for (int i = ind1 + 1; i < textString.length() && (Character.isLetter(textString.charAt(i)) || Character.isDigit(textString.charAt(i))); i++) {
                    ind2++;
                }

                arrayToPrint.add(textString.substring(ind1, ind2));

                // The search resumes after the %, not after the token, which also catches a % that
                // directly follows another token.
                ind1 = textString.indexOf('%', ind1 + 1);
            }
            // Adds the trailing literal after the last token, if any.
            if (ind2 < textString.length())
                arrayToPrint.add(textString.substring(ind2));
        }
        String result = "";
        for (int i = 0; i < arrayToPrint.size(); i++) {
            // The cached split is reused, but values are looked up again on each call, so a fresh
            // call picks up changed parameters.
            if (arrayToPrint.get(i).startsWith("%") && arrayToPrint.get(i).length() > 1) {
                String param = arrayToPrint.get(i).substring(1);
                String valore = ia.getParamValue(param);
                result += valore;
            } else {
                result += arrayToPrint.get(i);
            }
        }
        return result;
    }

    /**
     * Paints the filled box and then the text. Corners are mapped to screen space, and the box
     * fill is chosen from fill_pattern. A font is built with the icon's rotation, the text is
     * measured and scaled, and it is drawn at a computed baseline position.
     */
    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        if (!visible)
            return;

        Graphics2D g2 = (Graphics2D) g;
        Jama.Matrix t = getIcon().getTransformation();
        Point center = getIcon().getCenter();

        Point p1 = IconUtility.trasformatePoint(extent[0], t, center);
        Point p2 = IconUtility.trasformatePoint(extent[1], t, center);

        // Using min and abs gives the same box whichever corner holds the larger coordinate after
        // transformation.
        int x = Math.min(p1.x, p2.x);
        int y = Math.min(p1.y, p2.y);
        int width = Math.abs(p1.x - p2.x);
        int height = Math.abs(p1.y - p2.y);

        String textStringToPrint = null;
        if (performaceVsConsinsensty) {
            // Se performaceVsConsinsensty =true allora la stringa viene calcolata
            // una volta sola ma può contenere valori errati dei parametri
            // interni. Per esempio se si modifica un parametro la stringa
            // non viene rigenerata
            if (performanceString == null) {
                performanceString = getStringToPrint(text_string);
            }
            textStringToPrint = performanceString;
        } else
            textStringToPrint = getStringToPrint(text_string);

        // An empty substitution falls back to the raw text.
        if (textStringToPrint == null || textStringToPrint.length() == 0)
            textStringToPrint = text_string;

        RoundRectangle2D rect = new RoundRectangle2D.Float(x, y, width,
                height, 0, 0);

        // larghezza delle strisce dei pattern
        int dimensioneStriscia = 10;
        // Diagonal stripe vectors use 10/sqrt(2), cast to 7. The vector (7,7) is then about 10
        // pixels long, so the stripe period matches the straight patterns.
        int dimensioneStrisciaDiag = (int) (dimensioneStriscia / Math.sqrt(2));

        switch (fill_pattern) {
            case None:
                g2.setPaint(Color.white);
                break;

            case Solid:
                // colore uniforme
                g2.setPaint(fill_color);
                break;

            case Horizontal:
                // Over each 10-pixel period, the color ramps from fill to line between 0.46 and
                // 0.48, stays the line color until 0.52, and ramps back by 0.54. This draws a thin
                // line-colored stripe, and REPEAT tiles it across the box.
                float f1[] = {0f, 0.46f, 0.48f, 0.52f, 0.54f, 1f};
                Color c1[] = {fill_color, fill_color, line_color,
                        line_color, fill_color, fill_color};
                LinearGradientPaint l = new LinearGradientPaint(new Point(0,
                        0), new Point(0, dimensioneStriscia), f1, c1,
                        MultipleGradientPaint.CycleMethod.REPEAT);
                g2.setPaint(l);
                break;

            case Vertical:
                f1 = new float[]{0f, 0.46f, 0.48f, 0.52f, 0.54f, 1f};

                c1 = new Color[]{fill_color, fill_color, line_color,
                        line_color, fill_color, fill_color};
                l = new LinearGradientPaint(new Point(0, 0), new Point(
                        dimensioneStriscia, 0), f1, c1,
                        MultipleGradientPaint.CycleMethod.REPEAT);
                g2.setPaint(l);
                break;

            case Cross:
                // Cross and CrossDiag fill with the plain fill color.
                g2.setPaint(fill_color);//TODO
                break;

            case Forward:
                f1 = new float[]{0f, 0.46f, 0.48f, 0.52f, 0.54f, 1f};

                c1 = new Color[]{fill_color, fill_color, line_color,
                        line_color, fill_color, fill_color};
                l = new LinearGradientPaint(new Point(0, 0), new Point(
                        -dimensioneStrisciaDiag, dimensioneStrisciaDiag), f1,
                        c1, MultipleGradientPaint.CycleMethod.REPEAT);
                g2.setPaint(l);
                break;

            case Backward:
                f1 = new float[]{0f, 0.46f, 0.48f, 0.52f, 0.54f, 1f};

                c1 = new Color[]{fill_color, fill_color, line_color,
                        line_color, fill_color, fill_color};
                l = new LinearGradientPaint(new Point(0, 0), new Point(
                        dimensioneStrisciaDiag, dimensioneStrisciaDiag), f1, c1,
                        MultipleGradientPaint.CycleMethod.REPEAT);
                g2.setPaint(l);
                break;

            case CrossDiag:
                g2.setPaint(fill_color);//TODO
                break;

            case HorizontalCylinder:
                f1 = new float[]{0f, 1f};

                c1 = new Color[]{fill_color, line_color};
                // LinearGradientPaint rejects equal start and end points. These occur here when
                // the box is under 2 pixels high, since the integer center then equals the top, so
                // a plain fill is used instead.
                if ((int) rect.getCenterY() == (int) rect.getY()) {
                    g2.setPaint(fill_color);
                    break;
                }
                // The gradient runs from the center line (fill color) to the top edge (line
                // color). REFLECT mirrors it below the center, which gives a shaded cylinder.
                l = new LinearGradientPaint(new Point((int) rect
                        .getCenterX(), (int) rect.getCenterY()), new Point(
                        (int) rect.getCenterX(), (int) rect.getY()), f1, c1,
                        MultipleGradientPaint.CycleMethod.REFLECT);

                g2.setPaint(l);

                break;

            case VerticalCylinder:

                f1 = new float[]{0f, 1f};

                c1 = new Color[]{fill_color, line_color};
                // Same guard for boxes under 2 pixels wide.
                if ((int) rect.getCenterX() == (int) rect.getX()) {
                    g2.setPaint(fill_color);
                    break;
                }
                l = new LinearGradientPaint(new Point((int) rect
                        .getCenterX(), (int) rect.getCenterY()), new Point(
                        (int) rect.getX(), (int) rect.getCenterY()), f1, c1,
                        MultipleGradientPaint.CycleMethod.REFLECT);

                g2.setPaint(l);

                break;

            case Sphere:
                f1 = new float[]{0f, 1f};

                c1 = new Color[]{fill_color, line_color};
                // RadialGradientPaint needs a positive radius. The radius is the full box width,
                // so the line color is only reached one width away from the center.
                if (width <= 0) {
                    g2.setPaint(fill_color);
                    break;
                }
                RadialGradientPaint p;
                p = new RadialGradientPaint(new Point((int) rect
                        .getCenterX(), (int) rect.getCenterY()), width, f1, c1);

                g2.setPaint(p);
                break;
        }

        // With None the paint is set but nothing is filled, so the background shows through behind
        // the text.
        if (fill_pattern != FillPattern.None) {
            g2.fill(rect);
        }

        // Font.ITALIC and Font.BOLD are separate bits, so adding them is the same as or-ing them.
        int style = 0;
        if (italic)
            style += Font.ITALIC;
        if (bold)
            style += Font.BOLD;

        AttributeValues values = new AttributeValues();

        values.setFamily(font_name);
        // A size of 0 leaves the family's default size in place; the fit-to-box scaling later sets
        // the visible size.
        if (font_size > 0)
            values.setSize(font_size);

        // Weight 2 and posture 0.2 are the TextAttribute values WEIGHT_BOLD and POSTURE_OBLIQUE.
        if ((style & Font.BOLD) != 0)
            values.setWeight(2f);
        if ((style & Font.ITALIC) != 0)
            values.setPosture(.2f);

        // Marks these attributes as defined, so the Font built from the map takes them, including
        // their default values.
        values.defineAll(AttributeValues.getMask(EAttribute.EFAMILY,
                EAttribute.EWEIGHT, EAttribute.EWIDTH, EAttribute.EPOSTURE,
                EAttribute.ESIZE, EAttribute.ETRANSFORM,
                EAttribute.ESUPERSCRIPT, EAttribute.ETRACKING));

        if (underlined)
            values.setUnderline(TextAttribute.UNDERLINE_ON);

        Transformation t1 = new Transformation(t);

        // The icon's rotation angle is in degrees. It is applied to the glyphs through the font
        // transform.
        double angle = (t1.getRotangle() * Math.PI) / 180;

        AffineTransform affineTransform = new AffineTransform();
        affineTransform.rotate(angle);

        values.setTransform(affineTransform);
        // The foreground attribute makes the text draw in the line color, whatever paint was set
        // for the fill.
        values.setForeground(line_color);

        Font f = new Font(new AttributeMap(values));

        // Stored so that getShape and getPoint can read it.
        rec = new Rectangle(x, y, width, height);

        TextLayout textLayout = new TextLayout(textStringToPrint,
                f, g2.getFontRenderContext());

        // Bounds of the unscaled text relative to the baseline origin. A negative y means the
        // glyphs lie above the baseline.
        Rectangle2D recString = textLayout.getBounds();
        int stringw;
        int stringh;

        // For angles that are multiples of 180 degrees, width comes from the font metrics and
        // height from the layout bounds. For any other angle, the two sources are swapped.
        if (angle % Math.PI == 0) {
            stringw = g2.getFontMetrics(f).charsWidth(
                    textStringToPrint.toCharArray(), 0,
                    textStringToPrint.length()
            );
            stringh = (int) recString.getHeight();
        } else {
            stringh = g2.getFontMetrics(f).charsWidth(
                    textStringToPrint.toCharArray(), 0,
                    textStringToPrint.length()
            );
            stringw = (int) recString.getWidth();

        }

        int posx = x;
        int posy = y;

        // In fit-to-box mode, the uniform scale is the smaller of the width and height ratios. For
        // a 120x60 box and text measuring 40x10, the ratios are 3 and 6, so the scale is 3. With
        // glyphs above the baseline, the baseline lands at centerY + 15. With bounds starting at
        // or right of the origin, posx = centerX - 60, which is the left edge of the centered
        // text.
        if (font_size == 0) {
            //SE font_size==0 allora devo massimizzare fontsize in base a rec
            double sx1 = rec.getWidth() / stringw;
            double sy1 = rec.getHeight() / stringh;
            AffineTransform newAf = new AffineTransform();

            newAf.rotate(angle);
            newAf.scale(Math.min(sx1, sy1), Math.min(sx1, sy1));
            values.setTransform(newAf);

            f = new Font(new AttributeMap(values));

            if (recString.getY() < 0) {
                posy = (int) (rec.getCenterY() + Math.min(sx1, sy1)
                        * stringh / 2);
            } else {
                posy = (int) (rec.getCenterY() - Math.min(sx1, sy1)
                        * stringh / 2);
            }
            if (recString.getX() < 0) {
                posx = (int) (rec.getCenterX() + Math.min(sx1, sy1)
                        * stringw / 2);
            } else {
                posx = (int) (rec.getCenterX() - Math.min(sx1, sy1)
                        * stringw / 2);
            }


        } else {
            //altrimenti guardo se front_size ci sta nel rettangolo
            boolean fits_x = true;
            boolean fits_y = true;
            // The user's size is kept unless the text overflows the box. In that case it is scaled
            // down by the smaller ratio, so a 200-wide text in a 100-wide box is drawn at half
            // size. The scale never exceeds 1.
            AffineTransform newAf = new AffineTransform();
            double user_font__x_scale = 1;
            double user_font__y_scale = 1;
            newAf.rotate(angle);
            if (stringh > rec.getHeight()) {
                fits_y = false;
                user_font__y_scale = rec.getHeight() / stringh;
            }
            if (stringw > rec.getWidth()) {
                fits_x = false;
                user_font__x_scale = rec.getWidth() / stringw;
            }

            newAf.scale(Math.min(user_font__x_scale, user_font__y_scale),
                    Math.min(user_font__x_scale, user_font__y_scale));
            values.setTransform(newAf);

            f = new Font(new AttributeMap(values));


            // When the text fits, alignment picks the horizontal position. Center centers it, Left
            // puts it at the box's left edge, and any other value right-aligns it. Vertically, the
            // baseline is offset from the center by half the text height.
            if (fits_x && fits_y) {
                /*Se entra allora comincio a guardare dove va ad essere collocato.*/
                if (getAlignment() == TextAlignment.Center) {


                    if (recString.getX() < 0) {
                        posx = (int) (rec.getCenterX() + stringw / 2);
                    } else {
                        posx = (int) (rec.getCenterX() - stringw / 2);
                    }

                    if (recString.getY() < 0) {
                        posy = (int) (rec.getCenterY() + stringh / 2);
                    } else {
                        posy = (int) (rec.getCenterY() - stringh / 2);
                    }


                } else {
                    boolean leftOrRight = getAlignment() == TextAlignment.Left;
                    if (leftOrRight) {
                        posx = (int) rec.getMinX();
                        if (recString.getY() < 0) {
                            posy = (int) (rec.getCenterY() + stringh / 2);
                        } else {
                            posy = (int) (rec.getCenterY() - stringh / 2);
                        }
                    } else {
                        // The scale is 1 here because the text fits, so multiplying by it leaves
                        // stringh unchanged.
                        posx = (int) (rec.getMaxX() - stringw);
                        if (recString.getY() < 0) {
                            posy = (int) (rec.getCenterY() + Math.min(user_font__x_scale, user_font__y_scale)
                                    * stringh / 2);
                        } else {
                            posy = (int) (rec.getCenterY() - Math.min(user_font__x_scale, user_font__y_scale)
                                    * stringh / 2);
                        }
                    }
                }
            } else {
                // When the text had to shrink, the scaled sizes are used for vertical centering
                // and for center and right alignment.
                if (recString.getY() < 0) {
                    posy = (int) (rec.getCenterY() + Math.min(user_font__x_scale, user_font__y_scale)
                            * stringh / 2);
                } else {
                    posy = (int) (rec.getCenterY() - Math.min(user_font__x_scale, user_font__y_scale)
                            * stringh / 2);
                }

                if (getAlignment() == TextAlignment.Center) {

                    if (recString.getX() < 0) {
                        posx = (int) (rec.getCenterX() + Math.min(user_font__x_scale, user_font__y_scale)
                                * stringw / 2);
                    } else {
                        posx = (int) (rec.getCenterX() - Math.min(user_font__x_scale, user_font__y_scale)
                                * stringw / 2);
                    }
                } else {
                    if (getAlignment() == TextAlignment.Left) {
                        posx = (int) rec.getMinX();
                    } else {

                        posx = (int) (rec.getMaxX() - Math.min(user_font__x_scale, user_font__y_scale)
                                * stringw);
                    }
                }

            }
        }

        // The layout is rebuilt because f now carries the final scale.
        textLayout = new TextLayout(textStringToPrint,
                f, g2.getFontRenderContext());

        textLayout.draw(g2, posx, posy);
    }

    /**
     * Returns null before the first paint.
     */
    public Rectangle getShape() {
        return rec;
    }

    /**
     * Eight resize handles in screen space: 0 top middle, 1 bottom middle, 2 left middle, 3 right
     * middle, 4 top-left, 5 bottom-right, 6 bottom-left, 7 top-right. movePoint uses the same
     * numbering. This reads rec, so a paint must have run first.
     */
    public Point[] getPoint() {
        Point[] ps = new Point[8];
        ps[0] = new Point((int) rec.getCenterX(), (int) rec.getMinY());
        ps[1] = new Point((int) rec.getCenterX(), (int) rec.getMaxY());
        ps[2] = new Point((int) rec.getMinX(), (int) rec.getCenterY());
        ps[3] = new Point((int) rec.getMaxX(), (int) rec.getCenterY());
        ps[4] = new Point((int) rec.getMinX(), (int) rec.getMinY());
        ps[5] = new Point((int) rec.getMaxX(), (int) rec.getMaxY());
        ps[6] = new Point((int) rec.getMinX(), (int) rec.getMaxY());
        ps[7] = new Point((int) rec.getMaxX(), (int) rec.getMinY());
        return ps;
    }

    /**
     * Moves one handle of the box to a screen point and returns the index of the handle now being
     * dragged. The point is mapped to icon coordinates, where y grows upward, so screen-top
     * handles change the corner with the larger y. If the drag passes the opposite edge, the index
     * switches to the mirror handle. For example, dragging handle 0 below the lower edge makes it
     * handle 1, so the caller should keep using the returned index.
     */
    public int movePoint(Point pointSel, int pointSelIndex) {
        Point pp = IconUtility.inverseTrasformatePoint(pointSel, getIcon()
                .getTransformation(), getIcon().getCenter());

        int posy = pp.y;
        int posx = pp.x;

        // Modifico prima la posizione in base al ridimensionamento
        int ex = 0, ey = 0;

        // ey indexes the corner with the smaller y and ex the one with the smaller x. Both are
        // recomputed on each call, since a corner may have crossed the other.
        if (extent[0].y < extent[1].y)
            ey = 0;
        else
            ey = 1;
        if (extent[0].x < extent[1].x)
            ex = 0;
        else
            ex = 1;

        // The vertical flip is applied first, then the horizontal one. A corner handle dragged
        // past both edges therefore ends on the diagonal opposite; for example, 4 becomes 6 and
        // then 5.
        if (posy <= extent[ey].y) {
            // per esempio se sono sotto in ogni mio caso mi posso spostare
            // solamente a sotto-destra o sinistra per cui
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
        } else if (posy >= extent[1 - ey].y) {
            // per esempio se sono sopra in ogni mio caso mi posso spostare
            // solamente a sopra-destra o sinistra per cui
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

        if (posx <= extent[ex].x) {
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
        } else if (posx >= extent[1 - ex].x) {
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

        // Each handle writes only the coordinates it controls: side handles change one edge and
        // corner handles change two. Indices outside 0..7 change nothing.
        switch (pointSelIndex) {
            case 0:
                extent[1 - ey].y = posy;
                break;
            case 1:
                extent[ey].y = posy;
                break;
            case 2:
                extent[ex].x = posx;
                break;
            case 3:
                extent[1 - ex].x = posx;
                break;
            case 4:
                extent[ex].x = posx;
                extent[1 - ey].y = posy;
                break;
            case 5:
                extent[1 - ex].x = posx;
                extent[ey].y = posy;
                break;
            case 6:
                extent[ex].x = posx;
                extent[ey].y = posy;
                break;
            case 7:
                extent[1 - ex].x = posx;
                extent[1 - ey].y = posy;
                break;
            default:
                break;
        }
        return pointSelIndex;
    }

    /**
     * Moves the second corner to a screen point, mapped into icon coordinates; the first corner
     * stays where it is.
     */
    public void setExtentPoint(Point p) {
        Point p1 = IconUtility.inverseTrasformatePoint(p, getIcon()
                .getTransformation(), getIcon().getCenter());

        extent[1].x = p1.x;
        extent[1].y = p1.y;
    }

    /**
     * Writes the state as a Text(...) annotation. An attribute is listed only when it differs from
     * its default, while extent and textString are always present. Alignment is not written. For
     * example, if every other attribute matches its default, getDefaultShape's result yields
     * Text(extent={{-60,30},{60,-30}}, textString="Text").
     */
    public String getStringAnnotation() {
        ArrayList<String> array = new ArrayList<String>();

        // visible=false
        // lineColor={r,g,b}, colore delle linee, valore standard 0,0,0
        // fillColor={128,128,128}, colore di riempimento, valore standard 0,0,0
        // pattern=LinePattern.Solid, default LinePattern.Solid.
        // fillPattern=FillPattern.None, // valore standard FillPattern.None
        // lineThickness=0.25, // valore standard 0.25
        // extent={-100,-100},{100,100}}
        // textString="This is a %name"
        // fontSize=12, valore standard 0
        // fontName="Arial", default empty string
        // textStyle={TextStyle.Bold,TextStyle.Italic}
        // horizontalAlignment = TextAlignment.Left valore standard Text Alignment Center
        // The string to be displayed. Text is displayed centered on each line. The text string can contain
        // % characters to have them replaced by the values of
        // parameter, constant, and variable. An %name in a text string gets replaced by the value of the nearest enclosing parameter, constant, or variable with the given name

        if (!(visible))
            array.add("visible=" + visible);

        // Colors and patterns are compared with the shared filled-shape defaults from
        // ShapeAnnotation.
        if (!(line_color.equals(STD_FILLED_SHAPE_LINE_COLOR)))
            array
                    .add("lineColor={" + line_color.getRed() + ","
                            + line_color.getGreen() + ","
                            + line_color.getBlue() + "}");

        if (!fill_color.equals(STD_FILLED_SHAPE_FILL_COLOR))
            array
                    .add("fillColor={" + fill_color.getRed() + ","
                            + fill_color.getGreen() + ","
                            + fill_color.getBlue() + "}");

        if (line_pattern != STD_FILLED_SHAPE_LINE_PATTERN)
            array.add("pattern=LinePattern." + line_pattern);

        if (fill_pattern != STD_FILLED_SHAPE_FILL_PATTERN)
            array.add("fillPattern=FillPattern." + fill_pattern);

        if (tickness != 0.25f)
            array.add("lineThickness=" + tickness);

        array.add("extent={{" + extent[0].x + "," + extent[0].y + "},{"
                + extent[1].x + "," + extent[1].y + "}}");

        array.add("textString=\"" + text_string + "\"");

        // A font size of 0 is the default and is omitted, so the initial 12 of point-built texts
        // is written out.
        if (font_size != STD_TEXT_FONT_SIZE)
            array.add("fontSize=" + font_size);

        if (font_name != null)
            array.add("fontName=\"" + font_name + "\"");

        ArrayList<String> min = new ArrayList<String>();

        if (bold)
            min.add("TextStyle.Bold");
        if (italic)
            min.add("TextStyle.Italic");
        if (underlined)
            min.add("TextStyle.Underline");

        // Styles are joined with ", " inside one textStyle group.
        if (min.size() > 0) {
            String min2 = min.get(0);
            for (int i = 1; i < min.size(); i++) {
                min2 += ", " + min.get(i);
            }

            array.add("textStyle={" + min2 + "}");
        }

        if (array.size() == 0)
            return "";

        String res = "Text(" + array.get(0);
        for (int i = 1; i < array.size(); i++)
            res += ", " + array.get(i);
        res += ")";

        return res;
    }

    /**
     * Moves the box by a screen delta. Only the rotation and scale of the icon's transformation
     * are undone, because translation must not apply to a difference. The y component is negated
     * because icon y grows upward while screen y grows downward.
     */
    public void moveShape(int dx, int dy) {
        Point pp = new Point(dx, dy);
        // clone, azzerando la traslazione
        Transformation t = new Transformation(getIcon().getTransformation());
        t.setPos_x(0f);
        t.setPos_y(0f);

        pp = IconUtility.inverseTrasformatePoint(pp, t.getMatrix(),
                new Point());

        for (int i = 0; i < extent.length; i++) {
            extent[i].x += pp.x;
            extent[i].y += (-pp.y); // Attenzione: l'asse y e' invertito
        }
    }

    public Point getPointA() {
        return extent[0];
    }

    public Point getPointB() {
        return extent[1];
    }

    /**
     * Stores the given object rather than a copy, so later changes made by the caller move the
     * corner. Null is ignored.
     */
    public void setPointA(Point pointA) {
        if (pointA != null)
            this.extent[0] = pointA;
    }

    public void setPointB(Point pointB) {
        if (pointB != null)
            this.extent[1] = pointB;
    }

    public Color getFillColor() {

        return fill_color;
    }

    public FillPattern getFillPattern() {

        return fill_pattern;
    }

    public void setFillColor(Color color) {
        if (color != null)
            this.fill_color = color;
    }

    public void setFillPattern(FillPattern pattern) {
        if (pattern != null)
            this.fill_pattern = pattern;
    }

    public Color getLineColor() {

        return line_color;
    }

    public LinePattern getLinePattern() {

        return line_pattern;
    }

    public float getTickness() {

        return tickness;
    }

    public void setLineColor(Color color) {
        if (color != null)
            this.line_color = color;
    }

    public void setLinePattern(LinePattern pattern) {
        if (pattern != null)
            this.line_pattern = pattern;
    }

    /**
     * Zero or negative thickness is ignored.
     */
    public void setTickness(float tickness) {
        if (tickness > 0)
            this.tickness = tickness;
    }

    public TextAlignment getAlignment() {
        return alignment;
    }

    public String getFontName() {
        return font_name;
    }

    public float getFontSize() {
        return font_size;
    }

    public String getTextString() {
        return text_string;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public boolean isUnderlined() {
        return underlined;
    }

    public void setAlignment(TextAlignment alignment) {
        if (alignment != null)
            this.alignment = alignment;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setFontName(String name) {
        if (name != null)
            this.font_name = name;
    }

    /**
     * 0 is accepted and switches painting to fit-to-box mode; negative sizes are ignored.
     */
    public void setFontSize(float size) {
        if (size >= 0)
            this.font_size = size;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    /**
     * Clears both caches so that the next paint re-splits and re-substitutes the new text.
     */
    public void setTextString(String text) {
        if (text != null) {
            this.text_string = text;
            invalidateString();
        }
    }

    public void setUnderlined(boolean underlined) {
        this.underlined = underlined;
    }

    /**
     * Template for a new text: a copy bound to icon, with text "Text", fit-to-box font size and a
     * 120x60 box centered on the origin.
     */
    public ShapeAnnotation getDefaultShape(IconAnnotation icon) {
        TextAnnotation a = clone(icon);
        a.setTextString("Text");
        a.setFontSize(0);
        a.setPointA(new Point(-60, 30));
        a.setPointB(new Point(60, -30));
        return a;
    }

    /**
     * Call this after parameter values change; otherwise paintComponent keeps showing the cached
     * substituted text.
     */
    public void invalidateString() {
        performanceString = null;
        arrayToPrint = null;
    }

    /**
     * Prints whether '=' counts as a letter and as a digit, the two tests that end a %name token;
     * both print false.
     */
    public static void main(String[] args) {
        char t = '=';
        System.out.println(Character.isLetter(t));
        System.out.println(Character.isDigit(t));
    }

    /**
     * Shows the cached substituted text, which stays null until the first paint in cached mode.
     */
    public String toString() {
        return "Text: text \"" + performanceString + "\"";
    }

    /**
     * Bakes a transformation into the corners. Each corner is mapped through trasf about the icon
     * center and then back with the identity matrix, so the stored corners take on trasf's effect.
     */
    public void setTransformation(Matrix trasf) {
        setPointA(IconUtility.inverseTrasformatePoint(
                IconUtility.trasformatePoint(getPointA(), trasf, getIcon().getCenter()),
                Matrix.identity(3, 3),
                getIcon().getCenter())
        );

        setPointB(IconUtility.inverseTrasformatePoint(
                IconUtility.trasformatePoint(getPointB(), trasf, getIcon().getCenter()),
                Matrix.identity(3, 3),
                getIcon().getCenter())
        );
    }
}
