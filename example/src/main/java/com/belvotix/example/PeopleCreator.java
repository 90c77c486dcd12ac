/*
 * Builds one page of person rows for the list tags. The form's search condition drives both a
 * count query and a paged select, and both run on one DAOHelper for the "example" alias, which is
 * closed in finally whether or not either query fails.
 */
package com.belvotix.example;

import com.belvotix.sql.dao.DAOHelper;
import com.belvotix.sql.dao.Order;
import com.belvotix.sql.dao.SQL;
import com.belvotix.sql.dao.Where;
import com.belvotix.web.mvc.list.ListContainer;
import com.belvotix.web.mvc.list.ListCreator;

import javax.servlet.jsp.PageContext;

/**
 * Reads one page of people for the list tags.
 */
public class PeopleCreator implements ListCreator {

	public ListContainer execute(PageContext pageContext, Object form, int page, int pageSize) throws Exception {
		Where where = ((PeopleForm) form).toWhere();
		DAOHelper dao = DAOHelper.getDAOHelper("example");
		try {
			int count = dao.findInteger(SQL.selectCount("person", where));
			// The fixed order by id gives each page number the same slice of rows between
			// requests, and the count from the line above becomes the container's total.
			return new ListContainer(dao.find(SQL.selectAll("person", where, Order.asc("id")), Person.class, page, pageSize),
					page, pageSize, count);
		} finally {
			dao.close();
		}
	}

}
