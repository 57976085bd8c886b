/*
 * Splits one text at its first '=' into name and value, which toString joins again.
 */
package omc.result;

class MyElement {
	private String name;
	private String value;

	public MyElement(String el) {
		int index = el.indexOf('=');
		this.name = el.substring(0, index);
		this.value = el.substring(index + 1, el.length());
	}

	public String toString() {
		return this.name + "=" + this.value;
	}
}
