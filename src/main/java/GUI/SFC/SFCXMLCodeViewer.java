package GUI.SFC;

import GUI.common.abstractInternalFrame.logicControl.AbstractJInternalLogicControl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;

/**
 * This class shows the XML code of an SFC file in a modal dialog
 */

public class SFCXMLCodeViewer extends javax.swing.JDialog {
	private static final long serialVersionUID = 1L;

	public javax.swing.JPanel mainPanel;

	public javax.swing.JTextArea textArea;

	public SFCXMLViewerToolBar tool;
	static final String path = "/GUI/Icons/Menu/";
	

	
	
	// Constructor
	
	/**
	 * Initialize the viewer for the XML code, it needs the file to show.
	 * 
	 * @param frame The window from which to obtain the file
	 */
	public SFCXMLCodeViewer(AbstractJInternalLogicControl frame) {

			// The dialog is modal, so the later setVisible(true) blocks the caller until the
			// dialog is closed.
			super(javax.swing.JOptionPane.getFrameForComponent(frame), true);

			String xmlCode = "";

			// A missing or unreadable file is only reported on standard output; the dialog still
			// opens with whatever was read so far.
			try {
				File f = frame.getFile();
				FileInputStream fis = new FileInputStream(f);
				try {
					InputStreamReader isr = new InputStreamReader(fis);
					BufferedReader br = new BufferedReader(isr);
					String linea = br.readLine();
					while (linea != null) {
						// Every line gets a "\n" appended, so the text always ends with a newline, and
						// the original line endings are not kept.
						xmlCode += linea + "\n";
						linea = br.readLine();
					}
				} finally {
					fis.close();
				}

			} catch (FileNotFoundException e) {
				System.out.println(" FileNotFound");
			} catch (IOException e) {
				System.out.println(" IOException  " + e);
			}

			
			// This calls frame.getFile() again, outside the try block, so a null file fails here
			// rather than being caught above.
			setTitle("XML SFC Code Viewer - " + frame.getFile().getAbsolutePath());
		
			mainPanel = new javax.swing.JPanel();
			mainPanel.setLayout(new BorderLayout());
		
					addWindowListener(new WindowAdapter() {
						public void windowClosing(WindowEvent e) {
							dispose();
						}
					});
		

			// Toolbar

			tool = new SFCXMLViewerToolBar(this);
			mainPanel.add(tool, BorderLayout.NORTH);

			// This compares references, and it holds only while xmlCode still refers to the
			// initial literal "", which happens when nothing was read.
			if (xmlCode == "")
				xmlCode = "no code available...";

			// Now set the code text and show it...
			textArea = new javax.swing.JTextArea(xmlCode);
			textArea.setFont(new Font("Monospaced", 0, 12));
			JScrollPane scroll = new JScrollPane(textArea);
			mainPanel.add(scroll, BorderLayout.CENTER);

			getContentPane().add(mainPanel);

			setSize(600, 500);
			
			// Center the dialog on the screen
			Dimension screenDimension = java.awt.Toolkit.getDefaultToolkit()
					.getScreenSize();
			// The offsets are computed from the fixed size set just above, so setSize must come
			// before this step.
			setLocation((int) (screenDimension.getWidth() - getWidth()) / 2,
					(int) (screenDimension.getHeight() - getHeight()) / 2);

			// Showing a modal dialog blocks until it closes, so this call must stay last in the
			// constructor.
			setVisible(true);
		}
	

	// Methods
	

	/**
	 * Add the an edit menu on top of the window
	 */
	public void buildMenuBar() {
		// This menu bar is attached only when buildMenuBar is called; the constructor never calls
		// it.
		JMenuBar menu_bar = new JMenuBar();
		// The "Edit" Menu
		JMenu m_edit = new JMenu("Edit");

		// Cut
		JMenuItem m_edit_cut = new JMenuItem("Cut");
		m_edit.add(m_edit_cut);
		m_edit_cut.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				cut();
			}
		});
		m_edit_cut.setMnemonic('t');
		// getResource returns null if the icon is missing from the classpath, and ImageIcon then
		// fails.
		m_edit_cut.setIcon(new ImageIcon(getClass().getResource(
				path + "cut.gif")));

		// Copy
		JMenuItem m_edit_copy = new JMenuItem("Copy");
		m_edit.add(m_edit_copy);
		m_edit_copy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				copy();
			}
		});
		m_edit_copy.setMnemonic('C');
		m_edit_copy.setIcon(new ImageIcon(getClass().getResource(
				path + "copy.gif")));

		// Paste
		JMenuItem m_edit_paste = new JMenuItem("Paste");
		m_edit.add(m_edit_paste);
		m_edit_paste.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				paste();
			}
		});
		m_edit_paste.setMnemonic('p');
		m_edit_paste.setIcon(new ImageIcon(getClass().getResource(
				path + "paste.gif")));

		m_edit.setMnemonic('E');

		menu_bar.add(m_edit);
		setJMenuBar(menu_bar);
	}

	/**
	 * Copy the selection in the jTextArea
	 */
	public void copy() {
		textArea.copy();
	}

	/**
	 * Cut the selection in the jTextArea
	 */
	public void cut() {
		textArea.cut();
	}

	/**
	 * Paste the selection in the jTextArea
	 */
	public void paste() {
		textArea.paste();
	}
}
