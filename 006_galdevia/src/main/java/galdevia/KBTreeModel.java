package galdevia;

import edu.stanford.smi.protege.model.Cls;
import edu.stanford.smi.protege.model.Frame;
import edu.stanford.smi.protege.model.Instance;
import edu.stanford.smi.protege.model.KnowledgeBase;
import edu.stanford.smi.protege.model.Slot;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Category;

//===============================================
/**
 * KBTreeModel implements the TreeModel interface for a KnowledgeBase.
 *
 */
public class KBTreeModel implements TreeModel {
   // Instance vars
    private KnowledgeBase m_kb;
    /**
     * Maps a node id (a frame name, or f_rootNodeId for the root) to its node. addSubclass
     * registers every node it attaches here, so getChild, getChildCount and isLeaf can find any
     * node reached so far by its id.
     */
    private HashMap m_nodeMap;
    private KBTreeModelNode m_rootNode;
    /**
     * The root is not a frame, so it gets a fixed id that getRoot hands out. loadChildren must
     * never run on it, because m_kb.getFrame would be asked for this id.
     */
    private static final String f_rootNodeId = "**ROOT**";
    private boolean m_isInitialized = false;
    private boolean m_modelInstances = true;

   protected static Category cat = Category.getInstance(KBTreeModel.class.getName());

   /** 
    * Each node has a KnowledgeBase id, a name, a set of subclasses, a set of
    * instances, a count of subclasses, a count of instances, a leaf flag
    * and a flag telling whether its children are loaded.
    */
   class KBTreeModelNode {
      String id;
      String name;
      /**
       * Keyed by display name and then id, so children come out sorted by name and two children
       * with the same name both stay.
       */
      TreeMap subclassMap;
      TreeMap instanceMap;
      boolean isLoaded;
      boolean isLeaf;
      int numChildren;
      int numInstances;
      
      /**
       * Used only for the root. Its name is left null.
       */
      KBTreeModelNode(String nodeName) {
         id = nodeName;
         subclassMap = new TreeMap();
         instanceMap = new TreeMap();
         isLeaf = false;
         numChildren = 0;
         isLoaded = false;
      }
  
      /**
       * Creates a node for a class, whose children are loaded lazily,
       * or a leaf node for any other frame.
       */
      KBTreeModelNode(Frame frame) {
         id = frame.getName();
         name = frame.getBrowserText();
         if (name == null) {
         	name = id;
         	}
         if (frame instanceof Cls) {
            subclassMap = new TreeMap();
            instanceMap = new TreeMap();
            // Taken from the knowledge base before any children are loaded, so getChildCount can
            // answer without loading.
            numChildren = ((Cls) frame).getVisibleDirectSubclassCount();
            numInstances = ((Cls) frame).getDirectInstanceCount();
            isLoaded = false;
            }
         else { // instance
            isLeaf = true;
            subclassMap = null;
            instanceMap = null;
            numChildren = 0;
            numInstances = 0;
            isLoaded = true;
            }
         }

      void addSubclass(KBTreeModelNode subClassNode) {
      	subclassMap.put(subClassNode.name + "\0" + subClassNode.id,subClassNode);
         // Registering here lets the tree look the child up by id before its parent has been asked
         // for it.
         m_nodeMap.put(subClassNode.id, subClassNode);
         // Callers reset numChildren to 0 before adding, otherwise this would add to the count set
         // in the constructor.
         numChildren++;
         }
      
      /**
       * load all the children of this node
       */
      void loadChildren() {
      	if (isLeaf)
      		return;
         if (isLoaded) { // Clean out whatever was in there to start.  
            clear();
            }
         // Drops the count taken from the knowledge base so that the addSubclass calls below leave
         // the number actually loaded.
         numChildren = 0;
         Frame frame = m_kb.getFrame(id);
         if (frame instanceof Cls) {
            Cls cls = (Cls) frame;
            Iterator iterator = cls.getVisibleDirectSubclasses().iterator();
			cat.info("There are " + cls.getVisibleDirectSubclasses().size() + " visible subclasses for " + cls.getBrowserText());
            while (iterator.hasNext()) {
               frame = (Frame) iterator.next();
               if (frame == null)
      			throw new java.lang.NullPointerException("KBTreeModelNode.loadChildren: a subclass of " + cls
      				+ " is null - shouldn't happen.\n  It has " + cls.getDirectSubclasses().size() + " subclasses.");
               // A node already known by this name is reused, so a class reached under more than
               // one parent shares one node.
               KBTreeModelNode subNode = (KBTreeModelNode) m_nodeMap.get(frame.getName());
               if (subNode == null) {
                  subNode = new KBTreeModelNode(frame);
               }
               addSubclass(subNode);
            }
         }
         // Set even when the id no longer names a class, which leaves the node with no children.
         isLoaded = true;
      }
      
      /**
       * clear all the children of this node
       */
      void clear() {
      	if (isLeaf)
      		return;
         if (isLoaded) { // Clean out whatever was in there to start.  
            subclassMap.clear();
            if (m_modelInstances) {
               instanceMap.clear();
            }
         }
         isLoaded = false;
         numChildren = 0;
      }
      
      /**
       * toString converts a node to a string for display.
       */
      public String toString() {
         return name;
      }
   }

   // public interface to this class
   
   /**
    * KBTreeModel implements the TreeModel interface for a Protege
    * knowledge base, modelling instances.
    *
    * @param  kb The KnowledgeBase.
    */
   public KBTreeModel(KnowledgeBase kb) {
      this(kb, true);
   }

   /**
    * KBTreeModel implements the TreeModel interface for a Protege
    * knowledge base.
    *
    * @param  kb The KnowledgeBase.
    * @param  modelInstances should instances be modelled ?
    */
   public KBTreeModel(KnowledgeBase kb, boolean modelInstances) {
      m_kb = kb;
      m_nodeMap = new HashMap();
      m_modelInstances = modelInstances;
      m_rootNode = new KBTreeModelNode(f_rootNodeId);
      m_nodeMap.put(f_rootNodeId, m_rootNode);
      Iterator iterator = m_kb.getRootClses().iterator();
      while (iterator.hasNext()) {
         Frame frame = (Frame)iterator.next();
         // Only visible classes become top-level children. Other root frames are skipped.
         if (!(frame instanceof Cls)) continue;
         Cls cls = (Cls) frame;
         cat.info("KBTreeModel : cls = " + cls.getBrowserText() + " : isVisible = " + cls.isVisible());
         if (!cls.isVisible()) continue;
         KBTreeModelNode node = new KBTreeModelNode(frame);
         if (!node.isLeaf)
         	m_rootNode.addSubclass(node);
         m_nodeMap.put(node.id, node);
      }
      // The root's children are filled in here, so getChild never calls loadChildren on the root.
      m_rootNode.isLoaded = true;
      m_isInitialized = true;
   }

   /**
    * Creates a tree model rooted at the given node, without instances.
    */
   public KBTreeModel(KnowledgeBase kb, String rootNodeName) {
      this(kb, rootNodeName, false);
      }

   /**
    * KBTreeModel implements the TreeModel interface for a Protege
    * knowledge base, but using a non-default node as the root node.
    *
    * @param  kb The KnowledgeBase.
    */
   public KBTreeModel(KnowledgeBase kb, String rootNodeName, boolean modelInstances) {
      m_kb = kb;
      m_nodeMap = new HashMap();
      m_modelInstances = modelInstances;
      m_rootNode = new KBTreeModelNode(f_rootNodeId);
      m_nodeMap.put(f_rootNodeId, m_rootNode);
      Frame frame = m_kb.getFrame(rootNodeName);
      // The model stays uninitialized when the frame is missing, not a class, or invisible.
      // getRoot then returns null and the manager does not cache it.
      if (frame == null) {
      	m_rootNode.isLoaded = false;
      	return;
      	}
      if (!(frame instanceof Cls)) {
      	return;
      	}
      Cls cls = (Cls) frame;
      cat.info("KBTreeModel : cls = " + cls.getBrowserText() + " : isVisible = " + cls.isVisible());
      if (!cls.isVisible()) {
      	return;
      	}
      KBTreeModelNode node = new KBTreeModelNode(frame);
      if (!node.isLeaf)
      	m_rootNode.addSubclass(node);
      m_rootNode.isLoaded = true;
      m_isInitialized = true;
   }
   
   // TreeModel interface.

   /**
    * getRoot
    */
   public Object getRoot() {
      if (m_isInitialized) {
         return f_rootNodeId;
      } 
      else {
         return null;
      }
   }

   /**
    * getChild - returns the 'indexth' child of node 'parent'
    *
    * @param  parentId Name of KBTreeModelNode of which we want a child
    * @param  index Index of the child. e.g. 0 for first, 1 for second.
    * @return id of the child, or null if not found.
    */
   public Object getChild(Object parentId, int index) {
      KBTreeModelNode parent = (KBTreeModelNode)m_nodeMap.get(parentId);
      if (parent == null) { 
      	return null;
      	}
      if (!parent.isLoaded) {
         parent.loadChildren();
      }
      // An index equal to numChildren is let through. The subclassMap size check below then
      // returns null for it.
      if (index > parent.numChildren)
      	return null;
      if (index < parent.subclassMap.size()) {
         // TreeMap values are in key order, so nodes[index] is the index-th subclass sorted by
         // name.
         Object[] nodes = parent.subclassMap.values().toArray();
         if (nodes.length == 0) {
         	return null;
         }
         KBTreeModelNode node = (KBTreeModelNode)nodes[index];
         // The child is returned as its node id, which the other methods look up.
         return node.id;
      }
      return null;
   }
   
   /**
    * getChildCount
    */
   public int getChildCount(Object parentId) {
      KBTreeModelNode parent = (KBTreeModelNode)m_nodeMap.get(parentId);
      if (parent == null) {
         System.err.println("XXX: node \"" + parentId + "\" not found");
         return 0;
      }
      return parent.numChildren;
   }

   /**
    * getDirectInstanceCount
    */
   public int getDirectInstanceCount(Object parentId) {
      KBTreeModelNode parent = (KBTreeModelNode)m_nodeMap.get(parentId);
      if (parent == null) {
         System.err.println("XXX: node \"" + parentId + "\" not found");
         return 0;
      }
      return parent.numInstances;
   }
   
   /**
    * Returns the index of child in parent.
    */
   public int getIndexOfChild(Object parentId, Object childId) {
      KBTreeModelNode parent = (KBTreeModelNode)m_nodeMap.get(parentId);
      if (parent == null) { 
      	return -1;
      	}
      // Subclasses are counted first and then instances, the same order getChild would use.
      int idx = 0;
      Iterator iterator = parent.subclassMap.values().iterator();
      while (iterator.hasNext()) {
         KBTreeModelNode node = (KBTreeModelNode)iterator.next();
         if (childId.equals(node.id))
            return idx;
         idx++;
      }
      if (m_modelInstances) {
         iterator = parent.instanceMap.values().iterator();
         while (iterator.hasNext()) {
            KBTreeModelNode node = (KBTreeModelNode)iterator.next();
            if (childId.equals(node.id))
               return idx;
            idx++;
         }
         return -1;
      } 
      else { 
         return -1;
      }
   }

   /**
    * isLeaf - returns whether 'node' is a leaf node in this tree.
    *
    * @param  nodeId id of the node
    * @return True if node is a leaf or unknown, false otherwise.
    */
   public boolean isLeaf(Object nodeId) {
      // An unknown id is reported as a leaf, so a tree will not try to expand it.
      KBTreeModelNode node = (KBTreeModelNode)m_nodeMap.get(nodeId);
      if (node != null)
         return node.isLeaf;
      else
         return true;
   }
   
   /**
    * getTreePathTo
    */
   public TreePath getTreePathTo(Object nodeId) {
   	  debug("Start of getTreePathTo nodeId = " + nodeId);
      ArrayList path = new ArrayList();
      Frame frame = m_kb.getFrame((String)nodeId);
      // Walks upward from the frame to the first frame with no direct class, inserting at the
      // front. The path then starts at f_rootNodeId, the id getRoot hands out.
      while(frame != null) {
         path.add(0, frame.getName());
         frame = getDirectClass(frame);
         debug("frame is " + frame);
         }
      path.add(0, f_rootNodeId);
      return new TreePath(path.toArray());
   }

   /**
    * Does nothing; this is not an editable TreeModel.
    */
   public void valueForPathChanged(TreePath path, Object newValue) {
   }   
   
   /**
    * Listener management; listeners are not kept.
    */
   public void addTreeModelListener(TreeModelListener l) {
   }

   /**
    * Listener management; listeners are not kept.
    */
   public void removeTreeModelListener(TreeModelListener l) {
   }

   // Private stuff below here
   
   /**
    * debug method to write text to an output destination
    */
   private void debug(String s) {
      cat.info("XXX: Class KBTreeModel" + s + " XXX");
   }
   
   /**
    * get the direct Class of a frame
    */
	private	Frame getDirectClass(Frame frame) {
		Frame returnValue = null;
		// Slot and Cls are both Instance subtypes in Protege, so the Slot and Cls checks must come
		// before the Instance check.
		if (frame instanceof Slot) {
			debug("Frame is of Type Slot " + frame);
			returnValue = ((Slot)frame).getDirectType();
		}
		else
		if (frame instanceof Cls) {
			Collection supers = ((Cls)frame).getDirectSuperclasses();
			Iterator iter = supers.iterator();
			// Only the first direct superclass is followed. Under multiple inheritance the path
			// goes through whichever one the collection returns first.
			if (iter.hasNext()) {
				returnValue = (Cls)iter.next();
			}
		} else if (frame instanceof Instance) {
			returnValue = ((Instance)frame).getDirectType();
		}
		debug("return value is " + returnValue);
		return returnValue;
	}
	
}
