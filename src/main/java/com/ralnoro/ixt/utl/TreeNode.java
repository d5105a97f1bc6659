/*
 * A tree node holding one data object, whose parent is registered as an observer of each of its
 * children. Every data or structural change calls update, which marks the node changed and
 * notifies its observers, so a change in any node travels up through each ancestor to the root.
 * The child list is a Vector of TreeNode elements, and parent links are set and cleared together
 * with the observer registration.
 */
package com.ralnoro.ixt.utl;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

  public class TreeNode extends Observable implements Observer {

    /**
     * May be replaced wholesale by addChildren; the other methods still guard against null.
     */
    protected Vector children;
    protected Object nodeData;
    protected TreeNode parent;

    public TreeNode() {
      super();
      children = new Vector();
    }

    public TreeNode(Object data) {
      this();
      nodeData = data;
    }

    public Vector getChildren() {
      return children;
    }

    public Object getData() {
      return nodeData;
    }

    public void setData(Object data) {
      nodeData = data;
      // The nulls only reuse the notification path, since update ignores its arguments.
      update(null, null);
    }

    protected void setParent(TreeNode parent) {
      this.parent = parent;
    }

    public TreeNode getParent() {
      return parent;
    }

    public void addChild(TreeNode child) {
      if(children == null)
        children = new Vector();
      child.addObserver(this);
      child.setParent(this);
      children.addElement(child);
      update(null, null);
    }

    public void addChildren(Vector children) {
      // The previous children are let go first, so they no longer report to this node.
      deleteChildren();
      // The caller's Vector becomes the child list itself, so later direct edits to it skip the
      // parent and observer wiring; each element must be a TreeNode, or the cast fails.
      this.children = children;
      TreeNode child;
      Enumeration enumeration = children.elements();
      while(enumeration.hasMoreElements()) {
        try {
          child = (TreeNode) enumeration.nextElement();
          child.addObserver(this);
          child.setParent(this);
        } catch(NoSuchElementException nsee) {}
      }
      update(null, null);
    }

    public void deleteChildren() {
      // The old children are let go, so they no longer report to this node.
      if(children != null)
        for(Enumeration enumeration = children.elements(); enumeration.hasMoreElements(); ) {
          TreeNode child = (TreeNode) enumeration.nextElement();
          child.setParent(null);
          child.deleteObserver(this);
        }
      // A fresh Vector is used rather than clearing the old one, which may be a Vector a caller
      // passed to addChildren.
      children = new Vector();
      update(null, null);
    }

    public boolean removeChild(TreeNode child) {
      boolean success = false;
      if(children != null) {
        // removeElement matches by equals and removes only the first match, and observers are
        // notified only when something was removed.
        success = children.removeElement(child);
        if(success) {
          child.setParent(null);
          child.deleteObserver(this);
          update(null, null);
        }
      }
      return success;
    }

    public boolean hasChildren() {
      if(children == null)
        return false;
      if(children.isEmpty())
        return false;
      return true;
    }

    public int numChildren() {
      if(children == null)
        return 0;
      return children.size();
    }

    public Enumeration elements() {
      if(children == null)
        return null;
      return children.elements();
    }

    public void update(Observable o, Object arg) {
      // setChanged must come first, since notifyObservers does nothing for an unchanged
      // Observable.
      setChanged();
      notifyObservers();
    }

  }
