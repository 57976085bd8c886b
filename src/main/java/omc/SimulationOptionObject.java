/*
 * Pairs an OMCProxy.SimulationOptionEnum kind with its string value, both fixed at construction
 * and exposed through getters.
 */
package omc;

public class SimulationOptionObject {
	private String value;
	private OMCProxy.SimulationOptionEnum type;
	
	public SimulationOptionObject(OMCProxy.SimulationOptionEnum tipo, String value) {
		this.value = value;
		this.type = tipo;
	}
	
	public OMCProxy.SimulationOptionEnum getType() {
		return this.type;
	}
	
	public String getValue() {
		return this.value;
	}
}
