package com.belvotix.web.mvc.taglib.list;

import com.belvotix.web.mvc.list.ListContainer;
import com.belvotix.web.mvc.taglib.TagUtils;

import javax.servlet.jsp.JspException;

/**
 * Renders the first/prev/next/last link of the page.
 */
public class PageNavSimpleTag extends ChildListBaseTag {
    /**
     * The link name: first/prev/next/last
     */
    private String nav;

    /**
     * The link text.
     */
    private String label;

    /**
     * Standad setter for "nav" attribute
     */
    public void setNav(String nav) {
        this.nav = nav;
    }

    /**
     * Standad setter for "label" attribute
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Prepare to evaluate the body of the tag.
     *
     * @exception JspException if "nav" is not one of first/prev/next/last
     */
    public int doStartTag() throws JspException {
        ListContainer lc = getListContainer();

        // Zero means there is no target page. An anchor without href is then written, so the label
        // and body still render as inactive text.
        int page = 0;

        // "nav" is required. A null value throws NullPointerException here rather than the
        // JspException below.
        if (nav.equals("first")) {
            if (lc.hasResults() && (lc.getPage() != 1)) {
                page = 1;
            }
        } else if (nav.equals("prev")) {
            if (lc.hasPrev()) {
                page = lc.getPage() - 1;
            }
        } else if (nav.equals("next")) {
            if (lc.hasNext()) {
                page = lc.getPage() + 1;
            }
        } else if (nav.equals("last")) {
            // Both "first" and "last" also need results, so an empty list gives no link.
            if (lc.hasResults() && (lc.getPage() != lc.getPageCount())) {
                page = lc.getPageCount();
            }
        } else {
            throw new JspException("nav = " + nav + " is not support.");
        }

        String text;

        if (page > 0) {
            // On page 3 of 5, "prev" links to page=2 and "last" links to page=5.
            text = "<a href=\"" + getURL(page) + "\">";
        } else {
            text = "<a>";
        }

        TagUtils.write(pageContext, text);

        if (label != null) {
            // The label is written before the body, so both end up inside the anchor.
            TagUtils.write(pageContext, label);
        }

        return EVAL_BODY_INCLUDE;
    }

    /**
     * return EVAL_PAGE
     */
    public int doEndTag() throws JspException {
        // The closing tag is always written, matching whichever opening anchor doStartTag emitted.
        TagUtils.write(pageContext, "</a>");

        return EVAL_PAGE;
    }

    /**
     * Release all state information set by the getter and setter methods of this instance.
     */
    public void release() {
        super.release();
        this.label = null;
        this.nav = null;
    }
}
