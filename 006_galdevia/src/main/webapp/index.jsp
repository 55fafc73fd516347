<%@ include file="/WEB-INF/common.jspf" %>
<html><head><title>Knowledge bases</title></head>
<body>
<h1>Knowledge bases</h1>
<ul>
<% for (Iterator i = KBManager.getAllKBNames().iterator(); i.hasNext(); ) {
     List names = (List) i.next(); %>
  <li><a href="tree.jsp?kb=<%= u(names.get(1)) %>"><%= h(names.get(0)) %></a>
    (<a href="search.jsp?kb=<%= u(names.get(1)) %>">search</a>,
     <a href="query.jsp?kb=<%= u(names.get(1)) %>">query</a>)</li>
<% } %>
</ul>
<% if (Constants.allowUploads) { %><p><a href="upload.jsp">Upload an ontology</a></p><% } %>
</body></html>
