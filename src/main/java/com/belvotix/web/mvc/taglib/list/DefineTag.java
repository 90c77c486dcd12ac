package com.belvotix.web.mvc.taglib.list;

import com.belvotix.helper.RequestHelper;
import com.belvotix.web.mvc.list.ListContainer;
import com.belvotix.web.mvc.list.ListCreator;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * The tag emit a list. Its the enclosing tag of all list nested tags. 
 * The "List" name was used in almost every place. And the list model is really
 * a ListContainer, do not confused with java.util.List.
 */
public class DefineTag extends TagSupport {
	
  /**
   * The HTTP variable name that holds current page number.
   */
	public final static String PAGE_KEY = "page";

  /**
   * The class name of ListCreator that create ListContainer for the specfied
   * list type.
   */
	private String type = null;
 
  /**
   * The number of rows per page.
   */ 
	private int pageSize = 20;

  /**
   * The ListContainer.
   */
	private ListContainer container = null;

  /**
   * The ListCreator that will create ListContainer for the specfied
   * list type. Used for page flow.
   */
	private ListCreator creator = null;
 
  /**
   * The form for list search or sort. 
   */ 
	private Object form = null;
	
  /**
   * Set the "type" attribute.  
   */
	public void setType(String type) {
		this.type = type;
	}

  /** 
   * Set the "pageSize" attribute.  
   */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	
  /** 
   * Set a ListCreator instance from scripting variable or Object instance. Used for page flow.
   */	
	public void setListCreator(Object creator) {
		// A value that is not a ListCreator is taken as the name of a scoped attribute. If nothing
		// is found, creator stays null and doStartTag falls back to "type".
		if( creator instanceof ListCreator ) {
			this.creator = (ListCreator)creator;
		}
		else {
			this.creator = (ListCreator)pageContext.findAttribute(creator.toString());
		}
	}
	
  /**
   * Set a list query form bean, either directly or by the name of a scripting
   * variable holding it.
   */
	public void setForm(Object form) {
		// A String is always taken as the name of a scoped attribute, never as the form bean
		// itself.
		if( form instanceof String ) {
			this.form = pageContext.findAttribute(form.toString());
		}
		else {
			this.form = form;		
		}
	}

  /**
   * Set a list query form bean from it's class name and populate properties of that bean
   * based on the corresponding request parameters. 
   *
   *@exception JspException if cannot meet the javabean spec.
   */
	public void setFormClass(String formClass) throws JspException {
		try {
			Class clazz = Class.forName(formClass);
			this.form = clazz.newInstance();

			// The bean is filled from the request parameters only after it has been built, so it
			// must have a public no-arg constructor.
			RequestHelper.introspect(pageContext.getRequest(), this.form);
		}
		catch(Throwable e) {
			throw new JspException("Unable to instantiate form: " + formClass, e);
		}
	}
	
  /** 
   * Get the <code>ListContainer</code> that used by this tag.
   */	
	public ListContainer getListContainer() {
		return this.container;
	}

  /**
   * Prepare the list.
   *
   *@exception JspException if the creator cannot be instantiated or the list
   * cannot be loaded.
   */
	public int doStartTag() throws JspException {
	
		// A creator given through setListCreator takes precedence, and "type" is loaded only when
		// none was given.
		if (this.creator == null) {
			try {
			Class clazz = Class.forName(this.type);
			this.creator = (ListCreator)clazz.newInstance();
			}
			catch(Throwable e) {
				throw new JspException("Unable to instantiate creator: " + this.type, e);
			}
		}
		
		
		int page = 1;
		String pageStr = pageContext.getRequest().getParameter(PAGE_KEY);
		if (pageStr != null) {
		    try {
		      // A missing or non-numeric value leaves page at 1. A parsed value is not
		      // range-checked, so 0 or negative numbers reach the creator.
		      page = Integer.parseInt(pageStr);
		    }
		    catch (Throwable e) {
		    }
		}

		try {
			this.container = this.creator.execute(pageContext, this.form, page, pageSize);
		}
		catch (Throwable e) {
			// The creator is cleared on both paths, so a reused instance builds a fresh one from
			// "type" unless a creator is set again.
			this.creator = null;
			throw new JspException("Unable to load listContainer: " + e.toString(),
				e);
		}
		
		this.creator = null;
		// Child tags with a "name" attribute look the container up in page scope under this id.
		pageContext.setAttribute(id, container);
		return EVAL_BODY_INCLUDE;
	}

  /** 
   * Return EVAL_PAGE always.
   */
	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}
	
  /**
   * Release all state information set by the getter and setter methods of 
   * this instance, including the "id" set by TagSupport.
   */ 
	public void release() {
	
		super.release();
		this.type = null;
		// This matches the field's default of 20 rows per page.
		this.pageSize = 20;
		this.container = null;
		this.creator = null;
		this.form = null;
	}
}
