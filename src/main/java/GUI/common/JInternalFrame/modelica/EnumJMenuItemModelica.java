package GUI.common.JInternalFrame.modelica;

import GUI.common.JInternalFrame.modelica.icon.IconAnnotationPanel;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotation.EllipseAnnotation;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotation.LineAnnotation;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotation.PolygonAnnotation;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotation.RectangleAnnotation;
import GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotation.TextAnnotation;

/**
 * Actions of the graphical Modelica window. The string given to each constant is its menu label
 * and button tooltip.
 */
public enum EnumJMenuItemModelica {

	Icon("icon"),

	Diagram("diagram"),

	Line("Line"),

	Rect("Rectangle"),

	Ell("Ellipse"),

	Poly("Polygon"),

	Text("Text"),

	CheckModel("Check Model"),

	DumpXMLDAE("Dump DAE xml"), // mostra dump dae

	Simulate("Simulate"),

	ZoomIn("Zoom in"),

	ZoomOut("Zoom out"),

	AutoZoom("AutoZoom"), // fa lo zoom automatico

	Grid("Grid"),

	DialogShape("List of shapes"), // apre un dialog che mostra le shape

	DialogNotPlaceComponent(
			"List of not placed components"), // apre un dialog che
												// mostra i componenti
												// non piazzati

	ShowOMC("Show omc"), // apri la console OMC

	Properties("Properties"),

	Delete("Delete component"),

	ClassProperties("Class properties"),

	ModelicaBackEnds("Back-ends"),
	;

	// Valore associato ad ogni menu visibile
	private final String descrizione;

	/**
	 * Costruttore dell'enum Menu. A descrizione passo la stringa che sarà
	 * visivolizzata nei menu e nei tooltip dei bottoni della tool bar
	 * 
	 * @param descrizione
	 *            Nome che si deve visualizzare
	 */
	EnumJMenuItemModelica(String descrizione) {
		this.descrizione = descrizione;
	}

	/**
	 * Metodo che ritorna la descrizione
	 */
	public String toString() {
		return descrizione;
	}

	/**
	 * Esegue l'azione quando si clicca sul relativo bottone
	 * 
	 * @param res
	 *            Finestra modelica su cui agire
	 */
	public void doAction(JInternalModelica res) {

		// Unlike the text-editor actions, nothing here saves the text file first, and Icon and
		// Diagram do not bring the frame forward. A constant without a case does nothing.
		switch (this) {
		case Icon:
			res.setType(IconAnnotationPanel.IconType.icon);
			break;

		case Diagram:
			res.setType(IconAnnotationPanel.IconType.diagram);
			break;

		case Line:
			// The shape cases only choose which annotation class the panel creates on the next
			// drawing gesture. Nothing is drawn here.
			res.getPanel().setShapeToDraw(LineAnnotation.class);
			break;

		case Rect:
			res.getPanel().setShapeToDraw(RectangleAnnotation.class);
			break;

		case Ell:
			res.getPanel().setShapeToDraw(EllipseAnnotation.class);
			break;

		case Poly:
			res.getPanel().setShapeToDraw(PolygonAnnotation.class);
			break;

		case Text:
			res.getPanel().setShapeToDraw(TextAnnotation.class);
			break;

		case CheckModel:
			res.checkModel();
			break;

		case DumpXMLDAE:
			res.dumpXMLDAE();
			break;

		case Simulate:
			res.simulate();
			break;

		case ZoomIn:
			res.zoomIn();
			break;

		case ZoomOut:
			res.zoomOut();
			break;

		case AutoZoom:
			res.getPanel().autoZoom();
			break;

		case Grid:
			res.showDialogGrid();
			break;

		case DialogShape:
			res.showDialogShapes();
			break;

		case DialogNotPlaceComponent:
			res.showDialogNotPlaceComponent();
			break;

		case ShowOMC:
			res.getProject().showOMC();
			break;

		case Properties:
			res.showShapeProperties();
			break;

		case Delete:
			// This acts on the panel's current selection. What happens with no selection is up to
			// the panel.
			res.getPanel().deleteSelectedShape();
			break;

		case ModelicaBackEnds:
			System.out.println("Open the Modelica back-ends window auto-selectig this file");
			break;

		case ClassProperties:
			// Class properties opens the extent dialog for width and height through
			// showClassExtent.
			res.showClassExtent();
			break;

		}
	}

}
