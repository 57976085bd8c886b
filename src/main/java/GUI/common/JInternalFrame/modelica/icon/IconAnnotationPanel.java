/*
 * Provides an interactive editor for the graphical annotations of one class, in either its diagram
 * or its icon view, on top of an OMC proxy. Mouse and key handlers branch on the `fase` field:
 * idle, drawing a new shape or connection, editing a selection, dragging a selection rectangle, or
 * dropping a pending component. They share the selection list, the group handle rectangle computed
 * around it, the shape being drawn, the connection's start connector and the last pointer
 * position. Connections and deletions are sent to OMC as they happen, while saveAnnotation writes
 * back the class, component and connection annotations together. Each mouse move also restarts a
 * delayed background thread that runs TimerShowConnector at the latest pointer position.
 */
package GUI.common.JInternalFrame.modelica.icon;

import GUI.common.JInternalFrame.modelica.CenterInterface;
import GUI.common.JInternalFrame.modelica.JDialogNotPlaceComponent;
import GUI.common.JInternalFrame.modelica.JInternalModelica;
import GUI.common.JInternalFrame.modelica.ShapePopup;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.ComponentDialog;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.Drawable;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.GridLine;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.IconUtility;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.MultiSelectionRectangle;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.ShapeAnnotation;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.ShapeAnnotationDialog;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.Transformation;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotation.BitmapAnnotation;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotation.EllipseAnnotation;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotation.LineAnnotation;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotation.PolygonAnnotation;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotation.RectangleAnnotation;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotation.TextAnnotation;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.connector.ConnectionAnnotation;
import GUI.common.abstractInternalFrame.ResImageFilter;

import Jama.Matrix;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import omc.ConnectException;
import omc.OMCProxy;
import omc.result.ComponentsProperties;

/**
 * Pannelo che consente la modifica grafica delle annotation della classe
 */
public class IconAnnotationPanel extends JPanel implements CenterInterface, KeyListener, MouseMotionListener, MouseListener{
    /**
     * Padding in pixels added on every side of the selection's bounding box by
     * calcMultiSelectionRectangle; bounds spanning x 100..200 give a group rectangle spanning
     * 90..210.
     */
    public static final int DELTARECTANGLEMULTISELECTION = 10;
    /**
     * Milliseconds the hover thread sleeps before running TimerShowConnector; each mouse move
     * stops the waiting thread and starts a new one, so the delay counts from the last move.
     */
    private static final int DELAYSHOWPOPUP = 500;
    /**
     * Created on first use by getGrid with arguments 10,10 unless setGrid supplied one earlier.
     */
    private GridLine grid;
    /**
     * Root annotation being edited; its component, connection and shape lists are what the panel
     * paints, hit-tests, selects and deletes from.
     */
    private IconAnnotation icon;
    /**
     * Panel midpoint, used as the origin for every IconUtility transform here; it stays at 0,0
     * until the first resize event replaces it.
     */
    private Point center;
    /**
     * Interaction states: place waits for a click to drop propertiesToPlace, and
     * rectangleSelection lasts from a press on empty space until release.
     */
    public enum Fase{newShape, selected, none, rectangleSelection, place};
    /**
     * The key and mouse handlers switch on this value, and most of them end by calling setLabel,
     * which turns it into the status text.
     */
    public  Fase fase=Fase.none;          // Se fase e' a none non si sta effettuando nessuna operazione
                                        // Se fase e' uguale selected allora c'e' almeno una shape selezionata
                                        // Se fase e' uguale new allora si deve disegnare una shape impostata in classToDraw
    public static enum IconType{
        /**
         * The enum name starts every status label, and num gives 0 for diagram and 1 for icon.
         */
        diagram(0), icon(1);
        public final int num;
        IconType(int num){
            this.num = num;
        }
    };                      // Definisce se si sta modificando le annotation del diagramma o dell'icon
    /**
     * Decides which view is edited: connections can only be started in diagram view, and a
     * non-connector cannot be placed in icon view.
     */
    private IconType type;
    /**
     * Proxy that receives new connections, component and connection deletions, and the annotations
     * written by saveAnnotation.
     */
    private OMCProxy omc;
    /**
     * Shape currently being drawn; null from the moment drawing mode starts until the first click
     * creates it, and reset to null when drawing ends or is cancelled.
     */
    private ShapeAnnotation newShape;
    /**
     * Annotation class chosen in setShapeToDraw; mouseClicked picks the constructor by comparing
     * against it, and setLabel reads its superclass, so it must be non-null whenever fase is
     * newShape.
     */
    private Class classToDraw;
    /**
     * Connector where a connection starts, taken from a Shift+left press; mouseClicked creates a
     * ConnectionAnnotation only while this is non-null.
     */
    private IconAnnotation connectorFrom =null;
    /**
     * Current selection; selectShape keeps it free of duplicates, and paint draws each member's
     * selection markers.
     */
    private ArrayList <Drawable > selectionShapes=null;
    /**
     * Rubber-band rectangle, created by the first drag event in rectangleSelection phase and reset
     * to null on release.
     */
    private RectangleAnnotation rectangleSelection = null;
    /**
     * Component waiting to be placed by the next click in place phase; cleared after each
     * placement attempt that does not return early.
     */
    private ComponentsProperties propertiesToPlace = null;
    /**
     * Dialog shown again after a component has been placed.
     */
    private JDialogNotPlaceComponent dialogNotPlaceComponent;
    /**
     * Pointer position from the last mouse move, shifted one pixel at a time by arrow keys while
     * drawing; keyboard-added vertices and the hover connector lookup use it.
     */
    private Point lastPositionMousePoint =new Point();
    private JInternalModelica modelica;
    /**
     * Press location; mouseDragged moves shapes by the distance from it and then replaces it, so
     * each drag event applies only the new increment.
     */
    private Point pointPressed;
    /**
     * Set when a press in idle phase with no selection lands on a shape, so the following drag
     * selects and moves that shape instead of starting a rubber band.
     */
    private boolean thereIsShapeAtPointMousePress;
    /**
     * Handle rectangle around a group selection; null when the selection is empty or is a single
     * component.
     */
    private MultiSelectionRectangle multiSelectionRectangle;
    /**
     * Group centre captured at press time and kept during the drag, so scaling and rotation pivot
     * about a fixed point even as the rectangle is rebuilt; cleared on release.
     */
    private Point centerMultiSelectionRectangle;
    /**
     * True after the right-click popup is shown; the next click in selected phase only resets it,
     * so dismissing the popup does not change the selection.
     */
    private boolean visiblePopup=false;
    /**
     * Crosshair cursor, built on first request and then reused.
     */
    private Cursor connectionCursor;
    /**
     * Created by the first hover thread that finishes waiting, then reused by later ones and
     * cleared on each move and on exit.
     */
    private TimerShowConnector timerShowConnector;
    /**
     * Costruttore per l'oggetto IconAnnotationPanel
     * @param icona IconAnnotation corrente
     * @param type DIAGRAM o ICON
     * @param omc
     */
    public IconAnnotationPanel(IconAnnotation icona, IconType type, OMCProxy omc, JInternalModelica modelica) {
        this.type=type;
        this.modelica=modelica;
        selectionShapes=new ArrayList<Drawable>();
        this.omc =omc;
        center= new Point(0,0);
        icon = icona;
        // Registers the panel with the icon before anything is drawn.
        icon.setPanel(this);
        setBackground(Color.WHITE);
        // The getGrid call builds the default 10 by 10 grid when none was set.
        getGrid().setVisible(true);
        // Recomputes the centre from the new size, e.g. an 800 by 600 panel gives (400,300);
        // without it every transform would keep using the initial 0,0 origin.
        this.addComponentListener(new ComponentAdapter(){

            public @Override
            void componentResized(ComponentEvent e) {
                center = new Point((int)(IconAnnotationPanel.this.getSize().getWidth()/2d),(int)(IconAnnotationPanel.this.getSize().getHeight()/2d));
                IconAnnotationPanel.this.repaint();
            }
        });
        this.addMouseListener(this);
        this.addMouseMotionListener(this);
        // CursorType.Connection maps to the system default cursor in setCursor; the crosshair is
        // installed only when the mouse enters.
        this.setCursor(CursorType.Connection);
    }

    /**
     * Returns the shared field itself; a resize replaces it with a new Point rather than changing
     * the old one.
     */
    @Override
    public Point getCenter() {
        return center;
    }

    /**
     * Aggiunte la shape passata come parametro alle shape dell'icon corrente
     * @param shape shape da aggiungere
     */
    private void drawShape(ShapeAnnotation shape){
        // Keeps the shape in newShape so later clicks and keys extend it, and files connections
        // and other shapes in separate lists; a null shape, such as a connection started without
        // connectorFrom, is ignored and the next click tries again.
        if(icon != null && shape != null){
            newShape = shape;
            if(shape instanceof ConnectionAnnotation){
                icon.addConnectionAnnotation((ConnectionAnnotation)shape);
            }else icon.addShapeAnnotation(shape);
        }
    }

    /**
     * Si occupa di disegnare le shapes dell'icon e le eventuali shape di selezione
     * @param g
     */
    @Override
        public void paint(Graphics g) {
        // Layers are drawn grid first, then the rubber band, the group rectangle, the icon's own
        // shapes and finally the selection markers, so the markers stay visible above everything.
        super.paint(g);
        Graphics2D g2=(Graphics2D)g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Without an icon only the background painted by super.paint shows.
        if(icon== null) return;
            getGrid().draw(g,icon);
            if(rectangleSelection != null){
                rectangleSelection.paintComponent(g); 
            }
            if(multiSelectionRectangle!= null){
                multiSelectionRectangle.paintComponent(g);
                multiSelectionRectangle.paintSelect(g);
            }
            icon.paintComponent(g);
        for(int i=0; i < selectionShapes.size(); i++){
            selectionShapes.get(i).paintSelect(g);
        }
    }

    /**
     * Imposta la classe che si vuole disegnare
     * @param name classe da disegnare
     */
    public void setShapeToDraw(Class name) {
        // A read-only model refuses drawing with an error dialog and leaves the phase unchanged.
        if (modelica.isReadOnly()){
            JOptionPane.showMessageDialog(modelica, "You cannot draw "+name.getName()+"\nbecause the model is readOnly","ReadOnly",JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Only classes whose direct superclass is ShapeAnnotation, or ConnectionAnnotation itself,
        // start drawing mode; any other class leaves the phase as it was, though the label is
        // still refreshed.
        if(name.getSuperclass() == ShapeAnnotation.class || name==ConnectionAnnotation.class) {
            deselectAllShapes();
            classToDraw = name;
            fase = Fase.newShape;
            repaint();
        }
        setLabel();
    }

    public IconAnnotation getIcon() {
        return icon;
    }

    /**
     * Quando si modificano le coordinate di una shape, occorre ricontrollare le eventuali connessioni
     * perche' potrebbero essere rimaste dei "buchi" tra le shape e la connessione che le collega
     */
    public void checkConnection() {
        // Re-attaches connection endpoints after selected shapes move; a read-only model or an
        // empty selection leaves every connection untouched.
        if (modelica.isReadOnly()) return;
        if(selectionShapes.size() == 0) return;
        for(int i=0; i < icon.getConnection().size(); i++){
            IconAnnotation iconfrom = icon.getConnection().get(i).getIconFrom();
            IconAnnotation iconto = icon.getConnection().get(i).getIconTo();
            if(iconfrom != null){
                // Origin of the connector's own coordinate system mapped into panel coordinates,
                // which is where the connector is drawn.
                Point p =IconUtility.trasformatePoint(new Point(), iconfrom.getTransformation(), center);
                // Climbs from the endpoint icon through its getIconPrec chain; if the icon itself
                // or any enclosing icon is selected, the first point of the connection is moved
                // onto the connector and the climb stops.
                do{
                    if(selectionShapes.contains(iconfrom)){
                        // Mapped back through the root icon's transformation before the
                        // connection's first point is moved onto it.
                        p=IconUtility.inverseTrasformatePoint(p, icon.getTransformation(), center);
                        icon.getConnection().get(i).getArrayPoints().get(0).move(p.x, p.y);
                        break;
                    }
                    iconfrom=iconfrom.getIconPrec();
                }while(iconfrom!=null);
            }
            // Same walk for the other end, moving the last point of the connection instead of the
            // first.
            if(iconto != null){
                Point p =IconUtility.trasformatePoint(new Point(), iconto.getTransformation(), center);
                do{
                    if(selectionShapes.contains(iconto)){
                        p=IconUtility.inverseTrasformatePoint(p, icon.getTransformation(), center);
                        icon.getConnection().get(i).getArrayPoints().get(icon.getConnection().get(i).getArrayPoints().size() -1).move(p.x, p.y);
                        break;
                    }
                    iconto=iconto.getIconPrec();
                }while(iconto!=null);
            }
        }
    }

    public OMCProxy getOmc() {
        return omc;
    }

    /**
     * Writes the class annotation first, then each component's annotation, then each connection's;
     * the first ConnectException stops the loop and propagates, so later items are not sent.
     */
    public void saveAnnotation() throws ConnectException{
        omc.addClassAnnotation(icon.getClassToView(),icon.getIconDiagramAnnotation());
        for(int i=0; i < icon.getComponents().size(); i++){
            IconAnnotation component=icon.getComponents().get(i);
            System.out.println("Updating component:"+component.getClassToView()+"values: "+component.getStringAnnotation());
            omc.updateComponent(component.getProperties(),component.getRef(), icon.getClassToView(), component.getStringAnnotation());
        }
        // Aggiorna le connessioni partendo dall'ultima aggiunta
        for(int i=icon.getConnection().size()-1; i >= 0 ; i--){
            ConnectionAnnotation c = icon.getConnection().get(i);
            omc.updateConnection(c.getIconFromText(), c.getIconToText(), icon.getClassToView(), c.getStringAnnotation());
        }
    }

    /**
     * Records an undo step before asking OMC to delete the named component; a ConnectException is
     * only printed, so callers such as deleteSelectedShape still remove the local copy.
     */
    public void removeComponent(String componentName){
        if (modelica.isReadOnly()) return;
        modelica.addUndo();
        try {
            this.getOmc().deleteComponent(componentName, this.getIcon().getClassToView());
        } catch (ConnectException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same pattern for a connection identified by its two endpoint names.
     */
    public void removeConnection(String from, String to){
        if (modelica.isReadOnly()) return;
        modelica.addUndo();
        try {
            this.getOmc().deleteConnection(from, to, this.getIcon().getClassToView());
        } catch (ConnectException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lazy default, so paint and the constructor can rely on a grid existing.
     */
    public GridLine getGrid() {
        if (grid == null)
            grid = new GridLine(10,10);
        return grid;
    }
    public void setGrid(GridLine g) {
        grid = g;
    }

    /**
     * Questo metodo piazza un componente applicandovi l'icona corretta della Classe
     * @param properties proprieta' del componente
     * @param dialogNotPlaceComponent JDialog da mostrare una volta posizionato il componente
     */
    public void placeComponent(ComponentsProperties properties, JDialogNotPlaceComponent dialogNotPlaceComponent) {
        // Only arms the place phase; the component is built and positioned by the next click in
        // mouseClicked.
        if (modelica.isReadOnly()) return;
        fase = Fase.place;
        propertiesToPlace = properties;
        this.dialogNotPlaceComponent = dialogNotPlaceComponent;
    }

    /**
     * Connection selects the system default cursor and Default selects the crosshair image, as
     * mapped in setCursor below.
     */
    private enum CursorType{
    	Connection, Default
    }
    /**
     * Builds the crosshair on first use with white filtered to transparent by ResImageFilter and
     * the hotspot at (16,16), then caches it; any case that leaves the cursor null falls back to
     * the system default.
     */
    private void setCursor(CursorType type){
    	Cursor cursor=null;
    	
    	switch(type){
    		case Connection:{
    			cursor=Cursor.getDefaultCursor();
    			break;
    		}
    		case Default:{
    			if(connectionCursor==null){
    				//Setta il colore trasparente
		            ResImageFilter m_imageFilter = new ResImageFilter(Color.WHITE);
    				Toolkit toolkit;
    				toolkit = Toolkit.getDefaultToolkit();
    				Image image =toolkit.getImage(this.getClass().getResource("/GUI/Icons/Cursor/cursor-crosshair.png"));
	    			ImageProducer ip=new FilteredImageSource(image.getSource(), m_imageFilter);
	    			connectionCursor=toolkit.createCustomCursor(Toolkit.getDefaultToolkit().createImage(ip), new Point(16,16), "img");
    			}
    			cursor=connectionCursor;
    			break;
    		}
    		default:
    			break;

    	}
    	if(cursor==null){
    		cursor=Cursor.getDefaultCursor();
    	}
    	super.setCursor(cursor);
    }

    //-------------------
    // Evento di pressione di un key
    //-------------------
    public void keyPressed(KeyEvent e) {
        // Key handling depends on the phase: drawing keys extend or finish the new shape,
        // selection keys move or edit the selection, and idle keys zoom.
        switch(fase){
            case newShape:{
                switch(e.getKeyCode()){
                    // Space adds a vertex at the pointer for lines, connections and polygons; for
                    // any other shape it leaves drawing mode, and a shape already added stays in
                    // the icon.
                    case KeyEvent.VK_SPACE:{
                        if(newShape instanceof LineAnnotation){
                            ((LineAnnotation)newShape).addNewPoint(lastPositionMousePoint);
                        }else
                        if(newShape instanceof PolygonAnnotation) {
                            ((PolygonAnnotation)newShape).addNewPoint(lastPositionMousePoint);
                        }else {
                            connectorFrom =null;
                            newShape = null;
                            fase =Fase.none;
                            classToDraw =null;
                        }
                        break;
                    }
                    // Enter finishes drawing; a connection must end on a connector other than its
                    // start, otherwise a bend point is added and drawing continues.
                    case KeyEvent.VK_ENTER:{
                        if(newShape instanceof LineAnnotation){
                            if(newShape instanceof ConnectionAnnotation){
                                ConnectionAnnotation c = (ConnectionAnnotation)newShape;
                                IconAnnotation connectorTo = null;
                                if(icon.getConnectorAtPoint(lastPositionMousePoint).size() > 0) connectorTo = icon.getConnectorAtPoint(lastPositionMousePoint).get(0);
                                // The break here leaves only the key switch, so the preview update
                                // below still runs and the phase stays newShape.
                                if(connectorTo == null || connectorFrom ==connectorTo){
                                    ((LineAnnotation)newShape).addNewPoint(lastPositionMousePoint);
                                    break;
                                }else{
                                    // Sets the end connector locally, then registers the
                                    // connection with OMC under the root icon's ref; an OMC
                                    // failure is printed and the local end is kept.
                                    c.setIconTo(connectorTo,ConnectionAnnotation.getNameFromIcon(connectorTo));
                                    try {
                                        getOmc().addConnection(ConnectionAnnotation.getNameFromIcon(connectorFrom), ConnectionAnnotation.getNameFromIcon(connectorTo), this.getIcon().getRef(), "");
                                    } catch (ConnectException e1) {
                                        e1.printStackTrace();
                                    }
                                    c.check();
                                }
                            }else {
                                ((LineAnnotation)newShape).check();
                                // A line or polygon whose check leaves zero points is removed from
                                // the icon instead of being kept empty.
                                if(newShape.getPoint().length == 0){
                                    icon.getShapes().remove(newShape);
                                }
                            }
                        }
                        else
                        if(newShape instanceof PolygonAnnotation) {
                            ((PolygonAnnotation)newShape).check();
                            if(newShape.getPoint().length == 0){
                                icon.getShapes().remove(newShape);
                            }
                        }
                        connectorFrom =null;
                        newShape = null;
                        fase =Fase.none;
                        classToDraw =null;
                        break;
                    }
                    // Escape cancels: the unfinished shape is removed from whichever list
                    // drawShape put it in.
                    case KeyEvent.VK_ESCAPE:{
                        if(newShape instanceof ConnectionAnnotation) {
                            icon.getConnection().remove(newShape);
                        }else icon.getShapes().remove(newShape);
                        connectorFrom =null;
                        newShape = null;
                        fase =Fase.none;
                        classToDraw =null;
                        break;
                    }
                    // Arrow keys nudge the virtual pointer one pixel, and the preview update below
                    // follows it, so a shape can be drawn precisely from the keyboard.
                    case KeyEvent.VK_RIGHT:{
                        lastPositionMousePoint.translate(1, 0);
                        break;
                    }
                    case KeyEvent.VK_LEFT:{
                        lastPositionMousePoint.translate(-1, 0);
                        break;
                    }
                    case KeyEvent.VK_UP:{
                        lastPositionMousePoint.translate(0, -1);
                        break;
                    }
                    case KeyEvent.VK_DOWN:{
                        lastPositionMousePoint.translate(0, 1);
                        break;
                    }
                }
                // Moves the preview extent or rubber point to lastPositionMousePoint after every
                // key in drawing mode, matching what mouseMoved does with the real pointer.
                if (newShape != null){
                    if(newShape instanceof EllipseAnnotation) {
                        ((EllipseAnnotation)newShape).setExtentPoint(lastPositionMousePoint);
                    } else if(newShape instanceof LineAnnotation) {
                        ((LineAnnotation)newShape).setMovePoint(lastPositionMousePoint);
                    } else
                    if(newShape instanceof PolygonAnnotation) {
                        ((PolygonAnnotation)newShape).setMovePoint(lastPositionMousePoint);
                    } else
                    if(newShape instanceof RectangleAnnotation) {
                        ((RectangleAnnotation)newShape).setExtentPoint(lastPositionMousePoint);
                    } else
                    if(newShape instanceof TextAnnotation) {
                        ((TextAnnotation)newShape).setExtentPoint(lastPositionMousePoint);
                    }
                }
                repaint();
                break;
            }
            case selected: {
                boolean doSomething =false;
                boolean selectedOneOrMorePoint=false;
                // pointMoved doubles as a target and a delta: if a vertex is selected it becomes
                // that vertex (the last one found across the selection) and arrows shift it by one
                // pixel; otherwise it stays (0,0) plus the arrow offset.
                Point pointMoved = new Point();
                // In a read-only model no vertex is looked up, and the edit step below is skipped
                // anyway.
                if (!modelica.isReadOnly()){
                    for(int i=0; i < selectionShapes.size(); i++){
                        int pointSel = selectionShapes.get(i).getSelectedPoint();
                        if(pointSel >= 0){
                            pointMoved = selectionShapes.get(i).getPoint()[pointSel];
                            selectedOneOrMorePoint =true;
                        }
                    }
                }
                switch(e.getKeyCode()){
                    case KeyEvent.VK_RIGHT:{
                        pointMoved.translate(1, 0);
                        doSomething =true;
                        break;
                    }
                    case KeyEvent.VK_LEFT:{
                        pointMoved.translate(-1, 0);
                        doSomething =true;
                        break;
                    }
                    case KeyEvent.VK_UP:{
                        pointMoved.translate(0, -1);
                        doSomething =true;
                        break;
                    }
                    case KeyEvent.VK_DOWN:{
                        pointMoved.translate(0, 1);
                        doSomething =true;
                        break;
                    }
                    // Enter opens the properties dialog for the selection.
                    case KeyEvent.VK_ENTER:{
                        showShapeProperties();
                        break;
                    }
                    // Backspace removes an inner vertex of a single selected connection and
                    // selects the previous one; endpoints are kept, e.g. with 4 points and vertex
                    // 2 selected, vertex 2 goes and vertex 1 becomes selected.
                    case KeyEvent.VK_BACK_SPACE:{
                        if (!modelica.isReadOnly() && selectionShapes.size() ==1){
                            int pointSel =selectionShapes.get(0).getSelectedPoint();
                            if(pointSel >= 0){
                                if(selectionShapes.get(0) instanceof ConnectionAnnotation){
                                    ConnectionAnnotation c = (ConnectionAnnotation)selectionShapes.get(0);
                                    if(pointSel > 0 && pointSel < c.getPoint().length-1){
                                        c.removePoint(pointSel);
                                        pointSel--;
                                        selectionShapes.get(0).setSelectedPoint(pointSel);
                                        pointMoved = c.getPoint()[pointSel];
                                        doSomething=true;
                                    }
                                }
                            }
                        }
                        break;
                    }
                    // Delete removes every selected item locally and, for components and
                    // connections, from OMC too.
                    case KeyEvent.VK_DELETE: {
                        if (!modelica.isReadOnly()){
                            this.deleteSelectedShape();
                            fase =Fase.none;
                        }
                        break;
                    }
                    case KeyEvent.VK_ESCAPE:{
                        deselectAllShapes();
                        break;
                    }
                    // Space duplicates the selected vertex of a single selected connection through
                    // douplePointSelection and re-selects the same index.
                    case KeyEvent.VK_SPACE:{
                        if (!modelica.isReadOnly() && selectionShapes.size() ==1){
                            if(selectionShapes.get(0).getSelectedPoint() >= 0){
                                if(selectionShapes.get(0) instanceof ConnectionAnnotation) {
                                    ((ConnectionAnnotation)selectionShapes.get(0)).douplePointSelection(selectionShapes.get(0).getSelectedPoint());
                                    selectionShapes.get(0).setSelectedPoint(selectionShapes.get(0).getSelectedPoint());
                                    doSomething =true;
                                }
                            }
                        }
                        break;
                    }
                    // N moves the selection to the next vertex of a single selected connection,
                    // Shift+N to the previous one, clamped at both ends; with 3 points and vertex
                    // 2 selected, N keeps vertex 2.
                    case KeyEvent.VK_N:{
                        if (!modelica.isReadOnly() && selectionShapes.size() ==1){
                            int pointSel =selectionShapes.get(0).getSelectedPoint();
                            if(pointSel >= 0){
                                if(selectionShapes.get(0) instanceof ConnectionAnnotation){
                                    ConnectionAnnotation c = (ConnectionAnnotation)selectionShapes.get(0);
                                    // Modifiers are compared for exact equality, so Shift combined
                                    // with any other modifier steps forward.
                                    if(e.getModifiers() == KeyEvent.SHIFT_MASK){
                                        if(pointSel > 0) pointSel--;
                                    }else if(pointSel < c.getPoint().length -1) pointSel++;
                                    selectionShapes.get(0).setSelectedPoint(pointSel);
                                    pointMoved = c.getPoint()[pointSel];
                                    doSomething=true;
                                }
                            }
                        }
                        break;
                    }
                }
                // With a vertex selected, each selected shape's selected point moves to pointMoved
                // and the index returned by movePoint is stored back; otherwise every shape moves
                // by the delta with y negated, so UP gives pointMoved (0,-1) and moveShape(0, 1).
                if(doSomething && !modelica.isReadOnly()){
                    if(selectedOneOrMorePoint){
                        for(int i=0; i < selectionShapes.size(); i++){
                            int pointSel = selectionShapes.get(i).movePoint(pointMoved, selectionShapes.get(i).getSelectedPoint());
                            selectionShapes.get(i).setSelectedPoint(pointSel);
                        }
                        fase =Fase.selected;
                    }else{
                        for(int i=0; i < selectionShapes.size(); i++){
                            selectionShapes.get(i).moveShape(pointMoved.x, -pointMoved.y);
                        }
                        fase =Fase.selected;
                    }
                    // Endpoints of connections attached to moved components are snapped back
                    // before repainting.
                    checkConnection();
                    repaint();
                }
                break;
            }
            // In idle phase every key, zoom or not, refreshes the label and returns directly.
            case none:{
                switch(e.getKeyCode()){
                    case KeyEvent.VK_MINUS:{
                        zoomOut();
                        this.setLabel();
                        return;
                    }
                    case KeyEvent.VK_PLUS:{
                        zoomIn();
                        this.setLabel();
                        return;
                    }
                    default:{
                        this.setLabel();
                        return;
                    }
                }
            }
        }
        // Reached after the drawing and selection branches and for the rectangleSelection and
        // place phases, which ignore keys.
        this.setLabel();
    }
    private boolean isSelectShape(Drawable shape){
        return selectionShapes.contains(shape);
    }
    private void selectAllShape(){
        selectionShapes.addAll(icon.getComponents());
        selectionShapes.addAll(icon.getConnection());
        selectionShapes.addAll(icon.getShapes());
    }
    /**
     * Each element is added through selectShape, so duplicates are skipped and the group rectangle
     * is rebuilt after every addition.
     */
    private void selectShape(ArrayList<Drawable> array){
        for(int i=0; i < array.size(); i++){
            selectShape(array.get(i));
        }
    }
    /**
     * Adding a shape already selected changes nothing but still recomputes the group rectangle.
     */
    private void selectShape(Drawable shape){
        if(! selectionShapes.contains(shape))selectionShapes.add(shape);
        calcMultiSelectionRectangle();
    }
    /**
     * Replaces the selection; an empty list leaves the phase at none, as set by deselectAllShapes.
     */
    public void selectArrayShape(ArrayList<Drawable> array){
        deselectAllShapes();
        selectShape(array);
        if(array.size() > 0) fase =Fase.selected;
        setLabel();
    }
    /**
     * Replaces the selection with one item; the phase becomes selected only for a non-null shape.
     */
    public void selectShapeOnly(Drawable shape){
        deselectAllShapes();
        selectShape(shape);
        if(shape != null)fase =Fase.selected;
        setLabel();
    }
    /**
     * Builds the group rectangle from the union of the selected shapes' bounds plus the padding;
     * e.g. bounds (10,10)-(50,40) and (30,0)-(80,20) give a union (10,0)-(80,40) and a rectangle
     * from (0,-10) to (90,50).
     */
    private void calcMultiSelectionRectangle(){
        // A single selected component gets no group rectangle, so its own handles are used
        // instead.
        if(selectionShapes.size() < 1 || (selectionShapes.size() == 1 && selectionShapes.get(0) instanceof IconAnnotation)){
            multiSelectionRectangle = null;
            return;
        }
        int minx = 0;
        int miny = 0;
        int maxx = 0;
        int maxy = 0;
        // The first shape's bounds are taken as they are; after that the flag is set and later
        // shapes can only widen the box.
        boolean initialize =false;
        for(int i=0; i < selectionShapes.size(); i++){
            Rectangle s = selectionShapes.get(i).getShape().getBounds();
            if(!initialize || s.getMinX() < minx) minx = (int)s.getMinX();
            if(!initialize || s.getMinY() < miny) miny = (int)s.getMinY();
            if(!initialize || s.getMaxX() > maxx) maxx = (int)s.getMaxX();
            if(!initialize || s.getMaxY() > maxy) maxy = (int)s.getMaxY();
            if(i == 0) initialize =true;
        }
        multiSelectionRectangle = new MultiSelectionRectangle(new Point(minx-DELTARECTANGLEMULTISELECTION,miny-DELTARECTANGLEMULTISELECTION), icon);
        multiSelectionRectangle.setExtentPoint(new Point(maxx+DELTARECTANGLEMULTISELECTION,maxy+DELTARECTANGLEMULTISELECTION));
    }
    /**
     * Removes the shape and rebuilds the group rectangle, or drops it when the selection becomes
     * empty.
     */
    private void deselectShape(Drawable shape){
        selectionShapes.remove(shape);
        calcMultiSelectionRectangle();
    }
    /**
     * Clears the selection and also returns the phase to none, so callers that keep a selection
     * must set the phase again afterwards.
     */
    public void deselectAllShapes(){
        selectionShapes.clear();
        fase =Fase.none;
        multiSelectionRectangle =null;
    }
    //------------------
    // Evento di rilascio di un Key
    //------------------
    public void keyReleased(KeyEvent e) {
        // Key releases change nothing in a read-only model.
        System.out.println("Release "+fase);
        if (modelica.isReadOnly()) return;
        switch(fase){
            case newShape:{
                // Releasing Shift+Enter ends drawing and keeps the shape exactly as it is, without
                // the check that Enter alone performs.
                if(e.getKeyCode() == KeyEvent.VK_ENTER && e.getModifiers() == KeyEvent.SHIFT_MASK){
                    connectorFrom =null;
                    newShape = null;
                    fase =Fase.none;
                    classToDraw =null;
                }
                break;
            }
            case selected:{
                switch(e.getKeyCode()){
                    // Ctrl+R rotates by +90 degrees and Ctrl+Shift+R by -90; with any other
                    // modifiers nothing is rotated.
                    case KeyEvent.VK_R:{
                        // Group rotation runs when a group rectangle exists and none of its
                        // handles is selected, pivoting about its centre.
                        if (multiSelectionRectangle != null && multiSelectionRectangle.getSelectedPoint() < 0){
                            Point center = multiSelectionRectangle.getCenter();
                            float trasx = center.x;
                            float trasy = center.y;
                            // Con ctrl ruoto di 90 gradi, con ctrl+shift nel verso opposto
                            Transformation ret = new Transformation();
                            // Java's remainder keeps the sign, so an angle of 0 minus 90 gives
                            // -90, not 270.
                            if(e.getModifiers() == KeyEvent.CTRL_MASK) ret.setRotangle((ret.getRotangle()+90f)%360f);
                            else if(e.getModifiers() == (KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK)) ret.setRotangle((ret.getRotangle()-90f)%360f);
                            else break;
                            if(ret != null){
                                ret.setPos_x(trasx);
                                ret.setPos_y(trasy);
                                // t1 moves the pivot to the origin and ret, positioned at the
                                // pivot, rotates and moves it back; e.g. with a pivot at (100,50),
                                // t1 sends (100,50) to (0,0) and ret's position returns it there,
                                // so the pivot stays fixed.
                                Matrix t1= Matrix.identity(3,3);
                                t1.set(0, 2, -trasx);
                                t1.set(1, 2, -trasy);
                                Matrix m = Matrix.identity(3,3);
                                m=t1.times(m);
                                m=ret.getMatrix().times(m);
                                multiSelectionRectangle.movePoint(m);
                                fase =Fase.selected;
                                // Component matrices are wrapped between the root icon's inverse
                                // transformation and the transformation itself, because placement
                                // stores components with the root's transformation already
                                // multiplied in, as mouseClicked shows.
                                for(int i=0; i < selectionShapes.size(); i++){
                                    Matrix m1 = Matrix.identity(3,3);
                                    if(selectionShapes.get(i) instanceof IconAnnotation) m1=getIcon().getTransformation().inverse().times(m1);
                                    m1=t1.times(m1);
                                    m1=ret.getMatrix().times(m1);
                                    if(selectionShapes.get(i) instanceof IconAnnotation) m1=getIcon().getTransformation().times(m1);
                                    selectionShapes.get(i).setTransformation(m1);
                                }
                                checkConnection();
                            }
                            break;
                        }
                        // Diversamente se e' selezionato solo un oggetto
                        if(selectionShapes.size() == 1 && selectionShapes.get(0) instanceof IconAnnotation){
                            Transformation n = new Transformation(((IconAnnotation)selectionShapes.get(0)).getIconPrec().getTransformation().inverse().times(((IconAnnotation)selectionShapes.get(0)).getTransformation()));
                            if(e.getModifiers() == KeyEvent.CTRL_MASK) n.setRotangle((n.getRotangle()+90f)%360f);
                            else if(e.getModifiers() == (KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK)) n.setRotangle((n.getRotangle()-90f)%360f);
                            else break;
                            Matrix nn = Transformation.getTransformationToSum(((IconAnnotation)selectionShapes.get(0)).getIconPrec().getTransformation().inverse().times(((IconAnnotation)selectionShapes.get(0)).getTransformation()), n.getMatrix());
                            ((IconAnnotation)selectionShapes.get(0)).setTransformation(((IconAnnotation)selectionShapes.get(0)).getIconPrec().getTransformation().times(nn.times(((IconAnnotation)selectionShapes.get(0)).getIconPrec().getTransformation().inverse())));
                            checkConnection();
                        }
                        break;
                    }
                }
                repaint();
                break;
            }
        }
        setLabel();
    }
    //------------------------
    // Evento di pressione del Key e release contemporaneamente
    //------------------------
    public void keyTyped(KeyEvent e) {

    }

    /**
     * Hands a pure 0.8 scale matrix to the icon's setTransformation.
     */
    public void zoomOut(){
        Transformation t = new Transformation();
        t.setScale(0.80f);
        this.getIcon().setTransformation(t.getMatrix());
        repaint();
    }
    /**
     * Maps the frame's half-extents, ±(width/2, height/2), into icon coordinates and scales by 80%
     * of the smaller ratio between that span and the icon size; a span of 800 by 600 over an icon
     * of 200 by 100 gives min(3.2, 4.8) = 3.2.
     */
    public void autoZoom(){
        Transformation t = new Transformation();
        Rectangle2D r = new Rectangle2D.Double();
        Point p1 = new Point(modelica.getWidth()/2,modelica.getHeight()/2);
        Point p2 = new Point(-modelica.getWidth()/2,-modelica.getHeight()/2);
        p1=IconUtility.inverseTrasformatePoint(p1, icon.getTransformation(), getCenter());
        p2=IconUtility.inverseTrasformatePoint(p2, icon.getTransformation(), getCenter());
        r.setFrameFromDiagonal(p1, p2);
        float scalex=1;
        float scaley =1;
        scalex=(float)(r.getWidth()/icon.getWidth())*.8f;
        scaley = (float)((r.getHeight()/icon.getHeight())*.8f);
        t.setScale(Math.min(scalex,scaley));
        this.getIcon().setTransformation(t.getMatrix());
        repaint();
    }
    /**
     * 1.25 is the reciprocal of zoomOut's 0.8, since 0.8 × 1.25 = 1.
     */
    public void zoomIn(){
        Transformation t = new Transformation();
        t.setScale(1.25f);
        this.getIcon().setTransformation(t.getMatrix());
        repaint();
    }
    //---------------------
    // Invoca la finestra di dialogo che permette di modificare i parametri della shape selezionata
    //---------------------
    public void showShapeProperties(){
        // A single plain shape opens ShapeAnnotationDialog and a single component opens
        // ComponentDialog, each told whether the model is read-only; exceptions from the component
        // dialog are only printed.
        if(selectionShapes.size() ==1){
            if(selectionShapes.get(0) instanceof ShapeAnnotation){
                ShapeAnnotationDialog c =new ShapeAnnotationDialog(this, (ShapeAnnotation)selectionShapes.get(0), modelica.isReadOnly());
                c.show();
            }else if(selectionShapes.get(0) instanceof IconAnnotation){
                try {
                    ComponentDialog c=new ComponentDialog(this, (IconAnnotation)selectionShapes.get(0), modelica.isReadOnly());
                    c.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }else if(selectionShapes.size() > 1){
            boolean findShapeAnnotation =false;
            ArrayList<IconAnnotation> a = new ArrayList<IconAnnotation>();
            for(int i=0; i < selectionShapes.size(); i++){
                if(!(selectionShapes.get(i) instanceof IconAnnotation)){
                    findShapeAnnotation =true;
                    break;
                }
                a.add((IconAnnotation)selectionShapes.get(i));
            }
        }
        // An undo step is recorded after the show calls, including when no dialog was opened.
        modelica.addUndo();
    }
    //----------------
    // Cancella tutte le shape selezionate
    //----------------
    public void deleteSelectedShape(){
        // Components are deleted in OMC by name and then removed locally, connections are deleted
        // by their endpoint names, and plain shapes are only removed locally; each OMC deletion
        // records its own undo step.
        if (modelica.isReadOnly()) return;
        for(int i=0; i < selectionShapes.size(); i++){
            Drawable selectionShape = selectionShapes.get(i);
            if(selectionShape instanceof IconAnnotation){
                IconAnnotation ico = (IconAnnotation)selectionShape;
                removeComponent(ico.getProperties());
                icon.getComponents().remove(ico);
            }else if(selectionShape instanceof ConnectionAnnotation){
                ConnectionAnnotation ico = (ConnectionAnnotation)selectionShape;
                removeConnection(ico.getIconFromText(),ico.getIconToText());
                icon.getConnection().remove(ico);
            }else if(selectionShape instanceof ShapeAnnotation){
                ShapeAnnotation s=(ShapeAnnotation)selectionShape;
                icon.getShapes().remove(s);
            }
            repaint();
        }
        // Clearing the selection also drops the group rectangle and returns the phase to none.
        deselectAllShapes();
    }
    /**
     * Builds the status text from the view name and phase, e.g. "diagram | Selected | 3 shapes",
     * and passes it to the frame.
     */
    private void setLabel(){
        String text = type.toString();
        switch(fase){
            case newShape:{
                text+=" | Drawing | ";
                // A classToDraw that is not a plain shape can only be ConnectionAnnotation, so the
                // label names the start connector instead.
                if(classToDraw.getSuperclass() == ShapeAnnotation.class){
                    if(classToDraw == EllipseAnnotation.class) text+="Ellipse";
                    else if(classToDraw == LineAnnotation.class) text+="Line";
                    else if(classToDraw == PolygonAnnotation.class) text+="Polygon";
                    else if(classToDraw == RectangleAnnotation.class) text+="Rectangle";
                    else if(classToDraw == TextAnnotation.class) text+="Text";
                    else if(classToDraw == BitmapAnnotation.class) text+="Bitmap";
                }else text+="connection from "+ConnectionAnnotation.getNameFromIcon(connectorFrom);
                break;
            }
            case selected:{
                if(selectionShapes.size() == 1){
                    text+=" | Selected | "+(selectionShapes.get(0)!=null?selectionShapes.get(0).toString():"");
                }else text+=" | Selected | "+selectionShapes.size()+" shapes";
                break;
            }
            case none:{
                text+="";
                break;
            }
            case rectangleSelection:{
                text+="";
                break;
            }
            case place:{
                text+=" | Place | "+(propertiesToPlace!=null?propertiesToPlace.getName():"");
                break;
            }
        }
        modelica.setLabelText(text);
    }

    public void mouseClicked(MouseEvent e) {
        // The first click in drawing mode creates the shape at the click point; later clicks add
        // vertices, finish or cancel it.
        System.out.println("Click "+fase);
        switch(fase){
            case newShape:{
                if(this.newShape == null){
                    ShapeAnnotation newShape=null;
                    if(classToDraw == EllipseAnnotation.class) {
                        newShape=new EllipseAnnotation(e.getPoint(),icon);
                    } else if(classToDraw == LineAnnotation.class) {
                        newShape=new LineAnnotation(e.getPoint(),icon);
                    } else if(classToDraw == PolygonAnnotation.class) {
                        newShape=new PolygonAnnotation(e.getPoint(),icon);
                    } else if(classToDraw == RectangleAnnotation.class) {
                        newShape=new RectangleAnnotation(e.getPoint(),icon);
                    } else if(classToDraw == TextAnnotation.class) {
                        // Text asks for its string in an input dialog and starts with font size 0.
                        Point pTemp=(Point)e.getPoint().clone();
                        newShape=new TextAnnotation(JOptionPane.showInputDialog("Text"),pTemp,icon);
                        ((TextAnnotation)newShape).setFontSize(0.f);
                    } else if(classToDraw == ConnectionAnnotation.class){
                        // A connection starts at the origin of connectorFrom mapped into panel
                        // coordinates; without a start connector nothing is created.
                        if(connectorFrom !=null){
                            Point p = new Point();
                            p=IconUtility.trasformatePoint(p, connectorFrom.getTransformation(), center);
                            newShape=new ConnectionAnnotation(p,icon);
                            ((ConnectionAnnotation)newShape).setIconFrom(connectorFrom,ConnectionAnnotation.getNameFromIcon(connectorFrom));
                        }
                    }
                    drawShape(newShape);
                }else {
                    // A right click cancels drawing and removes the unfinished shape from its
                    // list.
                    if(e.getButton() == MouseEvent.BUTTON3){
                        if(this.newShape instanceof ConnectionAnnotation) {
                            icon.getConnection().remove(this.newShape);
                        }else icon.getShapes().remove(this.newShape);
                    }else
                    if(this.newShape instanceof LineAnnotation){
                        if(this.newShape instanceof ConnectionAnnotation) {
                            ConnectionAnnotation c = (ConnectionAnnotation)this.newShape;
                            IconAnnotation connectorTo = null;
                            if(icon.getConnectorAtPoint(e.getPoint()).size() > 0) connectorTo = icon.getConnectorAtPoint(e.getPoint()).get(0);
                            if(connectorTo == null || connectorFrom ==connectorTo){
                                ((LineAnnotation)this.newShape).addNewPoint(e.getPoint());
                                break;
                            }else{
                                c.setIconTo(connectorTo,ConnectionAnnotation.getNameFromIcon(connectorTo));
                                try {
                                    getOmc().addConnection(ConnectionAnnotation.getNameFromIcon(connectorFrom), ConnectionAnnotation.getNameFromIcon(connectorTo), this.getIcon().getRef(), "");
                                } catch (ConnectException e1) {
                                    e1.printStackTrace();
                                }
                                c.check();
                            }
                        }else {
                            if(e.getClickCount() > 1){
                                ((LineAnnotation)this.newShape).check();
                                if(newShape.getPoint().length == 0){
                                    icon.getShapes().remove(newShape);
                                }
                            }
                            else {
                                ((LineAnnotation)this.newShape).addNewPoint(e.getPoint());
                                break;
                            }
                        }
                    }else
                    if(this.newShape instanceof PolygonAnnotation) {
                        if(e.getClickCount() > 1){
                            ((PolygonAnnotation)this.newShape).check();
                            if(newShape.getPoint().length == 0){
                                icon.getShapes().remove(newShape);
                            }
                        }
                        else {
                            ((PolygonAnnotation)this.newShape).addNewPoint(e.getPoint());
                            break;
                        }
                    }
                    // Reached after finishing or cancelling; a vertex-adding click breaks out
                    // before this reset.
                    connectorFrom =null;
                    newShape = null;
                    fase =Fase.none;
                    classToDraw =null;
                }
                break;
            }
            case selected:{
                // The click that closes the popup is consumed here and changes nothing else.
                if(visiblePopup){
                    visiblePopup=false;
                    break;
                }
                // Hit testing lists shapes before components and only the first hit is used; Ctrl
                // counts only when the modifiers are exactly Ctrl plus button 1.
                if(e.getButton() == MouseEvent.BUTTON1){
                    boolean pressCtrl = true;
                    if(e.getModifiers() != (MouseEvent.CTRL_MASK | MouseEvent.BUTTON1_MASK)) pressCtrl =false;
                    ArrayList<Drawable> ar = icon.getShapesAtPoint(e.getPoint());
                    ar.addAll(icon.getComponentAtPoint(e.getPoint()));
                    // A click on empty space clears the selection unless Ctrl is held.
                    if(ar.size() == 0){
                        if(!pressCtrl){
                            deselectAllShapes();
                            fase =Fase.none;
                        }
                        break;
                    }
                    // A plain click on an unselected item selects only it, on the sole selected
                    // item deselects it, and on one of several selected items keeps only that one;
                    // a Ctrl click toggles the item in or out of the selection.
                    boolean isShapeSelected = isSelectShape(ar.get(0));
                    int numShapesSelected = selectionShapes.size();
                    if(!pressCtrl) deselectAllShapes();
                    if(!isShapeSelected) {
                        selectShape(ar.get(0));
                    }else{
                        if(pressCtrl || numShapesSelected ==1) {
                            deselectShape(ar.get(0));
                        }else selectShape(ar.get(0));
                    }
                    if(selectionShapes.size() == 0){
                        fase =Fase.none;
                        break;
                    }
                    // Set again because deselectAllShapes reset the phase to none.
                    fase =Fase.selected;
                    break;
                }else
                if(e.getButton() == MouseEvent.BUTTON3){
                    // The context popup is offered only when exactly one item is selected.
                    if (selectionShapes.size() ==1){
                        visiblePopup =true;
                        ShapePopup shapePopup=new ShapePopup(modelica, selectionShapes.get(0));
                        shapePopup.show(this, e.getPoint().x, e.getPoint().y);
                    }
                }
                break;
            }
            case none:{
                if(e.getButton() == MouseEvent.BUTTON1){
                    ArrayList<Drawable> ar = icon.getShapesAtPoint(e.getPoint());
                    ar.addAll(icon.getComponentAtPoint(e.getPoint()));
                    if(ar != null && ar.size() > 0) {
                        selectShape(ar.get(0));
                        fase =Fase.selected;
                    }
                }
                break;
            }
            // Connectors are fetched for the current view; other classes are refused in icon view
            // and otherwise fetched with their icon view; a null annotation also ends the attempt
            // early.
            case place: {
                try{
                    if(propertiesToPlace != null ){
                        IconAnnotation a =null;
                        if(getOmc().isConnector(propertiesToPlace.getClassname())) a = getOmc().getIconAnnotation((propertiesToPlace.getClassname()), type);
                        else if (type == IconType.icon) return;
                        else  a = getOmc().getIconAnnotation((propertiesToPlace.getClassname()), IconType.icon);
                        if(a==null) return;
                        Transformation t = new Transformation();
                        // Both dimensions end up at 42 units: an icon of 200 by 100 gives scale
                        // 0.21 and aspect ratio 0.42 / 0.21 = 2.
                        float scalex = 60.f/a.getWidth();      // Per far si che l'elemento posto abbia un ingombro minore, moltiplico per un fattore compreso da 0 a 1
                        float scaley = 60.f/a.getHeight();     // Per far si che l'elemento posto abbia un ingombro minore, moltiplico per un fattore compreso da 0 a 1
                        scalex*= 0.70;
                        scaley*= 0.70;
                        t.setScale(scalex);
                        t.setAspectratio(scaley/scalex);
                        // The position is relative to the panel centre, with y flipped so that up
                        // is positive.
                        // The click is taken back into the class's own coordinates, so that the
                        // product with the diagram's transformation puts it under the cursor at any
                        // zoom level.
                        Point p = IconUtility.inverseTrasformatePoint(e.getPoint(), getIcon().getTransformation(), getCenter());
                        t.setPos_x(p.x);
                        t.setPos_y(p.y);
                        a.setTransformation(getIcon().getTransformation().times(t.getMatrix()));
                        // The component name and two clones of the local transformation, which
                        // excludes the root's transformation, go to setProperties.
                        Transformation[] t2 = new Transformation[2];
                        t2[0] = t.clone();
                        t2[1] = t.clone();
                        a.setProperties(propertiesToPlace.getName(), t2);
                        getIcon().addComponentIcon(a);
                        // Each connection endpoint that is still null is looked up again by its
                        // stored name, so a connection waiting for this component becomes attached
                        // to it.
                        for(int i=0; i < getIcon().getConnection().size(); i++){        // Qui occorre controllare che non ci siano connessioni pendenti
                            ConnectionAnnotation c = getIcon().getConnection().get(i);
                            if(c.getIconFrom() == null) {
                                IconAnnotation from = getIcon().getIconAnnotationFromString(c.getIconFromText());
                                c.setIconFrom(from,c.getIconFromText());
                            }
                            if(c.getIconTo() == null) {
                                IconAnnotation to = getIcon().getIconAnnotationFromString(c.getIconToText());
                                c.setIconTo(to,c.getIconToText());
                            }
                        }
                        // Because the new component is selected, checkConnection snaps the
                        // endpoints of the connections just attached to it onto its connectors.
                        getIcon().getComponentsNotPlace().remove(propertiesToPlace);
                        selectShape(a);                 // Seleziono l'elemento piazzato
                        fase =Fase.selected;
                        checkConnection();
                        // Shows the pending-components dialog again so the next one can be chosen.
                        dialogNotPlaceComponent.show();
                    }
                } catch (ConnectException e1) {
                    e1.printStackTrace();
                }
                // Cleared after each attempt that reaches here, so a further click does not place
                // the same component twice.
                propertiesToPlace = null;
                break;
            }
        }
        repaint();
        setLabel();
    }

    //--------------------
    // Evento di pressione mouse
    //--------------------
    public void mousePressed(MouseEvent e) {
        // A press sets the extent for box-like shapes, records the drag start, or decides between
        // moving and rubber-band selection.
        System.out.println("Press "+fase);
        switch(fase){
            // Lines and polygons ignore the press; their vertices are added on click.
            case newShape:{
                if(newShape != null)
                if(newShape instanceof EllipseAnnotation) {
                    ((EllipseAnnotation)newShape).setExtentPoint(e.getPoint());
                } else
                if(newShape instanceof LineAnnotation) {
                } else
                if(newShape instanceof PolygonAnnotation) {
                } else
                if(newShape instanceof RectangleAnnotation) {
                    ((RectangleAnnotation)newShape).setExtentPoint(e.getPoint());
                } else
                if(newShape instanceof TextAnnotation) {
                    ((TextAnnotation)newShape).setExtentPoint(e.getPoint());
                }
                break;
            }
            case selected:{
                pointPressed = e.getPoint();
                // Ctrl+left press starts a rubber band without clearing the selection, so the
                // release adds the enclosed items to it.
                if(e.getModifiers() == (MouseEvent.CTRL_MASK | MouseEvent.BUTTON1_MASK)) fase =Fase.rectangleSelection;
                else {
                    // Shift+left on a connector in diagram view drops the selection and starts a
                    // connection from that connector.
                    if(!modelica.isReadOnly() && (e.getModifiers() == (MouseEvent.SHIFT_MASK | MouseEvent.BUTTON1_MASK)) && icon.getConnectorAtPoint(e.getPoint()).size() > 0 && (type== IconType.diagram)){
                        this.deselectAllShapes();
                        connectorFrom = icon.getConnectorAtPoint(e.getPoint()).get(0);
                        setShapeToDraw(ConnectionAnnotation.class);
                    }
                }
                // Captures the group centre now so a following handle drag pivots about where the
                // group was at press time.
                if(multiSelectionRectangle!= null){
                    centerMultiSelectionRectangle = multiSelectionRectangle.getCenter();
                }
                break;
            }
            case none:{
                pointPressed = e.getPoint();
                // Shift+left on a connector in diagram view starts a connection; Shift+left
                // anywhere else does nothing.
                if(!modelica.isReadOnly() && (e.getModifiers() == (MouseEvent.SHIFT_MASK | MouseEvent.BUTTON1_MASK))){
                    if(icon.getConnectorAtPoint(e.getPoint()).size() > 0 && (type== IconType.diagram)){
                        connectorFrom = icon.getConnectorAtPoint(e.getPoint()).get(0);
                        setShapeToDraw(ConnectionAnnotation.class);
                    }
                    break;
                }else if(selectionShapes.size() == 0){
                    ArrayList <Drawable > ar= icon.getShapesAtPoint(e.getPoint());
                    ar.addAll(icon.getComponentAtPoint(e.getPoint()));
                    if(ar != null && ar.size() > 0) {
                        thereIsShapeAtPointMousePress =true;
                        break;
                    }
                }else {
                    deselectAllShapes();
                }
                // Any other press starts a rubber band, with an existing selection cleared first.
                thereIsShapeAtPointMousePress =false;
                fase =Fase.rectangleSelection;
                break;
            }
        }
        repaint();
        this.setLabel();
    }

    //---------------------
    // Evento di rilascio mouse
    //---------------------
    public void mouseReleased(MouseEvent e){
        System.out.println("Release "+fase);
        switch(fase){
            case selected:{
                centerMultiSelectionRectangle=null;
                break;
            }
            // Shapes and components intersecting the rubber band join the selection; a release
            // without a drag never created a rubber band and only settles the phase.
            case rectangleSelection:{
                if(rectangleSelection !=null){
                    ArrayList <Drawable > ar= icon.getShapesIntercet(rectangleSelection.getShape());
                    ar.addAll(icon.getComponentIntercet(rectangleSelection.getShape()));
                    if(ar != null && ar.size() > 0) {
                        selectShape(ar);
                        fase =Fase.selected;
                        rectangleSelection =null;
                        break;
                    }
                    rectangleSelection =null;
                }
                if(selectionShapes.size() > 0) fase =Fase.selected;
                else fase =Fase.none;
                break;
            }
        }
        repaint();
        this.setLabel();
    }

    // Se c'e' una shape selezionata lo sposto a seconda delle coordinate
    // diversamente se e' presente la shape Rectangle di selezione si sta allargando o rimpicciolendo
    public void mouseDragged(MouseEvent e){
        // Only the idle and selected phases continue to the move logic below; rubber-band and
        // other phases return after repainting.
        switch(fase){
            case none:{
                // The first drag after pressing on a shape selects it, and the break continues to
                // the move logic so it moves on this same event.
                if(thereIsShapeAtPointMousePress && selectionShapes.size() == 0){
                    ArrayList <Drawable > ar= icon.getShapesAtPoint(pointPressed);
                    ar.addAll(icon.getComponentAtPoint(pointPressed));
                    if(ar != null && ar.size() > 0) {
                        selectShape(ar.get(0));
                        fase =Fase.selected;
                        break;
                    }
                }
                break;
            }
            case selected:{
                break;
            }
            case rectangleSelection:{
                // The rubber band starts at the first drag position, not at the press point, and
                // later events stretch its opposite corner.
                if(rectangleSelection == null) {
                    rectangleSelection = new RectangleAnnotation(e.getPoint(),getIcon());
                    repaint();
                    return;
                }
                rectangleSelection.setExtentPoint(e.getPoint());
                repaint();
                return;
            }
            default: {
                repaint();
                return;
            }
        }

        if (modelica.isReadOnly() || selectionShapes.size() == 0){
            repaint();
            return;
        }

        boolean selectedOneOrMorePoint=false;
        // Controllo se si sta utilizzando la shape "multiselectionrectangle" per effettuare una selezione di gruppo
        // Quando si modifica una di quelle shape, si deve modificare di conseguenza tutte le shapes contenute all'interno della shape di selezione.
        if(multiSelectionRectangle != null && multiSelectionRectangle.getSelectedPoint() >= 0 && multiSelectionRectangle.getShape() != null){
            if(centerMultiSelectionRectangle == null) centerMultiSelectionRectangle = multiSelectionRectangle.getCenter();
            int trasx = centerMultiSelectionRectangle.x;
            int trasy = centerMultiSelectionRectangle.y;
            Transformation ret = multiSelectionRectangle.getTrasformation(e.getPoint(),multiSelectionRectangle.getSelectedPoint());
            if(ret != null){
                ret.setPos_x(trasx);
                ret.setPos_y(trasy);
                Matrix t1= Matrix.identity(3,3);
                t1.set(0, 2, -trasx);
                t1.set(1, 2, -trasy);
                Matrix m = Matrix.identity(3,3);
                m=t1.times(m);
                m=ret.getMatrix().times(m);
                multiSelectionRectangle.movePoint(m);
                int pointSel = multiSelectionRectangle.getSelectedPoint();
                fase =Fase.selected;
                selectedOneOrMorePoint =true;
                for(int i=0; i < selectionShapes.size(); i++){
                    Matrix m1 = Matrix.identity(3,3);
                    if(selectionShapes.get(i) instanceof IconAnnotation) m1=getIcon().getTransformation().inverse().times(m1);
                    m1=t1.times(m1);
                    m1=ret.getMatrix().times(m1);
                    if(selectionShapes.get(i) instanceof IconAnnotation) m1=getIcon().getTransformation().times(m1);
                    selectionShapes.get(i).setTransformation(m1);
                }
                // Rebuilding creates a new rectangle object, so the handle index is restored to
                // keep the drag on the same handle.
                calcMultiSelectionRectangle();
                multiSelectionRectangle.setSelectedPoint(pointSel);
            }
        }else
        // Ora controllo che il rettangolo di selezione non e' stato selezionato
        if( multiSelectionRectangle == null || multiSelectionRectangle.getSelectedPoint() < 0){
            for(int i=0; i < selectionShapes.size(); i++){
                // Controllo se si sta effettuando la modifica di una singola shape
                if(selectionShapes.get(i).getSelectedPoint() >= 0){
                    int pointSel = selectionShapes.get(i).movePoint(e.getPoint(), selectionShapes.get(i).getSelectedPoint());
                    selectionShapes.get(i).setSelectedPoint(pointSel);//Assegno a pointSel la posizione (nel sistema di riferimento della shape)
                                                                         // del punto spostata, per permettere lo spostamento con i tasti freccia
                    fase =Fase.selected;
                    selectedOneOrMorePoint =true;
                    calcMultiSelectionRectangle();
                }
            }
            // With no vertex selected the whole selection moves; pressing at (100,100) and
            // dragging to (105,98) gives moveShape(5, 2), and updating pointPressed makes the next
            // event move only the new increment.
            if(! selectedOneOrMorePoint){
                int pointShapeX = (int)pointPressed.getX();
                int pointShapeY = (int)pointPressed.getY();
                for(int i=0; i < selectionShapes.size(); i++){
                    selectionShapes.get(i).moveShape(e.getPoint().x-pointShapeX,pointShapeY-e.getPoint().y);
                }
                if (multiSelectionRectangle != null){
                    calcMultiSelectionRectangle();
                }
                pointPressed=e.getPoint();
                fase =Fase.selected;
            }
            checkConnection();
        }
        repaint();
    }
    //-------------------
    // Implementazione di MouseMotionListener
    //-------------------
    public void mouseMoved(MouseEvent e) {
        lastPositionMousePoint= e.getPoint();
        moveSwitch:
        switch(fase){
            case newShape:{
                if(newShape != null)
                if(newShape instanceof EllipseAnnotation) ((EllipseAnnotation)newShape).setExtentPoint(e.getPoint());
                else if(newShape instanceof LineAnnotation) ((LineAnnotation)newShape).setMovePoint(e.getPoint());
                else if(newShape instanceof PolygonAnnotation) ((PolygonAnnotation)newShape).setMovePoint(e.getPoint());
                else if(newShape instanceof RectangleAnnotation) ((RectangleAnnotation)newShape).setExtentPoint(e.getPoint());
                else if(newShape instanceof TextAnnotation) ((TextAnnotation)newShape).setExtentPoint(e.getPoint());
                repaint();
                break;
            }
            case none:{
                if(e.getModifiers() == MouseEvent.BUTTON1_DOWN_MASK){
                    ArrayList<Drawable> ar = icon.getShapesAtPoint(e.getPoint());
                    ar.addAll(icon.getComponentAtPoint(e.getPoint()));
                    if(ar != null && ar.size() > 0) {
                        selectShape(ar.get(0));
                        fase =Fase.selected;
                    }
                }
                break;
            }
            // Hovering picks a handle within a 6 by 6 box around it, so a point at (50,20) is hit
            // from x 47 to 52; group handles are tried before the shapes' own vertices and the
            // first hit wins.
            default:{
                if(modelica.isReadOnly() || selectionShapes.size() == 0) {
                    repaint();
                    break;
                }
                if(multiSelectionRectangle != null &&multiSelectionRectangle.getPoint() != null)
                for(int i=0; i < multiSelectionRectangle.getPoint().length; i++){
                    Rectangle rec=new Rectangle(multiSelectionRectangle.getPoint()[i].x-3,multiSelectionRectangle.getPoint()[i].y-3,6,6);
                    if(rec.contains(e.getPoint())){
                        multiSelectionRectangle.setSelectedPoint(i);
                        repaint();
                        break moveSwitch;
                    }
                }
                // Controllo se in una delle sue shape e' presente punto dove dovrebbe essere
                for(int j=0; j < selectionShapes.size(); j++){
                    if(selectionShapes.get(j).getPoint() != null)
                    for(int i=0; i < selectionShapes.get(j).getPoint().length; i++){
                        Rectangle rec=new Rectangle(selectionShapes.get(j).getPoint()[i].x-3,selectionShapes.get(j).getPoint()[i].y-3,6,6);
                        if(rec.contains(e.getPoint())){
                            selectionShapes.get(j).setSelectedPoint(i);
                            repaint();
                            break moveSwitch;
                        }
                    }
                }

                // With no handle under the pointer, -2 clears the handle selection everywhere, so
                // a following drag moves whole shapes.
                if(multiSelectionRectangle != null) multiSelectionRectangle.setSelectedPoint(-2);
                for(int i=0; i < selectionShapes.size(); i++){
                    selectionShapes.get(i).setSelectedPoint(-2);
                }
                fase =Fase.selected;
                repaint();
                break;
            }
        }
        // Any hover thread still waiting is stopped and the connector display cleared, so only the
        // latest pointer position produces a display.
        if(tim !=null){
            tim.stop();
            tim=null;
        }
        if(timerShowConnector!=null)
        	timerShowConnector.clean();
        if(tim ==null){
    		// After the delay the thread runs TimerShowConnector with lastPositionMousePoint as
    		// read at that moment, which is the latest pointer position.
    		tim=new Thread(){
    			public void run(){
    		    	try {
    					sleep(DELAYSHOWPOPUP);
    				} catch (InterruptedException e) {
    					e.printStackTrace();
    				}
    		    	if(timerShowConnector==null){
    		    		timerShowConnector=new TimerShowConnector(modelica);
    		    	}
    		    	timerShowConnector.run(icon,lastPositionMousePoint);
    			}
    		};
    		tim.start();
    	}
    }
    
	/**
	 * The crosshair cursor is installed whenever the pointer enters the panel.
	 */
	@Override
	public void mouseEntered(MouseEvent e) {
		setCursor(CursorType.Default);
	}
	/**
	 * Current hover thread; replaced on every mouse move and stopped on exit.
	 */
	private Thread tim;
	/**
	 * Leaving the panel stops the pending hover thread and clears any connector display, so
	 * nothing appears after the pointer has gone.
	 */
	@Override
	public void mouseExited(MouseEvent e) {
		if(tim !=null){
        	tim.stop();
        	tim=null;
    	}
		if(timerShowConnector!=null)
        	timerShowConnector.clean();
	}








}
