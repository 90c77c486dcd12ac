/*
 * A JPA entity with an int primary key and a title; because @Id sits on the getter, the entity is
 * mapped through its property accessors.
 */
package com.belvotix.hibernate.classic;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class Memo {
	private int id;
	private String title;

	@Id
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
