package GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.connector;

import GUI.common.JInternalFrame.modelica.icon.IconAnnotation;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.IconUtility;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotation.LineAnnotation;

import java.awt.Color;
import java.awt.Point;
import java.util.ArrayList;

/**
 * <p> Title: ConnectionAnnotation.java </p>
 * <p> Description:    
 * 
 * This class describe a connection annotation. This class manages the input e output icon and there connection
 * </p>
 * 
 */

public class ConnectionAnnotation extends LineAnnotation
{
	/**
	 * Connected icons are kept here. clone() does not copy these references, only the port names.
	 */
	private IconAnnotation iconFrom = null;
	private String iconFromText = null;

	private IconAnnotation iconTo = null;
	private String iconToText = null;
	
	
	
	/**
	 * private constructor to clone object
	 * @param icon parent element
	 */
	private ConnectionAnnotation(IconAnnotation icon)
	{
		super(icon);
	}
	
	/**
	 * Create the connection with the starting point
	 * @param p1 the starting points 
	 * @param icon parent element
	 */
	public ConnectionAnnotation(Point p1,IconAnnotation icon)
	{
		super(p1,icon);
	}
	
	/**
	 * Create the connection from a string
	 * @param s the string to be parsed
	 * @param icon parent element
	 */
	public ConnectionAnnotation(String s,IconAnnotation icon)
	{
		super(s,icon);
	}
	
	
	@Override
	public ConnectionAnnotation clone(IconAnnotation icon)
	{
		ConnectionAnnotation l = new ConnectionAnnotation(icon);
		l.visible = visible;
		l.color = new Color(color.getRGB());
		if(points != null)
		{
			l.points = new ArrayList<Point>(l.points.size()); 
			for (int i = 0; i < points.size(); i++)
			{
				l.points.add((Point) points.get(i).clone());
			}
		}
		l.pattern = pattern;
		
		l.tickness = tickness;
	
		
		for (int i = 0; i < arrows.length; i++)
		{
			// The Arrow values are shared with the clone, not copied.
			l.arrows[i]=arrows[i];
		}
		l.arrowSize=arrowSize; 
		l.smooth = smooth;
		// Only the port names carry over. The clone needs setIconFrom and setIconTo to link icons
		// again.
		l.iconFromText= iconFromText;
		l.iconToText= iconToText;
		return l;
	}
	

	
	public IconAnnotation getIconFrom()
	{
		return iconFrom;
	}
	
	public void setIconFrom(IconAnnotation iconFrom,String text)
	{
		this.iconFrom = iconFrom;
		iconFromText = text;
	}
	
	
	
	public IconAnnotation getIconTo()
	{
		return iconTo;
	}
	
	public void setIconTo(IconAnnotation iconTo,String text)
	{
		this.iconTo = iconTo;
		iconToText = text;
	}
	
	/**
	 * return the icon from text 
	 * @return the icon from text 
	 */
	public String getIconFromText()
	{
		return iconFromText;
	}

	/**
	 * return the icon to text 
	 * @return the icon to text 
	 */
	public String getIconToText()
	{
		return iconToText;
	}

	/**
	 * generate and return the name of the input-output structure
	 * @param icon the icon
	 * @return null if isn't present in the icon
	 */
	public static String getNameFromIcon(IconAnnotation icon)
	{
		if(icon.getProperties() == null)return null;
		IconAnnotation iconPrec = icon;
		
		String strings = icon.getProperties();
		
		// Walks up the parent chain, prepending each non-null name. For example c under b under a
		// gives "a.b.c". Parents without properties are skipped.
		while((iconPrec=iconPrec.getIconPrec()) != null)
		{
			if(iconPrec.getProperties() != null)
			{
				strings = iconPrec.getProperties() + "." + strings;
			}
		}
		
		return strings;
	}
	
	
	
	
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		return "Connection: "+iconFromText+" <--> "+iconToText;
	}
	
	@Override
	public void setMovePoint(Point point)
	{
		// The mouse point is mapped back into icon coordinates before it is stored.
		Point p = IconUtility.inverseTrasformatePoint(point,getIcon().getTransformation(),getIcon().getCenter());
		Point prec = null;
		Point prec2 = null;
		// With three or more points, the second-to-last point becomes the elbow. With exactly two
		// points, a new elbow is created. With fewer, only the last point moves.
		if(points.size() > 2)
		{
			prec=points.get(points.size()-2);
			prec2=points.get(points.size()-3);
		}
		else if(points.size() == 2)prec2=points.get(0);
		
		if(prec2 != null)
		{
			
			int dx = (int) (p.getX()-prec2.getX());
			int dy = (int) (prec2.getY()-p.getY());
			if(points.size() == 2)prec = new Point();
			// dy is measured upward, so the sign is inverted. For example, prec2 (0,0) and p
			// (10,4) give dx=10, dy=-4, so the elbow is (10,0). This keeps the segments horizontal
			// or vertical.
			if(dx >= dy)
			{
				prec.x = p.x;
				prec.y = prec2.y;
			}
			else
			{
				prec.y = p.y;
				prec.x = prec2.x;
			}
			if(points.size() == 2)
			{
				// The elbow is inserted before the end point, so the list grows from two points to
				// three.
				points.add(points.size()-1,prec);
			}
		}
		points.set(points.size()-1,p);
	}
	
	/** douple the selected point
	 * @param sel the selected point 
	 */
	public void douplePointSelection(int sel)
	{
		// Inserts a copy at the same index, leaving two coincident points that can then be moved
		// apart.
		points.add(sel,new Point(points.get(sel)));	
	}
	
	/** Create new point in selected point as a new point
	 * @param point the position of mouse
	 */
	@Override
	public void addNewPoint(Point point)
	{
		Point p = IconUtility.inverseTrasformatePoint(point,getIcon().getTransformation(),getIcon().getCenter());
		// The same Point instance is added twice. setMovePoint later replaces the last entry with
		// a new object.
		points.add(p);
		points.add(p);	
	}
	
	/** Remove the point in pointSel index
	 * @param pointSel the point index
	 * @return the point
	 */
	public Point removePoint(int pointSel)
	{
		return points.remove(pointSel);
	}

}
