/*
 * A bean that reflection helpers fill from person or member rows; score is an Integer so a SQL
 * NULL stays null.
 */
package com.belvotix.sql;

public class Person {
	private int id;
	private String name;
	private Integer score;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}
}
