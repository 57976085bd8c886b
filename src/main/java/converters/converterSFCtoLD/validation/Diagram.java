package converters.converterSFCtoLD.validation;

import java.util.Vector;

/**
 * A whole SFC diagram as read back from its file: its name and its bodies in file order.
 */
public class Diagram {

	private String nome;
	private Vector<Body> body;

	/**
	 * The vector is stored, not copied, so getBody returns the caller's own vector.
	 */
	public Diagram(String nome, Vector<Body> body) {
		this.nome = nome;
		this.body = body;
	}

	public String getNome() { return nome; }
	public Vector<Body> getBody() { return body; }
}
