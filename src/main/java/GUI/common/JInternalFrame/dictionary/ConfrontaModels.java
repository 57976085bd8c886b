package GUI.common.JInternalFrame.dictionary;

/*Classe che indica dove si trova(in quale modello) una determinata
 * variabile
 */
public class ConfrontaModels {
	// Nomi dei 5 modelli
	public static String[] nomi = { "boolean", "integer", "variable", "message", "timer" };
	private int models;
	private String nomeFile;

	public ConfrontaModels(int models, String nomeFile) {
		// Codes 1 to 5 map to indexes 0 to 4, and 6 wraps to 0. Code 0 gives -1 and getModels
		// returns an empty string.
		this.models = (models - 1) % nomi.length;
		this.nomeFile = nomeFile;
	}

	public String getModels() {
		if (models >= 0 && models < nomi.length) {
			return nomi[models];
		}
		return "";
	}

	public String getNomeFile() {
		return nomeFile;
	}
}
