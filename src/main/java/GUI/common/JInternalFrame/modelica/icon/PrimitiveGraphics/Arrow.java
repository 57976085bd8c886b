package GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics;

import Jama.Matrix;

import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Line2D;

/**
 * Classe usata nel progetto
 * 
 * è una enumerazione che contiene le possibili tipologie di frecce 
 *
 */
public enum Arrow {
	None,
	Open,
	Filled,
	Half;
	
	//questa funzione disegna una freccia sullo schermo
	//i punti x1,y1,x2,y2 sono i punti in cui si trova la freccia
	//size indica la grandezza della freccia 
	public final Shape drawArrow(int x1,int y1,int x2,int y2,float size){
		//attenzione ai punti identici di base, finale
		double xA=size/2;
		// The tip vertices lie at distance size from the base point, on an equilateral triangle
		// with side size.
		double yA=size*Math.sqrt(3)/2;
		//secondo vertice della punta, simmetrico al primo
		double xB=-xA;
		double yB=yA;
		//None non disegna nulla, Half usa solo metà della punta
		switch(this){
			case None:
				return null;
				
			case Half:
				xB=0;
				break;
		}
		
		double a=0;
		
		
		Line2D.Float line=new Line2D.Float(x1,y1,x2,y2);
		
		// A vertical segment gets angle 0 when pointing down the y axis and pi when pointing up,
		// avoiding a division by zero.
		if((x2-x1)==0)
			if(y2-y1>=0)
				a=0;
			else	
				a=Math.PI;
		else{
			// Rotates the tip so that it follows the line; the extra pi handles segments going
			// towards smaller x.
			a=-(Math.PI/2-Math.atan((double)(y2-y1)/(double)(x2-x1)));
			if(x1>x2) 
				a+=Math.PI;
		}
		
		// Homogeneous matrix that rotates by a and translates to (x1,y1), so the tip is drawn at
		// the first point.
		double[][]m=new double[3][3];
		
		m[0][0]=Math.cos(a);
		m[0][1]=-Math.sin(a);
		m[0][2]=x1;
		m[1][0]=Math.sin(a);
		m[1][1]=Math.cos(a);
		m[1][2]=y1;
		m[2][0]=0;
		m[2][1]=0;
		m[2][2]=1;
		
		Matrix M=new Matrix(m);
		Matrix r2=new Matrix(3,1);
		Matrix result;
		
		r2.set(0, 0, xA);
		r2.set(1, 0, yA);
		r2.set(2, 0, 1);
		
		result=M.times(r2);
		
		Polygon poly=new Polygon();
		
		poly.addPoint(Math.round((float)result.get(0, 0)),Math.round((float)result.get(1, 0)));
		
		r2.set(0, 0, xB);
		r2.set(1, 0, yB);
		r2.set(2, 0, 1);
		
		result=M.times(r2);
		
		poly.addPoint(Math.round((float)result.get(0, 0)),Math.round((float)result.get(1, 0)));
		
		poly.addPoint(x1, y1);
		
		return poly;
	}

}
