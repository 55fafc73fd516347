/*
 * Tests the browser's tree model, string search, filters and comparators directly on the metro
 * example KB. The KB is opened once into a shared static field, from a path relative to the
 * working folder. The search test, which adds an instance, opens a project of its own so the
 * shared KB stays as loaded. A small proxy stands in for result objects when the comparators are
 * tested.
 */
package galdevia;

import static org.junit.jupiter.api.Assertions.*;

import edu.stanford.smi.protege.model.Instance;
import edu.stanford.smi.protege.model.KnowledgeBase;
import edu.stanford.smi.protege.model.Project;
import galdevia.query.filters.DateFilter;
import galdevia.query.filters.StringFilter;
import galdevia.util.comparators.MultipleValueSlotComparator;
import galdevia.util.comparators.ResultComparator;
import galdevia.util.comparators.SearchResultComparator;
import galdevia.util.comparators.SlotValueComparator;
import galdevia.view.ImageUtilities;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The tree model, the search, the filters and the comparators, on the example frame KB opened directly. */
class GaldeviaModelTest {
    static final String METRO = "006_galdevia/src/main/webapp/kb/metro.pprj";
    /**
     * Load errors are collected and not looked at. A failed load shows up only in the tests that
     * use kb.
     */
    static final KnowledgeBase kb = new Project(METRO, new ArrayList()).getKnowledgeBase();

    @Test
    void classNodeOfTreeWithInstancesHasAnIndexForAnyChild() {
        KBTreeModel tree = KBTreeModelManager.getTreeModel(kb, "Stop");
        assertEquals(-1, tree.getIndexOfChild("Stop", "harbour"));
    }

    @Test
    void treePathToAClassRunsFromTheRootThroughTheChildren() {
        KBTreeModel tree = KBTreeModelManager.getTreeModel(kb);
        Object[] path = tree.getTreePathTo("Stop").getPath();
        // The path starts with the model's own root object, which is not a class name, then
        // ":THING", then Stop.
        assertEquals(List.of(tree.getRoot(), ":THING", "Stop"), List.of(path));
        // Each later node must be among its parent's children as getChild lists them, so the path
        // follows the model's real structure.
        for (int i = 1; i < path.length; i++) {
            List children = new ArrayList();
            for (int c = 0; c < tree.getChildCount(path[i - 1]); c++) children.add(tree.getChild(path[i - 1], c));
            assertTrue(children.contains(path[i]), children.toString());
        }
    }

    @Test
    void searchRunsAgainAndAMatchingReferrerKeepsItsMatch() {
        // A project of its own, since this test adds car_park and links it to harbour.
        KnowledgeBase fresh = new Project(METRO, new ArrayList()).getKnowledgeBase();
        Instance harbour = fresh.getInstance("harbour");
        Instance carPark = fresh.createInstance("car_park", fresh.getCls("Stop"));
        carPark.setOwnSlotValue(fresh.getSlot("next"), harbour);
        StringSearch search = new StringSearch();
        HashMap first = search.getSearchResults(fresh, "*ar");
        // car_park refers to harbour and matches the query itself
        assertSame(harbour, ((SearchResult) first.get(carPark)).getMatchedValue());
        // A second search with the same query must find the same frames, so state left by the
        // first run does not change the result.
        assertEquals(first.keySet(), search.getSearchResults(fresh, "*ar").keySet());
    }

    @Test
    void dateFilterWithOnlyAnUpperDate() throws Exception {
        // The lower date is left empty, so only the upper bound, the end of 2005, applies to the
        // modification date.
        DateFilter until2005 = new DateFilter(DateFilter.MODIFICATION, "", "", "", "2005", "12", "31");
        assertTrue(until2005.passesFilter(kb.getFrame("harbour")));
        assertFalse(until2005.passesFilter(kb.getFrame("market")));
    }

    @Test
    void graphSlotIsADiagramSlot() {
        assertTrue(ImageUtilities.isDiagramSlot(kb.getSlot("stops"), kb.getInstance("red_line")));
        assertFalse(ImageUtilities.isDiagramSlot(kb.getSlot("title"), kb.getInstance("red_line")));
    }

    /** An object whose field has the given values. */
    static BioObject values(Object... values) {
        // getFieldValues answers with all the given values and getFieldValue with the first one.
        // Any other method gets null.
        return (BioObject) Proxy.newProxyInstance(BioObject.class.getClassLoader(), new Class[] {BioObject.class},
            (proxy, method, args) -> method.getName().equals("getFieldValues") ? List.of(values)
                : method.getName().equals("getFieldValue") ? values[0] : null);
    }

    @Test
    void comparatorsTakeNumbersAsNumbersAndRowsWithoutASlotFirst() {
        MultipleValueSlotComparator greater = new MultipleValueSlotComparator("size"), less = new MultipleValueSlotComparator("size");
        greater.setMode(ResultComparator.GREATER_THAN_MODE);
        less.setMode(ResultComparator.LESS_THAN_MODE);
        // Compared as numbers, 10 is greater than 9, though as strings "10" sorts before "9".
        // Greater-than mode gives 1 and less-than mode gives -1.
        assertEquals(List.of(1, -1), List.of(greater.compare(values("10"), 9), less.compare(values("10"), 9)));
        // "12.5" is parsed as a decimal, so it compares above 9.
        assertTrue(new SlotValueComparator("size").compare(values("12.5"), 9) > 0);
        List<SearchResult> rows = new ArrayList<>();
        for (String slot : new String[] {"title", null, "next"}) {
            SearchResult row = new SearchResult();
            row.setSlot(slot == null ? null : kb.getSlot(slot));
            rows.add(row);
        }
        // Key 3 orders the rows by matched slot name, and puts the row with no slot first.
        rows.sort(new SearchResultComparator(3));
        List<String> slots = new ArrayList<>();
        for (SearchResult row : rows) slots.add(row.getMatchedSlot());
        assertEquals(Arrays.asList(null, "next", "title"), slots);
    }

    @Test
    void stringFilterWithOnlyDateFiltersEnds() throws Exception {
        DateFilter date = new DateFilter(DateFilter.MODIFICATION, "2005", "", "", "", "", "");
        StringFilter filter = new StringFilter("", List.of(date));
        // The timeout turns a filter that never ends into a failure instead of a hung run. Empty
        // text with only a date filter must give no frames.
        assertTrue(assertTimeoutPreemptively(Duration.ofSeconds(5), () -> filter.getFrames(kb)).isEmpty());
    }

    @Test
    void stringFilterTermsGiveTheReferencedFrames() throws Exception {
        // The term "ark" gives market and park, in that order, and nothing else.
        assertEquals(List.of(kb.getFrame("market"), kb.getFrame("park")), new ArrayList(new StringFilter("ark").getFrames(kb)));
    }
}
