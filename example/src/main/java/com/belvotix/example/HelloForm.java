/*
 * Bean that holds the one name HelloAction reads, checks and greets.
 */
package com.belvotix.example;

public class HelloForm {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
