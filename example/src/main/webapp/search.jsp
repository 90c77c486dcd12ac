<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="f" uri="http://www.vendor.example/taglib/functions" %>
<html>
<body>
<h1>Search people</h1>
<p style="color:red">${f:escapeHtml(formError)}</p>
<form action="people.go">
    Name contains: <input name="q" value="${f:escapeHtml(param.q)}"> <input type="submit" value="Search">
</form>
</body>
</html>
