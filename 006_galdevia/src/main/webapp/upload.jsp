<%@ include file="/WEB-INF/common.jspf" %><%@ page import="galdevia.util.ZipUtilities, javax.servlet.MultipartConfigElement, javax.servlet.http.Part" %><%
  // Uploads of zipped ontologies into the session's private folder (kbPath/<session id>), its
  // files and knowledge bases, and making one public (moving it into kbPath).
  String folder = session.getId();
  File privateDir = new File(Constants.kbPath, folder);
  String message = null;
  if (Constants.allowUploads && request.getContentType() != null && request.getContentType().startsWith("multipart/form-data")) {
    // the sizes of Constants: the largest upload, and the size above which it goes to a file
    request.setAttribute("org.eclipse.jetty.multipartConfig", new MultipartConfigElement("",
        Constants.maxUploadSize, Constants.maxUploadSize, Constants.maxUploadSizeThreshold));
    try {
      Part part = request.getPart("file");
      privateDir.mkdirs();
      File zip = new File(privateDir, new File(part.getSubmittedFileName()).getName());
      java.nio.file.Files.copy(part.getInputStream(), zip.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
      KBManager.extractOntology(zip.getPath(), privateDir.getPath(), privateDir.getPath());
      message = "Uploaded " + zip.getName() + ".";
    } catch (IllegalStateException e) {
      message = "The upload is larger than " + Constants.maxUploadSize + " bytes.";
    } catch (java.io.IOException e) {
      message = "The upload could not be extracted: " + e.getMessage();
    }
  }
  String kbName = request.getParameter("public");
  if (Constants.allowMakePublic && kbName != null) {
    KnowledgeBase kb = KBManager.openKB(kbName);
    Project project = kb.getProject();
    boolean done;
    if (KBManager.isOwlProject(kb))
      done = KBManager.saveMovedOwlProject(project, Constants.kbPath);
    else
      done = ZipUtilities.zipOntology(project, privateDir, project.getName() + ".zip")
          && ZipUtilities.moveOntology(new File(privateDir, project.getName() + ".zip"), new File(Constants.kbPath));
    message = done ? kbName + " is public." : kbName + " could not be made public.";
  }
%>
<html><head><title>Uploads</title></head>
<body>
<h1>Uploads</h1>
<% if (!Constants.allowUploads) { %>
<p>Uploads are turned off.</p>
<% } else { %>
<% if (message != null) { %><p><b><%= h(message) %></b></p><% } %>
<form action="upload.jsp" method="post" enctype="multipart/form-data">
  Zipped ontology (.owl, or .pprj with its files): <input type="file" name="file"> <input type="submit" value="Upload">
</form>
<p>Private folder: <%= h(folder) %></p>
<%   if (privateDir.isDirectory()) { %>
<h2>Files</h2>
<ul>
<%     for (Iterator i = KBManager.getAllFileNames(privateDir.getPath()).iterator(); i.hasNext(); ) {
         List names = (List) i.next(); %>
  <li><a href="tree.jsp?kb=<%= u(names.get(1)) %>"><%= h(names.get(0)) %></a></li>
<%     } %>
</ul>
<h2>Knowledge bases</h2>
<ul>
<%     for (Iterator i = KBManager.getAllKBNames(privateDir.getPath()).iterator(); i.hasNext(); ) {
         List names = (List) i.next(); %>
  <li><a href="tree.jsp?kb=<%= u(names.get(1)) %>"><%= h(names.get(0)) %></a>
<%       if (Constants.allowMakePublic) { %>
    <form action="upload.jsp" method="post" style="display: inline"><input type="hidden" name="public" value="<%= h(names.get(1)) %>"><input type="submit" value="Make public"></form>
<%       } %></li>
<%     } %>
</ul>
<%   } %>
<% } %>
<p><a href="index.jsp">Knowledge bases</a></p>
</body></html>
