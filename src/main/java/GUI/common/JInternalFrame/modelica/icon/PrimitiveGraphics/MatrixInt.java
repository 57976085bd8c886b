/*
 * Holds two Jama matrices together with the index of a selected point, exposed through plain
 * getters and setters with no checks. Both matrices stay null until their setters are called, and
 * only the index is given by the constructor.
 */
package GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics;

import Jama.Matrix;

/**
 * Classe usata nel progetto
 * 
 * classe utilizzata per gestire le trasformazioni esatte da effettuare sull'icone
 * 
 * 
 */
public class MatrixInt {
	private Matrix trasformation1;
	private Matrix trasformation2;
	private int pointSelIndex;
	
	public Matrix getTrasformation1() {
		return trasformation1;
	}

	public void setTrasformation1(Matrix trasformation1) {
		this.trasformation1 = trasformation1;
	}

	public int getPointSelIndex() {
		return pointSelIndex;
	}

	public void setPointSelIndex(int pointSelIndex) {
		this.pointSelIndex = pointSelIndex;
	}

	public MatrixInt(int pointSelIndex){
		this.pointSelIndex=pointSelIndex;
	}

	public Matrix getTrasformation2() {
		return trasformation2;
	}

	public void setTrasformation2(Matrix trasformation2) {
		this.trasformation2 = trasformation2;
	}
}
