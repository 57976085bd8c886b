package omc;

/**
 * Thrown by OMCProxy when omc cannot be started or reached.
 */
public class ConnectException extends Exception {

	/**
	 * OMCProxy puts this message on the status label, so it should read well on its own.
	 */
	public ConnectException(String message) {
		super(message);
	}
}
