/*
 * Wraps a hidden root DisplayTreeNode and presents the tree below it as a flat list of visible
 * rows for display code. The tree observes its root, so when the root calls update after a load or
 * a change, DisplayTree.update passes a notification on to its own observers. Row counts and
 * indices are shifted by one, so the root itself never appears as a row. Content comes from load
 * or from the stream and URL constructors, which attach the observer first and then parse through
 * the root.
 */
package com.ralnoro.ixt.utl;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.Observable;
import java.util.Observer;

public class DisplayTree extends Observable implements Observer {
//===========================================================

// Construction
//-----------------------------------------------------------
public DisplayTree() {

    // Registering before any load matters: the root's update at the end of its load reaches this
    // tree only if it already observes the root.
    root.addObserver(this);
    } // end DisplayTree()


public DisplayTree(InputStream in) throws IOException, IllegalArgumentException {

    this();
    load(in);
    } // end DisplayTree(InputStream)


public DisplayTree(URL url) throws IOException, IllegalArgumentException {

    this();
    load(url);
    } // end DisplayTree(URL)
//-----------------------------------------------------------


// Protected data members
protected DisplayTreeNode root = new DisplayTreeNode(null, "0", "root", true, true, -1);



// Attribute access
//-----------------------------------------------------------
public DisplayTreeNode getRootNode() {

    // The root has label "root" and indent -1, and it starts expandable and expanded, so lines
    // loaded at level 0 get indent 0 and are counted as rows.
    return root;
    } // end getRootNode()


public int getVisibleNodeCount() {

    // The root counts itself, so one is subtracted: a root with three collapsed top-level children
    // reports 4, and this returns 3.
    return root.getVisibleNodeCount()-1;
    } // end getVisibleNodeCount()


public DisplayTreeNode getVisibleNode(int index) {

    // Row 0 of the display is root index 1, the first top-level node; index -1 maps to the root
    // itself, and indices past the end give null.
    return root.getVisibleNode(index+1);
    } // end getVisibleNode(int)


//-----------------------------------------------------------
public void load(InputStream inputStream) throws IOException, IllegalArgumentException {

    // A null stream leaves the current tree and observers untouched.
    if (inputStream == null) return;
    root.load(inputStream, null);
    // Observers are notified directly here as well as through the root's own update at the end of
    // its load.
    update(null, null);
    } // end load()


public void load(URL url) throws IOException, IllegalArgumentException {

    // Relative url= options in the file resolve against this URL; observers hear of the change
    // only through the root's update.
    root.load(url);
    } // end load(URL)


public void clearTree() {

    root.deleteChildren();
    } // end clearTree()


public void update(Observable o, Object arg) {

    // setChanged is required first, or Observable.notifyObservers sends nothing; the incoming
    // arguments are ignored.
    setChanged();
    notifyObservers();
    } // end update()


//-----------------------------------------------------------
public void printTree(PrintStream ps) {

    root.printTree(ps);
    } // end printTree(PrintStream)


public void printTree(PrintStream ps, boolean allNodes) {

    // With allNodes false, children of collapsed nodes are skipped; the root's line prints first
    // with no indentation.
    root.printTree(ps, allNodes);
    } // end printTree(PrintStream, boolean)


//===========================================================
public static void main(String[] args) {

    // Manual test driver: it loads a sample file by URL, prints it, lists the visible rows,
    // expands the row at index 4 and lists them again, and any exception is printed rather than
    // thrown.
    String filename = null;

    try {

        System.out.println("\nTest 1.0 - print all nodes");
        filename = "http://files.example/~tester/DisplayTree_test1.data";

        DisplayTree tree = new DisplayTree(new URL(filename));

        System.out.println("\nTest 1.1 - print expanded nodes");
        tree.printTree(System.out, false);

        System.out.println("\nTest 1.2 - test getVisibleNode");
        int count = tree.getVisibleNodeCount();
        System.out.println("    "+count+" visible nodes");
        for (int idx=0; idx<count; idx++)
            System.out.println("  "+idx+": "+tree.getVisibleNode(idx).getLabel());

        System.out.println("\nTest 1.3 - expand node '"+tree.getVisibleNode(4).getLabel()+"'");
        tree.getVisibleNode(4).setExpanded(true);
        tree.printTree(System.out, false);

        System.out.println("\nTest 1.4 - test getVisibleNode");
        count = tree.getVisibleNodeCount();
        System.out.println("    "+count+" visible nodes");
        for (int idx=0; idx<count; idx++)
            System.out.println("  "+idx+": "+tree.getVisibleNode(idx).getLabel());

		if (true)  return;
        System.out.println("\nTest 2.1 - print expanded nodes");
        filename = "http://files.example/~tester/DisplayTree_test2.data";
        tree.load(new URL(filename));
        tree.printTree(System.out, false);

        System.out.println("\nTest 2.2 - test getVisibleNode");
        count = tree.getVisibleNodeCount();
        System.out.println("    "+count+" visible nodes");
        for (int idx=0; idx<count; idx++)
            System.out.println("  "+idx+": "+tree.getVisibleNode(idx).getLabel());

        System.out.println("\nTest 2.3 - expand node '"+tree.getVisibleNode(9).getLabel()+"'");
        tree.getVisibleNode(9).setExpanded(true);
        tree.printTree(System.out, false);

        System.out.println("\nTest 2.4 - test getVisibleNode");
        count = tree.getVisibleNodeCount();
        System.out.println("    "+count+" visible nodes");
        for (int idx=0; idx<count; idx++)
            System.out.println("  "+idx+": "+tree.getVisibleNode(idx).getLabel());

   } catch (Exception e) {

       System.out.println("["+"EXCEPTION "+e.getClass()+"] "+e.getMessage());
   } // end try...catch

   } // end main(String[])

} // end class DisplayTree
