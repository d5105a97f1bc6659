/*
 * A tree node carrying a label, a type, an expand state and an indent, used to show a collapsible
 * tree as rows. Each node caches visibleNodeCount, which is itself plus the visible rows of its
 * children while it is expanded. update recomputes that count from the children's cached counts
 * and notifies observers, and getVisibleNode walks the counts to find a row by index. load
 * rebuilds a node's children from lines of '|'-separated fields, and a node given a url= option
 * loads its subtree lazily, the first time it is expanded or its children are asked for. Setters
 * call update so that counts and listeners follow each change.
 */
package com.ralnoro.ixt.utl;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Observable;

public class DisplayTreeNode extends TreeNode {
//===========================================================

// Construction
//-----------------------------------------------------------
public DisplayTreeNode(Object data, int indent) {

    super(data);

    // nodeData is also set directly here; load may later replace it when the file's first level-0
    // line names this node.
    nodeData = data;
    this.indent = indent;

    } // end DisplayTreeNode()


public DisplayTreeNode(Object data, String type, String label, boolean expandable, boolean expanded, int indent) {

    this(data, indent);

    this.type       = type;
    this.label      = label;
    this.expandable = expandable;
    this.expanded   = expanded;

    	} // end DisplayTreeNode(Object, String, String, boolean, boolean, int)
//-----------------------------------------------------------



// Protected data members
protected boolean       expandable      = false;
protected boolean       expanded        = false;
protected int           indent          ;
protected String        label           ;
protected String        type            ;
/**
 * Starts at 1, the node alone, and changes only when update runs on this node.
 */
protected int           visibleNodeCount= 1;

/**
 * Set by load from a url= option; the subtree behind it is fetched on first demand, and
 * subTreeLoaded records that the attempt was made, whether it worked or not.
 */
protected URL           subTreeURL      ;
protected boolean       subTreeLoaded   = false;

// Attribute access
//-----------------------------------------------------------
public boolean getExpandable() {

    return expandable;
    } // end getExpandable()


public void setExpandable(boolean expandable) {

    this.expandable = expandable;
    update(null, null);
    } // end setExpandable()


public boolean getExpanded() {

    return expanded;
    } // end getExpanded()


public void setExpanded(boolean expanded) {

    // Nodes not marked expandable ignore the call entirely and send no notification.
    if (expandable) {
        this.expanded = expanded;
        // The flag is set before loading because load ends in update, which calls elements(); with
        // the flag still false, elements() would start the same load again and recurse without
        // end. A failed load is printed and not retried.
        if (expanded && subTreeURL != null && !subTreeLoaded)
            try {subTreeLoaded = true; load(subTreeURL);}
            catch (Exception e) {System.out.println(">>> loading subtree, caught "+e);}

        // Recomputes this node's count: expanding adds the children's counts, and collapsing drops
        // it back to 1.
        update(null, null);
        }

    } // end setExpanded()


public void toggleExpanded() {

    // Has no effect on nodes that are not expandable, since setExpanded ignores them.
    setExpanded(!expanded);
    } // end toggleExpanded()



public int getIndent() {

    return indent;
    } // end getIndent()


public String getLabel() {

    return label;
    } // end getLabel()


public void setLabel(String label) {

    this.label = label;
    update(null, null);
    } // end setLabel(String)


public String getType() {

    return type;
    } // end getType()


public void setType(String type) {

    this.type = type;
    update(null, null);
    } // end setType(String)


//-----------------------------------------------------------
public int getVisibleNodeCount() {

    return visibleNodeCount;
    } // end getVisibleNodeCount()


public DisplayTreeNode getVisibleNode(int index) {

    // Index 0 is this node, and index k > 0 is the k-th visible row below it in depth-first order.
    // Example: with children A (count 1), B (count 3, two visible children) and C (count 1), index
    // 1 gives A, index 2 gives B, index 3 gives B's first child, index 5 gives C, and index 6
    // gives null.
    if (index == 0) return this;
    if (index < 0) return null;
    // Collapsed or non-expandable nodes have no rows beneath them.
    if (!getExpandable() || !getExpanded()) return null;

    int offset = 0;
    DisplayTreeNode node;
    for (Enumeration enumeration=elements(); enumeration.hasMoreElements(); ) {
        node = (DisplayTreeNode ) enumeration.nextElement();

        int count = node.getVisibleNodeCount();
        // The child's own row sits at offset+1, so the index is shifted by offset+1 into the
        // child's frame.
        if (index <= offset+count)
            return node.getVisibleNode(index-offset-1);

        offset += count;
        }

    return null;
    } // end getVisibleNode()


//-----------------------------------------------------------
public String toString() {

    // printChildren prints nodes through this method, so each printed line is the label.
    return label;
    } // end toString()


//-----------------------------------------------------------
public void load(InputStream inputStream, URL baseURL) throws IOException, IllegalArgumentException {
	
	// Each line reads level|label|data, followed by optional fields: expanded, expandable,
	// icon=name and url=address. A null stream returns before any children are cleared.
	if (inputStream == null) return;

	
    // Existing children are dropped first, so a load replaces rather than appends, even when a
    // later line is refused.
    deleteChildren();

    DisplayTreeNode lastNode    = null;
    ReadLineInputStream dis     = new ReadLineInputStream(inputStream );
    int         line            = 0;
    String      inputLine       = null;
    int         currentIndent   = 0;
    // lastIndent -1 forces the first data line to be level 0, since any deeper level fails the
    // nesting check.
    int         lastIndent      = -1;
    // baseIndent turns file levels into absolute indents: under the root (indent -1), level 0
    // becomes indent 0; under a node at indent 2, it becomes 3.
    int         baseIndent      = indent + 1;

    URL         tempURL = null;

    while (true) {

        line++;

        inputLine = dis.readLine();
        if (inputLine == null)
            break;

        // skip empty lines and comment lines
        if ((inputLine.length() <= 0) || (inputLine.charAt(0) == '#'))
			continue;

        String[] values = StringOp.split(inputLine, '|', '\\');
        // Lines that split into at most one field are skipped silently, while exactly two fields
        // is an error.
        if (values.length <= 1) continue;
        if (values.length < 3)
            throw new IllegalArgumentException("Line "+line+": invalid format");

        try {
            currentIndent = Integer.parseInt(values[0]);

            } catch (NumberFormatException e) {

                throw new IllegalArgumentException("Line "+line+": invalid level '"+values[0]+"'");

            } // end try...catch

        // A level may deepen by only one step per line: 0, 1, 2 and then 0 is accepted, but 0
        // followed by 2 is refused.
        if ((currentIndent > lastIndent+1) || (currentIndent < 0))
            throw new IllegalArgumentException("Line "+line+": invalid level nesting");

        boolean expandableFlag  = false;
        boolean expandedFlag    = false;
        tempURL = null;
        String  icon            = null;
        // Option names are matched without regard to case, and any unknown option rejects the
        // whole load.
        for (int optidx = 3; optidx < values.length; optidx++) {
            if      (values[optidx].equalsIgnoreCase("expanded"))
                expandedFlag = true;

            else if (values[optidx].equalsIgnoreCase("expandable"))
                expandableFlag = true;

            else if (values[optidx].regionMatches(true, 0, "icon=", 0, 5))
                icon = values[optidx].substring(5);

            else if (values[optidx].regionMatches(true, 0, "url=", 0, 4))
                try {
                    if (baseURL != null)
                         tempURL = new URL(baseURL, values[optidx].substring(4));
                    else tempURL = new URL(values[optidx].substring(4));
                    // A subtree URL makes the node expandable even without the expandable option;
                    // with a base URL, relative addresses resolve against it.
                    expandableFlag = true;

                } catch (Exception e) {

                    throw new IllegalArgumentException("Line "+line+": invalid URL");

                } // end try...catch


            else
                throw new IllegalArgumentException("Line "+line+": invalid option '"+values[optidx]+"'");

            } // end for(int optidx..)
        
        // make sure multi-rooted load puts new menu items in the right place
        if ((currentIndent == 0) && (lastNode == null) && label.equals(values[1])) {
        	// A level-0 line whose label equals this node's label, met before any child is made,
        	// describes this node itself: its icon and data are applied here, and lowering
        	// baseIndent makes the following level-1 lines land directly under this node at
        	// indent+1.
        	baseIndent--;
        	lastIndent = 0;
            if (icon != null) type = icon;
            nodeData = values[2];
            continue;
            }

        // A node left without a type gets "4" when the current line nests under it and "5"
        // otherwise; the test runs one line late because only the next line shows whether the node
        // has children.
        if (lastNode != null
        	&& ((lastNode.type == null) || lastNode.type.equals("")))
               	if (lastNode.indent < currentIndent+baseIndent)
               		lastNode.type = "4";
               		
               	else
               		lastNode.type = "5";

        DisplayTreeNode node = new DisplayTreeNode(values[2], icon, values[1], expandableFlag, expandedFlag, currentIndent+baseIndent);
        if (tempURL != null)
            node.subTreeURL = tempURL;

        // For a line deeper than a direct child, the loop climbs lastIndent-currentIndent+1
        // parents from the previous node: a level 3 line after level 2 climbs zero times and
        // attaches under that node, a sibling climbs once, and level 1 after level 3 climbs three
        // times to reach the level 0 node.
        if (currentIndent+baseIndent > indent+1) {
        	
            for (int indentidx=lastIndent; indentidx>=currentIndent; indentidx--)
                lastNode = (DisplayTreeNode) lastNode.getParent(); 

            lastNode.addChild(node);

            // a node that receives children becomes expandable
            lastNode.expandable = true;
        	}
			
        else {

            // Top-level lines attach directly to this node, which becomes expandable.
            addChild(node);
            expandable = true;

        	} // end if()

        lastNode = node;
        lastIndent = currentIndent;
    	} // end while()

        // The final node has no line after it, so if it has no type it is always typed "5".
        if (lastNode != null
        	&& ((lastNode.type == null) || lastNode.type.equals("")))
               	lastNode.type = "5";
        
	// Close failures are ignored, since all lines have already been read.
	try {dis.close();} catch (IOException e) {}
		
    // Recomputes this node's count from its new children and notifies observers once for the whole
    // load.
    update(null, null);
    } // end load()


public void load(URL url) throws IOException, IllegalArgumentException {

    InputStream in = url.openStream();
    // The URL itself serves as the base for relative url= options. The stream is closed even
    // when a line is refused.
    try { load(in, url); }
    finally { in.close(); }

    	} // end load(URL)
//-----------------------------------------------------------


//-----------------------------------------------------------
public void update(Observable o, Object arg) {

    // re-calculate visibleNodeCount
    int count = 1;
    // The sum uses each child's cached count, so a child must be updated before its parent for the
    // total to be right. Example: an expanded node with one leaf child and one expanded child
    // holding two leaves gets 1 + 1 + 3 = 5.
    if (getExpandable() && getExpanded()) {
        Enumeration enumeration=elements();
        while (enumeration.hasMoreElements())
            count += ((DisplayTreeNode) enumeration.nextElement()).getVisibleNodeCount();
        }
    visibleNodeCount = count;

    // notify observers
    setChanged();
    notifyObservers();
    } // end update()


public void printTree(PrintStream ps) {

    printChildren(ps, 0, true);
    } // end printTree(PrintStream)


public void printTree(PrintStream ps, boolean allNodes) {

    printChildren(ps, 0, allNodes);
    } // end printTree(PrintStream, boolean)


protected void printChildren(PrintStream ps, int level, boolean allNodes) {

    // One leading space per depth level; the starting node prints at level 0.
    for (int i=0; i<level; i++) ps.print(" ");
    ps.println(this);

    // With allNodes true, every node prints regardless of its expand state.
    if (allNodes || (getExpandable() && getExpanded())) {
        for (Enumeration enumeration=elements(); enumeration.hasMoreElements(); )
            ((DisplayTreeNode) enumeration.nextElement()).printChildren(ps, level+1, allNodes);

        } // end if()
    } // end printChildren()

//-----------------------------------------------------------
public boolean hasChildren() {

    // hasChildren, numChildren and elements each trigger a pending subtree load, so merely asking
    // about children fetches the URL; load errors are swallowed here.
    if (subTreeURL != null && !subTreeLoaded)
        try {subTreeLoaded = true; load(subTreeURL);}
        catch (Exception e) {}

    if (children != null)
        if (children.isEmpty()) return false;
        else                    return true;
    else
        return false;

    }

public int numChildren() {

    if (subTreeURL != null && !subTreeLoaded)
        try {subTreeLoaded = true; load(subTreeURL);}
        catch (Exception e) {}

    if (children != null)
        return children.size();
    else
        return 0;

    }

public Enumeration elements() {

    if (subTreeURL != null && !subTreeLoaded)
        try {subTreeLoaded = true; load(subTreeURL);}
        catch (Exception e) {}

    // Returns null rather than an empty enumeration when no child list exists.
    if (children != null)
        return children.elements();
    else
        return null;

    } // end elements()

//===========================================================
public static void main(String[] args) {

    System.out.println(">>> DisplayNodeTree test driver");
    System.out.println("*** not implemented ***");

    } // end main()

} // end class DisplayTreeNode
