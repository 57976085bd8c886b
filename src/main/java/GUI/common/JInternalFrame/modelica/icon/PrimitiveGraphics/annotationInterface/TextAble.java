package GUI.common.JInternalFrame.modelica.icon.PrimitiveGraphics.annotationInterface;

/**
 * <p> Title: TextAble.java </p>
 * <p> Description:    
 * 
 * This interface describe a figure with a text string</p>
 * 
 */



public interface TextAble
{
	/**
	 * return the text string  of the figure
	 * @return the text string  of the figure
	 */
	public String getTextString();

	/**
	 * set the text string of the figure
	 * @param textString the new textString of the figure
	 */
	public void setTextString(String textString);

	/**
	 * return the fontsize of the string
	 * @return the fontsize of the string
	 */
	public float getFontSize();

	/**
	 * set the fontsize of the string
	 * @param fontSize the new fontsize of the string
	 */
	public void setFontSize(float fontSize);


	/**
	 * return the fontName of the string
	 * @return the fontName of the string
	 */
	public String getFontName();

	/**
	 * set the fontName of the string
	 * @param fontName the new fontName of the string
	 */
	public void setFontName(String fontName);


	/**
	 * return the if the string is bold
	 * @return the if the string is bold
	 */
	public boolean isBold();

	/**
	 * set if the string is bold
	 * @param bold true if the string is bold
	 */
	public void setBold(boolean bold);


	/**
	 * return the if the string is italic
	 * @return the if the string is italic
	 */
	public boolean isItalic();

	/**
	 * set if the string is italic
	 * @param italic true if the string is italic
	 */
	public void setItalic(boolean italic);


	/**
	 * return the if the string is underlined
	 * @return the if the string is underlined
	 */
	public boolean isUnderlined();

	/**
	 * set if the string is underlined
	 * @param underlined true if the string is underlined
	 */
	public void setUnderlined(boolean underlined);
}
