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
    static String url;

    @BeforeAll
    static void start() throws Exception {
        kbDir = Files.createDirectory(tmp.resolve("kb"));
        for (File f : new File(WEB, "kb").listFiles()) Files.copy(f.toPath(), kbDir.resolve(f.getName()));
        Path override = tmp.resolve("override-web.xml");
        Files.writeString(override, "<web-app xmlns=\"http://java.sun.com/xml/ns/javaee\" version=\"2.5\"><context-param>"
            + "<param-name>KB_DIR</param-name><param-value>" + kbDir + "</param-value></context-param></web-app>");
        server = new Server(new InetSocketAddress("localhost", 0));
        WebAppContext context = new WebAppContext(WEB, "/galdevia");
        context.addOverrideDescriptor(override.toString());
        context.setThrowUnavailableOnStartupException(true);
        server.setHandler(context);
        server.start();
        url = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/galdevia/GraphImageServlet?";
    }

    @AfterAll
    static void stop() throws Exception { server.stop(); }

    static HttpResponse<byte[]> get(String query) throws Exception {
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url + query)).build(), HttpResponse.BodyHandlers.ofByteArray());
    }

    static BufferedImage jpeg(String query) throws Exception {
        HttpResponse<byte[]> r = get(query);
        assertEquals(200, r.statusCode());
        assertTrue(r.body()[0] == (byte) 0xFF && r.body()[1] == (byte) 0xD8, "JPEG");
        return ImageIO.read(new ByteArrayInputStream(r.body()));
    }

    /** Top-left corner of the dark (drawn) pixels. */
    static Point inkCorner(BufferedImage image) {
        Point p = new Point(image.getWidth(), image.getHeight());
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++)
                if ((image.getRGB(x, y) & 0xFF) < 100) p.setLocation(Math.min(p.x, x), Math.min(p.y, y));
        return p;
    }

    @Test
    void settingsComeFromWebXml() {
        assertEquals(kbDir + File.separator, Constants.kbPath);
        assertEquals(Constants.kbPath, KBManager.getCurrentKbPath());
        assertEquals(150, Constants.maxResults);
        assertEquals(640, Constants.graphImageWidth);
        assertEquals(480, Constants.graphImageHeight);
        assertEquals(86400000, Constants.privateFolderTimeOut);
        assertTrue(Constants.showSlotImages && Constants.allowGuest && Constants.verifyPassword);
        assertFalse(Constants.allowEdit || Constants.allowUploads || Constants.allowMakePublic || Constants.allowAddComments);
        assertTrue(KBManager.launchedSessionCleaner);
    }

    @Test
    void formSlotAndGraphImages() throws Exception {
        BufferedImage form = jpeg("kb=metro.pprj&id=harbour&showFullFrame=true");
        BufferedImage slot = jpeg("kb=metro.pprj&id=harbour&slot_id=title");
        assertTrue(slot.getWidth() < form.getWidth() && slot.getHeight() < form.getHeight() / 3);
        BufferedImage graph = jpeg("kb=metro.pprj&id=red_line&slot_id=stops");
        assertEquals(List.of(640, 480), List.of(graph.getWidth(), graph.getHeight()));
        Point moved = inkCorner(jpeg("kb=metro.pprj&id=red_line&slot_id=stops&down=10&right=20"));
        Point p = inkCorner(graph);
        assertEquals(new Point(p.x - 20, p.y - 10), moved);
    }

    @Test
    void imageMapOfGraphSlot() {
        List<String> names = new ArrayList<>();
        List areas = ImageUtilities.getImageMap("metro.pprj", "red_line", "stops");
        for (Object area : areas) names.add((String) ((List) area).get(0));
        assertEquals(List.of("harbour", "market", "park", "airport", "harbour", "market", "park"), names);
        assertEquals(new Point(30, 30), ((Rectangle) ((List) areas.get(0)).get(1)).getLocation());
        assertNull(ImageUtilities.getImageMap("metro.pprj", "red_line", "title"));
    }

    @Test
    void kbOutsideTheFolderIsRefused() throws Exception {
        Files.copy(kbDir.resolve("metro.pprj"), tmp.resolve("outside.pprj"));
        assertThrows(KBException.class, () -> KBManager.openKB("../outside.pprj"));
        assertNotEquals(200, get("kb=../outside.pprj&id=harbour").statusCode());
    }

    @Test
    void owlOpensIsSavedAsProjectAndMovesToPublic() throws Exception {
        jpeg("kb=tea.owl&id=sencha");
        List errors = new ArrayList();
        assertNotNull(new Project(kbDir.resolve("tea.pprj").toString(), errors).getKnowledgeBase().getInstance("sencha"));
        assertEquals(List.of(), errors);
        assertTrue(KBManager.isOwlProject(KBManager.openKB("tea.owl")));
        Path pub = Files.createDirectory(tmp.resolve("public"));
        assertTrue(KBManager.saveMovedOwlProject(KBManager.getProjectForKB("tea.owl"), pub.toString()));
        assertNotNull(new Project(pub.resolve("tea.pprj").toString(), errors).getKnowledgeBase().getInstance("sencha"));
        assertTrue(Files.exists(pub.resolve("tea.owl")) && errors.isEmpty());
    }

    @Test
    void listsOpensAndSavesKbs() throws Exception {
        assertTrue(KBManager.getAllKBNames().contains(List.of("metro.pprj", "metro.pprj")));
        KnowledgeBase kb = KBManager.openKB("metro.pprj");
        assertSame(kb, KBManager.openKB("metro%2Epprj"));
        assertTrue(new KBQuery(null, 0, false).getAllKBs().contains(kb));
        Instance harbour = kb.getInstance("harbour");
        harbour.setOwnSlotValue(kb.getSlot("title"), "Old harbour");
        assertTrue(kb.getProject().isDirty());
        assertTrue(KBManager.saveProjects());
        assertFalse(kb.getProject().isDirty());
        List errors = new ArrayList();
        KnowledgeBase saved = new Project(kbDir.resolve("metro.pprj").toString(), errors).getKnowledgeBase();
        assertEquals("Old harbour", saved.getInstance("harbour").getOwnSlotValue(saved.getSlot("title")));
    }
}
