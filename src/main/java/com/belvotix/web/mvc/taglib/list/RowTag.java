package com.belvotix.web.mvc.taglib.list;

import com.belvotix.web.mvc.taglib.TagUtils;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Render the "tr" tag, alternating the style between odd and even rows.
 */
public class RowTag extends TagSupport {

  /**
   * The flag is kept in page scope, so all RowTags on one page share the alternation, and it
   * starts odd again on every request.
   */
  private static String ODD_KEY = "com.belvotix.mvc.taglib.list.odd";
  
  private String style1;
  private String styleClass1;
  private String style2;
  private String styleClass2;
	
  /**
   * Set the "style1" attribute.  
   */
	public void setStyle1(String style1) {
  	this.style1 = style1;
	}
	
  /**
   * Set the "styleClass1" attribute.  
   */
	public void setStyleClass1(String styleClass1) {
  	this.styleClass1 = styleClass1;
	}

  /**
   * Set the "style2" attribute.  
   */
	public void setStyle2(String style2) {
  	this.style2 = style2;
	}
	
  /**
   * Set the "styleClass2" attribute.  
   */
	public void setStyleClass2(String styleClass2) {
  	this.styleClass2 = styleClass2;
	}



  /**
   * Render the "<tr>" tag. 
   *
   *@exception JspException when eval error occurs
   */
	public int doStartTag() throws JspException {
	  Boolean isOdd = (Boolean)pageContext.getAttribute(ODD_KEY);
	  if (isOdd == null)
	    isOdd = Boolean.TRUE;
	    
		// The flipped value is stored before rendering, so the next row takes the other style. The
		// first row always uses style1 and styleClass1.
		pageContext.setAttribute(ODD_KEY, !isOdd.booleanValue());

	  TagUtils.write(pageContext, renderRowElement(isOdd.booleanValue()));
	  return EVAL_BODY_INCLUDE;
	}
	
  /**
   * Emit the "</tr>" tag.
   *
   *@exception JspException when eval error occurs
   *@return EVAL_PAGE always.
   */	
	public int doEndTag() throws JspException {
		TagUtils.write(pageContext, "</tr>");
		return EVAL_PAGE;
	}


  /**
   * Build the opening "<tr>" tag with the odd or even row's class and style.
   */
	protected String renderRowElement(boolean isOdd) {
	  StringBuffer sb = new StringBuffer("<tr");	
	  
	  // Only the attributes that are set are emitted, and with none set the output is a plain
	  // "<tr>".
	  if (isOdd) {
			// The values are written between the quotes exactly as given.
			if( styleClass1 != null )
				sb.append(" class=\"").append(styleClass1).append("\"");
			if( style1 != null )
				sb.append(" style=\"").append(style1).append("\"");	  
		}
		else {
			if( styleClass2 != null )
				sb.append(" class=\"").append(styleClass2).append("\"");
			if( style2 != null )
				sb.append(" style=\"").append(style2).append("\"");
		}

		sb.append(">");
	  
	  return sb.toString();
	}
}
