/*
 * Checks each KBUtils operation from ProtegeOWLWizardManager.getKBInterface against the knowledge
 * base that PizzaProject.kb returns for a new temporary folder before each test. Calls go in as
 * name strings. Results are checked directly on the Protege OWL model, or read back through the
 * KBUtils tree nodes, which the names and children helpers turn into name lists. The sorted helper
 * makes the checks ignore the order in which results come.
 */
package uk.ac.calvidor.cs.mig.coode.owlwizard.services.protege;

import static org.junit.jupiter.api.Assertions.*;

import edu.stanford.smi.protege.model.Cls;
import edu.stanford.smi.protegex.owl.model.AllDifferentInstance;
import edu.stanford.smi.protegex.owl.model.EnumerationCls;
import edu.stanford.smi.protegex.owl.model.NamedCls;
import edu.stanford.smi.protegex.owl.model.OWLKnowledgeBase;
import edu.stanford.smi.protegex.owl.model.UnionCls;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uk.ac.calvidor.cs.mig.coode.owlwizard.PizzaProject;
import uk.ac.calvidor.cs.mig.coode.owlwizard.services.KBUtils;

/** Each KBUtils job through ProtegeOWLWizardManager on the example OWL knowledge base. */
class ProtegeOWLKBUtilsTest {
  @TempDir Path dir;
  OWLKnowledgeBase kb;
  KBUtils kbu;

  @BeforeEach
  void open() throws Exception {
    kb = PizzaProject.kb(dir);
    kbu = new ProtegeOWLWizardManager(kb).getKBInterface();
  }

  /**
   * Takes a raw Collection so that the untyped lists from KBUtils can be passed in; every element
   * must be a TreeNode or the cast fails.
   */
  private static List<String> names(KBUtils kbu, Collection nodes) {
    List<String> l = new ArrayList<>();
    for (Object n : nodes) l.add(kbu.getNameFromNode((TreeNode) n));
    return l;
  }

  private static List<TreeNode> children(TreeNode node) {
    List<TreeNode> l = new ArrayList<>();
    for (int i = 0; i < node.getChildCount(); i++) l.add(node.getChildAt(i));
    return l;
  }

  @Test
  void createsClassesUnderParentOrRoot() {
    kbu.createNewClass("Margherita", "Pizza");
    // An empty parent name puts the class directly under the root class.
    kbu.createNewClass("Dough", "");
    assertTrue(kb.getCls("Margherita").hasDirectSuperclass(kb.getCls("Pizza")));
    assertTrue(kb.getCls("Dough").hasDirectSuperclass(kb.getRootCls()));
    assertTrue(kbu.classExists("Margherita"));
    // classExists answers false for the name of a property.
    assertFalse(kbu.classExists("hasTopping"));
  }

  @Test
  void missingParentIsReportedAndNothingCreated() {
    // With an unknown parent, no frame of that name is made at all.
    kbu.createNewClass("Calzone", "NoSuchClass");
    assertNull(kb.getFrame("Calzone"));
  }

  @Test
  void createsObjectPropertiesAndIndividuals() {
    // The final true makes the property functional. Its values then come back as names: the range
    // class Topping together with its subclasses.
    kbu.createNewObjectProperty("hasBase", "Topping", true);
    assertTrue(kbu.propertyIsFunctional("hasBase"));
    assertFalse(kbu.propertyIsFunctional("hasTopping"));
    assertEquals(List.of("CheeseTopping", "MeatTopping", "Topping", "VegetableTopping"),
        sorted(kbu.getValuesForObjectProperty("hasBase")));
    // An unknown property gives null, not an empty collection.
    assertNull(kbu.getValuesForObjectProperty("noSuchProperty"));
    kbu.createNewIndividual("ham", "MeatTopping");
    // A null class makes the individual a direct instance of the root class.
    kbu.createNewIndividual("thing1", null);
    assertSame(kb.getCls("MeatTopping"), kb.getInstance("ham").getDirectType());
    assertSame(kb.getRootCls(), kb.getInstance("thing1").getDirectType());
  }

  @Test
  void annotatesClasses() {
    assertTrue(kbu.getClassAnnotationProperties().containsAll(List.of("rdfs:comment", "rdfs:label")));
    // The new comment is added after the existing one rather than replacing it.
    kbu.addClassAnnotation("Pizza", "rdfs:comment", "Round", null);
    assertEquals(List.of("A baked dish with toppings", "Round"), new ArrayList<>(kb.getCls("Pizza").getOwnSlotValues(kb.getSlot("rdfs:comment"))));
    // The annotations tree lists the annotation properties as children of its root.
    List<String> annotationNodes = names(kbu, children(kbu.getClassAnnotationsRoot()));
    assertTrue(annotationNodes.containsAll(List.of("rdfs:comment", "rdfs:label")));
  }

  @Test
  void someRestrictionsAreAddedListedAndSynced() {
    // a some-restriction with an anonymous filler is skipped, not cast to a named class
    kb.getCls("CheesyPizza").addDirectSuperclass(kb.createSomeRestriction(kb.getSlot("hasTopping"),
        kb.createUnionCls(List.of(kb.getCls("MeatTopping"), kb.getCls("VegetableTopping")))));
    assertEquals(List.of("CheeseTopping"), names(kbu, kbu.getBasicFillersAsNodes("CheesyPizza", "hasTopping")));
    // A class with no restriction on the property gives null, not an empty list.
    assertNull(kbu.getBasicFillersAsNodes("Pizza", "hasTopping"));
    // Adds a second some-restriction alongside the existing one.
    kbu.addBasicPropertyRestriction("CheesyPizza", "hasTopping", "MeatTopping");
    assertEquals(List.of("CheeseTopping", "MeatTopping"), sorted(names(kbu, kbu.getBasicFillersAsNodes("CheesyPizza", "hasTopping"))));

    // Finds the VegetableTopping node by going from the class root through Topping, matching
    // children by name.
    TreeNode vegetable = children(children(kbu.getClassesRoot()).stream()
        .filter(n -> "Topping".equals(kbu.getNameFromNode(n))).findFirst().get()).stream()
        .filter(n -> "VegetableTopping".equals(kbu.getNameFromNode(n))).findFirst().get();
    List<TreeNode> wanted = new ArrayList<>(List.of(vegetable, (TreeNode) kbu.getBasicFillersAsNodes("CheesyPizza", "hasTopping").get(0)));
    // The class's fillers are made to match the given node list: MeatTopping, which is not in the
    // list, is removed and VegetableTopping is added.
    kbu.updateBasicPropRestrs("CheesyPizza", "hasTopping", new ArrayList<>(wanted));
    assertEquals(List.of("CheeseTopping", "VegetableTopping"), sorted(names(kbu, kbu.getBasicFillersAsNodes("CheesyPizza", "hasTopping"))));
  }

  @Test
  void makesClassesDisjoint() {
    // The single-name form makes the subclasses of Topping disjoint from each other.
    kbu.makeAllDisjoint("Topping");
    NamedCls cheese = kb.getNamedCls("CheeseTopping");
    assertTrue(cheese.getDisjointClasses().containsAll(List.of(kb.getCls("MeatTopping"), kb.getCls("VegetableTopping"))));
    // The list form makes the named classes disjoint from each other, recorded on both sides.
    kbu.makeAllDisjoint(new ArrayList<>(List.of("Country", "Topping")));
    assertTrue(kb.getNamedCls("Country").getDisjointClasses().contains(kb.getCls("Topping")));
    assertTrue(kb.getNamedCls("Topping").getDisjointClasses().contains(kb.getCls("Country")));
  }

  @Test
  void makesIndividualsAllDifferentAndSkipsMissingOnes() {
    kbu.createNewIndividual("France", "Country");
    // Nowhere names no individual and is skipped; the other individuals keep the given order.
    kbu.makeAllDifferent(List.of("Italy", "France", "Nowhere"));
    AllDifferentInstance made = null;
    // Picks out the new AllDifferent among the direct instances of owl:AllDifferent by its France
    // member.
    for (Object o : kb.getCls("owl:AllDifferent").getDirectInstances())
      if (((AllDifferentInstance) o).getDistinctMembers().contains(kb.getInstance("France"))) made = (AllDifferentInstance) o;
    assertEquals(List.of(kb.getInstance("Italy"), kb.getInstance("France")), new ArrayList<>(made.getDistinctMembers()));
  }

  @Test
  void createsCoveringAndEnumeration() {
    // Covering gives Topping an equivalent class that is the union of the listed subclasses.
    kbu.createCoveringRestriction("Topping", new ArrayList<>(List.of("CheeseTopping", "MeatTopping", "VegetableTopping")));
    Collection equivalents = kb.getCls("Topping").getOwnSlotValues(kb.getSlot("owl:equivalentClass"));
    assertTrue(equivalents.stream().anyMatch(c -> c instanceof UnionCls
        && ((UnionCls) c).getOperands().containsAll(List.of(kb.getCls("CheeseTopping"), kb.getCls("MeatTopping"), kb.getCls("VegetableTopping")))));
    kbu.createNewClass("Capital", "");
    // Makes Capital equivalent to an owl:oneOf enumeration of the named individuals, in the given
    // order.
    kbu.createEquivalentSetRestriction("Capital", new ArrayList<>(List.of("Italy", "America")));
    Cls en = (Cls) kb.getCls("Capital").getOwnSlotValue(kb.getSlot("owl:equivalentClass"));
    assertTrue(en instanceof EnumerationCls);
    assertEquals(List.of(kb.getInstance("Italy"), kb.getInstance("America")), new ArrayList<>(en.getOwnSlotValues(kb.getSlot("owl:oneOf"))));
  }

  @Test
  void buildsClassAndPropertyTrees() {
    TreeNode root = kbu.getClassesRoot();
    // The class tree is rooted at owl:Thing, and the property tree's children are the object
    // properties.
    assertEquals("owl:Thing", kbu.getNameFromNode(root));
    assertTrue(names(kbu, children(root)).containsAll(List.of("Pizza", "Topping", "Country")));
    assertEquals(List.of("hasCountryOfOrigin", "hasTopping"), sorted(names(kbu, children(kbu.getObjectPropertiesRoot()))));
  }

  private static List<String> sorted(Collection c) {
    List<String> l = new ArrayList<>(c);
    // A null comparator means natural order, so every element must be Comparable; here they are
    // Strings.
    l.sort(null);
    return l;
  }
}
