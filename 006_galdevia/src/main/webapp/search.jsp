<%@ include file="/WEB-INF/common.jspf" %><%
  // Keyword search over a knowledge base, rows sorted by the chosen column (1 name, 2 type,
  // 3 matched slot, 4 matched value, 5 graph). The matched instances of each graph go to the
  // session, where the image servlet highlights them.
  String kbName = request.getParameter("kb");
  String searchText = request.getParameter("searchText");
  int sort = request.getParameter("sort") == null ? 1 : Integer.parseInt(request.getParameter("sort"));
  List rows = new ArrayList();
  if (searchText != null) {
    StringSearch search = new StringSearch();
    rows.addAll(search.getSearchResults(KBManager.openKB(kbName), searchText).values());
    session.setAttribute("instancesInGraph", search.getInstancesInGraph());
    Collections.sort(rows, new galdevia.util.comparators.SearchResultComparator(sort));
  }
  String sortLink = "search.jsp?kb=" + u(kbName) + "&amp;searchText=" + u(searchText) + "&amp;sort=";
%>
<html><head><title>Search <%= h(kbName) %></title></head>
<body>
<h1>Search <a href="tree.jsp?kb=<%= u(kbName) %>"><%= h(kbName) %></a></h1>
<form action="search.jsp" method="get">
  <input type="hidden" name="kb" value="<%= h(kbName) %>">
  <input type="text" name="searchText" value="<%= searchText == null ? "" : h(searchText) %>">
  <input type="submit" value="Search">
</form>
<% if (searchText != null) { %>
<p><%= rows.size() %> results</p>
<table border="1">
  <tr><th><a href="<%= sortLink %>1">Name</a></th><th><a href="<%= sortLink %>2">Type</a></th>
    <th><a href="<%= sortLink %>3">Slot</a></th><th><a href="<%= sortLink %>4">Value</a></th>
    <th><a href="<%= sortLink %>5">Graph</a></th></tr>
<%   for (Iterator i = rows.iterator(); i.hasNext(); ) {
       SearchResult row = (SearchResult) i.next(); %>
  <tr><td><a href="instance.jsp?kb=<%= u(kbName) %>&amp;id=<%= u(row.getFrame().getName()) %>"><%= h(row.getFrame().getBrowserText()) %></a></td>
    <td><%= row.getFrame() instanceof Instance ? h(((Instance) row.getFrame()).getDirectType()) : "" %></td>
    <td><%= row.getSlot() == null ? "" : h(row.getSlot().getBrowserText()) %></td>
    <td><%= row.getMatchedValue() == null ? "" : row.getMatchedValue() %></td>
    <td><%= row.getGraph() == null ? "" : "<a href=\"instance.jsp?kb=" + u(kbName) + "&amp;id=" + u(row.getGraph().getName()) + "\">" + h(row.getGraphName()) + "</a>" %></td></tr>
<%   } %>
</table>
<% } %>
<p><a href="index.jsp">Knowledge bases</a></p>
</body></html>
