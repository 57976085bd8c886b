/*
 * Acts as the rubber-band rectangle for a group selection on an icon. Dragging one of its eight
 * handles is turned by getTrasformation into a scale and aspect-ratio Transformation, and the
 * handle is swapped for its mirror when the drag crosses the opposite side. movePoint applies a
 * matrix to corner A and the centre, then rebuilds corner B around that centre. Coordinates are
 * taken relative to the icon centre, with y pointing up.
 */
package GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics;

import GUI.common.JInternalFrame.modelica.icon.IconAnnotation;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotation.RectangleAnnotation;

import Jama.Matrix;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;

public class MultiSelectionRectangle extends RectangleAnnotation{
	public Color COLORPOINTDESELECTED = Color.red;
	
	/**
	 * Deselected handles are painted red, since ShapeAnnotation.paintSelect reads this method.
	 */
	@Override
	public Color getColorDeselected(){
		return Color.red;
	}
	
	public MultiSelectionRectangle( Point p, IconAnnotation icon) {
		super(p, icon);
	}

	
	public Transformation getTrasformation(Point pointSel,int pointSelIndex){
		Point center=getIcon().getCenter();
		// Puts the dragged point in icon-centred coordinates with y growing upward, the same frame
		// used for extent below.
		int posy = -pointSel.y + center.y;
		int posx = pointSel.x - center.x;

		Point[] extent = new Point[2];
		extent[0] = new Point((int) (getShape().getBounds().getMinX())-center.x, center.y - (int) (getShape().getBounds().getMinY()));
		extent[1] = new Point((int) (getShape().getBounds().getMaxX())-center.x, center.y - (int) (getShape().getBounds().getMaxY()));
		
		Point[] oldExtent = new Point[2];
		oldExtent[0] = (Point) extent[0].clone();
		oldExtent[1] = (Point) extent[1].clone();
		
		// extent[ex].x is the left side and extent[ey].y the bottom side. By the switch below,
		// handles 0 and 1 are top and bottom, 2 and 3 are left and right, and 4 to 7 are the
		// corners.
		int ex=0;
		int ey=0;
		if(extent[0].y<extent[1].y){
			ey=0;
		}else ey=1;
		if(extent[0].x<extent[1].x){
			ex=0;
		}else ex=1;
		
		// se il punto trascinato supera il lato opposto, si passa alla maniglia speculare
		if (posy <= extent[ey].y) {
			switch(pointSelIndex){
				case 0: pointSelIndex=1;break;
				case 4: pointSelIndex=6;break;
				case 7: pointSelIndex=5;break;
			}
		}else if(posy>= extent[1-ey].y){
			switch(pointSelIndex){
				case 1: pointSelIndex=0;break;
				case 5: pointSelIndex=7;break;
				case 6: pointSelIndex=4;break;
			}
		}
		if (posx <= extent[ex].x) {
			switch(pointSelIndex){
				case 3: pointSelIndex=2;break;
				case 5: pointSelIndex=6;break;
				case 7: pointSelIndex=4;break;
			}
		}else if(posx>= extent[1-ex].x){
			switch(pointSelIndex){
				case 2: pointSelIndex=3;break;
				case 4: pointSelIndex=7;break;
				case 6: pointSelIndex=5;break;
			}
		}
		


			switch(pointSelIndex){
				case 0: extent[1-ey].y = posy;break;
				case 1: extent[ey].y   = posy	;break;
				case 2: extent[ex].x   = posx	;break;
				case 3: extent[1-ex].x = posx	;break;
				case 4: extent[ex].x   = posx	;extent[1-ey].y   = posy;break;
				case 5: extent[1-ex].x = posx	;extent[ey].y   = posy;break;
				case 6: extent[ex].x   = posx	;extent[ey].y   = posy;break;
				case 7: extent[1-ex].x = posx	;extent[1-ey].y   = posy;break;
			}

		
		
			
			// Example: a 100 by 50 box dragged by handle 3 so its right side moves 50 further
			// gives scale 1.5 and sy 1. The aspect ratio is then 1/1.5, about 0.67, because
			// getMatrix multiplies scale by aspect ratio for the vertical factor.
			int w=Math.abs(oldExtent[0].x-oldExtent[1].x),h=Math.abs(oldExtent[0].y-oldExtent[1].y);
			Transformation t=new Transformation();
		
			final float scale=(float)(Math.abs(extent[0].x -extent[1].x)/(double)w);
			final float sy=(float)(Math.abs(extent[0].y -extent[1].y)/(double)h);
			// sotto i 30 pixel non si permette di rimpicciolire ulteriormente
			boolean notSx=(w<30&&scale<1);
			boolean notSy=(h<30&&sy<1);
			// If neither axis may shrink, only the possibly swapped handle is stored, and null
			// tells the caller there is nothing to apply.
			if(notSx&&notSy){
				setSelectedPoint(pointSelIndex);
				return null;
			}
			if(!notSx)
				t.setScale(scale);
			else
				t.setScale(1);
						
			if(!notSy)
				t.setAspectratio(sy/t.getScale());
		
		
		setSelectedPoint(pointSelIndex);
		return t;
	}
	
	public int movePoint(Matrix ret){
		Rectangle r = new Rectangle(getPointA());
		r.setFrameFromDiagonal(getPointA(), getPointB());
		// The centre is read from the old corners, so it has to be taken before pointA is
		// replaced.
		java.awt.Point center2=new Point((int)r.getCenterX(), (int)r.getCenterY());
		
		setPointA(IconUtility.inverseTrasformatePoint(IconUtility.trasformatePoint(getPointA(), ret, getIcon().getCenter()), Matrix.identity(3, 3), getIcon().getCenter()));

		center2=IconUtility.inverseTrasformatePoint(IconUtility.trasformatePoint(center2, ret, getIcon().getCenter()), Matrix.identity(3, 3), getIcon().getCenter());
		
		// B is rebuilt as the mirror of the new A through the new centre (B = 2*centre - A), so
		// the rectangle stays centred.
		int w2=+(center2.x-getPointA().x),h2=+(center2.y-getPointA().y);
		setPointB(new Point(center2.x+w2,center2.y+h2));
		
		return this.getSelectedPoint();
	}
	
	public Point getCenter(){
		Rectangle r = new Rectangle(getPointA());
		r.setFrameFromDiagonal(getPointA(), getPointB());				 
		return new Point((int)r.getCenterX(), (int)r.getCenterY());		
	}
}
