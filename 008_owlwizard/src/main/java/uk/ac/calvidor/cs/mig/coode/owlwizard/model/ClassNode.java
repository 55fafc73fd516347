/*
 * Wraps a DefaultMutableTreeNode whose user object must be a String, pairing it with a use flag
 * (initially TRUE) and a correction name computed at construction. getChild builds a new wrapper
 * on each call, so use flags set on a child are not kept between calls.
 */
package uk.ac.calvidor.cs.mig.coode.owlwizard.model;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Class purpose:
 * To provide a class that will hold a standard treenode and its details
 * for displaying the outcome of the calculation
 */
public class ClassNode {

    private Boolean use;

    private String correctName;

    private DefaultMutableTreeNode node;

    public ClassNode(DefaultMutableTreeNode node) {
        this.use = Boolean.TRUE;
        this.correctName = "";
        this.node = node;
        correctName = check((String)node.getUserObject());
    }

    public int getChildCount() {
        return node.getChildCount();
    }

    public ClassNode getChild(int index) {
        return new ClassNode((DefaultMutableTreeNode)node.getChildAt(index));
    }

    /**
     * Exact, case-sensitive match: "First" yields "CannotHaveFirst"; any other name yields the
     * empty string.
     */
    private String check(String name) {
        if(name.equals("First")) {
            return "CannotHaveFirst";
        }
        else {
            return "";
        }
    }

    public Boolean isUse() {
        return use;
    }

    public void setUse(Boolean use) {
        this.use = use;
    }

    public String getCorrectName() {
        return correctName;
    }

    public String getOriginalName() {
        return (String)node.getUserObject();
    }


}
