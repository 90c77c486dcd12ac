package com.belvotix.example;

import com.belvotix.sql.dao.DAOHelper;
import com.belvotix.sql.dao.SQL;
import com.belvotix.web.mvc.actionx.Action;
import com.belvotix.web.mvc.actionx.ActionServletContext;

/**
 * Counts the matching people for the page list, then shows the list view.
 */
public class PeopleAction implements Action {

	public int execute(ActionServletContext asx) throws Exception {
		PeopleForm form = (PeopleForm) asx.getFormObject();
		DAOHelper dao = DAOHelper.getDAOHelper("example");
		try {
			asx.getPageList().setCount(dao.findInteger(SQL.selectCount("person", form.toWhere())));
		} finally {
			dao.close();
		}
		return asx.forwardView();
	}

}
