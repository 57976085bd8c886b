/*
 * Builds the dictionary view: a centred title, a grid of five radio buttons for the variable
 * kinds, and a MyVarPanel below them. The panel listens to its own buttons. Selecting one turns
 * the button's label into a code from 11 to 15, passes it to the MyVarPanel's refresh and resizes
 * to the preferred size. The Boolean button is clicked during construction, so the view starts on
 * code 11.
 */
package GUI.common.JInternalFrame.dictionary;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class DictionaryPanel extends JPanel implements ItemListener {

	private static final long serialVersionUID = 1L;

	private MyVarPanel panel;
	private ButtonGroup group;
	private JPanel groupPanel;// ultimi 3 oggetti sono una linea di radioButton con variabili da 1 a 5

	private Font title_Font, types_Font;
	private final String iconPath = "/GUI/Icons/Dictionary/";

	/**
	 * code_mod holds the type code last computed by itemStateChanged.
	 */
	int code = 1, code_mod;// variabili per i radioButton

	public DictionaryPanel(JInternalDictionary controller) {
		super();
		this.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(5, 5, 5, 5);
		// The MyVarPanel must exist before the Boolean button's doClick, because that click
		// already calls refresh on it.
		panel = new MyVarPanel(controller, -1);
		title_Font = new Font("Dialog", Font.BOLD, 13);
		types_Font = new Font("Dialog", Font.PLAIN, 12);

		// Creazione label, radtio button, ...
		GridLayout g = new GridLayout(2, 3);
		// The two-by-three grid holds the five buttons and leaves one cell empty.
		groupPanel = new JPanel(g);
		group = new ButtonGroup();
		JRadioButton boolean_button = new JRadioButton(" Boolean ");
		boolean_button.setFocusable(false);
		boolean_button.setIcon(new ImageIcon(getClass().getResource(iconPath + "radio_black.gif")));
		boolean_button.setSelectedIcon(new ImageIcon(getClass().getResource(iconPath + "radio_black_selected.gif")));
		boolean_button.setFont(types_Font);
		boolean_button.addItemListener(this);
		// The listener is attached first, so this click fires itemStateChanged and refreshes the
		// panel with code 11 while the frame is still being built.
		boolean_button.doClick();
		JRadioButton integer_button = new JRadioButton(" Integer ");
		integer_button.setFocusable(false);
		integer_button.setIcon(new ImageIcon(getClass().getResource(iconPath + "radio_black.gif")));
		integer_button.setSelectedIcon(new ImageIcon(getClass().getResource(iconPath + "radio_black_selected.gif")));
		integer_button.setFont(types_Font);
		integer_button.addItemListener(this);
		JRadioButton real_button = new JRadioButton(" Real ");
		real_button.setFocusable(false);
		real_button.setIcon(new ImageIcon(getClass().getResource(iconPath + "radio_black.gif")));
		real_button.setSelectedIcon(new ImageIcon(getClass().getResource(iconPath + "radio_black_selected.gif")));
		real_button.setFont(types_Font);
		real_button.addItemListener(this);
		JRadioButton timer_button = new JRadioButton(" Timer ");
		timer_button.setFocusable(false);
		timer_button.setIcon(new ImageIcon(getClass().getResource(iconPath + "radio_black.gif")));
		timer_button.setSelectedIcon(new ImageIcon(getClass().getResource(iconPath + "radio_black_selected.gif")));
		timer_button.setFont(types_Font);
		timer_button.addItemListener(this);
		JRadioButton message_button = new JRadioButton(" Message ");
		message_button.setFocusable(false);
		message_button.setIcon(new ImageIcon(getClass().getResource(iconPath + "radio_black.gif")));
		message_button.setSelectedIcon(new ImageIcon(getClass().getResource(iconPath + "radio_black_selected.gif")));
		message_button.setFont(types_Font);
		message_button.addItemListener(this);

		// aggiunte al GridLayout g
		group.add(boolean_button);
		group.add(integer_button);
		group.add(real_button);
		group.add(timer_button);
		group.add(message_button);
		groupPanel.add(boolean_button);
		groupPanel.add(integer_button);
		groupPanel.add(real_button);
		groupPanel.add(timer_button);
		groupPanel.add(message_button);

		JLabel title = new JLabel("Dictionary");
		title.setFont(title_Font);
		title.setHorizontalAlignment(SwingConstants.CENTER);

		// Aggiunta del tutto al contentpanel
		constraints.gridwidth = 0;
		constraints.fill = GridBagConstraints.BOTH;
		this.add(title, constraints);
		this.add(groupPanel, constraints);
		constraints.weightx = 1;
		constraints.weighty = 1;
		this.add(panel, constraints);
		System.gc();
	}

	// Gestione dei radio button
	@Override
	public void itemStateChanged(ItemEvent e) {
		// Reset on every event, so the increments below always count from 11.
		code_mod = 11;
		// This check comes before the state test, so a button with empty text refreshes with -1 on
		// both selection and deselection.
		if (((JRadioButton) e.getItem()).getText().length() == 0) {
			panel.refresh(-1);
			return;
		}
		// Deselection events of the previous button are ignored, so each change of choice
		// refreshes once.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			// Index 1 skips the leading space of labels such as " Boolean ".
			char type = ((JRadioButton) e.getItem()).getText().charAt(1);
			switch (type) {
			case 'B':
				break;
			case 'M':
				code_mod++;
			case 'T':
				code_mod++;
			case 'R':
				code_mod++;
			case 'I':
				code_mod++;
				break;
			default:
				panel.refresh(-1);
				return;
			}
			panel.refresh(code_mod);
			setSize(getPreferredSize());
		}
		System.gc();
	}

	public MyVarPanel getPanel() {
		return panel;
	}
}
