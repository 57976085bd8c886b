/*
 * Builds the right-click menu for one shape selected in a Modelica frame, picking entries from the
 * shape's type and from whether the frame is read-only. Properties is always added; Open class and
 * View documentation only for an IconAnnotation, which carries a class ref; Delete only when the
 * frame is editable. Each listener acts through the frame, its project or its panel, then fires
 * popup-menu-canceled.
 */
package GUI.common.JInternalFrame.modelica;

import GUI.common.JInternalFrame.modelica.icon.IconAnnotation;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.Drawable;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Popup menu per la definizione delle azioni sulle shape
 */
public class ShapePopup extends JPopupMenu {
	
	/**
	 * The listeners read this shape when clicked, not when the menu is built.
	 */
	private Drawable shapeSel = null;
	
	private JInternalModelica modelica = null;
	
	/**
	 * Costruttore che genera il popup menu corrispondente allo shape Selezionato
	 * @param mod Il frame Modelica che contiene lo shape.
	 * @param shapeSell Lo shape selezionato.
	 */
	public ShapePopup(JInternalModelica mod, Drawable shapeSell) {
		super();
		shapeSel = shapeSell;
		modelica = mod;
		
		JMenuItem it = null;
		
		if (this.shapeSel instanceof IconAnnotation){
            it = new JMenuItem("Open class");
            it.addActionListener(new java.awt.event.ActionListener() {
            	@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
            		// Checked again at click time before the cast to IconAnnotation.
            		if (shapeSel instanceof IconAnnotation) {
            			String ref = ((IconAnnotation)shapeSel).getRef();
            			modelica.getProject().openModelica(ref);
            		}
            		// Tells popup-menu listeners the menu ended once the action has run.
            		firePopupMenuCanceled();
            	}
            });
            add(it);
        }
		
		it = new JMenuItem("Properties");
        it.addActionListener(new java.awt.event.ActionListener() {
            @Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
                modelica.showShapeProperties();
                firePopupMenuCanceled();
            }
        });
        add(it);
		
		if (shapeSel instanceof IconAnnotation){

            it = new JMenuItem("View documentation");
            it.addActionListener(new java.awt.event.ActionListener() {
                @Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
                    // This entry is only added when shapeSel is an IconAnnotation, so the cast
                    // relies on the check above.
                    modelica.getProject().showHTML(((IconAnnotation)shapeSel).getRef());
                    firePopupMenuCanceled();
                }
            });

            add(it);
        }
		
		// In a read-only frame the menu ends at Properties or View documentation.
		if (!modelica.isReadOnly()){
            it = new JMenuItem("Delete");            
            it.addActionListener(new java.awt.event.ActionListener() {
                @Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Removal goes through the panel's own selection rather than through shapeSel.
                    modelica.getPanel().deleteSelectedShape();
                    firePopupMenuCanceled();
                }
            });
            add(it);
        }
		
	}

	/**
	 * @return the shapeSel
	 */
	public Drawable getShapeSel() {
		return shapeSel;
	}
}
