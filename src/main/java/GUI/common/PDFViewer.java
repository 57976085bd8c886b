package GUI.common;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Viewer of the PDF manuals (pdf-renderer's viewer window). Quitting it, by its close button or
 * its File menu, closes only this window: the library's doQuit would end the whole program.
 * Its tool bar icons are the library's own, found beside the library class.
 */
public class PDFViewer extends com.sun.pdfview.PDFViewer {

	public PDFViewer(boolean useThumbnails) {
		super(useThumbnails);
	}

	@Override
	public Icon getIcon(String name) {
		// name is resolved against the library class's package, not this one.
		return new ImageIcon(com.sun.pdfview.PDFViewer.class.getResource(name));
	}

	@Override
	public void doQuit() {
		// The document is closed and only this window is disposed.
		doClose();
		dispose();
	}
}
