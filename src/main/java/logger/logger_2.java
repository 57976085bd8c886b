package logger;

/**
 * The program's error log: logger_2.out.error(msg) writes the message to standard error.
 */
public class logger_2 {

	public static final logger_2 out = new logger_2();

	public void error(String msg) {
		// Each message goes on its own line with the "ERROR " prefix.
		System.err.println("ERROR " + msg);
	}
}
