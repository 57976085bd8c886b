package GUI.common.JInternalFrame.modelica.ghost;

import GUI.common.JInternalFrame.modelica.CenterInterface;
import GUI.common.JInternalFrame.modelica.icon.IconAnnotation;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JPanel;

@SuppressWarnings("serial")
/**
 * 
 * classe utilizzata nel progetto
 * 
 * classe che si occupa del disegno del componente nella finestra
 * mentre si sta eseguendo il drop
 *
 */
public class GhostPanel extends JPanel implements CenterInterface {
	private Point center = new Point(0,0);
	private IconAnnotation icon;
	
	public GhostPanel(IconAnnotation icona) {
		
		// The center tracks half the panel size, so the icon stays centred after every resize;
		// before the first resize it is (0,0).
		addComponentListener( new ComponentAdapter() {
			// Aggiorno il centro in caso di ridimensionamento
			@Override
			public void componentResized(ComponentEvent e) {
				center = new Point((int)(getSize().getWidth()/2),(int)(getSize().getHeight()/2));
				repaint();
			}
		});
		
		icon=icona;
		// The icon is bound to this panel so that it can ask it for the center while painting.
		icon.setPanel(this);
	}
	
	@Override
	public void paint(Graphics g) {
		super.paint(g);
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		
		// Antialiasing is set before this check, so it is on even when nothing is drawn.
		if (icon == null) {
			// Se non ho l'icona ritorno
			return;
		}
		
		icon.paintComponent(g);
	}

	@Override
	public Point getCenter() {
		return center;
	}
	
	public void setCenter(int x,int y) {
		center = new Point(x,y);
		repaint();
	}
}
