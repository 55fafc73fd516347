package galdevia;

import edu.stanford.smi.protege.model.KnowledgeBase;

import java.util.HashMap;
import java.util.Iterator;

//===========================================================
/**
 * KBTreeModelManager keeps a global list of what KBTreeModels 
 * exist, and allows you to get the desired one.
 *
 */
public class KBTreeModelManager {
   /**
    * A single static map shared by every caller. Each model is cached under its key until
    * removeTreeModels drops it.
    */
   private static HashMap s_modelMap = new HashMap();

   /**
    * private constructor to not allow this to be instantiated.
    */
   private KBTreeModelManager() {
   }

   /**
    * getTreeModel : gets the KBTreeModel associated with this knowledge base,
    * without instances.
    *
    * @param  kb KnowledgeBase object for which we want a model.
    * @return KBTreeModel associated with this KnowledgeBase.
    */
   public static KBTreeModel getTreeModel(KnowledgeBase kb) {
      return getTreeModel(kb, false);
   }
   
   /**
    * getTreeModel : gets the KBTreeModel associated with this knowledge base.
    * This method allows us to decide whether instances should be in the tree model
    *
    * @param  kb KnowledgeBase object for which we want a model.
    * @param  modelInstances should instances be in the tree model ?
    * @return KBTreeModel associated with this KnowledgeBase, or null if it could not be initialized.
    */
   public static KBTreeModel getTreeModel(KnowledgeBase kb, boolean modelInstances) {
      // For example, knowledge base "wine" without instances is cached under "wine-false".
      String key = kb.getName() + "-" + modelInstances;
      KBTreeModel treeModel = (KBTreeModel)s_modelMap.get(key);
      if (treeModel == null) { // not in HashMap yet, add it
         treeModel = new KBTreeModel(kb,modelInstances);
         // an uninitialized model has no root and is not cached
         if ((treeModel.getRoot()) == null) return null;
         s_modelMap.put(key, treeModel);
      }
      return treeModel;
   }

   /**
    * getTreeModel : gets the KBTreeModel for this knowledge base, whose root is defined by the nodeId.
    * This method allows us to display a subtree of the class hierarchy.
    *
    * @param  kb KnowledgeBase object for which we want a model.
    * @param  rootId id of root node.
    * @return KBTreeModel associated with this KnowledgeBase and rootId.
    */
   public static KBTreeModel getTreeModel(KnowledgeBase kb, String rootId) {
      return getTreeModel(kb, rootId, true);
   }
   
   /**
    * getTreeModel : gets the KBTreeModel for this knowledge base, whose root is defined by the nodeId.
    * This method allows us to display a subtree of the class hierarchy.
    *
    * @param  kb KnowledgeBase object for which we want a model.
    * @param  rootId id of root node.
    * @param  modelInstances modelInstances - if set to true, we include instances in the tree model
    * @return KBTreeModel associated with this KnowledgeBase, rootId and modelInstances, or null if it could not be initialized.
    */
   public static KBTreeModel getTreeModel(KnowledgeBase kb, String rootId, boolean modelInstances) {
      // A rooted model has its own key, for example "wine-true-Red". It never collides with the
      // whole-knowledge-base model of the same base.
      String key = kb.getName() + "-" + modelInstances + "-" + rootId;
      KBTreeModel treeModel = (KBTreeModel)s_modelMap.get(key);
      if (treeModel == null) { // not in HashMap yet, add it
         treeModel = new KBTreeModel(kb,rootId,modelInstances);
         // an uninitialized model has no root and is not cached
         if ((treeModel.getRoot()) == null) return null;
         s_modelMap.put(key, treeModel);
      }
      return treeModel;
   }

   /**
    * removeTreeModels : remove all KBTreeModels associated with a KnowledgeBase,
    * so that they can be garbage collected.
    *
    * @param  projectName name of the knowledge base whose KBTreeModels we want to get rid of
    */
   public static void removeTreeModels(String projectName) {
      Iterator key_iterator = s_modelMap.keySet().iterator();
      // Removing through the keySet iterator removes the entry from the map itself and avoids a
      // ConcurrentModificationException.
      while (key_iterator.hasNext()) {
         String key = (String) key_iterator.next();
         // Matching is by prefix. Both key forms begin with the knowledge base name, so every
         // model of that base matches, as does any base whose name begins with projectName.
         if (key.startsWith(projectName))
         	key_iterator.remove();   
      }
   }

}
