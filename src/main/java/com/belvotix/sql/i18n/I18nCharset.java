/*
 * Holds a pair of charset names and re-encodes strings between them: text going to the database is
 * encoded with the out charset and decoded with the in charset, and text read back takes the
 * reverse path. Both conversion flags are fixed in the constructor, so when the two names match,
 * every convert method returns its input unchanged.
 */
package com.belvotix.sql.i18n;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.util.Objects;

/**
 * 
 * DB 字符集设置
 * 
 * 
 */
public class I18nCharset
{
    private String inCharset;

    private String outCharset;

    private boolean convertInDB;

    private boolean convertOutDB;

    public I18nCharset(String inCharset, String outCharset)
    {
        this.inCharset = inCharset;
        this.outCharset = outCharset;

        // Objects.equals treats two null names as equal, so a null/null pair turns conversion off.
        // The two flags always hold the same value.
        this.convertInDB = !Objects.equals(inCharset, outCharset);
        this.convertOutDB = !Objects.equals(inCharset, outCharset);
    }

    /**
     * 存入DB的字符集
     * 
     * @return
     */
    public String getInCharset()
    {
        return inCharset;
    }

    /**
     * DB读出的字符集
     * 
     * @return
     */
    public String getOutCharset()
    {
        return outCharset;
    }

    public boolean isConvertInDB()
    {
        return convertInDB;
    }

    public boolean isConvertOutDB()
    {
        return convertOutDB;
    }

    /**
     * 存入DB的字符串字符集转换
     * 
     * @param s
     * @return
     */
    public String convertIn(String s)
    {
        // For example, with in "ISO-8859-1" and out "GBK", the string's GBK bytes are read back as
        // ISO-8859-1, giving one char per byte.
        if (convertInDB) return convert(s, outCharset, inCharset);
        return s;
    }

    /**
     * 从DB读出的字符串字符集转换
     * 
     * @param s
     * @return
     */
    public String convertOut(String s)
    {
        if (convertOutDB) return convert(s, inCharset, outCharset);
        return s;
    }

    /**
     * 存入DB的字符串数组字符集转换
     * 
     * @param value
     * @return
     */
    public Object convertInArray(Object value)
    {
        if (!convertInDB) return value;
        // Non-array values and arrays whose component type is not String are returned as the same
        // object; only String arrays are copied.
        if (!value.getClass().isArray()) return value;

        Class clazz = value.getClass().getComponentType();
        if (!clazz.getName().equals(String.class.getName())) return value;

        int size = Array.getLength(value);
        // A new array is filled, so the caller's array is left unmodified.
        Object oArrayValue = Array.newInstance(String.class, size);
        for (int i = 0; i < size; i++)
        {
            Object oVal = convertIn((String) Array.get(value, i));
            Array.set(oArrayValue, i, oVal);
        }
        return oArrayValue;
    }

    /**
     * 存入DB的字符串数组字符集转换
     * 
     * @param value
     * @return
     */
    public String[] convertStringArrayIn(String[] value)
    {
        // When conversion is off, the same array comes back rather than a copy.
        return (String[]) convertInArray(value);
    }

    /**
     * 字符集转换核心方法
     * 
     * @param s
     * @param inCharset
     * @param outCharset
     * @return
     */
    public static String convert(String s, String inCharset, String outCharset)
    {
        if (s == null) return null;

        try
        {
            // Encodes with the first charset and decodes those bytes with the second.
            s = new String(s.getBytes(inCharset), outCharset);
        }
        catch (UnsupportedEncodingException e)
        {
            System.err
                .println("Error: I18nCharset not support charset convert ("
                        + inCharset + " -> " + outCharset + ")");
            e.printStackTrace(System.err);
        }

        // When a charset name is not supported, the error is printed and the input string is
        // returned unconverted.
        return s;
    }
}
