package GUI.common;

/**
 * Viewer of the PDF manuals (pdf-renderer's viewer window). Quitting it, by its close button or
 * its File menu, closes only this window: the library's doQuit would end the whole program.
 */
public class PDFViewer extends com.sun.pdfview.PDFViewer {

	public PDFViewer(boolean useThumbnails) {
		super(useThumbnails);
	}

	@Override
	public void doQuit() {
		doClose();
		dispose();
	}
}
