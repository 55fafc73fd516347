/*
 * Starts the web app once for the whole class in an embedded Jetty on a free local port. KB_DIR is
 * overridden to a temporary copy of the example KB folder. Requests then check the image servlet,
 * the KB manager and the JSP pages. The tests share the server, the KB folder and the static
 * settings in Constants and KBManager, which they read to see the running app's state. Tests that
 * change a setting put it back in finally.
 */
package galdevia;

import static org.junit.jupiter.api.Assertions.*;

import edu.stanford.smi.protege.model.Instance;
import edu.stanford.smi.protege.model.KnowledgeBase;
import edu.stanford.smi.protege.model.Project;
import galdevia.exception.KBException;
import galdevia.query.KBQuery;
import galdevia.view.ImageUtilities;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The web application in an embedded Jetty on its web folder, over a copy of its example KB folder. */
class GaldeviaWebAppTest {
    static final String WEB = "006_galdevia/src/main/webapp";
    @TempDir static Path tmp;
    static Path kbDir;
    static Server server;
    static WebAppContext context;
    static String url;

    @BeforeAll
    static void start() throws Exception {
        kbDir = Files.createDirectory(tmp.resolve("kb"));
        // Copies the example KBs, so saves, edits and uploads change only the temporary folder.
        for (File f : new File(WEB, "kb").listFiles()) Files.copy(f.toPath(), kbDir.resolve(f.getName()));
        Path override = tmp.resolve("override-web.xml");
        // The override descriptor sets the context parameter KB_DIR to the copy and replaces the
        // value in the app's own descriptor.
        Files.writeString(override, "<web-app xmlns=\"http://java.sun.com/xml/ns/javaee\" version=\"2.5\"><context-param>"
            + "<param-name>KB_DIR</param-name><param-value>" + kbDir + "</param-value></context-param></web-app>");
        // Port 0 lets the system choose a free port, which is read back from the connector once
        // the server has started.
        server = new Server(new InetSocketAddress("localhost", 0));
        // the annotation step starts the JSP engine's initializer, so the pages compile
        Configuration.ClassList.setServerDefault(server).addBefore(
            "org.eclipse.jetty.webapp.JettyWebXmlConfiguration", "org.eclipse.jetty.annotations.AnnotationConfiguration");
        context = new WebAppContext(WEB, "/galdevia");
        context.addOverrideDescriptor(override.toString());
        // A failure while deploying makes server.start() throw, so start() fails at once instead
        // of every request failing later.
        context.setThrowUnavailableOnStartupException(true);
        server.setHandler(context);
        server.start();
        // The url ends with the servlet path and '?', so get only appends a query. page swaps that
        // suffix for a page name.
        url = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/galdevia/GraphImageServlet?";
    }

    @AfterAll
    static void stop() throws Exception { server.stop(); }

    static HttpResponse<byte[]> get(String query) throws Exception {
        // Each call uses a new client without cookies, so no session state carries from one
        // request to the next.
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url + query)).build(), HttpResponse.BodyHandlers.ofByteArray());
    }

    static BufferedImage jpeg(String query) throws Exception {
        HttpResponse<byte[]> r = get(query);
        assertEquals(200, r.statusCode());
        // A JPEG file starts with the bytes FF D8.
        assertTrue(r.body()[0] == (byte) 0xFF && r.body()[1] == (byte) 0xD8, "JPEG");
        return ImageIO.read(new ByteArrayInputStream(r.body()));
    }

    /** Top-left corner of the dark (drawn) pixels. */
    static Point inkCorner(BufferedImage image) {
        // Starts at the image size, and shrinks to the smallest x and smallest y of any dark
        // pixel. If no pixel is dark, it stays at width and height.
        Point p = new Point(image.getWidth(), image.getHeight());
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++)
                if ((image.getRGB(x, y) & 0xFF) < 100) p.setLocation(Math.min(p.x, x), Math.min(p.y, y));
        return p;
    }

    @Test
    void settingsComeFromWebXml() {
        // The path from KB_DIR is kept with a separator appended.
        assertEquals(kbDir + File.separator, Constants.kbPath);
        assertEquals(Constants.kbPath, KBManager.getCurrentKbPath());
        assertEquals(150, Constants.maxResults);
        assertEquals(640, Constants.graphImageWidth);
        assertEquals(480, Constants.graphImageHeight);
        // 86400000 milliseconds is one day.
        assertEquals(86400000, Constants.privateFolderTimeOut);
        assertTrue(Constants.showSlotImages && Constants.allowGuest && Constants.verifyPassword);
        assertTrue(Constants.allowEdit && Constants.allowUploads && Constants.allowMakePublic && Constants.allowAddComments);
        assertTrue(KBManager.launchedSessionCleaner);
    }

    @Test
    void formSlotAndGraphImages() throws Exception {
        // Counting displayable frames before and after checks that drawing the images leaves no
        // AWT window open.
        long windows = openWindows();
        BufferedImage form = jpeg("kb=metro.pprj&id=harbour&showFullFrame=true");
        BufferedImage slot = jpeg("kb=metro.pprj&id=harbour&slot_id=title");
        // The single-slot image must be narrower than the full form and under a third of its
        // height.
        assertTrue(slot.getWidth() < form.getWidth() && slot.getHeight() < form.getHeight() / 3);
        BufferedImage graph = jpeg("kb=metro.pprj&id=red_line&slot_id=stops");
        assertEquals(List.of(640, 480), List.of(graph.getWidth(), graph.getHeight()));
        Point moved = inkCorner(jpeg("kb=metro.pprj&id=red_line&slot_id=stops&down=10&right=20"));
        Point p = inkCorner(graph);
        // With down=10 and right=20, the ink corner moves from (x, y) to (x - 20, y - 10). For
        // example, a corner at (30, 30) moves to (10, 20).
        assertEquals(new Point(p.x - 20, p.y - 10), moved);
        assertEquals(windows, openWindows());
    }

    static long openWindows() {
        return java.util.Arrays.stream(java.awt.Frame.getFrames()).filter(java.awt.Frame::isDisplayable).count();
    }

    @Test
    void imageMapOfGraphSlot() {
        long windows = openWindows();
        List<String> names = new ArrayList<>();
        // Each area is a list of an instance name and its rectangle. harbour, market and park
        // appear twice in this graph.
        List areas = ImageUtilities.getImageMap("metro.pprj", "red_line", "stops");
        for (Object area : areas) names.add((String) ((List) area).get(0));
        assertEquals(List.of("harbour", "market", "park", "airport", "harbour", "market", "park"), names);
        assertEquals(new Point(30, 30), ((Rectangle) ((List) areas.get(0)).get(1)).getLocation());
        // A slot that is not a graph slot gives no image map.
        assertNull(ImageUtilities.getImageMap("metro.pprj", "red_line", "title"));
        assertEquals(windows, openWindows());
    }

    @Test
    void kbOutsideTheFolderIsRefused() throws Exception {
        Files.copy(kbDir.resolve("metro.pprj"), tmp.resolve("outside.pprj"));
        // A name that leads out of the KB folder is refused both by openKB and by the servlet,
        // though the file exists.
        assertThrows(KBException.class, () -> KBManager.openKB("../outside.pprj"));
        assertNotEquals(200, get("kb=../outside.pprj&id=harbour").statusCode());
    }

    @Test
    void owlOpensIsSavedAsProjectAndMovesToPublic() throws Exception {
        // Fetching an image of the OWL KB opens it, and a tea.pprj appears beside it with sencha
        // in it.
        jpeg("kb=tea.owl&id=sencha");
        List errors = new ArrayList();
        assertNotNull(new Project(kbDir.resolve("tea.pprj").toString(), errors).getKnowledgeBase().getInstance("sencha"));
        assertEquals(List.of(), errors);
        assertTrue(KBManager.isOwlProject(KBManager.openKB("tea.owl")));
        Path pub = Files.createDirectory(tmp.resolve("public"));
        // After the move, both the project and the OWL file exist in the public folder.
        assertTrue(KBManager.saveMovedOwlProject(KBManager.getProjectForKB("tea.owl"), pub.toString()));
        assertNotNull(new Project(pub.resolve("tea.pprj").toString(), errors).getKnowledgeBase().getInstance("sencha"));
        assertTrue(Files.exists(pub.resolve("tea.owl")) && errors.isEmpty());
    }

    @Test
    void listsOpensAndSavesKbs() throws Exception {
        // Each entry is a list of two names; for metro both are "metro.pprj".
        assertTrue(KBManager.getAllKBNames().contains(List.of("metro.pprj", "metro.pprj")));
        KnowledgeBase kb = KBManager.openKB("metro.pprj");
        // "%2E" is the URL-encoded '.'. The name is decoded and the KB already open is handed
        // back.
        assertSame(kb, KBManager.openKB("metro%2Epprj"));
        assertTrue(new KBQuery(null, 0, false).getAllKBs().contains(kb));
        Instance harbour = kb.getInstance("harbour");
        harbour.setOwnSlotValue(kb.getSlot("title"), "Old harbour");
        assertTrue(kb.getProject().isDirty());
        // Saving clears the dirty flag. Reopening from disk shows the new title.
        assertTrue(KBManager.saveProjects());
        assertFalse(kb.getProject().isDirty());
        List errors = new ArrayList();
        KnowledgeBase saved = new Project(kbDir.resolve("metro.pprj").toString(), errors).getKnowledgeBase();
        assertEquals("Old harbour", saved.getInstance("harbour").getOwnSlotValue(saved.getSlot("title")));
    }

    // ---- the pages ----

    /** A browser: keeps its session cookie. */
    static HttpClient browser() {
        // The cookie manager keeps the session cookie, so query history, private folders and notes
        // carry from one request to the next.
        return HttpClient.newBuilder().cookieHandler(new java.net.CookieManager()).build();
    }

    static String page(HttpClient client, String path, String form) throws Exception {
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(url.replace("GraphImageServlet?", path)));
        // With a form, the request is a urlencoded POST; without one, it is a GET.
        if (form != null) b.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form));
        HttpResponse<String> r = client.send(b.build(), HttpResponse.BodyHandlers.ofString());
        assertEquals(200, r.statusCode(), r.body());
        // Runs of whitespace become one space, so the checks match the markup whatever its line
        // breaks.
        return r.body().replaceAll("\\s+", " ");
    }

    static String upload(HttpClient client, String name, byte[] zip) throws Exception {
        String head = "--b\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\nContent-Type: application/zip\r\n\r\n";
        // The header's length is used as its byte count, which holds for the ASCII names used
        // here. The closing "\r\n--b--\r\n" is 8 bytes.
        byte[] body = java.util.Arrays.copyOf(head.getBytes(), head.length() + zip.length + 8);
        System.arraycopy(zip, 0, body, head.length(), zip.length);
        System.arraycopy("\r\n--b--\r\n".getBytes(), 0, body, head.length() + zip.length, 8);
        HttpRequest request = HttpRequest.newBuilder(URI.create(url.replace("GraphImageServlet?", "upload.jsp")))
            .header("Content-Type", "multipart/form-data; boundary=b").POST(HttpRequest.BodyPublishers.ofByteArray(body)).build();
        return client.send(request, HttpResponse.BodyHandlers.ofString()).body();
    }

    static byte[] zip(String... namesAndTexts) throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(bytes)) {
            // Arguments come in pairs of entry name and text.
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new java.util.zip.ZipEntry(namesAndTexts[i]));
                out.write(namesAndTexts[i + 1].getBytes());
            }
        }
        return bytes.toByteArray();
    }

    @Test
    void kbListPage() throws Exception {
        String body = page(browser(), "index.jsp", null);
        assertTrue(body.contains("<a href=\"tree.jsp?kb=metro.pprj\">metro.pprj</a>"), body);
        assertTrue(body.contains("upload.jsp"));
    }

    @Test
    void treePageOpensAtANode() throws Exception {
        String body = page(browser(), "tree.jsp?kb=metro.pprj&node=harbour", null);
        // The page shows the path from :THING through Stop to the instance, each step linked.
        assertTrue(body.contains("node=%3ATHING\">:THING</a> / <a href=\"tree.jsp?kb=metro.pprj&amp;node=Stop\">Stop</a> / "), body);
        assertTrue(body.contains("<b>Stop</b></a> (0 subclasses, 4 instances)"), body);
        assertTrue(body.contains("id=harbour\">View harbour"), body);
        body = page(browser(), "tree.jsp?kb=metro.pprj&node=Line", null);
        assertTrue(body.contains("Instances of Line</h2> <ul> <li><a href=\"instance.jsp?kb=metro.pprj&amp;id=red_line\">"), body);
    }

    @Test
    void searchPageSortsAndHighlightsInTheGraph() throws Exception {
        HttpClient client = browser();
        // sort=1 orders by instance name, so harbour comes before market and park comes before
        // red_line. The same client keeps one session over the three searches.
        String byName = page(client, "search.jsp?kb=metro.pprj&searchText=*ar&sort=1", null);
        String line = "id=red_line\">red_line</a></td> <td>Line";
        assertTrue(byName.indexOf("id=harbour") < byName.indexOf("id=market") && byName.indexOf("id=park") < byName.indexOf(line), byName);
        String bySlot = page(client, "search.jsp?kb=metro.pprj&searchText=*ar&sort=3", null);
        // sort=3 orders by matched slot: :NAME, then stops, then title.
        assertTrue(bySlot.indexOf("<td>:NAME</td>") < bySlot.indexOf("<td>stops</td>") && bySlot.indexOf("<td>stops</td>") < bySlot.indexOf("<td>title</td>"), bySlot);
        String byGraph = page(client, "search.jsp?kb=metro.pprj&searchText=*ar&sort=5", null);
        // sort=5 puts the graph's red_line row before market.
        assertTrue(byGraph.indexOf(line) < byGraph.indexOf("id=market"), byGraph);
        assertTrue(byGraph.contains("<td>Harbour</td> <td><a href=\"instance.jsp?kb=metro.pprj&amp;id=red_line\">red_line</a>"));
        // the session now holds the matched stops of the graph, which its image highlights
        HttpResponse<byte[]> lit = client.send(HttpRequest.newBuilder(URI.create(url + "kb=metro.pprj&id=red_line&slot_id=stops")).build(),
            HttpResponse.BodyHandlers.ofByteArray());
        // The request without a cookie has no session, so its image is drawn without highlights
        // and must differ.
        assertFalse(java.util.Arrays.equals(get("kb=metro.pprj&id=red_line&slot_id=stops").body(), lit.body()));
    }

    @Test
    void queryPageWithEachFilterAndHistory() throws Exception {
        HttpClient client = browser();
        // Describes three filters, each with a type and a number of parameters. All seven date
        // parameters are empty here.
        String form = "kb=metro.pprj&viewType=list&numFilters=3&F0.type=DataType&F0.numParams=1&F1.type=Date&F1.numParams=7"
            + "&F2.type=String&F2.numParams=1&F1.p0=modification&F1.p1=&F1.p2=&F1.p3=&F1.p4=&F1.p5=&F1.p6=";
        String byType = page(client, "query.jsp", form + "&searchText=r&F0.p0=Stop&F2.p0=");
        assertTrue(byType.contains("(4 results)") && byType.contains("id=airport") && !byType.contains("id=red_line"), byType);
        // Setting the date filter's first parameter to 2006 leaves one Stop, market.
        String byDate = page(client, "query.jsp", form.replace("F1.p1=", "F1.p1=2006") + "&searchText=&F0.p0=Stop&F2.p0=");
        assertTrue(byDate.contains("(1 results)") && byDate.contains("id=market\">market"), byDate);
        String byWords = page(client, "query.jsp", form + "&searchText=market or park&F0.p0=allDataTypes&F2.p0=*ark");
        assertTrue(byWords.contains("Query 3:") && byWords.contains("(2 results)") && byWords.contains("id=market")
            && byWords.contains("id=park"), byWords);
        byWords = page(client, "query.jsp", form + "&searchText=market or park&F0.p0=allDataTypes&F2.p0=*ket");
        assertTrue(byWords.contains("Query 4:") && byWords.contains("(1 results)") && byWords.contains("id=market"), byWords);
        String again = page(client, "query.jsp", form + "&searchText=market or park&F0.p0=allDataTypes&F2.p0=*ark");
        // Repeating query 3's form shows it as Query 3 again instead of adding a fifth, so the
        // history links stop at show=4.
        assertTrue(again.contains("Query 3:") && again.contains("show=4") && !again.contains("show=5"), again);
        // show=2 displays the stored query 2 with its description of the limits.
        assertTrue(page(client, "query.jsp?kb=metro.pprj&show=2", null).contains("Query 2: Search Limits: Data Type: Stop Modification Date from 2006"));
    }

    @Test
    void instancePageShowsImagesAndMap() throws Exception {
        String body = page(browser(), "instance.jsp?kb=metro.pprj&id=red_line", null);
        assertTrue(body.contains("<img src=\"GraphImageServlet?kb=metro.pprj&amp;id=red_line&amp;showFullFrame=true\""), body);
        assertTrue(body.contains("GraphImageServlet?kb=metro.pprj&amp;id=red_line&amp;slot_id=stops&amp;down=0&amp;right=0\" usemap=\"#map_stops\""));
        assertTrue(body.contains("<area shape=\"rect\" coords=\"30,30,"), body);
        // The map's areas move with the picture. The corner (30, 30) becomes (30 - 20, 30 - 10) =
        // (10, 20).
        assertTrue(page(browser(), "instance.jsp?kb=metro.pprj&id=red_line&down=10&right=20", null).contains("coords=\"10,20,"));
    }

    @Test
    void notesAreAddedAndReadBack() throws Exception {
        HttpClient client = browser();
        // The note is shown as author, then a time in parentheses, then the text. For the OWL KB,
        // the time is padded with spaces inside the parentheses.
        assertTrue(page(client, "instance.jsp?kb=metro.pprj&id=harbour", "action=note&author=ann&note=Mind+the+gap")
            .matches(".*<li>ann \\(.+\\): Mind the gap</li>.*"));
        assertTrue(page(client, "instance.jsp?kb=tea.owl&id=sencha", "action=note&author=bo&note=Steep+briefly")
            .matches(".*<li>bo \\( .+ \\): Steep briefly</li>.*"));
        Constants.allowAddComments = false;
        try {
            // With notes disallowed, a posted note is neither stored nor shown, and the note form
            // is gone.
            String body = page(client, "instance.jsp?kb=metro.pprj&id=park", "action=note&author=cy&note=Hidden");
            assertFalse(body.contains("Hidden") || body.contains("Add note"), body);
        } finally {
            Constants.allowAddComments = true;
        }
    }

    @Test
    void editIsSaved() throws Exception {
        HttpClient client = browser();
        String body = page(client, "instance.jsp?kb=metro.pprj&id=park", null);
        // Each slot field has a companion named with "_previous". Slot values are shown by their
        // text, and instance values by their name.
        assertTrue(body.contains("name=\"SLOT_S0_title_previous\"") && body.contains("name=\"SLOT_S0_title\" value=\"Park\"")
            && body.contains("name=\"SLOT_F0_next\" value=\"airport\""), body);
        KnowledgeBase kb = KBManager.openKB("metro.pprj");
        Instance park = kb.getInstance("park");
        Constants.allowEdit = false;
        try {
            // With editing off, the post is ignored and the title stays "Park".
            page(client, "instance.jsp?kb=metro.pprj&id=park", "action=edit&SLOT_S0_title_previous=&SLOT_S0_title=Ignored");
        } finally {
            Constants.allowEdit = true;
        }
        assertEquals("Park", park.getOwnSlotValue(kb.getSlot("title")));
        // next is given by instance name, and the page sets it to the instance airport.
        body = page(client, "instance.jsp?kb=metro.pprj&id=park",
            "action=edit&SLOT_S0_title_previous=&SLOT_S0_title=Park+and+ride&SLOT_F0_next_previous=&SLOT_F0_next=airport");
        assertTrue(body.contains("Changes saved."), body);
        assertEquals(List.of("Park and ride"), new ArrayList(park.getOwnSlotValues(kb.getSlot("title"))));
        assertSame(kb.getInstance("airport"), park.getOwnSlotValue(kb.getSlot("next")));
    }

    @Test
    void uploadsAreExtractedMadePublicAndRemovedWithTheSession() throws Exception {
        HttpClient client = browser();
        String rdf = Files.readString(kbDir.resolve("metro.rdf"));
        String body = upload(client, "tram.zip", zip("tram.pprj", "rdf_file_name=tram.rdf\n", "tram.rdf", rdf));
        // The private folder's name is read from the page text, and that folder sits inside the KB
        // folder.
        String id = body.replaceAll("(?s).*Private folder: ([^<]+)</p>.*", "$1");
        Path folder = kbDir.resolve(id);
        assertTrue(Files.exists(folder.resolve("tram.rdf")) && body.contains("<a href=\"tree.jsp?kb=" + id + "%2Ftram.pprj\">tram.pprj</a>"), body);
        body = page(client, "upload.jsp", "public=" + id + "%2Ftram.pprj");
        assertTrue(body.contains(id + "/tram.pprj is public."), body);
        // Once public, the project opens by its plain name from the KB folder.
        assertNotNull(KBManager.openKB("tram.pprj").getInstance("harbour"));
        // The uploaded zip is kept neither in the private folder nor in the KB folder.
        assertFalse(Files.exists(folder.resolve("tram.zip")) || Files.exists(kbDir.resolve("tram.zip")));

        upload(client, "green.zip", zip("green.owl", Files.readString(kbDir.resolve("tea.owl"))));
        // Opening the uploaded OWL file once writes green.pprj, which is then made public along
        // with green.owl.
        page(client, "tree.jsp?kb=" + id + "%2Fgreen.owl", null);
        assertTrue(page(client, "upload.jsp", "public=" + id + "%2Fgreen.pprj").contains("is public."));
        assertTrue(Files.exists(kbDir.resolve("green.owl")) && Files.exists(kbDir.resolve("green.pprj")));
        assertTrue(page(client, "index.jsp", null).contains(">green.pprj</a>"));

        Constants.maxUploadSize = 100;
        try {
            // A 200-byte upload over the lowered limit of 100 is refused with the limit in the
            // message.
            assertTrue(upload(client, "big.zip", new byte[200]).contains("larger than 100 bytes"));
        } finally {
            Constants.maxUploadSize = 1000000;
        }
        // Ending the session deletes its private folder.
        context.getSessionHandler().getSession(id).invalidate();
        assertFalse(Files.exists(folder));
    }

    @Test
    void cleanerRemovesStalePrivateFoldersButTemp() throws Exception {
        Path stale = Files.createDirectory(kbDir.resolve("stale")), temp = Files.createDirectory(kbDir.resolve("temp"));
        Files.writeString(stale.resolve("a.pprj"), "");
        // One minute past the timeout, so both folders count as stale.
        long old = System.currentTimeMillis() - Constants.privateFolderTimeOut - 60000;
        assertTrue(stale.toFile().setLastModified(old) && temp.toFile().setLastModified(old));
        galdevia.util.SessionCleaner cleaner = new galdevia.util.SessionCleaner();
        cleaner.setKbDir(new File(Constants.kbPath));
        cleaner.clean();
        assertFalse(Files.exists(stale));
        // The folder named "temp" and the files at the top of the KB folder are kept.
        assertTrue(Files.exists(temp) && Files.exists(kbDir.resolve("metro.pprj")));
    }
}
