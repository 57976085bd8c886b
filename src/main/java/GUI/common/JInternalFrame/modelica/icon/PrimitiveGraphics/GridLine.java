package GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics;

import GUI.common.JInternalFrame.modelica.icon.IconAnnotation;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Classe usata nel progetto
 * 
 * Gestisce la griglia di sfondo di icon e diagram.
 * 
 * 
 */
public class GridLine {
	private boolean visible=true;
	private Color lineColor=new Color(223, 223, 223);
	private int numX=10,numY=10;
	
	public GridLine(int numX,int numY){
		this.numX=numX;
		this.numY=numY;
	}
	
	
	public void draw(Graphics g,IconAnnotation icon){
		if(!visible)
			return;
		Transformation t=new Transformation(icon.getTransformation());
		
		// The y offset is subtracted because icon coordinates grow upwards while screen
		// coordinates grow downwards.
		int centerx=icon.getCenter().x+t.getPos_x();
		int centery=icon.getCenter().y-t.getPos_y();
		int height2=(int)(icon.getHeight()*t.getScale()/2.0f);
		int width2=(int)(icon.getWidth()*t.getScale()/2.0f);
		
		int eix=centerx-width2; //utilizzato per essere sicuri che cominci da un estremo
		int eiy=centery-height2; //utilizzato per essere sicuri che cominci da un estremo
		int esx=centerx+width2; //utilizzato per essere sicuri che finisca da un estremo
		int esy=centery+height2; //utilizzato per essere sicuri che finisca da un estremo
		
		//passo minimo 1 per non restare bloccati con icone molto piccole
		int dx=Math.max(1,width2*2/numY);
		int dy=Math.max(1,height2*2/numX);
		
		int ex,ey; //spostamento a partire dal centro
		
		g.setColor(lineColor);
		
		//disegno prima le linee orizzontali
		for(ey=0;(centery+ey)<esy;ey+=dy){
			g.drawLine(eix, centery+ey, esx, centery+ey);
			g.drawLine(eix, centery-ey, esx, centery-ey);
		}
		// The outer border is drawn in black after the grey lines so it is not covered.
		g.setColor(Color.BLACK);
		g.drawLine(eix, eiy, esx, eiy);
		g.drawLine(eix, esy, esx, esy);
		
		//disegno le linee verticali
		g.setColor(lineColor);
		for(ex=0;(centerx+ex)<esx;ex+=dx){
			g.drawLine(centerx+ex, eiy, centerx+ex, esy);
			g.drawLine(centerx-ex, eiy, centerx-ex, esy);
		}
		g.setColor(Color.BLACK);
		g.drawLine(esx, eiy, esx, esy);
		g.drawLine(eix, eiy, eix, esy);
		
	}


	public Color getLineColor() {
		return lineColor;
	}


	public void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
	}


	public int getNumX() {
		return numX;
	}


	public void setNumX(int numX) {
		this.numX = numX;
	}


	public int getNumY() {
		return numY;
	}


	public void setNumY(int numY) {
		this.numY = numY;
	}


	public boolean isVisible() {
		return visible;
	}


	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
