/*
 * Connects the wizard's knowledge-base operations to a Protege OWL knowledge base. These
 * operations create classes, object properties and individuals, add annotations, and add disjoint,
 * covering and enumeration axioms. They also read names and tree nodes back out. Callers pass
 * plain string names, and each method looks the frame up in kb, so most methods assume the named
 * frames exist. Tree roots are built from kb, and getNameFromNode turns their nodes back into
 * names. For existential restrictions, getBasicFillersAsNodes reads the current fillers and
 * updateBasicPropRestrs reconciles them with a new node list by removing and adding restrictions.
 */
package uk.ac.calvidor.cs.mig.coode.owlwizard.services.protege;

import edu.stanford.smi.protege.model.Cls;
import edu.stanford.smi.protege.model.Frame;
import edu.stanford.smi.protege.model.Instance;
import edu.stanford.smi.protege.model.Slot;
import edu.stanford.smi.protege.ui.ParentChildNode;
import edu.stanford.smi.protege.ui.SlotSubslotNode;
import edu.stanford.smi.protege.ui.SlotSubslotRoot;
import edu.stanford.smi.protege.util.LazyTreeNode;
import edu.stanford.smi.protegex.owl.model.AllDifferentInstance;
import edu.stanford.smi.protegex.owl.model.NamedCls;
import edu.stanford.smi.protegex.owl.model.OWLCls;
import edu.stanford.smi.protegex.owl.model.OWLKnowledgeBase;
import edu.stanford.smi.protegex.owl.model.ObjectSlot;
import edu.stanford.smi.protegex.owl.model.SimpleOWLInstance;
import edu.stanford.smi.protegex.owl.model.SomeRestriction;
import edu.stanford.smi.protegex.owl.model.impl.DefaultNamedCls;
import edu.stanford.smi.protegex.owl.model.impl.DefaultObjectSlot;
import edu.stanford.smi.protegex.owl.model.impl.DefaultSomeRestriction;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.tree.TreeNode;

import uk.ac.calvidor.cs.mig.coode.owlwizard.WizardUtils;
import uk.ac.calvidor.cs.mig.coode.owlwizard.model.DeafTreeNode;
import uk.ac.calvidor.cs.mig.coode.owlwizard.model.DeafTreeRoot;
import uk.ac.calvidor.cs.mig.coode.owlwizard.services.KBUtils;

public class ProtegeOWLKBUtils implements KBUtils{
    /**
     * The one knowledge base that every lookup and edit in this class works on.
     */
    private OWLKnowledgeBase kb;

    public ProtegeOWLKBUtils(OWLKnowledgeBase kb){
        this.kb = kb;
    }


    /**
     * A null or empty parent puts the class under the root. A named parent that does not exist
     * logs an error and creates nothing, so createNewClass("A", "B") with no B leaves kb
     * unchanged.
     */
    public void createNewClass(String className, String parent) {
        Collection superCls = new ArrayList();
        if ((parent != null) && (!parent.equals(""))){
            // ArrayList.add always returns true, so this branch is decided only by whether the
            // parent class exists.
            if (kb.getCls(parent) != null && superCls.add(kb.getCls(parent))){
                WizardUtils.debug("Creating new class = "+className+" as subclass of "+parent);
            }
            else{
                WizardUtils.error("Cannot create "+className+" as subclass of "+parent+" as superclass does not exist");
                return;
            }
        }
        else{
            superCls.add(kb.getRootCls());
            WizardUtils.debug("Creating new class = "+className+" at root");
        }
        kb.createCls(className, superCls);
    }


    /**
     * The range is looked up by name and set as the single allowed class. A functional property is
     * modelled by disallowing multiple values, so isFunctional true gives a single-valued slot.
     */
    public void createNewObjectProperty(String propName, String range, boolean isFunctional) {
        ObjectSlot os = kb.createObjectSlot(propName);
        ArrayList al = new ArrayList(1);
        al.add(kb.getNamedCls(range));
        ((DefaultObjectSlot)os).setAllowedClses(al);
        ((DefaultObjectSlot)os).setAllowsMultipleValues(!isFunctional);
    }


    public TreeNode getClassesRoot() {
        return new DeafTreeRoot(kb.getRootCls());
    }


    /**
     * Only editable direct instances of the object-slot metaclass become tree roots. The cast
     * assumes each instance is a DefaultObjectSlot.
     */
    public TreeNode getObjectPropertiesRoot() {
        Collection collObjProps = new ArrayList();
        Collection allObjProps = kb.getObjectSlotMetaCls().getDirectInstances();
        Slot objSlot;
        for (Iterator it=allObjProps.iterator(); it.hasNext();){
            objSlot = (DefaultObjectSlot)it.next();
            if(objSlot.isEditable()){
                collObjProps.add(objSlot);
            }
        }

       // The four notify callbacks are overridden with empty bodies, so change notifications
       // reported to this root are ignored.
       SlotSubslotRoot ssroot = new SlotSubslotRoot(kb, collObjProps){
            public void notifyNodeChanged(LazyTreeNode node) {
            }

            public void notifyChildNodeAdded(LazyTreeNode parent, int index, LazyTreeNode child) {
            }

            public void notifyChildNodeRemoved(LazyTreeNode parent, int index, LazyTreeNode child) {
            }

            public void notifyNodeStructureChanged(LazyTreeNode node) {
            }
        };

        return ssroot;
    }

    public TreeNode getClassAnnotationsRoot(){
        Collection c = kb.getAnnotationSlots();
        Object g;
        for (Iterator i = c.iterator(); i.hasNext();){
            i.next();
            g = kb.getSlots();
            g = kb.getFacets();
        }

        // The root's children are the annotation slots, and its notify callbacks do nothing, as in
        // getObjectPropertiesRoot.
        SlotSubslotRoot root = new SlotSubslotRoot(kb, c){
            public void notifyNodeChanged(LazyTreeNode lazyTreeNode) {

            }

            public void notifyChildNodeAdded(LazyTreeNode lazyTreeNode, int i, LazyTreeNode lazyTreeNode1) {

            }

            public void notifyChildNodeRemoved(LazyTreeNode lazyTreeNode, int i, LazyTreeNode lazyTreeNode1) {

            }

            public void notifyNodeStructureChanged(LazyTreeNode lazyTreeNode) {

            }


        };
        return root;
    }
    /**
     * If the class or the annotation property is not found, the call does nothing. A multi-valued
     * property gets anoVal appended to its existing values, and a single-valued one has its value
     * replaced.
     */
    public void addClassAnnotation(String className, String anoProp, Object anoVal, String type) {
        NamedCls cls = (NamedCls)kb.getCls(className);
        Slot anno = kb.getSlot(anoProp);
        if((cls!=null)&&(anno!=null)){
            if (cls.getOwnSlotAllowsMultipleValues(anno)){
                Collection col = cls.getOwnSlotValues(anno);
                // The values are copied before appending, so a fresh list is handed to
                // setOwnSlotValues.
                ArrayList newCol = new ArrayList(col);
                newCol.add(anoVal);
                cls.setOwnSlotValues(anno, newCol);
            }
            else{
                cls.setOwnSlotValue(anno, anoVal);
            }
        }
    }

    /**
     * Returns the names of the annotation slots in the order kb gives them.
     */
    public AbstractList getClassAnnotationProperties() {
        ArrayList ls = new ArrayList();
        for (Iterator it= kb.getAnnotationSlots().iterator(); it.hasNext();){
            ls.add(((Slot)it.next()).getName());
        }
        return ls;
    }

    /**
     * A ParentChildNode yields a class name. Any other non-null node is cast to SlotSubslotNode
     * and yields a slot name. A null node, or a user object of the wrong kind, gives null.
     */
    public String getNameFromNode(TreeNode tn){
        String ret = null;
        if (tn != null){
            if (tn instanceof ParentChildNode ){
                Object usrOb = ((ParentChildNode)tn).getUserObject();
                if ((usrOb != null) && (usrOb instanceof Cls)){
                    ret = ((Cls)usrOb).getName();
                }
            }
            else{
                Object usrOb = ((SlotSubslotNode)tn).getUserObject();
                if ((usrOb != null) && (usrOb instanceof Slot)){
                    ret = ((Slot)usrOb).getName();
                }
            }
        }
        return ret;
    }

    /**
     * Returns null when no frame has this name. With no allowed classes, every named class is
     * offered. Otherwise the allowed classes and all their named descendants are offered, so
     * allowed {Animal} with subclass Dog gives ["Animal", "Dog"].
     */
    public AbstractList getValuesForObjectProperty(String propName) {
        AbstractList alVals = null;
        if (kb.getFrame(propName)!=null){
            Slot s = kb.getSlot(propName);
            AbstractList l = new ArrayList(kb.getAllowedClses(s));
            if (l.size() == 0){
                l = new ArrayList(kb.getNamedClses());
            }
            else{
                l = expandAllChildren(l);
            }
            alVals = new ArrayList();
            Object o;
            for (Iterator it=l.iterator(); it.hasNext();){
                if ((o = it.next()) instanceof Cls){
                    alVals.add(((Cls)o).getName());
                }
            }
        }
        return alVals;
    }
    /**
     * An unknown property reports false. A known one is functional exactly when it does not allow
     * multiple values.
     */
    public boolean propertyIsFunctional(String propName) {
        boolean ret = false;
         Slot s = kb.getSlot(propName);
        if (s!=null){
            ret = !s.getAllowsMultipleValues();
        }
        return ret;
    }

    /**
     * True only when the name resolves to a named class, not to some other kind of frame.
     */
    public boolean classExists(String clsName) {
        Frame cls = kb.getFrame(clsName);
        return ((cls != null)&&(cls instanceof NamedCls));
    }

    /**
     * Adds a "some" restriction on the property with the value class as a direct superclass of the
     * parent. The parent must exist.
     */
    public void addBasicPropertyRestriction(String parent, String propName, String value) {
        NamedCls parentCls = (NamedCls)kb.getCls(parent);
        Slot prop = kb.getSlot(propName);
        NamedCls valueCls = (NamedCls)kb.getCls(value);

        parentCls.addDirectSuperclass(kb.createSomeRestriction(prop, valueCls));
    }

    /**
     * Removes the superclass that findRestrictionClass matches for this parent, property and
     * filler name.
     */
    private void removeBasicPropertyRestriction(String parent, String propName, String value) {
        NamedCls parentCls = (NamedCls)kb.getCls(parent);
        parentCls.removeDirectSuperclass(findRestrictionClass(parent, propName, value));
    }


    /**
     * Scans the direct superclasses and stops at the first some-restriction on propName whose
     * filler is a non-anonymous named class called value. Returns null if none matches.
     */
    private SomeRestriction findRestrictionClass(String parent, String propName, String value){
        boolean found = false;
        SomeRestriction someRest = null;
        DefaultNamedCls parentCls = (DefaultNamedCls)kb.getNamedCls(parent);
         for (Iterator it=parentCls.getDirectSuperclasses().iterator(); it.hasNext() && !found;){
             Cls next = (Cls)it.next();
             if (next instanceof DefaultSomeRestriction){
                 String ps = ((DefaultSomeRestriction)next).getRestrictedSlot().getName();
                 if (ps.equals(propName)){
                     Cls valueCls = ((DefaultSomeRestriction)next).getSomeCls();
                     if ((valueCls instanceof DefaultNamedCls) && (!((DefaultNamedCls)valueCls).isAnonymous()) && (valueCls.getName().equals(value))){
                         someRest = ((DefaultSomeRestriction)next);
                         found = true;
                     }
                 }
             }
        }
        return someRest;
    }
    /**
     * Each unordered pair is handled once, so n names give n(n-1)/2 calls. With three names the
     * pairs are (0,1), (0,2) and (1,2). Fewer than two names do nothing.
     */
    public void makeAllDisjoint(AbstractList clses) {
        int size = clses.size();
        for (int i=0; i < (size-1); i++){
            for (int j=i+1; j < size; j++){
                addDisjoint((String)clses.get(i), (String)clses.get(j));
            }
        }
    }

    /**
     * Disjointness is recorded on both classes, so each lists the other.
     */
    private void addDisjoint(String first, String second) {
        DefaultNamedCls firstCls = (DefaultNamedCls)kb.getNamedCls(first);
        DefaultNamedCls secondCls = (DefaultNamedCls)kb.getNamedCls(second);
        firstCls.addDisjointClass(secondCls);
        secondCls.addDisjointClass(firstCls);
    }

    /**
     * Only editable named direct subclasses count. With fewer than two of them, no disjoint axioms
     * are added.
     */
    public void makeAllDisjoint(String cls) {
        Collection subs = getNamedEditableDirectSubclasses(kb.getNamedCls(cls));
        if (subs.size()>1){

            ArrayList clses = new ArrayList(subs.size());
            NamedCls next;
            for (Iterator i=subs.iterator(); i.hasNext();){
                next = (NamedCls)i.next();
                clses.add(next.getName());
            }
            makeAllDisjoint(clses);
        }
    }

    /**
     * The AllDifferent axiom is created before any members are checked. Names that are not simple
     * OWL instances are logged and skipped, so the axiom can end up with fewer members than names
     * given, or none.
     */
    public void makeAllDifferent(Collection inds) {
        AllDifferentInstance adi = kb.createAllDifferent();
        Instance inst;
        for (Iterator i=inds.iterator(); i.hasNext();){
            String indName = (String)i.next();
            inst = kb.getInstance(indName);
            if (inst instanceof SimpleOWLInstance){
                adi.addDistinctMember((SimpleOWLInstance)inst);
            }
            else{
                WizardUtils.error(indName+" is not a simple OWL instance");
            }
        }
    }

    /**
     * A null or empty class name places the individual under the root class.
     */
    public void createNewIndividual(String indName, String className) {
        Cls parentCls;
        if ((className != null) && (!className.equals(""))){
            parentCls = kb.getCls(className);
        }
        else{
            parentCls = kb.getRootCls();
        }
        kb.createInstance(indName, parentCls);
    }

    /**
     * Makes the parent equivalent to the union of the named children, so every member of the
     * parent must belong to one of them.
     */
    public void createCoveringRestriction(String parent, AbstractList children) {
        NamedCls parentCls = (NamedCls)kb.getCls(parent);
        ArrayList uOps = new ArrayList();
        for (Iterator i=children.iterator(); i.hasNext();){
            uOps.add(kb.getCls((String)i.next()));
        }
        parentCls.addEquivalentClass(kb.createUnionCls(uOps));
    }

    /**
     * Makes the parent equivalent to the enumeration of the named individuals.
     */
    public void createEquivalentSetRestriction(String parent, AbstractList children) {
        NamedCls parentCls = (NamedCls)kb.getCls(parent);
        ArrayList uOps = new ArrayList();
        for (Iterator i=children.iterator(); i.hasNext();){
            uOps.add(kb.getInstance((String)i.next()));
        }
        parentCls.addEquivalentClass(kb.createEnumerationCls(uOps));
    }

    /**
     * Filters the named direct subclasses down to the editable ones.
     */
    private Collection getNamedEditableDirectSubclasses(NamedCls parent){
        Collection subs = parent.getNamedDirectSubclasses();
        ArrayList edSubs = new ArrayList();
        NamedCls next;
        for (Iterator i=subs.iterator(); i.hasNext();){
            next = (NamedCls)i.next();
            if (next.isEditable()){
                edSubs.add(next);
            }
        }
        return edSubs;
    }

    /**
     * Each node wraps a named filler of a some-restriction on propName, with a null parent. The
     * result is null rather than an empty list when there are no such fillers.
     */
    public AbstractList getBasicFillersAsNodes(String parent, String propName) {
        DefaultNamedCls parentCls = (DefaultNamedCls)kb.getNamedCls(parent);
        AbstractList fillers = new ArrayList();
        DeafTreeNode tmpNode;
        Collection superCls = parentCls.getDirectSuperclasses();
        for (Iterator i=superCls.iterator(); i.hasNext();){
            Cls next = (Cls)i.next();
            if (next instanceof DefaultSomeRestriction){
               DefaultSomeRestriction someRest = (DefaultSomeRestriction)next;
               String ps = someRest.getRestrictedSlot().getName();
               if (ps.equals(propName)){
                   OWLCls valueCls = (OWLCls)someRest.getSomeCls();
                   if ((valueCls instanceof DefaultNamedCls) && !((DefaultNamedCls)valueCls).isAnonymous()){
                       tmpNode = new DeafTreeNode(null, valueCls);
                       fillers.add(tmpNode);
                   }
               }
           }
        }
        if (fillers.size() > 0){
            return fillers;
        }
        else{
            return null;
        }
    }
    /**
     * The nodes list is changed in place: entries equal to an existing filler node are removed.
     * Say existing fillers are {A, B} and nodes holds nodes equal to B and C. The restriction to A
     * is removed, B's node is dropped from nodes, and a restriction to C is added.
     */
    public void updateBasicPropRestrs(String parent, String prop, AbstractList nodes){
        AbstractList existingRests = getBasicFillersAsNodes(parent, prop);
        TreeNode tn;
        if (existingRests != null){
           if (existingRests.size() > 0){
               for (Iterator i=existingRests.iterator(); i.hasNext();){
                   tn = (TreeNode)i.next();
                   if (nodes.contains(tn)){//leaves relation between node values unchanged
                       nodes.remove(tn);
                   }
                   else{
                       removeBasicPropertyRestriction(parent, prop, getNameFromNode(tn));
                   }
               }
           }
        }
        //add new restrictions
        for (Iterator i=nodes.iterator(); i.hasNext();){
            tn = (TreeNode)i.next();
            // Null entries in nodes are skipped.
            if (tn != null){
                addBasicPropertyRestriction(parent, prop, getNameFromNode(tn));
            }
        }
    }

    /**
     * Returns the given named classes and all named subclasses in depth-first pre-order, dropping
     * entries that are not NamedCls. A class reached through two parents appears twice.
     */
    private AbstractList expandAllChildren(AbstractList parents){
        AbstractList allDown = new ArrayList();
        Object o;
        for (int i=0; i < parents.size(); i++){
            o=parents.get(i);
            if (o instanceof NamedCls){
                NamedCls c;
                AbstractList subs;
                c = (NamedCls)o;
                allDown.add(c);
                subs = expandAllChildren(new ArrayList(c.getNamedDirectSubclasses()));
                if (subs.size() > 0){
                    allDown.addAll(subs);
                }
            }
        }
        return allDown;
    }
}
