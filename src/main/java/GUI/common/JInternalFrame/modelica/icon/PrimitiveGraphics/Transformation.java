/*
 * Holds a graphic item's placement (position, scale, aspect ratio, rotation in degrees, two flips
 * and visibility) and converts it to and from a 3x3 affine Jama matrix. getMatrix builds the
 * matrix and the Matrix constructor decomposes one back into fields. sum and
 * getTransformationToSum compose or relate matrices. getStringAnnotation writes non-default fields
 * as a transformation(...) annotation, and getAllTransformation parses a list into a diagram and
 * an icon transformation.
 */
package GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics;

import Jama.Matrix;

import java.util.ArrayList;

import omc.result.StringHandler;

public class Transformation implements Cloneable {
	public static boolean DEFAULT_visible=true;
	public static float DEFAULT_pos_x=0;
	public static float DEFAULT_pos_y=0;
	public static boolean DEFAULT_fliphorizontal=false;
	public static boolean DEFAULT_flipvertical=false;
	public static float DEFAULT_rotangle=0;
	/**
	 * getStringAnnotation compares scale with this value, so a new Transformation with scale 1
	 * yields transformation(scale=1.0).
	 */
	public static float DEFAULT_scale=0;
	public static float DEFAULT_aspectratio=1;
	
	
	private boolean visible=true;
	private float pos_x=0,pos_y=0;
	private boolean fliphorizontal=false,flipvertical=false;
	private float rotangle=0;
	private float scale=1;
	private float aspectratio=1;
	
	/**
	 * Copies every field one by one; all fields are primitives, so nothing is shared.
	 */
	@Override
	public Transformation clone(){
		Transformation t=new Transformation();
		
		t.visible=this.visible;
		t.pos_x=this.pos_x;
		t.pos_y=this.pos_y;
		t.fliphorizontal=this.fliphorizontal;
		t.flipvertical=this.flipvertical;
		t.rotangle=this.rotangle;
		t.scale=this.scale;
		t.aspectratio=this.aspectratio;
		
		return t;
	}
	
	public Transformation() {

	}
	
	/**
	 *  Costruttore che ricava la trasformazione da una matrice affine 3x3
	 * @param m1 matrice affine 3x3
	 */
	public Transformation(Matrix m1) {
		Matrix ne;
		Matrix matrix1 = (Matrix) m1.clone();
		// Column 2 holds the translation; multiplying by ne removes it and leaves only the linear
		// part.
		this.pos_x = (float)matrix1.get(0, 2);
		this.pos_y = (float)matrix1.get(1, 2);
		
		ne = new Matrix(3, 3);
		ne.set(0, 2, -pos_x);
		ne.set(1, 2, -pos_y);
		ne.set(0, 0, 1);
		ne.set(1, 1, 1);
		ne.set(2, 2, 1);
		 
		matrix1 = ne.times(matrix1); 
		
		
		
		// The angle comes from the first column. For a matrix built by getMatrix, undoing that
		// rotation leaves a diagonal holding the signed x and y factors.
		double angle = Math.atan2(matrix1.get(1 , 0), matrix1.get(0,0));
		
		
		
		Matrix rotInv = new Matrix(3 , 3);
		
		
		rotInv.set(0, 0, Math.cos(angle));
		rotInv.set(0, 1, -Math.sin(angle));
		rotInv.set(0, 2, 0.0);
		rotInv.set(1, 0, Math.sin(angle));
		rotInv.set(1, 1, Math.cos(angle));
		rotInv.set(1, 2, 0.0);
		rotInv.set(2, 0, 0.0);
		rotInv.set(2, 1, 0.0);
		rotInv.set(2, 2, 1);
		
		
		matrix1 = rotInv.inverse().times(matrix1);
		
		
		this.rotangle = (float) (angle*180/Math.PI);
		// A negative x factor means flipvertical and a negative y factor means fliphorizontal,
		// matching getMatrix. A negated x factor equals a 180 degree turn with the y factor
		// negated, so flipvertical comes back as fliphorizontal with the angle shifted by 180.
		// Example: scale 2, aspect 1.5 and rotation 90 give the first column (0, 2) and a diagonal
		// of 2 and 3.
		this.flipvertical = matrix1.get(0, 0) < 0;
		this.fliphorizontal = matrix1.get(1, 1) < 0;
		this.scale = (float) Math.abs(matrix1.get(0, 0));
		this.aspectratio = (float) (Math.abs(matrix1.get(1 , 1)) /Math.abs(matrix1.get(0 , 0)));
	}
	
	public float getAspectratio() {
		return aspectratio;
	}
	public void setAspectratio(float aspectratio) {
		this.aspectratio = aspectratio;
	}
	public boolean isFliphorizontal() {
		return fliphorizontal;
	}
	public void setFliphorizontal(boolean fliphorizontal) {
		this.fliphorizontal = fliphorizontal;
	}
	public boolean isFlipvertical() {
		return flipvertical;
	}
	public void setFlipvertical(boolean flipvertical) {
		this.flipvertical = flipvertical;
	}
	public float getRotangle() {
		return rotangle;
	}
	public void setRotangle(float rotangle) {
		this.rotangle = rotangle;
	}
	public float getScale() {
		return scale;
	}
	public void setScale(float scale) {
		this.scale = scale;
	}
	public boolean isVisible() {
		return visible;
	}
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public int getPos_x() {
		return (int)pos_x;
	}
	public void setPos_x(float pos_x) {
		this.pos_x = pos_x;
	}
	public int getPos_y() {
		return (int)pos_y;
	}
	public void setPos_y(float pos_y) {
		this.pos_y = pos_y;
	}
	
	/**Somma le trasformazioni relative ad oggetti mobili 
	 * */

	public static Matrix sum(Matrix t1,Matrix t2){		
		// m1 times m2 applies t2 first and t1 second to a column vector.
		Matrix m1=(Matrix)t1.clone(),m2=(Matrix)t2.clone(); 
		Matrix r=m1.times(m2);
		return r;
	}
	
		// get the corresponding transformation matrix
	public Matrix getMatrix(){
		// The vertical factor is scale times aspectratio. fliphorizontal negates it and
		// flipvertical negates the horizontal one, then both are rotated by rotangle and the
		// position fills the last column.
		double M1[][]=new double[3][3];
		float sx=scale,sy=scale*aspectratio;
		if(this.fliphorizontal)sy=-sy;
		if(this.flipvertical)sx=-sx;
			M1[0][0]=sx*Math.cos((this.rotangle*Math.PI)/180); M1[0][1]=-(sy)*Math.sin((this.rotangle*Math.PI)/180);M1[0][2]=this.pos_x;
			M1[1][0]=sx*Math.sin((this.rotangle*Math.PI)/180); M1[1][1]=(sy)*Math.cos((this.rotangle*Math.PI)/180);M1[1][2]=this.pos_y;
			M1[2][0]=0; M1[2][1]=0; M1[2][2]=1;
			return new Matrix(M1);
	}
	
	public String getStringAnnotation(){
		ArrayList<String> array=new ArrayList<String>();
		if(pos_x!=Transformation.DEFAULT_pos_x)array.add("x="+pos_x);
		if(pos_y!=Transformation.DEFAULT_pos_y)array.add("y="+pos_y);
		if(scale!=Transformation.DEFAULT_scale)array.add("scale="+scale);
		if(aspectratio!=Transformation.DEFAULT_aspectratio)array.add("aspectRatio="+aspectratio);
		if(rotangle!=Transformation.DEFAULT_rotangle)array.add("rotation="+rotangle);
		if(fliphorizontal!=Transformation.DEFAULT_fliphorizontal)array.add("flipHorizontal="+fliphorizontal);
		if(flipvertical!=Transformation.DEFAULT_flipvertical)array.add("flipVertical="+flipvertical);
	   // All-default fields give null. Otherwise entries are joined with " ,", as in
	   // transformation(x=10.0 ,rotation=90.0).
	   if(array.size()==0)return null;
		String annotation="transformation(";int i; 
		for(i=0;i<array.size()-1;i++){
			annotation+=array.get(i)+" ,";
		}
		annotation+=array.get(i)+")";
		return annotation;
	}
	
	/**Restituisce la matrice che, moltiplicata per from, da' to
	 * */

	public static Matrix getTransformationToSum(Matrix from,Matrix to){
	    
		 // Returns to times the inverse of from, so the result times from equals to; Jama throws
		 // if from is singular.
		 Matrix mm=Matrix.identity(3,3);
		
		 mm=to.times(from.inverse());
		 
		 return mm;
		
	}		
	
public static void main(String args[]){
	System.out.println(6);
	   System.out.println((int)Math.round(6.9011));
}
/**
 * Funzione di conversione da una stringa alle trasformazioni di diagramma e di icona
 */
public static Transformation[] getAllTransformation(String s){
	
	  Transformation diagram=new Transformation();
	  Transformation icon=new Transformation();
	  int i=0;

	// The split list needs 15 entries, in order: one visibility flag shared by both results, then
	// x, y, scale, aspect ratio, flip horizontal, flip vertical and rotation for the diagram, then
	// the same seven for the icon. A null or shorter list gives null. Flags are true when their
	// text contains "true", and Float.parseFloat throws NumberFormatException on a non-numeric
	// entry.
	s=StringHandler.removeFirstLastGraffe(s);
	ArrayList<String> array=StringHandler.getStrings(s);

	if(array==null||array.size()<=i)return null;
		diagram.visible=(array.get(i).contains("true"));
		icon.visible=(array.get(i).contains("true"));
	i++;
	if(array.size()<=i)return null;
		diagram.pos_x=Float.parseFloat(array.get(i));
	i++;
	if(array.size()<=i)return null;
		diagram.pos_y=Float.parseFloat(array.get(i));
	i++;
	if(array.size()<=i)return null;
		diagram.scale=Float.parseFloat(array.get(i));
	i++;
	if(array.size()<=i)return null;
		diagram.aspectratio=Float.parseFloat(array.get(i));
	i++;
	if(array.size()<=i)return null;
		diagram.fliphorizontal=(array.get(i).contains("true"));
	i++;
	if(array.size()<=i)return null;
		diagram.flipvertical=(array.get(i).contains("true"));
	i++;
	if(array.size()<=i)return null;
		diagram.rotangle=Float.parseFloat(array.get(i));
	i++;
	if(array.size()<=i)return null;
		icon.pos_x=Float.parseFloat(array.get(i));
	i++;
	if(array.size()<=i)return null;
		icon.pos_y=Float.parseFloat(array.get(i));
	i++;
	if(array.size()<=i)return null;
		icon.scale=Float.parseFloat(array.get(i));
	i++;
	if(array.size()<=i)return null;
		icon.aspectratio=Float.parseFloat(array.get(i));
	i++;
	if(array.size()<=i)return null;
		icon.fliphorizontal=(array.get(i).contains("true"));
	i++;
	if(array.size()<=i)return null;
		icon.flipvertical=(array.get(i).contains("true"));
	i++;
	if(array.size()<=i)return null;
		icon.rotangle=Float.parseFloat(array.get(i));
	i++;
	return new Transformation[]{diagram,icon};
}


}
