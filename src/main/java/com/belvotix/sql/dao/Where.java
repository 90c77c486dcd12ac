package com.belvotix.sql.dao;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * <h1>SQL “Where” 子句生成器.<h1>
 * 
 * <pre>
 * 
 * Where where = Where.like(&quot;ename&quot;, &quot;牛&quot;).and(
 *                         Where.eq(&quot;type&quot;, 20).or(Where.lt(&quot;money&quot;, 10000d)));
 * 将产生SQL: where (ename like ?) and ((type = ?) or (money < ?)) 参数如下: [%牛%, 20, 10000]
 * 
 * </pre>
 * 
 * 
 */
public class Where
{

    /**
     * Body of the clause without the leading " where ". params and types are parallel lists with
     * one entry per "?" in sql, in placeholder order; every builder below adds to all three
     * together to keep them in step.
     */
    private StringBuffer sql = new StringBuffer();

    private List         params = new Vector();

    private List         types  = new Vector();

    // -----------------------------------------------------------------------
    // 初始化
    // -----------------------------------------------------------------------

    /**
     * <p>
     * 空的"where"子句，通常初作为初始变量。
     * </p>
     * 
     * @return
     */
    public static Where emptyWhere()
    {
        return new Where();
    }

    /**
     * <p>
     * 直接传入"where"子句表达式。
     * </p>
     * 
     * @param expr e.g. <code>expr("name = 'xxx'")</code>
     * @return
     */
    public static Where expr(String expr)
    {
        // Raw text with no params or types, so the expression should contain no "?" placeholders.
        Where where = new Where();
        where.sql.append(expr);
        return where;
    }

    /**
     * The bound type comes from the runtime class of value, so value must not be null here; use
     * the overloads that take a Types for null values.
     */
    private static Where simpleWhere(String field, Object value, String op)
    {
        return simpleWhere(field, value, op, Types.find(value
                .getClass()));
    }

    /**
     * Only value is bound. field and op are written into the SQL text as given.
     */
    private static Where simpleWhere(String field, Object value, String op,
            Types type)
    {
        Where where = new Where();
        where.sql.append(field + " " + op + " ?");
        where.params.add(value);
        where.types.add(type);
        return where;
    }

    /**
     * <pre>
     * 
     * <code>eq(&quot;age&quot;, 20)</code> 将产生SQL: "age = ?" 参数为: 20
     * 
     * </pre>
     * 
     * @param field
     * @param value
     * @return
     */
    public static Where eq(String field, Object value)
    {
        return simpleWhere(field, value, "=");
    }

    /**
     * <pre>
     * 
     * <code>ne(&quot;age&quot;, 20)</code> 将产生SQL: "age <> ?" 参数为: 20
     * 
     * </pre>
     * 
     * @param field
     * @param value
     * @return
     */
    public static Where ne(String field, Object value)
    {
        return simpleWhere(field, value, "<>");
    }

    /**
     * <pre>
     * 
     * <code>lt(&quot;age&quot;, 20)</code> 将产生SQL: "age < ?" 参数为: 20
     * 
     * </pre>
     * 
     * @param field
     * @param value
     * @return
     */
    public static Where lt(String field, Object value)
    {
        return simpleWhere(field, value, "<");
    }

    /**
     * <pre>
     * 
     * <code>gt(&quot;age&quot;, 20)</code> 将产生SQL: "age > ?" 参数为: 20
     * 
     * </pre>
     * 
     * @param field
     * @param value
     * @return
     */
    public static Where gt(String field, Object value)
    {
        return simpleWhere(field, value, ">");
    }

    /**
     * <pre>
     * 
     * <code>le(&quot;age&quot;, 20)</code> 将产生SQL: "age <= ?" 参数为: 20
     * 
     * </pre>
     * 
     * @param field
     * @param value
     * @return
     */
    public static Where le(String field, Object value)
    {
        return simpleWhere(field, value, "<=");
    }

    /**
     * <pre>
     * 
     * <code>ge(&quot;age&quot;, 20)</code> 将产生SQL: "age >= ?" 参数为: 20
     * 
     * </pre>
     * 
     * @param field
     * @param value
     * @return
     */
    public static Where ge(String field, Object value)
    {
        return simpleWhere(field, value, ">=");
    }

    /**
     * <pre>
     * 
     * <code>like(&quot;name&quot;, &quot;牛&quot;)</code> 将产生SQL: "name like ?" 参数为: %牛%
     * 
     * </pre>
     * 
     * @param field
     * @param value
     * @return
     */
    public static Where like(String field, String value)
    {
        // Wildcards go around the value as is, e.g. "ab" binds "%ab%".
        return simpleWhere(field, "%" + value + "%", "like");
    }

    /**
     * <pre>
     * 
     * <code>likeLeft(&quot;name&quot;, &quot;牛&quot;)</code> 将产生SQL: "name like ?" 参数为: 牛%
     * 
     * </pre>
     * 
     * @param field
     * @param value
     * @return
     */
    public static Where likeLeft(String field, String value)
    {
        // e.g. "ab" binds "ab%", matching text that starts with ab.
        return simpleWhere(field, value + "%", "like");
    }

    /**
     * <pre>
     * 
     * <code>likeRight(&quot;name&quot;, &quot;牛&quot;)</code> 将产生SQL: "name like ?" 参数为: %牛
     * 
     * </pre>
     * 
     * @param field
     * @param value
     * @return
     */
    public static Where likeRight(String field, String value)
    {
        // e.g. "ab" binds "%ab", matching text that ends with ab.
        return simpleWhere(field, "%" + value, "like");
    }

    /**
     * <pre>
     * 
     * <code>between(&quot;age&quot;, 20, 60)</code> 将产生SQL: "age between ? and ?" 参数为: 20,
     * 60
     * 
     * </pre>
     * 
     * @param field
     * @param value1
     * @param value2
     * @return
     */
    public static Where between(String field, Object value1, Object value2)
    {
        // The type is taken from value1's class and used for both bounds, so value1 must not be
        // null.
        return between(field, value1, value2, Types.find(value1.getClass()));
    }

    /**
     * <pre>
     * 
     * <code>in(&quot;age&quot;, new Object[] { 20, 30, 40 })</code> 将产生SQL: "age in (?,
     * ?, ?)" 参数为: 20, 30, 40
     * 
     * </pre>
     * 
     * @param field
     * @param values
     * @return
     */
    public static Where in(String field, Object[] values)
    {
        Where where = new Where();
        // A null or empty array gives an empty Where, so "in ()" is never emitted and toWhereSQL
        // returns "".
        if (values == null || values.length == 0) return where;
        where.sql.append(field + " in (");
        for (int i = 0; i < values.length; i++)
        {
            // The comma goes only between placeholders, e.g. three values give "age in (?,?,?)".
            if (i > 0) where.sql.append(",");
            where.sql.append("?");

            where.params.add(values[i]);
            where.types.add(Types.find(values[i].getClass()));
        }
        where.sql.append(")");
        return where;
    }

    /**
     * <pre>
     * 
     * 将map作为列/值集合, 如 <code>{age=20, money=10000d}</code>
     * <br />将产生SQL: "age = ? and money = ?" 参数为: 20, 10000
     * 
     * </pre>
     * 
     * @param map
     * @return
     */
    public static Where map(Map map)
    {
        Where where = new Where();
        StringBuffer sb = new StringBuffer();
        int index = 0;
        // Conditions and params follow the map's iteration order. SQL and params still line up
        // because both are built in the same pass. An empty map gives an empty Where.
        for (Iterator iter = map.entrySet().iterator(); iter.hasNext();)
        {
            Map.Entry entry = (Map.Entry) iter.next();
            // " and " is written only before the second and later entries.
            if (index++ > 0) sb.append(" and ");
            sb.append(entry.getKey()).append(" = ?");

            where.params.add(entry.getValue());
            where.types.add(Types.find(entry.getValue().getClass()));
        }
        where.sql.append(sb);
        return where;
    }

    // -----------------------------------------------------------------------
    // other
    // -----------------------------------------------------------------------

    /**
     * <pre>
     * 
     * <code>eq(&quot;age&quot;, 20, Types.INT)</code> 将产生SQL: "age = ?" 参数为: 20
     * 
     * </pre>
     * 
     * @param field
     * @param value
     * @param type
     * @return
     */
    public static Where eq(String field, Object value, Types type)
    {
        return simpleWhere(field, value, "=", type);
    }

    /**
     * <pre>
     * 
     * <code>ne(&quot;age&quot;, 20, Types.INT)</code> 将产生SQL: "age <> ?" 参数为: 20
     * 
     * </pre>
     * 
     * @param field
     * @param value
     * @param type
     * @return
     */
    public static Where ne(String field, Object value, Types type)
    {
        return simpleWhere(field, value, "<>", type);
    }

    /**
     * <pre>
     * 
     * <code>lt(&quot;age&quot;, 20, Types.INT)</code> 将产生SQL: "age < ?" 参数为: 20
     * 
     * </pre>
     * 
     * @param field
     * @param value
     * @param type
     * @return
     */
    public static Where lt(String field, Object value, Types type)
    {
        return simpleWhere(field, value, "<", type);
    }

    /**
     * <pre>
     * 
     * <code>gt(&quot;age&quot;, 20, Types.INT)</code> 将产生SQL: "age > ?" 参数为: 20
     * 
     * </pre>
     * 
     * @param field
     * @param value
     * @param type
     * @return
     */
    public static Where gt(String field, Object value, Types type)
    {
        return simpleWhere(field, value, ">", type);
    }

    /**
     * <pre>
     * 
     * <code>le(&quot;age&quot;, 20, Types.INT)</code> 将产生SQL: "age <= ?" 参数为: 20
     * 
     * </pre>
     * 
     * @param field
     * @param value
     * @param type
     * @return
     */
    public static Where le(String field, Object value, Types type)
    {
        return simpleWhere(field, value, "<=", type);
    }

    /**
     * <pre>
     * 
     * <code>ge(&quot;age&quot;, 20, Types.INT)</code> 将产生SQL: "age >= ?" 参数为: 20
     * 
     * </pre>
     * 
     * @param field
     * @param value
     * @param type
     * @return
     */
    public static Where ge(String field, Object value, Types type)
    {
        return simpleWhere(field, value, ">=", type);
    }

    /**
     * <pre>
     * 
     * <code>between(&quot;age&quot;, 20, 60, Types.INT)</code> 将产生SQL:
     * "age between ? and ?" 参数为: 20, 60
     * 
     * </pre>
     * 
     * @param field
     * @param value1
     * @param value2
     * @param type
     * @return
     */
    public static Where between(String field, Object value1, Object value2,
            Types type)
    {
        // Both bounds share one type, so the type is added twice to stay in step with the two
        // params.
        Where where = new Where();
        where.sql.append(field + " between ? and ?");
        where.params.add(value1);
        where.params.add(value2);
        where.types.add(type);
        where.types.add(type);
        return where;
    }

    /**
     * <pre>
     * 
     * <code>in(&quot;age&quot;, new Integer[] { 20, 30, 40 }, Types.INT)</code>
     * 将产生SQL: "age in (?, ?, ?)" 参数为: 20, 30, 40
     * 
     * </pre>
     * 
     * @param field
     * @param values
     * @param type
     * @return
     */
    public static Where in(String field, Object[] values, Types type)
    {
        Where where = new Where();
        if (values == null || values.length == 0) return where;
        where.sql.append(field + " in (");
        for (int i = 0; i < values.length; i++)
        {
            if (i > 0) where.sql.append(",");
            where.sql.append("?");

            where.params.add(values[i]);
            where.types.add(type);
        }
        where.sql.append(")");
        return where;
    }

    // -----------------------------------------------------------------------
    // public
    // -----------------------------------------------------------------------

    private Where()
    {

    }

    /**
     * <p>
     * 默认将this和其他where进行and逻辑<br />
     * 如果this为空，则直接返回其他where子句<br />
     * 如果其他where子句也为空，则返回空的"where"子句
     * </p>
     * 
     * @param other
     * @return
     */
    public Where and(Where other)
    {
        // Changes and returns this Where; other is left unchanged. When this is empty, other's
        // text is taken without parentheses; when other is empty, this stays as it is.
        if (empty())
        {
            sql.append(other.sql);
            params.addAll(other.params);
            types.addAll(other.types);
        }
        else if (!other.empty())
        {
            // Both sides are parenthesised to keep precedence, e.g. a.and(b).or(c) gives "((a) and
            // (b)) or (c)". Other's params go last, matching its text appended at the end.
            sql.insert(0, "(").append(") and (").append(other.sql).append(")");
            params.addAll(other.params);
            types.addAll(other.types);
        }
        return this;
    }

    /**
     * <p>
     * 默认将this和其他where进行or逻辑<br />
     * 如果this为空，则直接返回其他where子句<br />
     * 如果其他where子句也为空，则返回空的"where"子句
     * </p>
     * 
     * @param other
     * @return
     */
    public Where or(Where other)
    {
        // Same rules as and(), with "or" as the joining word.
        if (empty())
        {
            sql.append(other.sql);
            params.addAll(other.params);
            types.addAll(other.types);
        }
        else if (!other.empty())
        {
            sql.insert(0, "(").append(") or (").append(other.sql).append(")");
            params.addAll(other.params);
            types.addAll(other.types);
        }
        return this;
    }

    // -----------------------------------------------------------------------
    // return
    // -----------------------------------------------------------------------

    /**
     * <p>
     * 是否为空话"where"子句
     * </p>
     * 
     * @return
     */
    public boolean empty()
    {
        // Empty means no SQL text, as from emptyWhere() or from in() and map() with no values.
        return sql.length() == 0;
    }

    /**
     * <p>
     * 产生的"where"子句SQL
     * </p>
     * 
     * @return
     */
    public String toWhereSQL()
    {
        // An empty clause gives "" so callers can append the result unconditionally. Otherwise the
        // result has a leading space: " where age = ?".
        if (empty()) return "";
        return " where " + sql.toString();
    }

    /**
     * <p>
     * 产生的"where"子句对应参数
     * </p>
     * 
     * @return
     */
    public List toParams()
    {
        // Returns the internal list itself, so changes made by the caller change this Where.
        return params;
    }

    /**
     * <p>
     * 产生的"where"子句对应参数类型
     * </p>
     * 
     * @return
     */
    public List toTypes()
    {
        return types;
    }

}
