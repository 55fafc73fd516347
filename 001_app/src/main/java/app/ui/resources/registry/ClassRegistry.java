package app.ui.resources.registry;

import com.nwoods.jgo.JGoNode;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Maps the names of the knowledge base's classes to their nodes in the diagram.
 * It is saved with the diagram document.
 */
public class ClassRegistry implements Serializable {

    private Map<String, JGoNode> nodes = new LinkedHashMap<String, JGoNode>();

    public void register(String name, JGoNode node) {
        nodes.put(name, node);
    }

    public boolean has(String name) {
        return nodes.containsKey(name);
    }

    public JGoNode get(String name) {
        return nodes.get(name);
    }

    public void remove(String name) {
        nodes.remove(name);
    }

    public void clear() {
        nodes.clear();
    }

    /**
     * Returns the registered names.
     */
    public Iterator keys() {
        return nodes.keySet().iterator();
    }
}
