/*
 * Starts the application on copies of the example project, then finds the String Search tab and
 * its JSortTable once and keeps them in static fields shared by every test. Each test drives the
 * tab through its query field, header and buttons, and reads results from the table model.
 * Instances that one test adds to the knowledge base stay there for the tests that run after it.
 */
package edu.stanford.smi.protege.keywordsearch;

import static org.junit.jupiter.api.Assertions.*;

import edu.stanford.smi.protege.Application;
import edu.stanford.smi.protege.model.Frame;
import edu.stanford.smi.protege.model.Instance;
import edu.stanford.smi.protege.model.KnowledgeBase;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The String Search tab as the host editor stand-in's launcher creates it on the example project. */
class StringSearchTest {
  @TempDir static Path dir;
  static StringSearch tab;
  static JSortTable table;

  @BeforeAll
  static void launch() throws Exception {
    // The application opens these copies, not the files under stubs/examples.
    for (String f : new String[] {"newspaper.pprj", "newspaper.rdf"})
      Files.copy(Paths.get("stubs/examples", f), dir.resolve(f));
    Application.main(new String[] {dir.resolve("newspaper.pprj").toString()});
    // get(0) takes the first match of a depth-first walk; it throws IndexOutOfBoundsException when
    // no such component exists.
    tab = find(Application.getMainWindow(), StringSearch.class).get(0);
    table = find(tab, JSortTable.class).get(0);
  }

  /**
   * Visits c before its children, recursing through every Container, so the matches come back in
   * depth-first order.
   */
  static <T> List<T> find(Component c, Class<T> type) {
    List<T> found = new ArrayList<>();
    if (type.isInstance(c)) found.add(type.cast(c));
    if (c instanceof Container)
      for (Component child : ((Container) c).getComponents()) found.addAll(find(child, type));
    return found;
  }

  /** Types the text, presses Enter and gives the rows as "frame | slot | value". */
  static List<String> search(String text) throws Exception {
    List<String> rows = new ArrayList<>();
    // postActionEvent fires the field's action listeners synchronously on the event thread, so the
    // rows are read after those listeners have returned.
    SwingUtilities.invokeAndWait(() -> {
      JTextField query = find(tab, JTextField.class).get(0);
      query.setText(text);
      query.postActionEvent();
      // Reads columns 0, 2 and 3 from the model in model row order, so a sort changes the order of
      // the returned list.
      for (int r = 0; r < table.getModel().getRowCount(); r++)
        rows.add(cell(r, 0) + " | " + cell(r, 2) + " | " + cell(r, 3));
    });
    return rows;
  }

  static String cell(int r, int c) {
    Object v = table.getModel().getValueAt(r, c);
    // A Frame shows as its browser text; any other value goes through String.valueOf, so a null
    // cell reads "null".
    return v instanceof Frame ? ((Frame) v).getBrowserText() : String.valueOf(v);
  }

  @Test
  void findsClassesSlotsAndInstancesByPrefixOrSubstring() throws Exception {
    assertEquals("String Search", tab.getLabel());
    List<String> rows = search("Art");
    assertTrue(rows.contains("Article | :NAME | Article"), rows.toString());
    assertTrue(rows.contains("articles | :NAME | articles"), rows.toString());
    rows = search("ann");
    assertTrue(rows.stream().anyMatch(r -> r.startsWith("ann_smith | full_name | Ann Smith")), rows.toString());
    // the instance is drawn in front_page's graph slot
    assertTrue(Arrays.asList(cellsOf(6)).contains("front_page"));
    // "nn" alone finds nothing, but "*nn" finds ann_smith, where "nn" appears inside the name
    // rather than at its start.
    assertTrue(search("nn").isEmpty());
    assertTrue(search("*nn").stream().anyMatch(r -> r.startsWith("ann_smith")));
  }

  @Test
  void rowsOfReferringInstancesShowTheInstanceThatLedToThem() throws Exception {
    // zed_author's name matches; zed_story, whose name matches too, and other_story refer to it
    SwingUtilities.invokeAndWait(() -> {
      // The instances are created on the event thread and stay in the shared knowledge base after
      // this test ends.
      KnowledgeBase kb = tab.getKnowledgeBase();
      Instance zed = kb.createInstance("zed_author", kb.getCls("Author"));
      kb.createInstance("zed_story", kb.getCls("Article")).setOwnSlotValue(kb.getSlot("author"), zed);
      kb.createInstance("other_story", kb.getCls("Article")).setOwnSlotValue(kb.getSlot("author"), zed);
    });
    List<String> rows = search("zed");
    assertTrue(rows.contains("zed_story | :NAME | zed_author"), rows.toString());
    assertTrue(rows.contains("other_story | author | zed_author"), rows.toString());
  }

  static String[] cellsOf(int column) {
    String[] cells = new String[table.getModel().getRowCount()];
    for (int r = 0; r < cells.length; r++) cells[r] = cell(r, column);
    return cells;
  }

  @Test
  void emptyAndStarAloneAreRefused() throws Exception {
    // An empty query or "*" alone must leave the previous "Fire" results in the table, so the row
    // count stays the same.
    int before = search("Fire").size();
    assertTrue(before > 0);
    assertEquals(before, search("").size());
    assertEquals(before, search("*").size());
  }

  @Test
  void clickedHeaderSortsRowsAndSecondClickReverses() throws Exception {
    search("*e");
    // sortedColumn starts at -1, so the first click on column 0 sets ascending to true.
    SwingUtilities.invokeAndWait(() -> clickHeader(0));
    String[] up = cellsOf(0);
    String[] sorted = up.clone();
    // CASE_INSENSITIVE_ORDER matches the compareToIgnoreCase ordering that the model's sort uses.
    Arrays.sort(sorted, String.CASE_INSENSITIVE_ORDER);
    assertArrayEquals(sorted, up);
    // A second click on the same column sets ascending to !true, which reverses the order.
    SwingUtilities.invokeAndWait(() -> clickHeader(0));
    String[] down = cellsOf(0);
    assertEquals(up[0], down[down.length - 1]);
    // This check fails when every row has the same first cell.
    assertNotEquals(up[0], down[0]);
  }

  static void clickHeader(int column) {
    // Offsetting the header cell's corner by (5, 5) puts the click inside column 0, so
    // columnAtPoint returns 0.
    Point p = table.getTableHeader().getHeaderRect(column).getLocation();
    p.translate(5, 5);
    table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED,
        0, 0, p.x, p.y, 1, false));
  }

  @Test
  void viewReferenceOpensTheFramesWindow() throws Exception {
    // an instance drawn in no graph opens its own window (one in a graph opens the graph's)
    search("Cy");
    SwingUtilities.invokeAndWait(() -> {
      // indexOf gives -1 when cy_editor is missing, and setRowSelectionInterval then throws.
      int row = Arrays.asList(cellsOf(0)).indexOf("cy_editor");
      table.setRowSelectionInterval(row, row);
      // The button is found by the name of its Action, not by its label text.
      AbstractButton view = find(tab, AbstractButton.class).stream()
          .filter(b -> b.getAction() != null && "View Reference".equals(b.getAction().getValue(Action.NAME)))
          .findFirst().get();
      view.doClick();
    });
    // On failure, the message lists the titles of all frames.
    assertTrue(Arrays.stream(java.awt.Frame.getFrames())
        .anyMatch(f -> f.isVisible() && f != Application.getMainWindow() && f.getTitle().contains("cy_editor")),
        Arrays.toString(Arrays.stream(java.awt.Frame.getFrames()).map(java.awt.Frame::getTitle).toArray()));
  }
}
