<%@ include file="/WEB-INF/common.jspf" %><%@ page import="galdevia.util.*, galdevia.view.ImageUtilities" %><%
  // An instance: its slot values, its form and graph slots as images from the servlet (graphs
  // with down/right controls and an image map), its notes with a form to add one, and a form to
  // edit it. A posted note or edit is applied first, when the settings allow it.
  String kbName = request.getParameter("kb");
  String id = request.getParameter("id");
  KnowledgeBase kb = KBManager.openKB(kbName);
  Frame frame = kb.getFrame(id);
  boolean owl = KBManager.isOwlProject(kb);
  String action = request.getParameter("action");
  boolean posted = "POST".equals(request.getMethod());
  String message = null;
  if (posted && "note".equals(action) && Constants.allowAddComments) {
    if (owl)
      NotesUtilities.createYellowStickyForOwl(kb, (Instance) frame, request.getParameter("author"), request.getParameter("note"));
    else
      NotesUtilities.createYellowSticky(kb, (Instance) frame, request.getParameter("author"), request.getParameter("note"));
    message = "Note added.";
  }
  if (posted && "edit".equals(action) && Constants.allowEdit)
    message = KBManager.updateFrame(request, frame) ? "Changes saved." : "The changes could not be saved.";
  String down = request.getParameter("down") == null ? "0" : request.getParameter("down");
  String right = request.getParameter("right") == null ? "0" : request.getParameter("right");
  String self = "instance.jsp?kb=" + u(kbName) + "&amp;id=" + u(id);
  String image = "GraphImageServlet?kb=" + u(kbName) + "&amp;id=" + u(id);
%>
<html><head><title><%= h(id) %></title></head>
<body>
<% if (!(frame instanceof Instance)) { %>
<p>No instance <%= h(id) %> in <%= h(kbName) %>.</p>
<% } else {
     Instance instance = (Instance) frame;
     Collection templateSlots = instance.getDirectType().getTemplateSlots(); %>
<h1><%= h(instance.getBrowserText()) %> (<a href="tree.jsp?kb=<%= u(kbName) %>&amp;node=<%= u(id) %>"><%= h(instance.getDirectType()) %></a>)</h1>
<% if (message != null) { %><p><b><%= h(message) %></b></p><% } %>
<table border="1">
<%   for (Iterator i = instance.getOwnSlots().iterator(); i.hasNext(); ) {
       Slot slot = (Slot) i.next(); %>
  <tr><th><%= h(slot.getBrowserText()) %></th><td><%= h(instance.getOwnSlotValues(slot)) %></td></tr>
<%   } %>
</table>
<%   if (Constants.showSlotImages) { %>
<h2>Form</h2>
<p><img src="<%= image %>&amp;showFullFrame=true" alt="form of <%= h(id) %>"></p>
<%     for (Iterator i = templateSlots.iterator(); i.hasNext(); ) {
         Slot slot = (Slot) i.next();
         if (!ImageUtilities.isGraphSlot(slot, instance)) continue; %>
<h2><%= h(slot.getBrowserText()) %></h2>
<form action="instance.jsp" method="get">
  <input type="hidden" name="kb" value="<%= h(kbName) %>"><input type="hidden" name="id" value="<%= h(id) %>">
  down <input type="text" name="down" size="4" value="<%= h(down) %>">
  right <input type="text" name="right" size="4" value="<%= h(right) %>">
  <input type="submit" value="Move">
</form>
<p><img src="<%= image %>&amp;slot_id=<%= u(slot.getName()) %>&amp;down=<%= u(down) %>&amp;right=<%= u(right) %>" usemap="#map_<%= h(slot.getName()) %>" alt="<%= h(slot.getBrowserText()) %>"></p>
<map name="map_<%= h(slot.getName()) %>">
<%       for (Iterator a = ImageUtilities.getImageMap(kbName, id, slot.getName()).iterator(); a.hasNext(); ) {
           List area = (List) a.next();
           java.awt.Rectangle r = (java.awt.Rectangle) area.get(1);
           int x = r.x - Integer.parseInt(right), y = r.y - Integer.parseInt(down); %>
  <area shape="rect" coords="<%= x %>,<%= y %>,<%= x + r.width %>,<%= y + r.height %>" href="instance.jsp?kb=<%= u(kbName) %>&amp;id=<%= u(area.get(0)) %>" alt="<%= h(area.get(0)) %>">
<%       } %>
</map>
<%     }
     } %>
<h2>Notes</h2>
<ul>
<%   Collection notes = owl ? NotesUtilities.getNotesForOwl(instance) : NotesUtilities.getStickyInstances(kb, instance);
     for (Iterator i = notes.iterator(); i.hasNext(); ) {
       Comment note = (Comment) i.next(); %>
  <li><%= note.getAuthor() == null ? "" : h(note.getAuthor()) + " (" + h(note.getTimeStamp()) + "): " %><%= h(note.getNote()) %></li>
<%   } %>
</ul>
<%   if (Constants.allowAddComments) { %>
<form action="<%= self %>" method="post">
  <input type="hidden" name="action" value="note">
  Author <input type="text" name="author"> Note <input type="text" name="note" size="60">
  <input type="submit" value="Add note">
</form>
<%   } %>
<%   if (Constants.allowEdit) { %>
<h2>Edit</h2>
<form action="<%= self %>" method="post">
  <input type="hidden" name="action" value="edit">
  <table>
<%     for (Iterator i = templateSlots.iterator(); i.hasNext(); ) {
         Slot slot = (Slot) i.next();
         String kind = slot.getValueType() == ValueType.INSTANCE || slot.getValueType() == ValueType.CLS ? "F" : "S";
         String field = kind.equals("F") ? slot.getName() : u(slot.getName());
         List values = new ArrayList(instance.getOwnSlotValues(slot));
         if (values.isEmpty() || slot.getAllowsMultipleValues()) values.add(""); %>
    <tr><th><%= h(slot.getBrowserText()) %><input type="hidden" name="SLOT_<%= kind %>0_<%= h(field) %>_previous" value=""></th><td>
<%       for (int n = 0; n < values.size(); n++) {
           Object value = values.get(n); %>
      <input type="text" name="SLOT_<%= kind %><%= n %>_<%= h(field) %>" value="<%= h(value instanceof Frame ? ((Frame) value).getName() : value) %>">
<%       } %>
    </td></tr>
<%     } %>
  </table>
  <input type="submit" value="Save">
</form>
<%   } %>
<% } %>
<p><a href="search.jsp?kb=<%= u(kbName) %>">Search</a> | <a href="index.jsp">Knowledge bases</a></p>
</body></html>
