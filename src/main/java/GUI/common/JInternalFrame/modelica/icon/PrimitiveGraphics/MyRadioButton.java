/*
 * A radio button that carries an arbitrary object, labelled with the object's toString or with
 * given text; getObject returns the object.
 */
package GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics;

import javax.swing.JRadioButton;

@SuppressWarnings("serial")
class MyRadioButton<T> extends JRadioButton  {
	private T myObject=null;
	public MyRadioButton(T myObject){
		super(myObject.toString());
		this.myObject=myObject;
	}
	
	public MyRadioButton(T myObject,String toView) {
		super(toView);
		this.myObject=myObject;
	}
	public T getObject(){
		return this.myObject;
	}
}
