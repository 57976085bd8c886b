package GUI.common.JInternalFrame.dictionary;

/*Classe che indica dove si trova(in quale modello) una determinata
 * variabile
 */
public class ConfrontaModels {
	// Nomi dei 5 modelli
	public static String[] nomi = { "message", "boolean", "integer", "real", "timer" };
	private int models;
	private String nomeFile;

	public ConfrontaModels(int models, String nomeFile) {
		// models is the Models slot (code % 5): 0 message, 1 boolean, 2 integer, 3 real, 4 timer.
		this.models = models % nomi.length;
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
