/*
 * Holds a named variable with two type flags, a value, a comment and a position. getType and
 * setType pack the two flags into a number from 0 to 3.
 */
package GUI.Dictionary;

public class Variable implements Cloneable {
	
	/**
	 * first is the 2 bit and second is the 1 bit of the number used by getType and setType.
	 */
	boolean first;
	boolean second;
	String name;
	String value;
	String comment;
	int pos;
	
	public Variable(String varName, boolean isFirst, boolean isSecond){
		this.name=varName;
		this.first=isFirst;
		this.second=isSecond;
		this.value="";
	}
	
	public Variable(String varName, boolean isFirst, boolean isSecond, String varValue){
		this.name=varName;
		this.first=isFirst;
		this.second=isSecond;
		this.value=varValue;
	}
	
	/**
	 * Differs from the four-argument constructor only in putting the comment before the second
	 * flag. pos starts at 0 in every constructor.
	 */
	public Variable(String varName, boolean isFirst, String varComment, boolean isSecond){
		this.name=varName;
		this.first=isFirst;
		this.second=isSecond;
		this.comment=varComment;
		this.value="";
	}
	
	public Variable(String varName, boolean isFirst, boolean isSecond, String varValue, String varComment){
		this.name=varName;
		this.first=isFirst;
		this.second=isSecond;
		this.value=varValue;
		this.comment=varComment;
	}
	
	public String getName(){
		return this.name;
	}
	
	public String getValue(){
		// A null value, from a constructor or setValue, is returned as an empty string, and
		// getComment does the same for comment.
		if (this.value==null)
			return "";
		return this.value;
	}
	
	public String getComment(){
		if (this.comment==null)
			return "";
		return this.comment;
	}
	
	public int getType(){
		int val=0;
		if (this.first) val+=2;
		if (this.second) val++;
		return val;
	}
	
	public void setType(int type){
		if ((type < 0) || (type > 4))
			return;
		// Reverses getType: 3 sets both flags and 1 sets only second. Values below 0 or above 4
		// leave both flags unchanged.
		if (type/2==1)
			this.first=true;
		else
			this.first=false;
		if (type%2==1)
			this.second=true;
		else
			this.second=false;			
	}
	
	public void setType(boolean isFirst, boolean isSecond){
		this.first=isFirst;
		this.second=isSecond;
	}
	
	public void setValue(String s){
		value=s;
	}
	
	public void setComment(String c){
		comment=c;
	}
	
	public int getPos(){
		return this.pos;
	}
	
	public void setPos(int newPos){
		this.pos=newPos;
	}
	
	@Override
	public Variable clone(){
		// pos is not a constructor argument, so it is copied separately.
		Variable copy=new Variable(this.name,this.first,this.second,this.value,this.comment);
		copy.setPos(this.pos);
		return copy;
	}
	
}
