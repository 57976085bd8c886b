package GUI.common.JInternalFrame.modelica.icon;

import GUI.common.JInternalFrame.modelica.JInternalModelica;

import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;

/**
 * Classe usata nel progetto
 * 
 * gestisce la visualizzazione di un popup "fly-over"
 * 
 */
public class TimerShowConnector {
	private PopupFactory f; //factory per la creazione dei popup
	private JInternalModelica modelica; //la finestra in cui si trova l'icona in cui cerchiamo un connettore
	private Popup p;
	
	public TimerShowConnector(JInternalModelica modelica){
		this.modelica=modelica;
		f=PopupFactory.getSharedInstance();
	}
	
	//visualizza un elemento fly-over
	public void run(IconAnnotation icon,Point point){
		// Only the first connector found under the point is named in the popup.
		ArrayList<IconAnnotation> obj=icon.getConnectorAtPoint(point); 
		
		if(obj!=null && obj.size()>0){
			// The previous popup is hidden first, because a shared factory popup stays on screen
			// until hide is called.
			if(p!=null){
				p.hide();
				p=null;
			}
			
			// A copy of the panel point is taken to screen coordinates, so the caller's Point
			// is left as it is. The tip goes below the cursor: under it, the panel would see the
			// mouse leave and hide the tip at once.
			Point screen=new Point(point);
			SwingUtilities.convertPointToScreen(screen, modelica.getPanel());
			screen.translate(0, 20);
			
			p=f.getPopup(modelica, new JLabel("shift+click to start wiring "+obj.get(0)), screen.x, screen.y);
			p.show();
		}
	}
	
	//toglie l'elemento fly-over
	public void clean() {
		if(p!=null){
			p.hide();
			p=null;
		}
	}
}
