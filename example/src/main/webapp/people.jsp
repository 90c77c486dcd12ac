<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="f" uri="http://www.vendor.example/taglib/functions" %>
<%@ taglib prefix="list" uri="http://www.vendor.example/taglib/list" %>
<html>
<head><style>.odd { background: #eee; }</style></head>
<body>
<h1>People</h1>
<p>Today is ${f:formatNow('yyyy-MM-dd')}.
<c:if test="${pagelist != null}">${pagelist.pageCount} page(s) match.</c:if></p>
<list:define id="people" type="com.belvotix.example.PeopleCreator" pageSize="3" formClass="com.belvotix.example.PeopleForm">
    <list:hasResults>
        <table>
            <c:forEach var="person" items="${people.results}">
                <list:row styleClass1="odd" styleClass2="even">
                    <td>${person.id}</td><td>${f:escapeHtml(person.name)}</td>
                </list:row>
            </c:forEach>
        </table>
        <p>
            <list:hasPrev><a href="<list:prevLink/>">previous</a></list:hasPrev>
            <list:hasNext><a href="<list:nextLink/>">next</a></list:hasNext>
            | <list:pageNavSimple nav="first" label="first"/> <list:pageNavSimple nav="last" label="last"/>
        </p>
        <p>Pages: <span id="bar"></span></p>
        <list:pageNavBar src="${pageContext.request.contextPath}/js/pagebar.js" bar="document.getElementById('bar')"/>
    </list:hasResults>
    <list:hasNoResults><p>No one matches.</p></list:hasNoResults>
</list:define>
<p><a href="search.jsp">New search</a></p>
</body>
</html>
