<%@ include file="/WEB-INF/common.jspf" %><%
  // The class tree open at a node (a class or an instance): each level along the path to it,
  // with the counts of subclasses and direct instances, then the node's direct instances.
  String kbName = request.getParameter("kb");
  KnowledgeBase kb = KBManager.openKB(kbName);
  KBTreeModel tree = KBTreeModelManager.getTreeModel(kb);
  String node = request.getParameter("node");
  if (node == null) node = (String) tree.getRoot();
  Frame frame = kb.getFrame(node);
  Object[] path = frame == null ? new Object[0] : tree.getTreePathTo(node).getPath();
%>
<html><head><title>Classes of <%= h(kbName) %></title></head>
<body>
<h1>Classes of <a href="tree.jsp?kb=<%= u(kbName) %>"><%= h(kbName) %></a></h1>
<p>Path:<% for (int i = 1; i < path.length; i++) { %> / <a href="tree.jsp?kb=<%= u(kbName) %>&amp;node=<%= u(path[i]) %>"><%= h(path[i]) %></a><% } %></p>
<% String parent = (String) tree.getRoot();
   for (int level = 0; parent != null; level++) {
     String open = null; %>
<ul style="margin-left: <%= 2 * level %>em">
<%   for (int i = 0; i < tree.getChildCount(parent); i++) {
       Frame child = kb.getFrame((String) tree.getChild(parent, i));
       if (child == null) continue;
       boolean onPath = level + 1 < path.length && child.getName().equals(path[level + 1]);
       if (onPath) open = child.getName(); %>
  <li><a href="tree.jsp?kb=<%= u(kbName) %>&amp;node=<%= u(child.getName()) %>"><%= onPath ? "<b>" + h(child.getBrowserText()) + "</b>" : h(child.getBrowserText()) %></a>
    (<%= tree.getChildCount(child.getName()) %> subclasses, <%= tree.getDirectInstanceCount(child.getName()) %> instances)</li>
<%   } %>
</ul>
<%   parent = open;
   } %>
<% if (frame instanceof Cls) { %>
<h2>Instances of <%= h(frame.getBrowserText()) %></h2>
<ul>
<%   Iterator instances = ((Cls) frame).getDirectInstances().iterator();
     for (int i = 0; i < Constants.maxInstancesDisplayed && instances.hasNext(); i++) {
       Frame instance = (Frame) instances.next(); %>
  <li><a href="instance.jsp?kb=<%= u(kbName) %>&amp;id=<%= u(instance.getName()) %>"><%= h(instance.getBrowserText()) %></a></li>
<%   } %>
</ul>
<% } else if (frame != null) { %>
<p><a href="instance.jsp?kb=<%= u(kbName) %>&amp;id=<%= u(node) %>">View <%= h(frame.getBrowserText()) %></a></p>
<% } %>
<p><a href="search.jsp?kb=<%= u(kbName) %>">Search</a> | <a href="query.jsp?kb=<%= u(kbName) %>">Query</a> | <a href="index.jsp">Knowledge bases</a></p>
</body></html>
