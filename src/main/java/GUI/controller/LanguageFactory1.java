package GUI.controller;

/**
 * <p>Titel: LanguageFactory1</p>
 * <p>Description: Dies ist ein gemeinsamer Factory für alle Editoren</p>
 */

public class LanguageFactory1 {

	/**
	 * Definiert die Konstante für den Leiter Editor. Gebraucht bei der
	 * 'Factory'
	 */
	public static final int	LADDER_EDITOR_CODE = 0;
	/**
	 * Definiert die Konstante für den Sfc Editor. Gebraucht bei der 'Factory'
	 */
	public static final int	SFC_EDITOR_CODE = 1;
}
