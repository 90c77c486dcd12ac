/*
 * Tests the EL function classes behind a JSP tag library and the TLD generator that describes
 * them. One test runs the generator's command-line entry, which writes a complete functions TLD to
 * the given path. Another test builds a TLD from chosen helper classes through the instance API.
 * The last test calls the function methods directly, the same way a JSP page would reach them.
 */
package com.belvotix.web.util.el;

import static org.junit.Assert.*;

import com.belvotix.helper.ArrayHelper;
import com.belvotix.helper.DateHelper;
import com.belvotix.helper.FileHelper;

import java.io.File;
import java.util.Arrays;

import javax.servlet.jsp.JspTagException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ELFunctionsTest {

	/**
	 * Each test gets a fresh temporary directory for the TLD files it writes, and JUnit deletes it
	 * afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void mainWritesTheFunctionsTld() throws Exception {
		File f = new File(tmp.getRoot(), "functions.tld");
		// The only argument is the output file path, and main writes the generated descriptor
		// there.
		TLDCreateTools.main(new String[] { f.getPath() });
		String tld = FileHelper.readAll(f);
		assertTrue(tld.contains("<uri>http://www.vendor.example/taglib/functions</uri>"));
		assertTrue(tld.contains("<function-signature>java.lang.String escapeHtml ( java.lang.String )</function-signature>"));
		assertTrue(tld.contains("<function-class>com.belvotix.web.util.el.CollsFunc</function-class>"));
		assertTrue(tld.contains("<function-signature>int intDivUp ( int, int )</function-signature>"));
		// Neither main nor invokeMethod may be published as an EL function, so neither may show up
		// anywhere in the TLD text.
		assertFalse(tld.contains("<name>main</name>"));
		assertFalse(tld.contains("invokeMethod"));
	}

	@Test
	public void numbersOverloadsAndNamesArrays() throws Exception {
		TLDCreateTools t = new TLDCreateTools();
		// The "date" prefix goes in front of each function name, and overloads get a numeric
		// suffix from the second one on, giving dateNextYears, dateNextYears1 and dateNextYears2.
		t.addClass(DateHelper.class, "date");
		t.addClass(ArrayHelper.class);
		File f = new File(tmp.getRoot(), "t.tld");
		t.saveToFile(f);
		String tld = FileHelper.readAll(f);
		assertTrue(tld.contains("<name>dateNextYears</name>"));
		assertTrue(tld.contains("<name>dateNextYears1</name>"));
		assertTrue(tld.contains("<name>dateNextYears2</name>"));
		assertTrue(tld.contains("java.util.Date nextYears ( java.util.Date, int )"));
		// Array parameter types appear in the signature in source form, such as
		// java.lang.Object[].
		assertTrue(tld.contains("int indexOf ( java.lang.Object[], java.lang.Object )"));
		assertFalse(tld.contains("dateMain"));
		assertFalse(tld.contains("diffDatetime"));
	}

	@Test
	public void functionsAsJspCallsThem() throws Exception {
		// charAt returns a char, which comes back boxed as a Character.
		assertEquals(Character.valueOf('c'), BeanFunc.invoke1("abcd", "charAt", Integer.valueOf(2)));
		assertEquals(Integer.valueOf(4), BeanFunc.invoke("abcd", "length"));
		assertEquals(Integer.valueOf(4), BeanFunc.invoke2("abcdc", "indexOf", "c", Integer.valueOf(3)));
		try {
			// Calling a method name the target object does not have must raise JspTagException.
			BeanFunc.invoke("abcd", "nothing");
			fail();
		} catch (JspTagException e) {
		}
		// This rounds up: 7/2 = 3.5 becomes 4, while 6/2 stays 3 because it divides exactly.
		assertEquals(4, MathFunc.intDivUp(7, 2));
		assertEquals(3, MathFunc.intDivUp(6, 2));
		assertEquals(3, MathFunc.makeIntUp(2.3));
		// This is a ceiling, so -2.3 moves up to -2, not down to -3.
		assertEquals(-2, MathFunc.makeIntUp(-2.3));
		assertEquals("&lt;a title=&#39;x&#39;&gt;&amp;&quot;", HtmlFunc.escapeHtml("<a title='x'>&\""));
		// The existing entity "&amp;" is left as it is, and the apostrophe is not escaped.
		assertEquals("&lt;b&gt;'&amp;", HtmlFunc.escapeHtmlTags("<b>'&amp;"));
		// A space becomes "+", and each non-ASCII character becomes its UTF-8 bytes in
		// percent-encoded form.
		assertEquals("a+b%26%E4%BD%A0", HtmlFunc.encodeURL("a b&你"));
		assertEquals("a b&你", HtmlFunc.decodeURL("a+b%26%E4%BD%A0"));
		assertEquals("2008-01-02", DateFunc.formatDate(DateHelper.parse("2008-01-02"), "yyyy-MM-dd"));
		assertTrue(DateFunc.yestoday().before(DateFunc.now()));
		assertTrue(CollsFunc.containsIgnoreCase(Arrays.asList(new String[] { "Red" }), "RED"));
		// Primitive longs are boxed into a List of Long.
		assertEquals(Arrays.asList(new Object[] { Long.valueOf(5) }), CollsFunc.toList(new long[] { 5 }));
	}
}
