/*
 * Converts points between an icon's own coordinates, where y grows upward from the centre, and
 * panel pixels, where y grows downward from a given centre point. trasformatePoint applies the 3x3
 * matrix to the point in homogeneous form and then shifts and flips the result.
 * inverseTrasformatePoint undoes both steps, so with an identity matrix and centre (100,50), icon
 * point (10,20) maps to (110,30) and back again.
 */
package GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics;

import Jama.Matrix;

import java.awt.Point;

/**
 * Classe usata nel progetto
 * 
 * 
 * permette di trasformare un punto, rispetto ad una matrice
 * centrando rispetto ad un campo
 * 
 * 
 */
public class IconUtility {
	
	public static Point trasformatePoint(Point point,Matrix transformation,Point center){
		Point p=new Point();
		
		double[][] array={{point.x},{point.y},{1}};
		
		Matrix matrix=new Matrix(array);
		
		Matrix tras=(Matrix) transformation.clone();
		
		Matrix res=tras.times(matrix);
		
		p.x=Math.round((float)(res.get(0, 0)+center.x));
		
		// The y value is negated before the centre is added, because screen y points down.
		p.y=-Math.round((float)res.get(1, 0))+center.y;
		
		return p;
	}
	
	public static Point inverseTrasformatePoint(Point point,Matrix transformation,Point center){
		Point p=new Point();
		
		// This removes the centre offset and flips y before the inverse matrix is applied,
		// mirroring the forward steps in reverse order.
		double[][] array={{point.x-center.x},{-(point.y-center.y)},{1}};
		
		Matrix matrix=new Matrix(array);
		
		Matrix tras=((Matrix) transformation.clone()).inverse();
		
		Matrix res=tras.times(matrix);
		
		p.x=Math.round((float)res.get(0, 0));
		
		p.y=Math.round((float)res.get(1, 0));
		
		return p;
	}

}
