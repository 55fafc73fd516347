package galdevia;

import static org.junit.jupiter.api.Assertions.*;

import edu.stanford.smi.protege.model.KnowledgeBase;
import edu.stanford.smi.protege.model.Project;
import galdevia.query.filters.DateFilter;
import galdevia.query.filters.StringFilter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The slips of the tree model and the string filter, on the example frame KB opened directly. */
class GaldeviaSlipsTest {
    static final KnowledgeBase kb = new Project("006_galdevia/src/main/webapp/kb/metro.pprj", new ArrayList()).getKnowledgeBase();

    @Test
    void classNodeOfTreeWithInstancesHasAnIndexForAnyChild() {
        KBTreeModel tree = KBTreeModelManager.getTreeModel(kb, "Stop");
        assertEquals(-1, tree.getIndexOfChild("Stop", "harbour"));
    }

    @Test
    void stringFilterWithOnlyDateFiltersEnds() throws Exception {
        DateFilter date = new DateFilter(DateFilter.MODIFICATION, "2005", "", "", "", "", "");
        StringFilter filter = new StringFilter("", List.of(date));
        assertTrue(assertTimeoutPreemptively(Duration.ofSeconds(5), () -> filter.getFrames(kb)).isEmpty());
    }

    @Test
    void stringFilterTermsGiveTheReferencedFrames() throws Exception {
        assertEquals(List.of(kb.getFrame("market"), kb.getFrame("park")), new ArrayList(new StringFilter("ark").getFrames(kb)));
    }
}
