/*
 * Checks the name-checking, annotation and matrix table models against the knowledge base that
 * PizzaProject.kb returns for a new JUnit temporary folder before each test. A
 * ProtegeOWLWizardManager supplies the naming service, KB interface and matrix calculator. Each
 * test fills a model, drives it through setValueAt or its add methods, and reads it back column by
 * column with the column helper.
 */
package uk.ac.calvidor.cs.mig.coode.owlwizard.model;

import static org.junit.jupiter.api.Assertions.*;

import edu.stanford.smi.protege.model.Slot;
import edu.stanford.smi.protegex.owl.model.OWLKnowledgeBase;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uk.ac.calvidor.cs.mig.coode.owlwizard.PizzaProject;
import uk.ac.calvidor.cs.mig.coode.owlwizard.services.WizardManager;
import uk.ac.calvidor.cs.mig.coode.owlwizard.services.protege.ProtegeOWLWizardManager;

/** The name checks, the annotation table and the matrix on the example OWL knowledge base. */
class TableModelsTest {
  @TempDir Path dir;
  OWLKnowledgeBase kb;
  WizardManager wm;

  @BeforeEach
  void open() throws Exception {
    kb = PizzaProject.kb(dir);
    wm = new ProtegeOWLWizardManager(kb);
  }

  @Test
  void namesAreCheckedWithSuggestions() {
    List<String> names = List.of("Margherita", "Pizza", "American hot", "Margherita", "4Cheese");
    ErrorsTableModel errors = new ErrorsTableModel(new ArrayList<>(names), wm.getNamingService(), null);
    // Only the first Margherita passes, so four rows remain. Column 1 holds each row's suggestion:
    // Pizza_1 for the clash with the existing class, American_hot for the space, Margherita_1 for
    // the repeat and _4Cheese for the leading digit.
    assertEquals(1, errors.getNumVerified());
    assertEquals(List.of("Pizza", "American hot", "Margherita", "4Cheese"), column(errors, 0));
    assertEquals(List.of("Pizza_1", "American_hot", "Margherita_1", "_4Cheese"), column(errors, 1));
    // Unticking the use box of the Pizza row drops that row entirely. The verified list then gives
    // the passing names first, followed by the suggestions of the rows still ticked.
    errors.setValueAt(Boolean.FALSE, 0, ErrorsTableModel.USE_COLUMN);
    assertEquals(List.of("Margherita", "American_hot", "Margherita_1", "_4Cheese"), errors.getVerifiedNames());

    // The preview model keeps every name: the failing rows come first and the passing Margherita
    // comes last, unchanged. Its verified names take each failing row's suggestion.
    PreviewNamesTableModel preview = new PreviewNamesTableModel(new ArrayList<>(names), wm.getNamingService(), null);
    assertEquals(List.of("Pizza", "American hot", "Margherita", "4Cheese", "Margherita"), column(preview, 0));
    assertEquals(List.of("Pizza_1", "American_hot", "Margherita_1", "_4Cheese", "Margherita"), preview.getVerifiedNames());
  }

  @Test
  void editingANameShowsItsNewSuggestion() {
    for (ErrorsTableModel model : new ErrorsTableModel[] {
        new ErrorsTableModel(new ArrayList<>(List.of("Pizza")), wm.getNamingService(), null),
        new PreviewNamesTableModel(new ArrayList<>(List.of("Pizza")), wm.getNamingService(), null)}) {
      List<Object> shown = new ArrayList<>();
      // The listener reads the suggestion when the change event fires, so the model must recompute
      // it before notifying.
      model.addTableModelListener(e -> shown.add(model.getValueAt(0, ErrorsTableModel.SUGGESTED_COLUMN)));
      model.setValueAt("Topping", 0, ErrorsTableModel.CLASSES_COLUMN);
      // Topping already exists, hence Topping_1, and exactly one event is fired for the edit.
      assertEquals(List.of("Topping_1"), shown);
    }
  }

  @Test
  void functionalAnnotationIsUsedOnce() {
    Slot note = (Slot) kb.createInstance("note", kb.getCls("owl:AnnotationProperty"));
    note.setAllowsMultipleValues(false);
    AnnotationTableModel table = new AnnotationTableModel(wm.getKBInterface());
    table.addNewAnnotation("rdfs:comment");
    table.addNewAnnotation("rdfs:comment");
    table.addNewAnnotation("note");
    table.addNewAnnotation("note");
    // Column 3 is the use tick. Both rdfs:comment rows keep it, but for the single-valued note the
    // newer row took it from the older one.
    assertEquals(List.of(true, true, false, true), column(table, 3));
    // Ticking the older note row clears the newer one, leaving three used rows.
    table.setValueAt(Boolean.TRUE, 2, 3);
    assertEquals(List.of(true, true, true, false), column(table, 3));
    assertEquals(3, table.getSelectedAnnotations().size());
  }

  @Test
  void eachAnnotationTableHasItsOwnRows() {
    new AnnotationTableModel(wm.getKBInterface()).addNewAnnotation("rdfs:comment");
    // Rows added to one table must not show up in a new one, for both table versions.
    assertEquals(0, new AnnotationTableModel(wm.getKBInterface()).getRowCount());
    new AnnotationTableModelOld(wm.getKBInterface()).addNewAnnotation("rdfs:comment");
    assertEquals(0, new AnnotationTableModelOld(wm.getKBInterface()).getRowCount());
  }

  @Test
  void matrixHoldsTheSomeFillers() {
    MatrixTableModel matrix = new MatrixTableModel(new ArrayList<>(List.of("hasTopping", "hasCountryOfOrigin")),
        new ArrayList<>(List.of("CheesyPizza", "Pizza")), "Class", wm.getMatrixCalculator());
    // Rows are the classes and column 0 holds their names, so (0, 1) is CheesyPizza with
    // hasTopping. Cells without a some-restriction hold null, not an empty list.
    assertEquals("[CheeseTopping]", String.valueOf(matrix.getValueAt(0, 1)));
    assertNull(matrix.getValueAt(0, 2));
    assertNull(matrix.getValueAt(1, 1));
    // The allowed values of hasCountryOfOrigin come back as a tree whose only child is Country.
    TreeNode allowed = wm.getMatrixCalculator().getAllowedValuesAsNode("hasCountryOfOrigin");
    assertEquals(1, allowed.getChildCount());
    assertEquals("Country", wm.getKBInterface().getNameFromNode(allowed.getChildAt(0)));
    // An editable matrix keeps the values of an older one by row and column name
    MatrixModel old = new MatrixModel(new ArrayList<>(List.of("hasTopping", "hasCountryOfOrigin")), new ArrayList<>(List.of("CheesyPizza", "Pizza")));
    old.setValueAt("CheeseTopping", 0, 1);
    old.setValueAt("Italy", 1, 2);
    // Rows are reordered, hasBase is added and hasCountryOfOrigin is dropped. The
    // CheesyPizza/hasTopping value therefore moves from (0, 1) to (1, 2), hasBase stays empty, and
    // Italy goes with its column.
    MatrixModel grown = new MatrixModel(old, new ArrayList<>(List.of("hasBase", "hasTopping")), new ArrayList<>(List.of("Pizza", "CheesyPizza")));
    assertEquals(List.of("Pizza", "CheesyPizza"), column(grown, 0));
    assertEquals(Arrays.asList(null, null), column(grown, 1));
    assertEquals(Arrays.asList(null, "CheeseTopping"), column(grown, 2));
  }

  private static List<Object> column(javax.swing.table.TableModel model, int col) {
    List<Object> l = new ArrayList<>();
    for (int r = 0; r < model.getRowCount(); r++) l.add(model.getValueAt(r, col));
    return l;
  }
}
