<%@ include file="/WEB-INF/common.jspf" %><%@ page import="galdevia.query.*" %><%
  // Queries with filters over a knowledge base: one QuerySession per HTTP session, with its
  // history in the order the queries were made. A posted form adds a query (or reloads a
  // repeated one); "show" picks one from the history.
  String kbName = request.getParameter("kb");
  QuerySession querySession;
  synchronized (session) {
    querySession = (QuerySession) session.getAttribute("querySession");
    if (querySession == null) {
      querySession = new QuerySession(kbName, null, null);
      session.setAttribute("querySession", querySession);
    }
  }
  querySession.setKb(kbName);
  Query query = null;
  if (request.getParameter("searchText") != null)
    query = querySession.addQuery(request, "true".equals(request.getParameter("reload")));
  else if (request.getParameter("show") != null)
    query = querySession.getQuery(Integer.parseInt(request.getParameter("show")));
%>
<html><head><title>Query <%= h(kbName) %></title></head>
<body>
<h1>Query <a href="tree.jsp?kb=<%= u(kbName) %>"><%= h(kbName) %></a></h1>
<form action="query.jsp" method="post">
  <input type="hidden" name="kb" value="<%= h(kbName) %>">
  <input type="hidden" name="viewType" value="list">
  <input type="hidden" name="numFilters" value="3">
  <p>Search: <input type="text" name="searchText" value="<%= querySession.getSearchText() == null ? "" : h(querySession.getSearchText()) %>">
    (words joined by and, or, not)
    <label><input type="checkbox" name="reload" value="true"> reload</label></p>
  <p>Data type: <input type="hidden" name="F0.name" value="dataType"><input type="hidden" name="F0.type" value="DataType">
    <input type="hidden" name="F0.numParams" value="1"><input type="text" name="F0.p0" value="allDataTypes"></p>
  <p>Date: <input type="hidden" name="F1.name" value="date"><input type="hidden" name="F1.type" value="Date">
    <input type="hidden" name="F1.numParams" value="7">
    <select name="F1.p0"><option value="creation">created</option><option value="modification">modified</option></select>
    from <input type="text" name="F1.p1" size="4" placeholder="yyyy"> <input type="text" name="F1.p2" size="2" placeholder="mm"> <input type="text" name="F1.p3" size="2" placeholder="dd">
    to <input type="text" name="F1.p4" size="4" placeholder="yyyy"> <input type="text" name="F1.p5" size="2" placeholder="mm"> <input type="text" name="F1.p6" size="2" placeholder="dd"></p>
  <p>Also containing: <input type="hidden" name="F2.name" value="string"><input type="hidden" name="F2.type" value="String">
    <input type="hidden" name="F2.numParams" value="1"><input type="text" name="F2.p0" value=""></p>
  <p><input type="submit" value="Query"></p>
</form>
<% if (query != null) { %>
<h2>Query <%= query.getQueryNum() %>: <%= h(query) %> (<%= query.getNumResults() %> results)</h2>
<ul>
<%   for (Iterator i = query.getResults(false).keySet().iterator(); i.hasNext(); ) {
       Frame frame = (Frame) i.next(); %>
  <li><a href="instance.jsp?kb=<%= u(kbName) %>&amp;id=<%= u(frame.getName()) %>"><%= h(frame.getBrowserText()) %></a></li>
<%   } %>
</ul>
<% } %>
<h2>History</h2>
<ol>
<% List history = new ArrayList(querySession.getAllQueries());
   Collections.sort(history, new QueryTimeComparator());
   for (Iterator i = history.iterator(); i.hasNext(); ) {
     Query q = (Query) i.next(); %>
  <li><a href="query.jsp?kb=<%= u(kbName) %>&amp;show=<%= q.getQueryNum() %>"><%= h(q) %></a> (<%= q.getNumResults() %> results)</li>
<% } %>
</ol>
<p><a href="index.jsp">Knowledge bases</a></p>
</body></html>
