package GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics;

import java.awt.Font;

/**
 * Entry of the font list: keeps the font and shows its family name.
 */
class FontItem {
	private Font font;

	public FontItem(Font font) {
		this.font = font;
	}

	public Font getFont() {
		return font;
	}

	/**
	 * This is what a list shows: the family only, so fonts of one family with different style or
	 * size look alike.
	 */
	public String toString() {
		return font.getFamily();
	}
}
