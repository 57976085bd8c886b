/*
 * Base for drawable icon shapes. Subclasses supply the geometry, handle points and annotation
 * text. This class keeps the owning icon, a visibility flag and the selected handle index, and
 * paints the handles returned by getPoint. Whatever was passed to setSelectedPoint decides how
 * paintSelect draws each handle.
 */
package GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics;

import GUI.common.JInternalFrame.modelica.icon.IconAnnotation;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Shape;

/**Disegna una figura geometrica sul componente con l'eventuale selection.
 * */

public abstract class ShapeAnnotation implements Drawable {
	private IconAnnotation icon = null;
	protected boolean visible=true;
	public static final boolean STD_GRAPHIC_ITEM_VISIBLE = true;
	public  ShapeAnnotation(IconAnnotation icon){
		this.icon=icon;
	}
    public static final Color STD_FILLED_SHAPE_LINE_COLOR=Color.BLACK;
    public static final Color STD_FILLED_SHAPE_FILL_COLOR=Color.BLACK;
    public static final LinePattern STD_FILLED_SHAPE_LINE_PATTERN=LinePattern.Solid;
    public static final FillPattern STD_FILLED_SHAPE_FILL_PATTERN=FillPattern.None;
    public static final float STD_FILLED_SHAPE_LINE_TICKNESS=(float) 0.25;

  	public IconAnnotation getIcon(){
		return this.icon;
	}
  	
  	public abstract ShapeAnnotation getDefaultShape(IconAnnotation icon);
  	
  	public void paintComponent(Graphics g) {
  	}

	public abstract String getStringAnnotation();
  	
  	@Override
  	public abstract Shape getShape();
  	
  	public abstract ShapeAnnotation clone(IconAnnotation icon);
  	/**
  	 * indice del punto selezionato (-1: tutti i punti evidenziati)
  	 * */
  	private int selectedPoint = (-2);	
	/**
	 * Handles are 6-pixel squares centred on each point, in the deselected colour unless
	 * selectedPoint is -1, which paints all of them in the selected colour. The handle whose index
	 * equals selectedPoint is an 8-pixel square in the selected colour. The initial -2 matches no
	 * index, so every handle starts deselected.
	 */
	@Override
	public void paintSelect(Graphics g){
  		Shape r = getShape();
  		if(r==null){ 
  			return;
  		}
  		Point pos[]=getPoint();
		if(pos!=null){
		  	for(int i=0;i<pos.length;i++){
				if( (i!=this.selectedPoint&&this.selectedPoint!=-1)){
					g.setColor(getColorDeselected());
				} else {
					g.setColor(COLORPOINTSELECTED);
				}
				if(i==this.selectedPoint){
					int s=8;
					g.fillRect(pos[i].x-s/2, pos[i].y-s/2, s, s);
				}else 
				g.fillRect(pos[i].x-3, pos[i].y-3, 6, 6);
		  	}
			return;	
		}
  	}
  	
  	public Color getColorDeselected(){
  		return COLORPOINTDESELECTED;
  	}
  	
	/**
	 * Subclasses override this to drag a handle; here nothing moves and the index comes back
	 * unchanged.
	 */
	@Override
	public int movePoint(Point pointSel,int pointSelIndex){
		return pointSelIndex;
	}
  	
  	@Override
  	public int getSelectedPoint(){
  		return this.selectedPoint;
  	}
  	
	@Override
	public void setSelectedPoint(int selectedPoint){
  		this.selectedPoint=selectedPoint;
  	}
  	
	@Override
	public abstract Point[] getPoint();
  	
	@Override
	public abstract void moveShape(int dx, int dy);
	
	public boolean isVisible() {
		return visible;
	}
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
}
