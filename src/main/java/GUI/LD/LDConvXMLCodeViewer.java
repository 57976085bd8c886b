/*
 * Loads the converted ladder XML that sits beside a logic-control window's file and shows it in a
 * modal, editable, monospaced text area. The constructor reads the file, builds the panel with the
 * toolbar on top and the scrolling text below, centers the dialog and shows it; because the dialog
 * is modal, the constructor returns only after it closes. Cut, copy and paste pass straight to the
 * text area, whether called from the toolbar or from the menu bar. save parses the edited text
 * back into cells, hands them to the workspace with the next rung number, and closes the dialog.
 */
package GUI.LD;

import GUI.LD.cel.Cel;
import GUI.common.abstractInternalFrame.logicControl.AbstractJInternalLogicControl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * <p>
 * Diálogo modal que muestra el código XML de ladder convertido (fichero
 * _LD.xml) de una ventana de control lógico, permitiendo copiarlo, cortarlo
 * y pegarlo.
 * </p>
 */
public class LDConvXMLCodeViewer extends JDialog {
	private static final long serialVersionUID = 1L;

	public JPanel mainPanel;

	public JTextArea textArea;

	public LDConvXMLViewerToolBar tool;

	public AbstractJInternalLogicControl frame;

	/**
	 * Classpath folder for the icons; the toolbar also builds its icon names from it.
	 */
	final static String path = "/GUI/Icons/Menu/";

	public LDConvXMLCodeViewer(AbstractJInternalLogicControl frame) {
		// The parent is the frame enclosing the logic-control window, and true makes the dialog
		// modal.
		super(JOptionPane.getFrameForComponent(frame), true);
		this.frame = frame;
		FileInputStream fis = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		File f = null;
		String xmlCode = "";
		
		//Mirar que abre el xml creado para el conversor, y no el de JSynoptic
		String ldpath = frame.getFile().getAbsolutePath().substring(
				0,
				frame.getFile().getAbsolutePath().length()
						- 4).concat("_LD.xml");
		// ldpath drops the last four characters of the window's file path and appends _LD.xml, so
		// prog.xml becomes prog_LD.xml.
		System.out.println(ldpath);
		try {
			f = new File(ldpath);
			fis = new FileInputStream(f);
			isr = new InputStreamReader(fis);
			br = new BufferedReader(isr);
			String linea = br.readLine();
			// Each line gets a newline appended, so the text area keeps the file's line breaks
			// even though readLine strips them.
			while (linea != null) {
				xmlCode += linea + "\n";
				linea = br.readLine();
			}
		} catch (FileNotFoundException e) {
			// A missing file is only logged; xmlCode stays empty and the placeholder text is shown
			// instead.
			System.out.println(" FileNotFound");
		} catch (IOException e) {
			System.out.println(" IOException  " + e);
		} finally {
			try {
				if (fis != null)
					fis.close();
			} catch (IOException e) {
			}
		}
		this.setTitle("XML Ladder Converted Code Viewer - " + ldpath);
		mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});
		tool = new LDConvXMLViewerToolBar(this);
		mainPanel.add(tool, BorderLayout.NORTH);
		// xmlCode still refers to the initial empty literal only when no line was read, which is
		// the case this identity check matches.
		if (xmlCode == "")
			xmlCode = "no code available...";
		textArea = new JTextArea(xmlCode);
		textArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
		JScrollPane scroll = new JScrollPane(textArea);
		mainPanel.add(scroll, BorderLayout.CENTER);
		getContentPane().add(mainPanel);
		setSize(600, 500);
		Dimension screenDimension = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the 600x500 dialog on screen: on a 1920x1080 screen it lands at (660, 290).
		this.setLocation(
				(int) (screenDimension.getWidth() - this.getWidth()) / 2,
				(int) (screenDimension.getHeight() - this.getHeight()) / 2);
		// Because the dialog is modal, this call blocks until the dialog is closed.
		setVisible(true);

	}

	/**
	 * Builds an Edit menu whose Cut, Copy and Paste items call the same methods as the toolbar,
	 * each with a mnemonic and an icon loaded from path.
	 */
	public void buildMenuBar() {
		JMenuBar menu_bar = new JMenuBar();

		JMenu m_edit = new JMenu("Edit");
		JMenuItem m_edit_cut = new JMenuItem("Cut");
		m_edit.add(m_edit_cut);
		m_edit_cut.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				cut();
			}
		});
		m_edit_cut.setMnemonic(KeyEvent.VK_T);
		m_edit_cut.setIcon(new ImageIcon(getClass().getResource(
				path + "cut.gif")));
		JMenuItem m_edit_copy = new JMenuItem("Copy");
		m_edit.add(m_edit_copy);
		m_edit_copy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				copy();
			}
		});
		m_edit_copy.setMnemonic(KeyEvent.VK_C);
		m_edit_copy.setIcon(new ImageIcon(getClass().getResource(
				path + "copy.gif")));
		JMenuItem m_edit_paste = new JMenuItem("Paste");
		m_edit.add(m_edit_paste);
		m_edit_paste.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				paste();
			}
		});
		m_edit_paste.setMnemonic(KeyEvent.VK_P);
		m_edit_paste.setIcon(new ImageIcon(getClass().getResource(
				path + "paste.gif")));
		m_edit.setMnemonic(KeyEvent.VK_E);
		menu_bar.add(m_edit);

		this.setJMenuBar(menu_bar);
	}

	public void copy() {
		textArea.copy();
	}

	public void cut() {
		textArea.cut();
	}

	public void paste() {
		textArea.paste();
	}

	/**
	 * Parses the edited text into a vector of Cel entries and rebuilds the workspace, numbering
	 * new rungs after the last cell's rung.
	 */
	public void save() {
		Vector v = frame.getWorkSpace().getXML().openXMLtext(
				textArea.getText());
		int r_num;
		try {
			// Con el vector vacío lanza excepción y se empieza en el rung 0
			v.firstElement();
			// If the last cell is on rung 3, r_num is 4; any other exception, such as a non-Cel
			// element failing the cast, also falls back to 0.
			r_num = ((Cel) v.lastElement()).getRung() + 1;
		} catch (Exception e) {
			r_num = 0;
		}
		frame.getWorkSpace().refreshWorkspace(v, r_num);
		dispose();
	}
}
