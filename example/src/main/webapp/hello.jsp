<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="f" uri="http://www.vendor.example/taglib/functions" %>
<html>
<body>
<h1>Hello</h1>
<p style="color:red">${f:escapeHtml(requestScope['com.belvotix.mvc.taglib.html.error'])}</p>
<form action="hello.do" method="post">
    Name: <input name="name"> <input type="submit" value="Greet">
</form>
</body>
</html>
