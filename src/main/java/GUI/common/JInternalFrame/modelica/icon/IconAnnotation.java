/*
 * Builds and edits the graphical model of a Modelica class: an annotation string is parsed into an
 * extent and a list of primitive shapes, and child icons for placed components and for extended
 * classes hang below it, together with the connections between them. Each icon keeps a 3x3 matrix
 * of accumulated moves and scalings, and setTransformation pushes every change down to all child
 * icons, so a parent move also moves its children. Screen geometry is worked out from the extent,
 * that matrix and the panel center, which a child finds through its chain of parents. The other
 * direction produces Diagram/Icon and Placement annotation text, and it resolves parameter values
 * by asking the OMC proxy at each level while walking up the parents.
 */
package GUI.common.JInternalFrame.modelica.icon;

import GUI.common.JInternalFrame.modelica.CenterInterface;
import GUI.common.JInternalFrame.modelica.icon.IconAnnotationPanel.IconType;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.Drawable;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.IconUtility;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.ShapeAnnotation;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.Transformation;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotation.EllipseAnnotation;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotation.LineAnnotation;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotation.PolygonAnnotation;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotation.RectangleAnnotation;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotation.TextAnnotation;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.connector.ConnectionAnnotation;

import Jama.Matrix;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import omc.ConnectException;
import omc.OMCProxy;
import omc.result.ComponentsProperties;
import omc.result.StringHandler;

/**
 * Contiene i componenti che costituiscono l'oggetto grafico.
 */
public class IconAnnotation implements Cloneable, Drawable {

    /**
     * Contiene l'insieme delle geometrie.
     */
    private ArrayList<ShapeAnnotation> shapes;

    /**
     * Contiene l'insieme di connessioni appartenenti all'icona.
     */
    private ArrayList<ConnectionAnnotation> connection;

    /**
     * Contiene l'icona che questa estende.
     */
    private ArrayList<IconAnnotation> inheritance;

    /**
     * Contiene l'insieme di componenti grafici che costituiscono l'icona
     * corrente.
     */
    private ArrayList<IconAnnotation> components;

    /**
     * Contiene l'insieme di tutti i componenti dichiarati nella classe.
     */
    private ArrayList<ComponentsProperties> componentsNotPlace;

    /**
     * Altezza del rettangolo che contiene l'area grafica.
     */
    private int height;

    /**
     * Lunghezza del rettangolo che contiene l'area grafica.
     */
    private int width;

    /**
     * nome dell'oggetto rappresentato con:
     * es: Modellistica.Sistemi.FogliaC.Interfacce.in_4
     */
    private String ref;

    /**
     * Indica se questa icona è un connettore.
     */
    private boolean connector;

    /**
     * Trasformazioni successive che hanno interesato l'oggetto.
     */
    private Matrix trans;

    /**
     * Visualizzazione delle annotazioni: diagram/icon
     */
    private IconAnnotationPanel.IconType type;

    /**
     * codice dell'oggetto selezionato.
     */
    private int selectedPoint = -2;

    /**
     * riferimento all'icona precedente.
     */
    private IconAnnotation iconPrec;

    /**
     * Contiene l'istanza del pannello che contiene questo icona.
     */
    private CenterInterface panel;

    /**
     * nota: è il nome del componente.
     */
    private String properties = null;

    /**
     * indica se questa icona è un componente.
     */
    private boolean isComponent;

    /**
     * Two slots indexed by IconType.num: one holds the diagram placement and one the icon
     * placement. They are filled through setProperties or setCompleteTransformation.
     * getStringAnnotation reads both slots, so both must be set before it is called.
     */
    private Transformation[] trasformationSave = new Transformation[2];

    /**
     * Proxy that parseString asks which annotation standard applies once a graphics list is
     * present. getParamValue uses it to fetch parameter and modifier values; when it is null,
     * getParamValue returns only the "%" placeholder.
     */
    private OMCProxy omc;

    /**
     * crea un oggetto IconAnnotation vuoto.
     */
    private IconAnnotation() {
        // All collections start empty, so the painting, hit-testing and lookup loops can run on an
        // icon that has no parsed content.
        shapes = new ArrayList<ShapeAnnotation>();
        connection = new ArrayList<ConnectionAnnotation>();
        components = new ArrayList<IconAnnotation>();
        componentsNotPlace = new ArrayList<ComponentsProperties>();
        inheritance = new ArrayList<IconAnnotation>();
        // The 200 by 200 default remains whenever parseString returns before it reads an extent,
        // that is, on an empty string or one with fewer than four entries.
        height = 200;
        width = 200;
        trans = Matrix.identity(3, 3);
    }

    /**
     * crea un nuovo oggetto con le properti passate.
     */
    public IconAnnotation(String annotation, String ref, boolean connector,
            IconType type, OMCProxy omc) {
        this();
        this.omc = omc;
        this.type = type;
        this.ref = ref;
        this.connector = connector;
        trans = Matrix.identity(3, 3);
        // The outer braces are removed here, so parseString receives the bare list of entries.
        annotation = StringHandler.removeFirstLastGraffe(annotation);
        parseString(annotation);
    }

    /**
     * @return "Modelli.fisica.Ruote"
     */
    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    /**
     * @return clone qualunque sia lo stato.
     */
    public IconAnnotation clone() {
        // Builds the copy with the private constructor and copies the scalar fields. The copy's
        // trans refers to the same Matrix object as this icon's. Panel, selectedPoint, the saved
        // placement transformations, componentsNotPlace and isComponent are not copied, so the
        // clone starts with their defaults.
        IconAnnotation icon = new IconAnnotation();
        icon.height = height;
        icon.width = width;
        icon.ref = ref;
        icon.connector = connector;
        icon.omc = omc;
        icon.type = type;
        icon.trans = trans;
        if (properties != null)
            icon.properties = properties;
        
        // Each shape is cloned with the new icon as its owner, so the cloned shapes read the
        // clone's transformation and center.
        for (int i = 0; i < shapes.size(); i++) {
            icon.shapes.add(shapes.get(i).clone(icon));
        }

        // Components and inherited icons are deep-cloned recursively and given the clone as
        // parent, so getPanel and getClassToView in the copy go up through the copy.
        for (int i = 0; i < components.size(); i++) {
            IconAnnotation component = components.get(i).clone();
            component.setIconPrec(icon);
            icon.components.add(component);
        }
        for (int i = 0; i < inheritance.size(); i++) {
            IconAnnotation inherited = inheritance.get(i).clone();
            inherited.setIconPrec(icon);
                icon.inheritance.add(inherited);
        }

        // Connections are cloned only after the components exist, because both endpoints are
        // looked up again by name in the clone's own tree; the copied connection then points at
        // the copied components and not at the originals.
        for (int i = 0; i < connection.size(); i++) {
	        ConnectionAnnotation c = connection.get(i).clone(icon);
            c.setIconFrom(icon.getIconAnnotationFromString(c.getIconFromText()), c.getIconFromText());
            c.setIconTo(icon.getIconAnnotationFromString(c.getIconToText()), c.getIconToText());
            icon.connection.add(c);
            }
        return icon;
    }

    /**
     * Parses the annotation: reads the extent and adds the shapes found in
     * the graphics list.
     * 
     * @param s
     *            the annotation string
     */
    private void parseString(String s) {
        if (s == null || s.length() == 0)
            return;
        // The first four entries are read as the two extent corners x1, y1, x2, y2, with each
        // float truncated to an int. For example, -100, -50, 100, 50 gives width |(-100)-100| =
        // 200 and height |(-50)-50| = 100; Math.abs makes the order of the corners irrelevant.
        ArrayList<String> array1 = StringHandler.getStrings(s);
        if (array1.size() < 4)
            return;
        int x1 = (int) Float.parseFloat(array1.get(0));
        int y1 = (int) Float.parseFloat(array1.get(1));
        int x2 = (int) (Float.parseFloat(array1.get(2)));
        int y2 = (int) (Float.parseFloat(array1.get(3)));
        width = Math.abs(x1 - x2);
        height = Math.abs(y1 - y2);
        // Without a fifth entry there is no graphics list: the extent is kept and no shapes are
        // added.
        if (array1.size() < 5)
            return;
        ArrayList<String> array = null;
        try {
			// Under the new standard, an annotation with more than five entries keeps its graphics
			// list at index 5; otherwise the list is at index 4. If the proxy call throws, no
			// shapes are added.
			if (omc.isNewIconAnnotationStandard()) {
				if (array1.size() == 5)
					array = StringHandler.getStrings(StringHandler
							.removeFirstLastGraffe(array1.get(4)), '(', ')');
				else
					array = StringHandler.getStrings(StringHandler
							.removeFirstLastGraffe(array1.get(5)), '(', ')');
			} else {
				array = StringHandler.getStrings(StringHandler
						.removeFirstLastGraffe(array1.get(4)), '(', ')');
			}
		} catch (ConnectException e) {
			// When the proxy call fails, the extent read above stays in place and the icon has no
			// shapes.
			e.printStackTrace();
			return;
		}
        // Each graphics entry is recognised by its leading keyword. The keyword and the outer
        // parentheses are stripped, and the rest goes to the matching annotation constructor with
        // this icon as owner. The list order is kept, and it later sets both the paint order and
        // the order of the written annotation.
        for (int i = 0; i < array.size(); i++) {
            if (StringHandler.removeFirstLastGraffe(array.get(i)).
                    startsWith("Rectangle")) {
                String t = array.get(i).substring(new String("Rectangle").length());
                t = StringHandler.removeFirstLastTonde(t);
                addShapeAnnotation(new RectangleAnnotation(t, this));
            } else if (array.get(i).startsWith("Ellipse")) {
                String t = array.get(i).substring(new String("Ellipse").length());
                t = StringHandler.removeFirstLastTonde(t);
                addShapeAnnotation(new EllipseAnnotation(t, this));
               
            } else if (array.get(i).startsWith("Text")) {
                String t = array.get(i).substring(new String("Text").length());
                t = StringHandler.removeFirstLastTonde(t);
                addShapeAnnotation(new TextAnnotation(t, this));
               
            } else if (array.get(i).startsWith("Line")) {
                String t = array.get(i).substring(new String("Line").length());
                t = StringHandler.removeFirstLastTonde(t);
                addShapeAnnotation(new LineAnnotation(t, this));
            } else if (array.get(i).startsWith("Bitmap")) {
                String t = array.get(i).substring(new String("Bitmap").length());
                t = StringHandler.removeFirstLastTonde(t);
            } else if (array.get(i).startsWith("Polygon")) {
                String t = array.get(i).substring(new String("Polygon").length());
                t = StringHandler.removeFirstLastTonde(t);
                addShapeAnnotation(new PolygonAnnotation(t, this));
            }
        }
    }

    /**
     * Add a geometric shape to the complete list of shapes.
     * 
     * @param shape
     *            the geometric shapes
     */
    public void addShapeAnnotation(ShapeAnnotation shape) {
        // No null check is made here; paintComponent and the hit tests skip null entries.
        shapes.add(shape);
    }

    /**
     * Adds a new abstact connection.
     * 
     * @param connectionAnnotation
     *            the abstract connection
     */
    public void addConnectionAnnotation(ConnectionAnnotation connectionAnnotation) {
        connection.add(connectionAnnotation);
    }

    /**
     * Restituisce la lista delle connessioni valide.
     * 
     * @return lista dle connessioni.
     */
    public ArrayList<ConnectionAnnotation> getConnection() {
        // Returns the internal list itself, so a caller that adds to it or removes from it changes
        // this icon.
        return connection;
    }

    /**
     * @return the components
     */
    public ArrayList<IconAnnotation> getComponents() {
        return components;
    }

    /**
     * @return the components not placed
     */
    public ArrayList<ComponentsProperties> getComponentsNotPlace() {
        return componentsNotPlace;
    }

    /**
     * @return the height
     */
    public int getHeight() {
        return height;
    }

    /**
     * @return the width
     */
    public int getWidth() {
        return width;
    }

    /**
     * @see javax.swing.JPanel#paintComponent(Graphics)
     */
    public void paintComponent(Graphics g) {
        // Paints components first, then inherited icons, then connections, then this icon's own
        // shapes, so whatever comes later is drawn on top. Null connections and null shapes are
        // skipped.
        for (int i = 0; i < components.size(); i++) {
            components.get(i).paintComponent(g);
        }
        for (int i = 0; i < inheritance.size(); i++) {
            inheritance.get(i).paintComponent(g);
        }
        for (int i = 0; i < connection.size(); i++) {
            if (connection.get(i) != null)
                connection.get(i).paintComponent(g);
        }
        for (int i = 0; i < shapes.size(); i++) {
            if (shapes.get(i) != null)
                shapes.get(i).paintComponent(g);
        }
    }

    /**
     * add component to icons.
     * 
     * @param a
     *            IconAnnotation
     */
    public void addComponentIcon(IconAnnotation a) {
        // Setting the parent first lets the child find the panel, and with it the center, through
        // this icon.
        a.setIconPrec(this);
        components.add(a);
    }

    /**
     * add i icons inherits to icons.
     * 
     * @param a
     *            IconAnnotation
     */
    public void addInheritanceIcon(IconAnnotation a) {
        // Sets the parent and marks the icon as not a component before storing it, so it is
        // treated like a component icon for painting and lookup.
        a.setIconPrec(this);
		a.setInheritanceIcon();
        inheritance.add(a);
    }

	private void setInheritanceIcon() {
        isComponent = false;
	}

    /**
     * @return the isComponent
     */
    public boolean isComponent() {
        return isComponent;
    }

    /**
     * restituisce l'elenco di forme.
     * 
     * @return the shapes
     */
    public ArrayList<ShapeAnnotation> getShapes() {
        return shapes;
    }

    /**
     * Restituisce la lista dell'insieme dei connettori presenti in l nella
     * posizione specificata dal punto.
     * 
     * @param point
     *            the point
     * 
     * @return the connector at point
     */
    public ArrayList<IconAnnotation> getConnectorAtPoint(Point point) {
        // An icon that is not a connector never tests itself: it only collects matches from its
        // components and inherited icons, recursively. A connector is a leaf; it is tested against
        // its own bounding rectangle and does not recurse.
        ArrayList<IconAnnotation> a = new ArrayList<IconAnnotation>();
        if (!connector) {
            for (int i = 0; i < components.size(); i++) {
                a.addAll(components.get(i).getConnectorAtPoint(point));
            }
            for (int i = 0; i < inheritance.size(); i++) {
				a.addAll(inheritance.get(i).getConnectorAtPoint(point));
			}
            return a;
        }

        if (getShape().contains(point)) {
            a.add(this);
        }
        return a;
    }

    /**
     * @see GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.Drawable#setTransformation(Jama.Matrix)
     */
    public void setTransformation(Matrix t) {
        if (t != null) {
            // Composes t with the accumulated matrix and passes the same t to every inherited and
            // component icon, so each child's matrix includes all moves made on its ancestors. A
            // null t resets only this icon to the identity; the children keep theirs.
            trans = Transformation.sum(t, trans);
            for (int i = 0; i < inheritance.size(); i++) {
				inheritance.get(i).setTransformation(t);
			}
            for (int i = 0; i < components.size(); i++) {
                components.get(i).setTransformation(t);
            }
        } else
            trans = Matrix.identity(3, 3);

    }

    /**
     * Returns the center of the panel, or the origin when there is no panel.
     */
    public Point getCenter() {
        // The panel is resolved lazily through the parent chain. When no icon in the chain has
        // one, the center is (0,0).
        if (getPanel() != null)
            return getPanel().getCenter();
        else
            return new Point();
    }

    /**
     * @return the transformation
     */
    public Matrix getTransformation() {
        // Returns the stored Matrix object itself, not a copy made here.
        return trans;
    }

    /**
     * @return the type
     */
    public IconType getType() {
        return type;
    }

    /**
     * Restituisce la lista dell'insieme delle shape presenti in icons nella
     * posizione specificata dal punto.
     * 
     * @param point
     *            the point
     * 
     * @return the shapes at point
     */
    public ArrayList<Drawable> getShapesAtPoint(Point point) {
        // Looks only at this icon's own shapes and connections, not at those of components or
        // inherited icons. A point counts as inside when it falls within the shape reported by
        // getShape.
        ArrayList<Drawable> result = new ArrayList<Drawable>();
        for (int i = 0; i < shapes.size(); i++) {
            ShapeAnnotation shape = shapes.get(i);
            if (shape != null && shape.getShape().contains(point)) {
                result.add(shape);
            }
        }
        for (int i = 0; i < connection.size(); i++) {
            ShapeAnnotation shape = connection.get(i);
            if (shape != null && shape.getShape().contains(point)) {
                result.add(shape);
            }
        }
        return result;
    }

    /**
     * Restituisce la lista dell'insieme delle shape presenti in icons che
     * intercettano la shape specificata dal punto.
     * 
     * @param shape
     *            the shape
     * 
     * @return the shapes intercet
     */
    public ArrayList<Drawable> getShapesIntercet(Shape shape) {
        ArrayList<Drawable> result = new ArrayList<Drawable>();
        for (int i = 0; i < shapes.size(); i++) {
            ShapeAnnotation c = shapes.get(i);
            // The test is made against the bounding box of the given shape, as with a rectangular
            // selection drag.
            if (c != null && c.getShape().intersects(shape.getBounds())) {
                result.add(c);
            }
        }
        for (int i = 0; i < connection.size(); i++) {
            ShapeAnnotation c = connection.get(i);
            if (c != null && c.getShape().intersects(shape.getBounds())) {
                result.add(c);
            }
        }
        return result;
    }

    /**
     * Restituisce la lista dell'insieme delle componenti presenti in icons nella
     * posizione specificata dal punto.
     * 
     * @param point
     *            the point
     * 
     * @return the component at point
     */
    public ArrayList<Drawable> getComponentAtPoint(Point point) {
        // Only direct components are tested, each against its bounding rectangle from getShape.
        // Inherited icons and deeper components are not tested.
        ArrayList<Drawable> result = new ArrayList<Drawable>();
        for (int i = 0; i < components.size(); i++) {
            if (components.get(i).getShape().contains(point)) {
                result.add(components.get(i));
            }
        }
        return result;
    }

    /**
     * Restituisce la lista dell'insieme delle componenti presenti in icons che
     * intercettano la shape specificata dal punto.
     * 
     * @param shape
     *            the shape
     * 
     * @return the component intercet
     */
    public ArrayList<Drawable> getComponentIntercet(Shape shape) {
        ArrayList<Drawable> result = new ArrayList<Drawable>();
        for (int i = 0; i < components.size(); i++) {
            if (components.get(i).getShape().intersects(shape.getBounds())) {
                result.add(components.get(i));
            }
        }
        return result;
    }

    /**
     * @see GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.Drawable#getShape()
     */
    public Rectangle2D getShape() {
        // The extent is centered on the origin, with corners (-w/2,-h/2) and (w/2,h/2); both
        // corners go through trans and are offset by the panel center. Integer division means a
        // width of 201 gives -100 and 100. setFrameFromDiagonal makes a proper rectangle whichever
        // corner ends up smaller after the transform.
        Point p1 = IconUtility.trasformatePoint(new Point(-width / 2, -height / 2), trans, getCenter());
        Point p2 = IconUtility.trasformatePoint(new Point(width / 2, height / 2), trans, getCenter());
        Rectangle2D rect = new Rectangle2D.Float();
        rect.setFrameFromDiagonal(p1, p2);
        return rect;
    }

    /**
     * @see GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.Drawable#paintSelect(Graphics)
     */
    public void paintSelect(Graphics g) {
        // Draws the bounding rectangle and then the eight handles from getPoint. A selectedPoint
        // of -1 colours every handle as selected. The handle whose index equals selectedPoint is
        // drawn 8 pixels wide and the others 6. The default of -2 matches no handle.
        g.setColor(new Color(223, 228, 223));
        Shape r = getShape();        
        if (r == null)
            return;
        ((Graphics2D) g).draw(r);
        Point[] pos = getPoint();
        if (pos != null) {
	        for (int i = 0; i < pos.length; i++) {
	            if (i == selectedPoint || selectedPoint == -1) {
	                g.setColor(Drawable.COLORPOINTSELECTED);
	            } else {
	                g.setColor(Drawable.COLORPOINTDESELECTED);
	            }
	            if (i == selectedPoint) {
	                int size = 8;
	                g.fillRect(pos[i].x - size / 2, pos[i].y - size / 2, size, size);
	            } else {
	                g.fillRect(pos[i].x - 3, pos[i].y - 3, 6, 6);
	            }
	        }
        }
    }

    /**
     * @see GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.Drawable#getSelectedPoint()
     */
    public int getSelectedPoint() {
        return selectedPoint;
    }

    /**
     * @see GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.Drawable#getPoint()
     */
    public Point[] getPoint() {
        // The handle numbering that movePoint depends on: 0 top-center, 1 bottom-center, 2
        // left-middle, 3 right-middle, 4 top-left, 5 bottom-right, 6 bottom-left, 7 top-right. In
        // screen coordinates minY is the top.
        Point points[] = new Point[8];
        Rectangle2D rec = getShape();
        points[0] = new Point((int) rec.getCenterX(), (int) rec.getMinY());
        points[1] = new Point((int) rec.getCenterX(), (int) rec.getMaxY());
        points[2] = new Point((int) rec.getMinX(), (int) rec.getCenterY());
        points[3] = new Point((int) rec.getMaxX(), (int) rec.getCenterY());

        points[4] = new Point((int) rec.getMinX(), (int) rec.getMinY());
        points[5] = new Point((int) rec.getMaxX(), (int) rec.getMaxY());
        points[6] = new Point((int) rec.getMinX(), (int) rec.getMaxY());
        points[7] = new Point((int) rec.getMaxX(), (int) rec.getMinY());

        return points;
    }

    /**
     * @see GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.Drawable#movePoint(Point, int)
     */
    public int movePoint(Point pointSel, int pointSelIndex) {
        // Turns the screen point into coordinates relative to the panel center, with y pointing
        // up. With center (300,200) and pointer (350,150), posx = 50 and posy = 50.
        int posy = -pointSel.y + getCenter().y;
        int posx = pointSel.x - getCenter().x;

        Point extent[] = new Point[2];

        // The current rectangle corners in the same y-up frame. Because the screen minY becomes
        // the larger y here, extent[0] is usually the upper-left corner and extent[1] the
        // lower-right.
        extent[0] = new Point((int) getShape().getMinX() - getCenter().x, getCenter().y
                - (int) getShape().getMinY());

        extent[1] = new Point((int) getShape().getMaxX() - getCenter().x, getCenter().y
                - (int) getShape().getMaxY());

        Point oldExtent[] = new Point[2];
        oldExtent[0] = (Point) extent[0].clone();
        oldExtent[1] = (Point) extent[1].clone();

        int ex = 0;
        int ey = 0;
        // ey picks the corner with the lower y and ex the one with the lower x. When the values
        // are equal, index 1 is picked.
        if (extent[0].y < extent[1].y) {
            ey = 0;
        } else {
            ey = 1;
        }

        if (extent[0].x < extent[1].x) {
            ex = 0;
        } else {
            ex = 1;
        }

        // When the pointer reaches or passes the lower edge, a top handle changes into its bottom
        // twin (0 to 1, 4 to 6, 7 to 5). Dragging past the opposite edge therefore mirrors the
        // rectangle instead of producing a negative size.
        if (posy <= extent[ey].y) {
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
            default:
                break;
            }
        } else if (posy >= extent[1 - ey].y) {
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
            default:
                break;
            }
        }

        // The same switch is made on the horizontal axis. Passing the left edge turns right
        // handles into left ones (3 to 2, 5 to 6, 7 to 4), and passing the right edge does the
        // opposite.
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
            default:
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
            default:
                break;
            }

        }
        // Moves the edge or edges that the handle, after any switch, controls to the pointer. The
        // returned index tells the caller which handle it is now dragging.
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
        // The old width and height come from the untouched copy, so the factors below compare the
        // new size with the size before this drag.
        int w = Math.abs(oldExtent[0].x - oldExtent[1].x);
        int h = Math.abs(oldExtent[0].y - oldExtent[1].y);

        Transformation t = new Transformation();
        // Scale factors are new size over old size on each axis. For example, a width of 100
        // dragged to 150 gives scale 1.5.
        float scale = (float) ((double) Math.abs(extent[0].x - extent[1].x) / w);
        float sy = (float) ((double) Math.abs(extent[0].y - extent[1].y) / h);

        // An axis whose old size is under 30 is not allowed to shrink further. A width of 20
        // dragged to 15 gives scale 0.75, so notSx is true. When both axes are blocked, nothing
        // changes and only the handle index is returned.
        boolean notSx = ((w < 30 && scale < 1));
        boolean notSy = ((h < 30 && sy < 1));
        if (notSx && notSy) {
            return pointSelIndex;
        }

        // The x factor goes in as the scale, and y is stored as an aspect ratio relative to it. A
        // blocked x axis resets scale to 1, so the aspect carries sy on its own; scale 1.5 and sy
        // 3 give aspect 2.
        if (!notSx) {
            t.setScale(scale);
        } else
            scale = 1;
        if (!notSy)
            t.setAspectratio(sy / scale);

        // The current translation is read from trans, removed with t1, and then brought back by t,
        // which holds the same position. The scaling therefore acts without the icon's offset.
        // Both calls compose onto trans and reach every child, and they must run in this order.
        Transformation orig = new Transformation(trans);
        float trasx = orig.getPos_x();
        float trasy = orig.getPos_y();
        t.setPos_x(trasx);
        t.setPos_y(trasy);

        Matrix t1 = Matrix.identity(3, 3);
        t1.set(0, 2, -trasx);
        t1.set(1, 2, -trasy);

        setTransformation(t1);
        setTransformation(t.getMatrix());

        return pointSelIndex;
    }

    /**
     * @see GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.Drawable#moveShape(int, int)
     */
    public void moveShape(int dx, int dy) {
        // A pure translation in the third column, composed through setTransformation so that all
        // child icons move too.
        Matrix t = Matrix.identity(3, 3);
        t.set(0, 2, dx);
        t.set(1, 2, dy);
        setTransformation(t);
    }

    /**
     * @see GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.Drawable#setSelectedPoint(int)
     */
    public void setSelectedPoint(int pointSel) {
        selectedPoint = pointSel;
    }

    /**
     * @return the iconPrec
     */
    public IconAnnotation getIconPrec() {
        return iconPrec;
    }

    /**
     * @param iconPrec
     *            the iconPrec to set
     */
    public void setIconPrec(IconAnnotation iconPrec) {
        // Only the back reference is set; the icon is not added to the parent's lists here.
        this.iconPrec = iconPrec;
    }

    /**
     * @return the panel
     */
    public CenterInterface getPanel() {
        // The first call on an icon without its own panel copies the parent's panel and keeps it.
        // A panel set on the parent later is not seen by a child that has already stored one.
        if (panel == null && iconPrec != null) {
            panel = iconPrec.getPanel();
        }
        return panel;
    }

    /**
     * @param panel
     *            the panel to set
     */
    public void setPanel(CenterInterface panel) {
        this.panel = panel;
    }

    /**
     * @return the properties
     */
    public String getProperties() {
        return properties;
    }

    /**
     * @param newProperties
     *            the new component name
     */
    public void renameComponent(String newProperties) {
        // Renaming works only on an icon that already has a name, and only to a non-empty one; any
        // other call changes nothing.
        if (properties != null) {
            if (newProperties != null && newProperties.length() > 0)
                properties = newProperties;
        }
    }

    /**
     * Stores the transformation for icon or diagram.
     * 
     * @param t
     *            the t
     * @param type
     *            the type
     */
    public void setCompleteTransformation(Transformation t, IconType type) {
        trasformationSave[type.num] = t;

    }

    public void setProperties(ComponentsProperties properties,
            Transformation[] transformations) {
        // A null argument keeps the current name. Both placements are copied from the array by
        // IconType.num, so the array must hold an entry at both indexes.
        if (properties != null)
            this.properties = properties.getName();
        setCompleteTransformation(transformations[IconType.diagram.num],
                IconType.diagram);
        setCompleteTransformation(transformations[IconType.icon.num],
                IconType.icon);
    }

    public void setProperties(String properties, Transformation[] transformations) {
        if (properties != null)
            this.properties = properties;
        setCompleteTransformation(transformations[IconType.diagram.num],
                IconType.diagram);
        setCompleteTransformation(transformations[IconType.icon.num],
                IconType.icon);
    }

    /**
     * Checks if is connector.
     * 
     * @return true, if is connector
     */
    private boolean isConnector() {
        return connector;
    }

    /**
     * Gets the icon annotation from string.
     * 
     * @param strings
     *            the strings
     * 
     * @return the icon annotation from string
     */
    public IconAnnotation getIconAnnotationFromString(String strings) {
        /* Modellistica.Sistemi.FT[1][1][1] */
        if(strings == null)
        	return null;
        // The dotted name is split into its parts; with no parts there is nothing to look up.
        ArrayList<String> array = StringHandler.getStringPoint(strings);
        if (array.size() == 0)
            return null;
        // A single-part name matches this icon itself or one of its direct components. A dotted
        // name descends into the component matching the first part and passes on the remaining
        // parts joined with dots. The lookup falls back to inherited icons only when
        // nothing is found here. A component with a null name makes this comparison throw.
        if (array.size() == 1) {
            if (getProperties() != null && strings.equals(getProperties()))
                return this;

            for (int i = 0; i < components.size(); i++) {
                if (components.get(i).getProperties().equals(strings)) {
                    return components.get(i);
                }
            }
        } else {
            for (int i = 0; i < components.size(); i++) {
                if (components.get(i).getProperties().equals(array.get(0))) {
                    array.remove(0);
                    // The parts after the matched first one are joined again with dots. For
                    // "A.B.C", component A is found and "B.C" is looked up inside it. That result
                    // is returned as it is, even when null, so once the first part matches, the
                    // search does not go on to other components or inherited icons.
                    String temp = "";
                    for (int k = 0; k < array.size(); k++) {
                        if (k > 0)
                            temp = temp + ".";
                        temp = temp + array.get(k);
                    }
                    return components.get(i).getIconAnnotationFromString(temp);
                }
            }
        }
        for (int i = 0; i < inheritance.size(); i++) {
        	IconAnnotation iconTemp = inheritance.get(i).getIconAnnotationFromString(strings);
        	if (iconTemp != null)return iconTemp;
        }
        return null;
    }

    /**
     * Gets the class to view.
     * 
     * @return the class to view
     */
    public String getClassToView() {
        // A top-level icon reports its own class. A child reports its parent's ref, which is the
        // class that declares it.
        if (iconPrec == null)
            return ref;
        return iconPrec.getRef();

    }

    /**
     * @return the omc
     */
    public OMCProxy getOmc() {
        return omc;
    }

    /**
     * Builds the Diagram/Icon annotation with coordinate system and graphics.
     */
    public String getIconDiagramAnnotation() {
        // Writes the extent symmetric around the origin. Width 200 and height 100 give
        // "Icon(coordinateSystem=CoordinateSystem(extent={{-100, -50}, {100, 50}})". An odd size
        // loses one unit: 201 is written as -100 to 100. Shapes whose annotation is null or empty
        // are left out of the graphics list.
        String ret = "";
        switch (type) {
        case diagram:
            ret = "Diagram(";
            break;
        case icon:
            ret = "Icon(";
            break;
        default:
            return "";
        }
        
        ret += "coordinateSystem=CoordinateSystem(extent={{" + -(width / 2)
                + ", " + (-height / 2) + "}, " + "{" + (width / 2) + ", "
                + (height / 2) + "}})";
        if (shapes.size() > 0) {
            ret += ", graphics={";
            for (int i = 0; i < shapes.size(); i++) {
                String ann = shapes.get(i).getStringAnnotation();
                if (ann != null && ann.length() != 0) {
                    if (i != 0)
                        ret += ", ";
                    ret += ann;
                }
            }
            ret += "}";
        }
        return ret + ")";
    }

    /**
     * Builds the Placement annotation from the saved transformations.
     */
    public String getStringAnnotation() {
        // Before writing, one slot is refreshed from the live matrices: the parent's inverse times
        // this matrix gives the placement relative to the parent. A connector refreshes the slot
        // of its current type; another icon refreshes the diagram slot only when viewed as an
        // icon. In both branches a parent is required.
        if (connector) {
            // icon inversa
            trasformationSave[type.num] = new Transformation(getIconPrec()
                    .getTransformation().inverse().times(trans));
        } else {
            if (type == IconType.icon) {
                // icon inversa
                trasformationSave[IconType.diagram.num] = new Transformation(
                        getIconPrec().getTransformation().inverse().times(
                                trans));
            }
        }
        // Writes "Placement(" followed by "transformation=" for the diagram slot and
        // "iconTransformation=" for the icon slot. A slot whose annotation string is null is
        // skipped, for example "Placement(transformation=X, iconTransformation=Y)".
        String annotation = "Placement(";
        boolean thereIsDiagramAnnotation = false;
        for (int i = 0; i < 2; i++) {
            if (thereIsDiagramAnnotation) {
                annotation += ", ";
            }
            Transformation t = trasformationSave[i];
            if (t.getStringAnnotation() != null) {
                if (i == IconType.diagram.num) {
                    annotation += "transformation=";
                } else if (i == IconType.icon.num) {
                    annotation += "iconTransformation=";
                } 
                annotation += t.getStringAnnotation();
                thereIsDiagramAnnotation = true;
            }
            
        }
        annotation += ")";

        return annotation;
    }

    /**
     * Resolves a parameter for display text. Outside a parent or without a proxy it returns the
     * "%" placeholder at once.
     */
    public String getParamValue(String param) {
        String valore = null;
        if (getOmc() == null || getIconPrec() == null)
            return "%" + param;
        IconAnnotation icon = this;
        try {

            if (!param.equals("name")) {
                // For any parameter other than "name", the starting value is the one the proxy
                // reports for this icon's class.
                valore = getOmc().getParameterValue(ref, param);
            }

            // Walks up the parents. At a named level, the parent class's modifiers on that
            // component are checked; at an unnamed (inherited) level, the extends modifiers are
            // checked. A match replaces the value, so outer levels override inner ones. The
            // parameter is then prefixed with the component name: "k" in component "g1" becomes
            // "g1.k" for the next level up. For "name", the nearest named icon's name is returned.
            while ((icon != null) && (icon.getIconPrec() != null)) {
                if (icon.getProperties() != null) {

                    if (param.equals("name")) {
                        valore = icon.getProperties();
                        break;
                    }
                    
                    
                    Object[] names = getOmc().getComponentModifierNames(
                            icon.getIconPrec().getRef(), icon.getProperties());
                    for (int i = 0; i < names.length; i++) {
                        if (param.equals(names[i].toString())) {
                            String valore1 = getOmc().getComponentModifierValue(
                                    icon.getIconPrec().getRef(),
                                    icon.getProperties() + "."
                                            + names[i].toString());
                            valore = StringHandler.getModifier(valore1.trim());
                        }
                    }
                    param = icon.getProperties() + "." + param;
                } else {
                    Object[] names = getOmc().getExtendsModifierNames(
                            icon.getIconPrec().getRef(), icon.getRef());
                    for (int i = 0; i < names.length; i++) {
                        if (param.equals(names[i].toString())) {
                            String valore1 = getOmc().getExtendsModifierValue(
                                    icon.getIconPrec().getRef(), icon.getRef(),
                                    names[i].toString());
                            valore = StringHandler.getModifier(valore1.trim());
                        }
                    }
                    if (icon.getProperties() != null) {
                        param = icon.getProperties() + "." + param;
                    }
                }

                icon = icon.getIconPrec();
            }
        } catch (ConnectException e) {
            e.printStackTrace();
        }
        // The placeholder carries the name qualified along the walk, so an unresolved "k" from
        // inside "g1" comes back as "%g1.k".
        if (valore == null)
            return "%" + param;
        return valore;
    }

    /**
     * Calls invalidateString on every TextAnnotation in this icon and, recursively, in all
     * component and inherited icons.
     */
    public void invalidateTextString() {

        for (int i = 0; i < shapes.size(); i++) {
            if (shapes.get(i) instanceof TextAnnotation) {
                TextAnnotation text = (TextAnnotation) shapes.get(i);
                text.invalidateString();
            }
        }
        for (int i = 0; i < components.size(); i++) {
            components.get(i).invalidateTextString();
        }
        for (int i = 0; i < inheritance.size(); i++) {
            inheritance.get(i).invalidateTextString();
        }
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // A null component name is written as the text "null".
        return ref + " " + properties;
    }

    public void addComponentNotPlace(ComponentsProperties properties) {
        // The entries are only collected here; none of this icon's painting or lookup methods read
        // them.
        componentsNotPlace.add(properties);
    }

	/**
	 * @return the component name
	 */
	public String getStringName() {
		return properties;
	}

	/**
	 * @param width the width to set
	 */
	public void setWidth(int width) {
		// Only the extent changes. It affects getShape and the written coordinate system; trans is
		// left as it is.
		this.width = width;
	}

	/**
	 * @param height the height to set
	 */
	public void setHeight(int height) {
		this.height = height;
	}
}
