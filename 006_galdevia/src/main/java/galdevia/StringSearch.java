package galdevia;

import edu.stanford.smi.protege.model.Cls;
import edu.stanford.smi.protege.model.Frame;
import edu.stanford.smi.protege.model.Instance;
import edu.stanford.smi.protege.model.KnowledgeBase;
import edu.stanford.smi.protege.model.Reference;
import edu.stanford.smi.protege.model.Slot;
import edu.stanford.smi.protege.util.CollectionUtilities;
import edu.stanford.smi.protege.widget.ClsWidget;
import edu.stanford.smi.protegex.widget.graph.GraphWidget;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Holds the state of one search in fields, so an instance is not meant for concurrent searches.
 * The classes, instances and slots maps are created on first use and cleared by
 * handleSearchAction, so a name recorded there is skipped for the rest of that search only.
 */
public class StringSearch {
    private HashMap results;
    private HashMap instancesInGraph;
    private int level = 0;
    private HashMap classes;

    private HashMap instances;
    private HashMap slots;

    private String query;
    
    private KnowledgeBase kb;

    private Instance firstLevelInstance;


    /**
     * Returns a map from each matched frame to its SearchResult. A null, empty or lone "*" query
     * returns an empty map without touching the knowledge base.
     */
    public HashMap getSearchResults(KnowledgeBase knowledgeBase, String searchQuery) {
        // A lone "*" would be stripped to "" in compareSearchString, where charAt(0) would throw.
        if (searchQuery == null || searchQuery.equals("") || searchQuery.equals("*")) {
            return new HashMap();
        }
        kb = knowledgeBase;
        query = searchQuery;
        //add resources
        handleSearchAction();
        //attach the matched instances to results that belong to a graph
        Iterator iterator = results.values().iterator();
        while (iterator.hasNext()) {
            SearchResult sr = (SearchResult)iterator.next();
            // Only instances reached through a graph carry a graph. Those results get every
            // matched instance recorded under that graph instance.
            if (sr.getGraph() != null) {
                sr.setHighlightedInstances((Vector)instancesInGraph.get(sr.getGraph()));
            }
        }
        return results;
    }


    /**
     * The instances matched by the last search, by the graph instance they belong to.
     */
    public HashMap getInstancesInGraph() {
        return instancesInGraph;
    }

    /**
     * Handles the search action
     */
    public void handleSearchAction() {
        // The query must be non-null before this is called directly.
        if (query.equals("") || (query.equals("*")))
            return;
        instancesInGraph = new HashMap();
        //clear table model
        results = null;
        results = new HashMap();
        classes = instances = slots = null;
        String q = query;
        Reference mr = null;
        // Turns the query into a prefix pattern for the knowledge base lookup, e.g. "cell" becomes
        // "cell*". Slot matching later uses the unmodified query.
        if (q.charAt(q.length()-1) != '*') { //a bit of a hack.
            q =  q + "*";
        }
        Collection matches = null;
        try {
            // At most Constants.maxResults references are returned. Any exception ends the loop,
            // and the results added so far are kept.
            matches = kb.getMatchingReferences(q, Constants.maxResults);
            Iterator it = matches.iterator();
            while (it.hasNext()) {
                mr = (Reference) it.next();
                addToTableModel(mr);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Add the object to the table model.
     * @param mr the reference
     */
    private void addToTableModel(Reference mr) {
        Frame frame =  mr.getFrame();
        // Each top-level match starts at level 0, so the recursion in getInstanceSlots counts from
        // here.
        level = 0; //reset the cycle counter;
        // Cls is tested first, and the instance branch excludes Slot and Cls, so each frame
        // reaches exactly one handler.
        if (frame instanceof Cls) {
            addClass(mr);
        }
        else if (frame instanceof Instance && !(frame instanceof Slot) && !(frame instanceof Cls)) {
            addInstance(mr);
        }
        else if (frame instanceof Slot) {
            addSlot(mr);
        }
    }

    /**
     * Adds the class to the result map
     * @param mr
     */
    private void addClass(Reference mr) {
        // Adds the class once per browser text. A class with no matching slot is still marked as
        // seen but gets no result.
        Cls c = (Cls) mr.getFrame();
        if (classes == null) classes = new HashMap();
        // Two distinct classes sharing a browser text yield only the first one met.
        if (classes.get(c.getBrowserText()) != null) return; //already in there
        classes.put(c.getBrowserText(), c); // put into a map to check for duplicates

        //check which slot details matched and add these to results.
        Vector matchedSlots = getSlotHits(c);
        for (int i = 0; i < matchedSlots.size(); i++) {

            Slot slot = (Slot) matchedSlots.elementAt(i);
            SearchResult result = new SearchResult();
            result.setFrame(c);
            result.setCls(c.getDirectType());
            result.setSlot(slot);
            result.setMatchedValue(CollectionUtilities.getFirstItem(c.getDirectOwnSlotValues(slot)));
            result.setSlots(matchedSlots);
            // Keyed by the class, so each pass overwrites the entry: the kept result names the
            // last matching slot, and setSlots carries all of them.
            results.put(c, result);
        }
    }

    private void addSlot(Reference mr) {
        Slot s = (Slot) mr.getFrame();
        if (slots == null) slots = new HashMap();
        if (slots.get(s.getBrowserText()) != null) return; //already in there
        slots.put(s.getBrowserText(), s); // put into a map to check for duplicates

        //check which slot details matched and add these to results.
        Vector matchedSlots = getSlotHits(s);
        for (int i = 0; i < matchedSlots.size(); i++) {

            Slot slot = (Slot) matchedSlots.elementAt(i);
            SearchResult result = new SearchResult();
            result.setFrame(s);
            result.setCls(s.getDirectType());
            result.setSlot(slot);
            result.setMatchedValue(CollectionUtilities.getFirstItem(s.getDirectOwnSlotValues(slot)));
            result.setSlots(matchedSlots);
            results.put(s, result);
        }
    }

    /**
     * Get slot hits
     * @param frame Frame to check for
     * @return Vector results
     */
    private Vector getSlotHits(Frame frame) {
        Vector slots = new Vector();
        Iterator it = frame.getOwnSlots().iterator();
        while (it.hasNext()) {
            Slot slot = (Slot) it.next();
            if (compareSearchString(query, getSlotValueAsString(frame, slot))) {
                //hack: deals with slot value types
                if (slot.getName().equalsIgnoreCase(":ROLE")) continue;
                if (slot.getName().equalsIgnoreCase(":SLOT-VALUE-TYPE")) continue;
                if (slot.getName().equalsIgnoreCase(":SLOT-DEFAULTS")) continue;
                slots.add(slot);
            }
        }
        return slots;
    }

    /**
     * Only a String value counts; any other value, or none, gives "", which a non-empty query
     * never matches.
     */
    private String getSlotValueAsString(Frame c, Slot s) {
        Object o = c.getOwnSlotValue(s);
        String value = "";
        if (o instanceof String) value = (String)o;
        return value;
    }

    /**
     * Adds the instances to the result map
     * @param mr
     */
    private void addInstance(Reference mr) {
        if (instances == null) instances = new HashMap();
        Frame frame =  mr.getFrame();
        Instance inst = (Instance) frame;
        // Recording the name before getInstanceSlots runs stops the recursion through
        // getReferences from coming back to this instance, so reference cycles end. Duplicates
        // here are found by name, not browser text.
        if (instances.get(inst.getName()) != null) return; //already in there
        instances.put(inst.getName(), inst);
        debug(inst.getBrowserText());

        // May call addInstance recursively for instances that refer to this one.
        Vector slots = getInstanceSlots(frame);
        Vector highlightedSlots = slots; //can be replaced by parts
        String graphName = "";
        Instance graphInstance = null;
        Reference targetReference = mr;



        //look to see if it is a graph id first
        if (isGraph(inst)) {
            // A graph itself gets a graph name, but no graph instance, so getSearchResults does
            // not highlight anything for it.
            graphName = inst.getBrowserText();
        }
        else { //if not, it is a part of a graph?
            Vector graphs = getGraphs(inst);
            if (graphs != null && graphs.size() > 0) {
                //just get the first one for the time being
                targetReference = (Reference) graphs.elementAt(0);
                graphName = ((Instance)targetReference.getFrame()).getBrowserText();
                graphInstance = (Instance)targetReference.getFrame();
                highlightedSlots = getInstanceSlots(targetReference.getFrame());
                // Records the originally matched instance under the graph for highlighting.
                addToGraphInstancesHashMap(mr, targetReference);
            }
        }
        for (int i = 0; i < slots.size(); i++) {
            Slot slot = (Slot) slots.elementAt(i);
            Object matchedValue = inst.getOwnSlotValue(slot);
            // Below the first level, the matched value is the instance whose match led here, not
            // this instance's own value.
            if (level != 0) matchedValue = firstLevelInstance;
            SearchResult result = new SearchResult();
            result.setFrame(inst);
            result.setCls(inst.getDirectType());
            result.setSlot(slot);
            result.setMatchedValue(matchedValue);
            result.setSlots(slots);
            result.setGraphName(graphName);
            result.setGraph(graphInstance);
            // Keyed by instance, so the last slot wins. An instance with no selected slots gets no
            // result.
            results.put(inst, result);
        }
    }


    /**
     * Get Instance slots: If this needs to be used for other resources, this method needs to be moved to ProtegeManager
     * @param frame Frame
     * @return Vector of slots
     */
    private Vector getInstanceSlots(Frame frame) { //maxlevels 1 (sort of)
        Vector slots = new Vector();
        Iterator it = ((Instance)frame).getOwnSlots().iterator();
        String slotValue = "";

        while (it.hasNext()) {
            Slot slot = (Slot) it.next();
            debug("Now checking slot " + slot.getBrowserText());
            if (slot.getAllowsMultipleValues()) {
                boolean match = false;
                Collection values = frame.getDirectOwnSlotValues(slot);
                Iterator iterator = values.iterator();
                while (iterator.hasNext()) {
                    Object o= iterator.next();
                    // At the first level multi-valued slots are never selected.
                    if (level == 0) {
                        continue; //first level: do nothing
                    }
                    else if (o instanceof Instance) { //second level: only if exact match
                        if (((Instance)o).getName().equalsIgnoreCase(firstLevelInstance.getName())) {
                            match = true;
                            break;
                        }
                    }
                }
                if (match) {
                    slots.add(slot);
                }
            }
            else {
                Object o= frame.getOwnSlotValue(slot);

                slotValue = "";
                //first level
                if (o instanceof String) {
                    slotValue = (String) o;
                }
                else { //if not a string, it is an instance
                    //second level, we need an exact match
                    if (level == 0) {
                        ; //do nothing
                    }
                    else if (o instanceof Instance) {
                        if (((Instance)o).getName().equalsIgnoreCase(firstLevelInstance.getName())) {
                            slots.add(slot);
                            // The first exact back-reference ends the scan; later slots are not
                            // examined.
                            return slots;
                        }
                    }
                }

                if (compareSearchString(query, slotValue)) {
                    // Only a match on the first slot of the type's browser slot pattern pulls in
                    // referrers. For example, an instance shown as "Smith" found by "Smi" adds
                    // every plain instance that refers to it, one level down.
                    if (
                        ((Instance)frame).
                                getDirectType().
                                getBrowserSlotPattern().
                                getFirstSlot().
                                getName().
                                equalsIgnoreCase(slot.getName())) {
                        // The increment and decrement pair up so sibling slots at this depth see
                        // the same level. Recursion depth is bounded only by the instances map.
                        level ++;
                        Instance outerInstance = firstLevelInstance;
                        firstLevelInstance = (Instance) frame;
                        // Referrers are capped at Constants.maxResults.
                        Collection matches = kb.getReferences(frame, Constants.maxResults);
                        Iterator iterator = matches.iterator();
                        while (iterator.hasNext()) {
                            Reference ref = (Reference)iterator.next();
                            if (ref.getFrame() instanceof Instance && !(ref.getFrame() instanceof Slot) && !(ref.getFrame() instanceof Cls)
                                ) {
                                addInstance(ref);
                            }
                        }
                        level --;
                        // A referrer that matched set its own; the slots and referrers checked
                        // after this one are compared with the caller's instance again.
                        firstLevelInstance = outerInstance;
                    }
                    slots.add(slot);
                }
            }
        }
        return slots;
    }

    /**
     * Checks whether a resource is a graph or not
     * @param instance Instance
     * @return true iff graph
     */
    private boolean isGraph(Instance instance) {
        Collection slots = instance.getOwnSlots();
        Iterator iterator = slots.iterator();
        Slot slot = null;
        ClsWidget cw = instance.getProject().getDesignTimeClsWidget(instance.getDirectType());
        Object sw = null;
        boolean graph = false;
        while (iterator.hasNext()) {
            slot = (Slot)iterator.next();
            sw = cw.getSlotWidget(slot);
            if (sw instanceof GraphWidget) {
                graph = true;
                break;
            }
        }
        return graph;
    }

    /**
     * Get the graphs this instance is a part of
     * @param inst Instance
     * @return graphs Vector: the references to the graphs
     */

    private Vector getGraphs(Instance inst) {
        // At most 200 references are examined.
        Collection refs = kb.getReferences(inst, 200);
        Iterator it = refs.iterator();
        Vector graphs = new Vector();
        Frame frame = null;
        while (it.hasNext()) {
            Reference mr = (Reference) it.next();
            frame = mr.getFrame();
            if (frame instanceof Instance && isGraph((Instance)frame)) {
                graphs.add(mr);
            }
        }
        return graphs;
    }


    /**
     * Add to a graph-instances hashmap for future reference
     * @param instance Instance part of the graph
     * @param graph Graph
     */

    private void addToGraphInstancesHashMap(Reference instance, Reference graph) {
        Instance matchedInstance = (Instance)instance.getFrame();
        Instance graphInstance = (Instance)graph.getFrame();
        Vector graphMatches = (Vector)instancesInGraph.get(graphInstance);
        if (graphMatches == null) graphMatches = new Vector();
        graphMatches.add(matchedInstance);
        instancesInGraph.put(graphInstance, graphMatches);
    }

    private Vector copyVector(Vector v) {
        Vector nv = new Vector();
        for (int i = 0; i < v.size(); i++) {
            nv.add(i, v.elementAt(i));
        }
        return nv;
    }


    private void debug(String s) {
    }

    /**
     * Case-insensitive. One trailing '*' is dropped; a leading '*' means match anywhere, otherwise
     * the value must start with the query. For example, "*ell*" matches "Cell", "ce" matches
     * "Cell", and "ell" does not. A null argument gives false.
     */
    private boolean compareSearchString(String query, String value) {
        if (value == null || query == null) return false;
        boolean match = false;
        if (query.charAt(query.length()-1) == '*') {
            query = query.substring(0, query.length()-1);
        }
        // The query left after the trailing '*' is dropped must be non-empty, or charAt(0) throws.
        if (query.charAt(0) == '*') {
            query = query.substring(1, query.length());
            if (value.toUpperCase().indexOf(query.toUpperCase()) > -1) {
                match = true;
            }
        }
        else {
            if (value.toUpperCase().startsWith(query.toUpperCase())) {
                match = true;
            }
        }
        return match;
    }
}
