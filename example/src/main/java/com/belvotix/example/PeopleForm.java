package com.belvotix.example;

import com.belvotix.sql.dao.Where;
import com.belvotix.web.mvc.actionx.ValidateException;
import com.belvotix.web.mvc.actionx.Validator;

/**
 * The search text of the people list.
 */
public class PeopleForm implements Validator {

	private String q = "";

	public String getQ() {
		return q;
	}

	public void setQ(String q) {
		this.q = q;
	}

	public void validate() throws ValidateException {
		if (q.length() > 10) {
			throw new ValidateException("The search text is limited to 10 characters.");
		}
	}

	/**
	 * Names containing the search text, or every row for an empty search.
	 */
	public Where toWhere() {
		return q.length() == 0 ? Where.emptyWhere() : Where.like("name", q);
	}

}
