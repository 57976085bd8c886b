/*
 * Builds the split paste control of a logic control frame: a main button that opens a non-modal
 * "Paste..." dialog and an arrow button that pops up a menu, both offering the same three modes
 * that are passed to the owning frame's paste(int) as 0 (left), 1 (right) or 2 (parallel). Two
 * mouse listeners swap the icons of both buttons together between normal, rollover (_R) and
 * pressed (_P) images, sharing the isMousePressed flag. Both buttons start disabled and are
 * switched together by setEnablePaste and setDisablePaste. The popup is built in the constructor,
 * while the dialog is built on first use and reused afterwards.
 */
package GUI.common.abstractInternalFrame.logicControl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

/**
 * Panel showed for the paste function of LD: it is a JPanel composed by a
 * JButton and a down arrow
 * 
 */
public class PasteJPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Button of the paste JPanel
	 */
	private JButton btn_paste;
	/**
	 * Down arrow button, that shows a popup menu with the three paste option
	 */
	private JButton downArrow;
	/**
	 * Popup menu
	 */
	private JPopupMenu popup;
	/**
	 * Variable for giving the possibility to animate paste button
	 */
	public boolean isMousePressed = false;
	/**
	 * Path of the paste icons
	 */
	private static final String path = "/GUI/Icons/Menu/";
	/**
	 * Dialog for paste panel
	 */
	private JDialog pasteDialog;
	/**
	 * Panel of paste
	 */
	private JPanel pastePanel;

	/**
	 * Frame that receives every paste request and sizes this panel; it is used as a raw type, so
	 * its generic parameters are not checked here.
	 */
	private AbstractJInternalLogicControl logic;

	/**
	 * Constructor: it want a pointer to AbstractJInternalLogicControl
	 * 
	 * @param logica
	 *            logic control frame that performs the paste
	 */
	public PasteJPanel(AbstractJInternalLogicControl logica) {
		// The owner creates this panel in its own field initializer, so logic is not fully
		// constructed yet; the constructor only calls setFixedSize on it, which touches nothing
		// but this panel.
		logic = logica;
		// Paste configuration
		btn_paste = new JButton(new ImageIcon(getClass().getResource(
				"/GUI/Icons/Menu/paste.gif")));
		btn_paste.setContentAreaFilled(false);
		btn_paste.setBorderPainted(false);
		btn_paste.setToolTipText("Paste");
		btn_paste.setFocusable(false);
		btn_paste.setBorder(null);
		// Starts disabled, so nothing can be pasted until the owner calls setEnablePaste.
		btn_paste.setEnabled(false);
		btn_paste.setHorizontalAlignment(SwingConstants.RIGHT);
		btn_paste.setMargin(new Insets(0, 0, 0, 0));
		btn_paste.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// A click on the main button does not paste directly; it shows the dialog, where
				// the user picks one of the three modes.
				showPasteDialog(true);
			}
		});

		downArrow = new JButton(new ImageIcon(getClass().getResource(
				"/GUI/Icons/Menu/down.gif")));
		downArrow.setContentAreaFilled(false);
		downArrow.setBorderPainted(false);
		downArrow.setFocusable(false);
		downArrow.setBorder(null);
		downArrow.setEnabled(false);
		downArrow.setToolTipText("Paste");
		downArrow.setMargin(new Insets(0, 0, 0, 0));
		downArrow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// The menu is shown in btn_paste coordinates, using the arrow's bounds inside this
				// panel: 22 px left of the arrow and 2 px below its bottom. For example, an arrow
				// at x 30 with height 22 puts the menu at (8, 24).
				Rectangle border = ((Component) ae.getSource()).getBounds();
				popup.show(btn_paste, (int) border.getX() - 22, (int) (border
						.getY()
						+ border.getHeight() + 2));
			}
		});

		// Icon state for the main button: entering while a press is still held shows the pressed
		// pair, otherwise the rollover pair. Both icons always change together so the two buttons
		// look like one control.
		btn_paste.addMouseListener(new MouseListener() {
			public void mouseEntered(MouseEvent me) {
				if (btn_paste.isEnabled())
					// If mouse is pressed draw the button in *pressed* mode
					if (isMousePressed) {
						btn_paste.setIcon(new ImageIcon(getClass()
								.getResource(path + "paste_P.gif")));
						downArrow.setIcon(new ImageIcon(getClass()
								.getResource(path + "down_P.gif")));
					}
					// otherwise it shows the *over* button
					else {
						btn_paste.setIcon(new ImageIcon(getClass()
								.getResource(path + "paste_R.gif")));
						downArrow.setIcon(new ImageIcon(getClass()
								.getResource(path + "down_R.gif")));
					}
			}

			public void mousePressed(MouseEvent me) {
				// Changing variable for animation
				isMousePressed = true;
				// The flag is set even on a disabled button; only the icon change is guarded, so a
				// later mouseEntered can still show the pressed look.
				if (btn_paste.isEnabled()) {
					// Drawing button pressed
					btn_paste.setIcon(new ImageIcon(getClass().getResource(
							path + "paste_P.gif")));
					downArrow.setIcon(new ImageIcon(getClass().getResource(
							path + "down_P.gif")));
				}
			}

			// Exit restores the normal icons without checking the enabled state.
			public void mouseExited(MouseEvent me) {
				// Return in normal state
				btn_paste
						.setIcon(new ImageIcon(getClass().getResource(
								path + "paste.gif")));
				downArrow.setIcon(new ImageIcon(getClass().getResource(
						path + "down.gif")));
			}

			// Releasing clears the shared flag, so moving onto either button afterwards shows the
			// rollover icons again instead of the pressed ones.
			public void mouseReleased(MouseEvent me) {
				// Return in normal state
				isMousePressed = false;
				btn_paste
						.setIcon(new ImageIcon(getClass().getResource(
								path + "paste.gif")));
				downArrow.setIcon(new ImageIcon(getClass().getResource(
						path + "down.gif")));
			}

			public void mouseClicked(MouseEvent me) {
			};
		});

		// Mirrors the main button's listener but checks the arrow's enabled state; because
		// isMousePressed is shared, a press started on one button keeps the pressed look when
		// dragged onto the other.
		downArrow.addMouseListener(new MouseListener() {

			public void mouseEntered(MouseEvent me) {
				if (downArrow.isEnabled())
					// If mouse is pressed draw the button in *pressed* mode
					if (isMousePressed) {
						btn_paste.setIcon(new ImageIcon(getClass()
								.getResource(path + "paste_P.gif")));
						downArrow.setIcon(new ImageIcon(getClass()
								.getResource(path + "down_P.gif")));
					}
					// otherwise it shows the *over* button
					else {
						btn_paste.setIcon(new ImageIcon(getClass()
								.getResource(path + "paste_R.gif")));
						downArrow.setIcon(new ImageIcon(getClass()
								.getResource(path + "down_R.gif")));
					}
			}

			public void mousePressed(MouseEvent me) {
				// Changing variable for animation
				isMousePressed = true;
				if (downArrow.isEnabled()) {
					// Drawing button pressed
					btn_paste.setIcon(new ImageIcon(getClass().getResource(
							path + "paste_P.gif")));
					downArrow.setIcon(new ImageIcon(getClass().getResource(
							path + "down_P.gif")));
				}
			}

			public void mouseExited(MouseEvent me) {
				// Return in normal state
				btn_paste
						.setIcon(new ImageIcon(getClass().getResource(
								path + "paste.gif")));
				downArrow.setIcon(new ImageIcon(getClass().getResource(
						path + "down.gif")));
			}

			public void mouseReleased(MouseEvent me) {
				// Return in normal state
				isMousePressed = false;
				btn_paste
						.setIcon(new ImageIcon(getClass().getResource(
								path + "paste.gif")));
				downArrow.setIcon(new ImageIcon(getClass().getResource(
						path + "down.gif")));
			}

			public void mouseClicked(MouseEvent me) {
			};
		});

		// Adding components
		setLayout(new BorderLayout());
		add(btn_paste, BorderLayout.CENTER);
		// BorderLayout gives the arrow its width on the east side and lets the paste button fill
		// the rest of the fixed area.
		add(downArrow, BorderLayout.EAST);
		// Fixing dimension of the panel
		Dimension dim = new Dimension(39, 22);
		// Fixing minimum, preferred and maximum size to 39x22 keeps toolbar layouts from
		// stretching or shrinking the control.
		logic.setFixedSize(this, dim);

		// Building the popup menu with the three paste options
		if (popup == null) {
			// Menu order left, right, parallel maps to modes 0, 1 and 2, the same values the
			// dialog buttons send.
			popup = new JPopupMenu();
			JMenuItem item = new JMenuItem("Paste to LEFT");
			item.setIcon(new ImageIcon(getClass().getResource(
					path + "paste_left.gif")));
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					logic.paste(0);
				}
			});
			popup.add(item);

			item = new JMenuItem("Paste to RIGHT");
			item.setIcon(new ImageIcon(getClass().getResource(
					path + "paste_right.gif")));
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					logic.paste(1);
				}
			});
			popup.add(item);

			item = new JMenuItem("Paste in PARALLEL");
			item.setIcon(new ImageIcon(getClass().getResource(
					path + "paste_par.gif")));
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					logic.paste(2);
				}
			});
			popup.add(item);
		}
	}

	/**
	 * Initializing paste dialog
	 */
	private void setPasteDialog() {

		// The dialog is non-modal (false), so the diagram stays editable while it is open; its
		// owner is the Frame that contains the logic control.
		pasteDialog = new JDialog(JOptionPane
				.getFrameForComponent(logic), "Paste...", false);
		pasteDialog.setLocationRelativeTo(btn_paste);

		pastePanel = new JPanel();
		GridBagLayout lay = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		pastePanel.setLayout(lay);

		JButton btn_sx = new JButton();
		btn_sx.setActionCommand("Paste SX");
		btn_sx.setIcon(new ImageIcon(getClass().getResource(
				path + "paste_left.gif")));
		btn_sx.setToolTipText("Paste to LEFT");
		btn_sx.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				logic.paste(0);
			}
		});

		JButton btn_dx = new JButton();
		btn_dx.setActionCommand("Paste DX");
		btn_dx.setIcon(new ImageIcon(getClass().getResource(
				path + "paste_right.gif")));
		btn_dx.setToolTipText("Paste to RIGHT");
		btn_dx.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				logic.paste(1);
			}
		});

		JButton btn_par = new JButton();
		btn_par.setActionCommand("Paste PAR");
		btn_par.setIcon(new ImageIcon(getClass().getResource(
				path + "paste_par.gif")));
		btn_par.setToolTipText("Paste in PARALLEL");
		btn_par.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				logic.paste(2);
			}
		});

		JButton btn_hide = new JButton("Hide");
		btn_hide.setToolTipText("Hide this dialog");
		btn_hide.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				showPasteDialog(false);
			}
		});

		// Row 0 places left, parallel and right at columns 0, 1 and 2, so the dialog's visual
		// order differs from the popup's order.
		c.gridx = 0;
		c.gridy = 0;
		c.fill = GridBagConstraints.BOTH;
		// The same constraints object is reused for every button, so the BOTH fill and 4 px insets
		// carry over and only gridx and gridy change.
		c.insets = new Insets(4, 4, 4, 4);
		lay.setConstraints(btn_sx, c);
		pastePanel.add(btn_sx);

		c.gridx = 1;
		c.gridy = 0;
		lay.setConstraints(btn_par, c);
		pastePanel.add(btn_par);

		c.gridx = 2;
		c.gridy = 0;
		lay.setConstraints(btn_dx, c);
		pastePanel.add(btn_dx);

		c.gridx = 1;
		c.gridy = 1;
		// The value 1 equals GridBagConstraints.BOTH, so the Hide button, centred under the
		// parallel button, fills its cell like the others.
		c.fill = 1;
		lay.setConstraints(btn_hide, c);
		pastePanel.add(btn_hide);

		pastePanel.setVisible(true);
		pasteDialog.getContentPane().add(pastePanel);
		pasteDialog.pack();
	}

	/**
	 * Builds the dialog only on the first call; later calls, including the Hide button's, only
	 * toggle visibility of that same instance.
	 */
	private void showPasteDialog(boolean show) {
		if (pasteDialog == null)
			setPasteDialog();
		if (show)
			pasteDialog.setVisible(true);
		else
			pasteDialog.setVisible(false);
	}

	/**
	 * Enables the paste plugin
	 */
	public void setEnablePaste() {
		// Both buttons are always enabled together so the arrow never offers the menu while the
		// main button is off.
		btn_paste.setEnabled(true);
		downArrow.setEnabled(true);
	}

	/**
	 * Disables the paste plugin
	 */
	public void setDisablePaste() {
		// Disabling both buttons also stops the mouse listeners from showing rollover or pressed
		// icons, since those checks read the enabled state.
		btn_paste.setEnabled(false);
		downArrow.setEnabled(false);

	}
}
