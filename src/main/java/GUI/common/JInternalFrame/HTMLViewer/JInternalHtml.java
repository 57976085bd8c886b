/*
 * Shows an HTML string read-only in an internal frame that belongs to a project. When a link is
 * clicked, its URL is printed and opened in the system browser, but only if the desktop supports
 * browsing; otherwise the click does nothing. When the frame closes it removes itself from its
 * project before the superclass closing logic runs. ref is stored only so getRef can return it.
 */
package GUI.common.JInternalFrame.HTMLViewer;

import GUI.common.EditorWindow2;
import GUI.common.JInternalFrame.project.JInternalProject;
import GUI.common.abstractInternalFrame.AbstractJInternalFrameUnderProject;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URISyntaxException;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.InternalFrameEvent;

import parser.Type;

public class JInternalHtml extends AbstractJInternalFrameUnderProject {
	private String ref;
	private JInternalProject pr;
	private static final long serialVersionUID = 1L;

	/**
	 * html becomes the pane's content; ref is an identifier kept for getRef.
	 */
	public JInternalHtml(EditorWindow2 main, JInternalProject pr,String html, String ref) {
		super(main, pr);
		this.ref= ref;
		this.pr =pr;
		 JEditorPane ed=null;
		 ed= new JEditorPane();
         ed.setContentType("text/html");
         ed.setText(html);
         ed.setEnabled(true);
         ed.setEditable(false);

         ed.addHyperlinkListener(new HyperlinkListener()
         {
             public void hyperlinkUpdate(HyperlinkEvent e)
             {
                 // Only clicks (ACTIVATED) are handled; hovering over a link (ENTERED or EXITED)
                 // is ignored.
                 if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
                 {
                     try
                     {
                        System.out.println(e.getURL());
                        // Open the link in the system browser
                        if (Desktop.isDesktopSupported()
                                && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
                           Desktop.getDesktop().browse(e.getURL().toURI());
                     }
                     catch(IOException ex)
                     { ex.printStackTrace(); }
                     catch(URISyntaxException ex)
                     { ex.printStackTrace(); }               
                 }
            }
         });
         
         this.setContentPane(ed);
         this.setVisible(true);
         this.setSize(400, 400); 
	}
	
	/**
	 * This frame has no parser Type, and save() has nothing to write.
	 */
	public Type getTipo() {
		return null;
	}

	public void save() {

	}
	
	public void internalFrameClosed(InternalFrameEvent e) {
		// The project is told to drop this frame before the superclass finishes handling the
		// close.
		pr.removeHtml(this);
		super.internalFrameClosed(e);
	}

	public String getRef() {
		return ref;
	}
	

}
