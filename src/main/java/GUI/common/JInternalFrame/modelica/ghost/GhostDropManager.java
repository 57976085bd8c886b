package GUI.common.JInternalFrame.modelica.ghost;

import GUI.common.JInternalFrame.modelica.exception.ComponentNotFoundException;
import GUI.common.JInternalFrame.modelica.icon.IconAnnotation;
import GUI.common.JInternalFrame.modelica.icon.IconAnnotationPanel;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.IconUtility;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.Transformation;

import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import omc.ConnectException;
import omc.OMCProxy;
import omc.result.ComponentsProperties;
import omc.result.StringHandler;

import org.gjt.sp.jedit.jEdit;

/**
 * Classe usata nel progetto
 * 
 * questa classe si occupa della gestione del drop sull'icona del tab principale.
 * 
 * 
 */
public class GhostDropManager extends AbstractGhostDropManager {
	private IconAnnotationPanel target;
	private OMCProxy omc;
	
	public GhostDropManager(IconAnnotationPanel target, OMCProxy omc) {
		super(target);
		this.target=target;
		this.omc=omc;
	}

	@Override
	public void ghostDropped(GhostDropEvent event){
		String action = event.getAction();

		Point point = getTranslatedPoint(event.getDropLocation());
		
		if (isInTarget(point)) {
			try {
				IconAnnotation a=null;
				if(omc.isConnector(action))
					a = omc.getIconAnnotation(action,target.getIcon().getType());
				else{ //se è un modello non lo possiamo inserire in icon se non come modello intero
					if(target.getIcon().getType()==IconAnnotationPanel.IconType.icon)
						return;
					a = omc.getIconAnnotation(action,IconAnnotationPanel.IconType.icon);
				}
				
				if(a==null)
					return;
				
				// The new component is scaled to fill 70% of a 60 unit box, e.g. a 200x100 icon
				// gives scaleX 0.21 and scaleY 0.42, so aspect ratio 2.
				Transformation t=new Transformation();

				float scaleX=60.0f/a.getWidth();
				float scaleY=60.0f/a.getHeight();

				scaleX*=.70;
				scaleY*=.70;

				t.setScale(scaleX);
				t.setAspectratio(scaleY/scaleX);
				
				// The drop point is taken back into the target icon's own coordinates so that the
				// later product with the icon's transformation puts the component under the
				// cursor.
				point=IconUtility.inverseTrasformatePoint(point, target.getIcon().getTransformation(), target.getCenter());
				
				t.setPos_x(point.x);
				t.setPos_y(point.y);
				
				a.setTransformation(this.target.getIcon().getTransformation().times(t.getMatrix()));
				
				//se posso lo aggiungo come classe
				//in questo modo se è una variabile locale posso modificarla nella finestra
				ArrayList<ComponentsProperties> array=omc.getComponents(target.getIcon().getRef());
				//se passo ok a condizione che non ci sia già qui dentro
				boolean add=false;
				
				String istanza="";
				String textToView=null;
				// Loops until a component is added or the user cancels; a name with more than one
				// dotted part or a duplicate name asks again.
				while(!add && istanza!=null){
					istanza=JOptionPane.showInputDialog(jEdit.edit,textToView==null?"Name of component":textToView);
					if(istanza == null) break;
					
					boolean b;
					if(StringHandler.getStringPoint(istanza).size()==1){
						//controllo se già esiste un componente con lo stesso nome
						b=false;
						for(int i=0;i<array.size();i++)
							if(array.get(i).getName().equals(istanza)){
								b=true;
								break;
							}
						if(b){
							textToView="There is a component with the same name\nPlease change name or abort";
							continue;
						}
						
						// If the proxy refuses the name, add stays false and the dialog reappears
						// with the malformed name message.
						add=omc.addComponent(istanza, action, target.getIcon().getRef(), "");
					}
					
					if(textToView==null) textToView="Malformed component name\nPlease insert a valid name or abort";
				}
				
				// Cancel leaves istanza null, so the icon is only drawn when a name was accepted.
				if(istanza!=null && istanza.length()!=0){
					Transformation[] tr=new Transformation[2];
					tr[0]=t.clone();
					tr[1]=t.clone();
					a.setProperties(istanza, tr);
	
					target.getIcon().addComponentIcon(a);
					target.selectShapeOnly(a);
				}
				
			} catch (ConnectException ex) {
				ex.printStackTrace();
			} catch (ComponentNotFoundException ex) {
				ex.printStackTrace();
			}
		}
		// Repaints also when the drop falls outside the target or was rejected, to clear the ghost
		// image.
		target.repaint();
	}
}
