package com.ralnoro.ixt.toolkit;

import com.ralnoro.ixt.utl.DisplayTree;
import com.ralnoro.ixt.utl.DisplayTreeNode;
import com.ralnoro.ixt.utl.Properties;
import com.ralnoro.ixt.utl.ReadLineInputStream;
import com.ralnoro.ixt.utl.SaveableObject;
import com.ralnoro.ixt.utl.StringOp;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

/** DocCollection
 **
 ** The class DocCollection stores the information for a documentation collection.
 **
 **/

public class DocCollection implements SaveableObject
{
  /** Set debug mode
   **
   ** Set debug flag for DocCollection class
   **
   ** @param flag Boolean flag indicating whether to turn on debug messages
   **/

  public static void setDebugFlag(boolean flag)

  { debugFlag = flag;
  }


  /** Constructor
   **
   ** Creates a new DocCollection from the given URL.
   **
   ** @param homeURL the URL of the contents file for the collection
   **
   **/
  public DocCollection(URL homeURL)
    throws NoSuchElementException

  { this(homeURL,null);
  }


  /** Constructor
   **
   ** Creates a new DocCollection from the given URL.
   **
   ** @param homeURL the URL of the contents file for the collection
   ** @param searchToolURL the URL to use for search (CGI)
   **
   **/
  public DocCollection(URL homeURL, URL searchToolURL)
    throws NoSuchElementException

  { this.homeURL = homeURL;

    // TOC trees are created in loadContents()
    tocTree = null;
    indexTOCTree = null;
    searchTOCTree = null;

    // create empty KeywordIndex and SearchIndex vectors
    keywordIndex = new Vector();
    searchIndex = new Vector();

    // lists of indexed categories
    indexCategories = new Vector();
    searchCategories = new Vector();

    // read the contents file
    if (homeURL != null)
      {
        if (debugFlag) System.out.println("Loading DocCollection from "+homeURL.toString());

        // search tool
        if (searchToolURL != null)
          {
            // An explicit search tool URL wins over the platform default.
            this.searchToolURL = searchToolURL;
          }
        else if (homeURL.getProtocol().equals("file"))
          {
            // For local collections the search program is chosen by substring of os.name, checked
            // in this order; anything unmatched gets ixcgi.exe. The path is relative to homeURL,
            // so a home ending in a file name resolves beside that file.
            String osName = System.getProperty("os.name");

            try
              {
                if (osName.indexOf("HP") >= 0)
                    this.searchToolURL = new URL(homeURL,"scripts/ixcgihp");
                else if (osName.indexOf("Solaris") >= 0 || osName.indexOf("SunOS") >= 0)
                    this.searchToolURL = new URL(homeURL,"scripts/ixcgisol");
                else if (osName.indexOf("AIX") >= 0)
                    this.searchToolURL = new URL(homeURL,"scripts/ixcgiaix");
                else if (osName.indexOf("VMS") >= 0)
                    this.searchToolURL = new URL(homeURL,"scripts/ixcgivms.exe");
                else if (osName.indexOf("Digital") >= 0 || osName.indexOf("OSF") >= 0)
                    this.searchToolURL = new URL(homeURL,"scripts/ixcgidux");
                else if (osName.indexOf("OS/2") >= 0)
                    this.searchToolURL = new URL(homeURL,"scripts/ixcgios2.exe");
                else
                    this.searchToolURL = new URL(homeURL,"scripts/ixcgi.exe");
              }
            catch (MalformedURLException e)
              {
                this.searchToolURL = null;
              }
          }
        else
          {
            try
              {
                this.searchToolURL = new URL(homeURL,"scripts/ixcgi.exe");
              }
            catch (MalformedURLException e)
              {
                this.searchToolURL = null;
              }
          }

        if (debugFlag)
            if (this.searchToolURL != null)
                System.out.println("SearchToolURL: "+this.searchToolURL.toString());
            else
                System.out.println("No SearchToolURL for this DocCollection");

        // The search tool URL must be set before loading, since each SearchIndex is given it when
        // created.
        loadContents();
      }
  }


  String label = null;
  URL homeURL;
  DisplayTree tocTree;
  DisplayTree indexTOCTree;
  DisplayTree searchTOCTree;
  Vector keywordIndex;
  Vector searchIndex;
  Vector indexCategories;
  Vector searchCategories;
  // base URL -> label
  Hashtable urlTable;
  URL searchToolURL;
  /**
   * Shared by all instances.
   */
  static boolean debugFlag;


  /** Constructor
   **
   ** Creates an empty DocCollection, to be filled in from saved properties.
   **
   **/
  public DocCollection()
  { this(null,null);
  }


  /** loadContents
   **
   ** Reads the contents from the contents file and creates the various components.
   **
   **/
  private void loadContents()
    throws NoSuchElementException

  { // create table to associate base URLs with labels
    // The URL table and the three trees exist only after contents are loaded. A collection with a
    // null home keeps them null.
    urlTable = new Hashtable();
    try
      {
        // create empty DisplayTree for TOCs
        tocTree = new DisplayTree();
        indexTOCTree = new DisplayTree();
        searchTOCTree = new DisplayTree();

        // A home URL ending in "/" names a directory holding contents.txt; otherwise it is the
        // contents file itself.
        URL contentsURL = null;
        if (homeURL.toString().endsWith("/"))
          contentsURL = new URL(homeURL,"contents.txt");
        else
          contentsURL = homeURL;

        DocCollectionNode lastNode = null;
        DisplayTreeNode lastIndexNode = null;
        DisplayTreeNode lastSearchNode = null;

        String inputLine;
        String type = null;
        String label = null;
        String tocURLString = null;
        String indexURLString = null;
        String searchPathString = null;
        String searchKey = null;
        boolean expanded = false;
        int lineNum = 0;
        int indent = 0;
        URL nodeRootURL = null;
        String[] values = null;

        // open contents file
        ReadLineInputStream is =
            new ReadLineInputStream(contentsURL.openStream());

        // Entries are finished one line late. An entry's kind depends on the level of the line
        // after it, so each new line (or end of file) first completes the previous entry and then
        // starts its own.
        while (true)
          {
            inputLine = null;
            try
              {
                inputLine = is.readLine();
                if (inputLine != null)
                  {
                    lineNum++;
                    if (inputLine.length() > 0)
                      {
                        // Fields are level|label|root|options..., split on '|' with backslash
                        // passed as the escape argument.
                        values = StringOp.split(inputLine,'|','\\');
                        // A line that does not give at least a level and a label is skipped.
                        // lineNum still counts it, so messages match the file.
                        if (values.length < 2)
                          {
                            continue;
                          }
                        try
                          {
                            // A level that is not an integer skips the line with a message. The
                            // previous entry stays pending until the next good line.
                            indent = Integer.parseInt(values[0]);
                          }
                        catch (NumberFormatException e)
                          {
                            System.out.println("*** Invalid level '"+values[0]+"' on line "+lineNum+" of "+contentsURL);
                            continue;
                          }
                      }
                    else
                      {
                        // skip empty lines
                        continue;
                      }
                  }

                // finish the previous entry, if any; a null inputLine
                // (end of file) finishes the last one
                if (lastNode != null)
                  {
                    // A node is a book when the next entry is not deeper, so it has no children;
                    // otherwise it is a category. For levels 0,1,2,2 the 0 and 1 entries are
                    // categories and the first 2 is a book. At end of file indent still holds the
                    // last entry's level, so the last entry is always a book.
                    boolean bookFlag = lastNode.getIndent() >= indent;
                    if (type == null)
                      {
                        // default type
                        String iconType;
                        // Icon types are used only when no image= option was given: "3" for a
                        // book, "2" for a nested category, "1" for a top-level category. All three
                        // trees get the same type.
                        if (bookFlag)
                            iconType = "3";
                        else if (lastNode.getIndent() > 0)
                            iconType = "2";
                        else
                            iconType = "1";

                        lastNode.setType(iconType);
                        lastIndexNode.setType(iconType);
                        lastSearchNode.setType(iconType);
                      }


                    /**
                     **  Keyword Indexes
                     **/
                    if (indexURLString != null)
                      {
                        // check for "none"
                        if (indexURLString.equals("-"))
                          {
                            // "-" means no keyword index and "+" means the default file. Without
                            // either option a book gets index.txt and a category gets none.
                            indexURLString = null;
                          }
                        // check for "default"
                        else if (indexURLString.equals("+"))
                          {
                            indexURLString = "index.txt";
                          }
                      }
                    else if (bookFlag)
                      {
                        // default book keyword index
                        indexURLString = "index.txt";
                      }

                    if (indexURLString != null)
                      {
                        // create keyword index
                        URL indexRootURL = null;
                        // The index root is the directory part of the index path. "sub/kw.txt"
                        // gives the entry root plus "sub/", and a bare file name gives the entry
                        // root.
                        int offset = indexURLString.lastIndexOf('/');
                        if (offset < 0)
                            indexRootURL = nodeRootURL;
                        else
                            indexRootURL = new URL(nodeRootURL,indexURLString.substring(0,offset+1));
                        KeywordIndex idx = new KeywordIndex(label,new URL(nodeRootURL,indexURLString),indexRootURL);
                        lastNode.setKeywordIndex(idx);
                        keywordIndex.addElement(idx);
                        lastIndexNode.setData(idx);
                      }

                    /**
                     **  Search Indexes
                     **/
                    if (searchPathString != null)
                      {
                        // check for "none"
                        if (searchPathString.equals("-"))
                          {
                            searchPathString = null;
                          }
                        // check for "default"
                        else if (searchPathString.equals("+"))
                          {
                            searchPathString = "search.ix";
                          }
                      }
                    else if (searchKey == null && bookFlag)
                      {
                        // default book search index
                        searchPathString = "search.ix";
                      }

                    // A book with key= but no search option gets no index of its own here; the
                    // branch below derives one from the parent's.
                    if (searchPathString != null)
                      {
                        // create search index
                        StringBuffer indexFileStringBuf = new StringBuffer();
                        // for local files, prepend the host name
                        if (nodeRootURL.getProtocol().equals("file"))
                          {
                            String nodeRootHost = nodeRootURL.getHost();
                            if (nodeRootHost != null && nodeRootHost.length() > 0)
                                indexFileStringBuf.append("//"+nodeRootHost);
                          }

                        indexFileStringBuf.append(nodeRootURL.getFile());
                        if (!indexFileStringBuf.toString().endsWith("/"))
                            indexFileStringBuf.append('/');

                        // check for search key
                        int offset = searchPathString.indexOf('?');
                        // A '?' splits the search path into file and key. "s.ix?k1" gives file
                        // s.ix and key k1, "?k1" gives search.ix and key k1, and "s.ix?" keeps any
                        // key from key=. A key after '?' overrides key=.
                        if (offset >= 0)
                          {
                            if (offset+1 < searchPathString.length())
                                searchKey = searchPathString.substring(offset+1);

                            if (offset == 0)
                                searchPathString = "search.ix";
                            else
                                searchPathString = searchPathString.substring(0,offset);
                          }

                        indexFileStringBuf.append(searchPathString);

                        URL indexRootURL = null;
                        offset = searchPathString.lastIndexOf('/');
                        if (offset < 0)
                            indexRootURL = nodeRootURL;
                        else
                            indexRootURL = new URL(nodeRootURL,searchPathString.substring(0,offset+1));
                        // Categories pass this collection as the last argument; books pass null.
                        SearchIndex idx = new SearchIndex(label,searchToolURL,indexFileStringBuf.toString(),indexRootURL,searchKey,bookFlag?null:this);
                        lastNode.setSearchIndex(idx);
                        searchIndex.addElement(idx);
                        lastSearchNode.setData(idx);
                      }
                    else if (searchKey != null)
                      {
                        // create search index based on parent
                        DocCollectionNode parent = (DocCollectionNode)lastNode.getParent();
                        // An entry whose parent has no search index gets none; the key alone is
                        // not enough.
                        if (parent != null)
                          {
                            SearchIndex idx = parent.getSearchIndex();
                            if (idx != null)
                              {
                                idx = new SearchIndex(idx,searchKey);
                                lastNode.setSearchIndex(idx);
                                searchIndex.addElement(idx);
                                lastSearchNode.setData(idx);
                              }
                          }
                      }

                    // TOC
                    if (bookFlag)
                      {
                        // Only books get a TOC subtree, defaulting to toc.txt. "none" keeps the
                        // node but makes it not expandable. "-" (from notoc) removes the node and
                        // makes its parent the last node, so the next entry climbs from there.
                        // Indexes already created for a removed node stay in keywordIndex and
                        // searchIndex.
                        if (tocURLString == null)
                            tocURLString = "toc.txt";             // default TOC

                        // check for "none"
                        if (tocURLString.equals("none"))
                          {
                            lastNode.setExpandable(false);
                          }
                        else if (tocURLString.equals("-"))
                          {
                            // discard empty node
                            DocCollectionNode parent = (DocCollectionNode)lastNode.getParent();
                            parent.removeChild(lastNode);
                            lastNode = parent;
                          }
                        else
                          {
                            lastNode.setSubTreeURL(new URL(nodeRootURL,tocURLString));

                            if (expanded)
                                lastNode.setExpanded(true);
                          }

                        // In the index and search trees books are leaves. A book without an index
                        // of that kind is removed from that tree.
                        lastIndexNode.setExpandable(false);
                        lastSearchNode.setExpandable(false);
                        if (lastIndexNode.getData() == null)
                          {
                            // discard empty index node
                            DisplayTreeNode parent = (DisplayTreeNode)lastIndexNode.getParent();
                            parent.removeChild(lastIndexNode);
                            lastIndexNode = parent;
                          }
                        if (lastSearchNode.getData() == null)
                          {
                            // discard empty search node
                            DisplayTreeNode parent = (DisplayTreeNode)lastSearchNode.getParent();
                            parent.removeChild(lastSearchNode);
                            lastSearchNode = parent;
                          }
                        else
                          {
                            // remember the label for this base URL
                            String baseURL = nodeRootURL.toString();
                            // The first label registered for a base URL wins. Books register only
                            // when they have a search index.
                            if (!urlTable.containsKey(baseURL))
                              {
                                urlTable.put(baseURL,label);
                              }
                          }
                      }
                    else
                      {
                        // keep index and search category info so that
                        // single indexes and search indexes can be found quickly
                        indexCategories.addElement(lastNode);
                        // Every category is listed here whether or not it has indexes. getIndex()
                        // and getSearchIndex() count the category itself and the nodes from its
                        // elements().
                        searchCategories.addElement(lastNode);

                        // remember the label for this base URL
                        String baseURL = nodeRootURL.toString();
                        if (!urlTable.containsKey(baseURL))
                          {
                            urlTable.put(baseURL,label);
                          }
                      }
                  }

                // End of file leaves the loop only after the last entry has been finished above.
                if (inputLine == null) break;

                // Per-entry state is reset here, after the previous entry was finished with its
                // own values. Moving these resets above the finishing block would lose them.
                label = values[1];
                type = null;
                expanded = false;
                nodeRootURL = null;
                indexURLString = null;
                searchPathString = null;
                searchKey = null;
                tocURLString = null;

                URL refURL = null;

                // process arguments
                if (values.length >= 3)
                  {
                    // The root gets a trailing slash so it is treated as a directory. Root "book1"
                    // becomes "book1/", and "index.txt" then resolves to .../book1/index.txt
                    // instead of replacing book1. An entry with only two fields has the home's
                    // folder as its root, as "." gives.
                    if (!values[2].endsWith("/"))
                      values[2] = values[2]+"/";
                    nodeRootURL = new URL(homeURL,values[2]);
                  }
                else
                    nodeRootURL = new URL(homeURL,"./");

                // Options are matched case-insensitively, but their values keep the original case.
                // The substring offsets are the prefix lengths: 6 for "image=", 4 for "key=", 7
                // for "search=". A later option overrides an earlier one, and a bare "toc"
                // restores the default.
                for (int ii = 3; ii < values.length; ii++)
                  {
                    String lower = values[ii].toLowerCase();
                    if (lower.equals("expanded"))
                      {
                        expanded = true;
                      }
                    else if (lower.startsWith("image="))
                      {
                        type = values[ii].substring(6);
                      }
                    else if (lower.startsWith("key="))
                      {
                        searchKey = values[ii].substring(4);
                      }
                    else if (lower.equals("index"))
                      {
                        indexURLString = "+";
                      }
                    else if (lower.startsWith("index="))
                      {
                        indexURLString = values[ii].substring(6);
                      }
                    else if (lower.equals("noindex"))
                      {
                        indexURLString = "-";
                      }
                    else if (lower.equals("search"))
                      {
                        searchPathString = "+";
                      }
                    else if (lower.startsWith("search="))
                      {
                        searchPathString = values[ii].substring(7);
                      }
                    else if (lower.equals("nosearch"))
                      {
                        searchPathString = "-";
                      }
                    else if (lower.equals("toc"))
                      {
                        tocURLString = null;
                      }
                    else if (lower.startsWith("toc="))
                      {
                        tocURLString = values[ii].substring(4);
                      }
                    else if (lower.equals("notoc"))
                      {
                        tocURLString = "-";
                      }
                    else if (lower.startsWith("url="))
                      {
                        try
                          {
                            // url= is resolved against the entry root. A malformed value is
                            // ignored, and the node gets no reference URL.
                            refURL = new URL(nodeRootURL,values[ii].substring(4));
                          }
                        catch (MalformedURLException e)
                          {}
                      }
                  }

                // create a new DocCollectionNode for this entry
                DocCollectionNode curNode =
                    new DocCollectionNode(type,label,expanded,indent,nodeRootURL);

                if (refURL != null)
                    curNode.setData(refURL);

                // add curNode to the correct place in the tree
                if (indent > 0)
                  {
                    // Climb to the nearest earlier node with a smaller level and add the entry
                    // under it. The first entry must have level 0 or less, since lastNode is still
                    // null then; levels 0 and below go straight under the root.
                    while (lastNode.getIndent() >= indent)
                        lastNode = (DocCollectionNode)lastNode.getParent();

                    lastNode.addChild(curNode);
                  }
                else
                  {
                    tocTree.getRootNode().addChild(curNode);
                  }

                lastNode = curNode;

                // create matching DisplayTreeNode for index tree
                DisplayTreeNode curIndexNode =
                    new DisplayTreeNode(null,type,label,true,expanded,indent);
                // The index and search trees are built in step with the TOC tree using the same
                // placement. Each walks its own last node, because book nodes there may have been
                // pruned.
                if (indent > 0)
                  {
                    while (lastIndexNode.getIndent() >= indent)
                        lastIndexNode = (DisplayTreeNode)lastIndexNode.getParent();
                    lastIndexNode.addChild(curIndexNode);
                  }
                else
                  {
                    indexTOCTree.getRootNode().addChild(curIndexNode);
                  }
                lastIndexNode = curIndexNode;

                // create matching DisplayTreeNode for search tree
                DisplayTreeNode curSearchNode =
                    new DisplayTreeNode(null,type,label,true,expanded,indent);
                if (indent > 0)
                  {
                    while (lastSearchNode.getIndent() >= indent)
                        lastSearchNode = (DisplayTreeNode)lastSearchNode.getParent();
                    lastSearchNode.addChild(curSearchNode);
                  }
                else
                  {
                    searchTOCTree.getRootNode().addChild(curSearchNode);
                  }
                lastSearchNode = curSearchNode;
              }
            catch (Exception e)
              {
                // A failure on one entry is logged, and reading continues with the next line. A read
                // error, or a failure finishing the last entry at end of file, ends the reading,
                // since every later pass would fail the same way.
                System.out.println(">>> in loadContents, reading contents");
                System.out.println("      caught "+e);
                if (inputLine == null) break;
              }
          }

        is.close();
      }
    catch (Exception e)
      {
        System.out.println(">>> in loadContents, caught "+e);
      }
  }


  /** Get the label of the collection
   **
   ** Returns the label of this DocCollection.
   **/
  public String getLabel()
  {
    return label;
  }


  /** Get the home URL of the collection
   **
   ** Returns the home URL of this DocCollection.
   **/
  public URL getHomeURL()
  {
    return homeURL;
  }


  /** Get the TOC DisplayTree of this collection
   **
   ** Returns the TOC DisplayTree for this DocCollection.
   **/
  public DisplayTree getTOC()
  {
    return tocTree;
  }


  /** Get the index TOC DisplayTree of this collection
   **
   ** Returns the index TOC DisplayTree for this DocCollection.
   **/
  public DisplayTree getIndexTOC()
  {
    return indexTOCTree;
  }


  /** Get the search TOC DisplayTree of this collection
   **
   ** Returns the search TOC DisplayTree for this DocCollection.
   **/
  public DisplayTree getSearchTOC()
  {
    return searchTOCTree;
  }


  /** List the KeywordIndex objects for this collection
   **
   ** Returns an Enumeration of the KeywordIndex objects for this DocCollection.
   **/
  public Enumeration listKeywordIndex()
  {
    // Every constructor creates these vectors, so callers get an enumeration, empty when nothing
    // was loaded.
    if (keywordIndex == null)
        return null;
    else
        return keywordIndex.elements();
  }


  /** Get a KeywordIndex object
   **
   ** Gets the KeywordIndex at the given offset.
   **
   ** @param offset index of the KeywordIndex
   **/
  public KeywordIndex getKeywordIndex(int offset)
  {
    if (keywordIndex == null)
        return null;
    else
        return (KeywordIndex)keywordIndex.elementAt(offset);
  }


  /** List the SearchIndex objects for this collection
   **
   ** Returns an Enumeration of the SearchIndex objects for this DocCollection.
   **/
  public Enumeration listSearchIndex()
  {
    if (searchIndex == null)
        return null;
    else
        return searchIndex.elements();
  }


  /** Get a SearchIndex object
   **
   ** Gets the SearchIndex at the given offset.
   **
   ** @param offset index of the SearchIndex
   **/
  public SearchIndex getSearchIndex(int offset)
  {
    if (searchIndex == null)
        return null;
    else
        return (SearchIndex)searchIndex.elementAt(offset);
  }


  /** Get number of indexed categories
   **
   ** Gets the number of categories that have indexes.
   **/
  public int getNumIndexCategories()
  {
    if (indexCategories == null)
        return 0;
    else
        return indexCategories.size();
  }


  /** Get label of an indexed category
   **
   ** Gets the label of an indexed category.
   **
   ** @param offset index of the category
   **/
  public String getIndexCategory(int offset)
  {
    // A negative offset is not checked and makes elementAt throw.
    if (indexCategories == null || offset >= indexCategories.size())
        return null;
    else
        return ((DocCollectionNode)indexCategories.elementAt(offset)).getLabel();
  }


  /** Get the number of KeywordIndexes for an indexed category
   **
   ** Gets the number of KeywordIndex objects for an indexed category.
   **
   ** @param offset index of the category
   **/
  public int getNumIndexes(int offset)
  {
    if (indexCategories == null || offset >= indexCategories.size())
        return 0;
    else
      {
        // Counts the category's own index plus one for each node from elements() that has one,
        // matching the numbering used by getIndex().
        int count = 0;
        DocCollectionNode catNode = (DocCollectionNode)indexCategories.elementAt(offset);
        if (catNode.getKeywordIndex() != null)
            count++;
        Enumeration e = catNode.elements();
        while (e.hasMoreElements())
          {
            if (((DocCollectionNode)e.nextElement()).getKeywordIndex() != null)
                count++;
          }
        return count;
      }
  }


  /** Get one of the KeywordIndexes for an indexed category
   **
   ** Gets one of the KeywordIndex objects for an indexed category.
   **
   ** @param categoryOffset index of the category
   ** @param indexOffset index of the KeywordIndex to get in that category
   **/
  public KeywordIndex getIndex(int categoryOffset, int indexOffset)
  {
    if (indexCategories == null || categoryOffset >= indexCategories.size())
        return null;
    else
      {
        DocCollectionNode catNode = (DocCollectionNode)indexCategories.elementAt(categoryOffset);
        KeywordIndex index = catNode.getKeywordIndex();
        // Offsets count the category's own index first, if it has one, then the indexed nodes from
        // elements() in order. With a category index and children A (none), B and C: 0 is the
        // category, 1 is B, 2 is C. Offsets past the end give null.
        if (indexOffset == 0 && index != null)
            return index;
        if (index != null)
            indexOffset--;

        Enumeration e = catNode.elements();
        while (e.hasMoreElements())
          {
            index = ((DocCollectionNode)e.nextElement()).getKeywordIndex();
            if (indexOffset == 0 && index != null)
                return index;
            if (index != null)
                indexOffset--;
          }
        return null;
      }
  }


  /** Get number of categories that have search indexes
   **
   ** Gets the number of categories that have search indexes.
   **/
  public int getNumSearchCategories()
  {
    if (searchCategories == null)
        return 0;
    else
        return searchCategories.size();
  }


  /** Get label of a category that has search indexes
   **
   ** Gets the label of a category that has search indexes.
   **
   ** @param offset index of the category
   **/
  public String getSearchCategory(int offset)
  {
    if (searchCategories == null || offset >= searchCategories.size())
        return null;
    else
        return ((DocCollectionNode)searchCategories.elementAt(offset)).getLabel();
  }


  /** Get the number of SearchIndexes for a searchable category
   **
   ** Gets the number of SearchIndex objects for an searchable category.
   **
   ** @param offset index of the category
   **/
  public int getNumSearchIndexes(int offset)
  {
    if (searchCategories == null || offset >= searchCategories.size())
        return 0;
    else
      {
        int count = 0;
        DocCollectionNode catNode = (DocCollectionNode)searchCategories.elementAt(offset);
        if (catNode.getSearchIndex() != null)
            count++;
        Enumeration e = catNode.elements();
        while (e.hasMoreElements())
          {
            if (((DocCollectionNode)e.nextElement()).getSearchIndex() != null)
                count++;
          }
        return count;
      }
  }


  /** Get one of the SearchIndexes for an searchable category
   **
   ** Gets one of the SearchIndex objects for an searchable category.
   **
   ** @param categoryOffset index of the category
   ** @param indexOffset index of the SearchIndex to get in that category
   **/
  public SearchIndex getSearchIndex(int categoryOffset, int indexOffset)
  {
    if (searchCategories == null || categoryOffset >= searchCategories.size())
        return null;
    else
      {
        DocCollectionNode catNode = (DocCollectionNode)indexCategories.elementAt(categoryOffset);
        SearchIndex index = catNode.getSearchIndex();
        if (indexOffset == 0 && index != null)
            return index;
        if (index != null)
            indexOffset--;

        Enumeration e = catNode.elements();
        while (e.hasMoreElements())
          {
            index = ((DocCollectionNode)e.nextElement()).getSearchIndex();
            if (indexOffset == 0 && index != null)
                return index;
            if (index != null)
                indexOffset--;
          }
        return null;
      }
  }


  /** Get URL Table
   **
   ** Gets the base URL to label table.
   **/
  public Hashtable getURLTable()
  {
    return urlTable;
  }


  /** Save object state
   **
   ** Saves the DocCollection's state for writing to permanent storage.
   **
   ** @param table table to stash saved properties into
   **/
  public void saveToStream(Properties table)
  {
    if (label != null)
        table.putSavedProperty("label",label);

    // Only label, home URL and search tool are saved; trees and indexes are rebuilt from the
    // contents file in loadCompleted(). homeURL must be non-null here.
    table.putSavedProperty("homeURL",homeURL.toString());
    if (searchToolURL != null)
        table.putSavedProperty("searchToolURL",searchToolURL.toString());
  }


  /** Load saved property
   **
   ** Load a property that was previously saved.
   **
   ** @param name name of property
   ** @param prop property
   ** @exception IllegalArgumentException
   **/
  public void loadSavedProperty(String name, Object prop)
    throws IllegalArgumentException
  {
    if (name.equals("label"))
      {
        if (prop instanceof String)
            label = (String)prop;
        else
            throw new IllegalArgumentException();
      }
    else if (name.equals("homeURL"))
      {
        // homeURL must be a String holding an absolute URL. A wrong type or a bad URL becomes
        // IllegalArgumentException. Other property names are ignored.
        try
          { homeURL = new URL((String)prop);
          }
        catch (Exception e)
          { throw new IllegalArgumentException();
          }
      }
    else if (name.equals("searchToolURL"))
      {
        // Like homeURL, an absolute URL held in a String.
        try
          { searchToolURL = new URL((String)prop);
          }
        catch (Exception e)
          { throw new IllegalArgumentException();
          }
      }
  }


  /** Load completed for this object
   **
   ** Called when all loadSavedProperty() calls have been completed to load
   **  this object.
   **
   ** @exception IllegalArgumentException
   **/
  public void loadCompleted()
    throws IllegalArgumentException
  {
    // homeURL is required; label and the search tool URL are optional. loadContents() gives the
    // restored search tool URL to each SearchIndex it builds.
    if (homeURL == null)
        throw(new IllegalArgumentException());

    loadContents();
  }

  /** main test method
   **
   ** This is a test of the class DocCollection.
   **
   **/

  public static void main(String[] argv)
  {
    System.out.println("\n*** Testing com.ralnoro.ixt.toolkit.DocCollection ***\n");

    DocCollection coll = null;

    // create new DocCollection
    String collURL;
    if (argv.length > 0 && argv[0] != null)
        collURL = argv[0];
    else
        collURL = "http://docs.example/webtest/";

    try
      {
        coll = new DocCollection(new URL(collURL));
        System.out.println("created new DocCollection: "+coll);
        System.out.println("");
      }
    catch (Exception e)
      {
        System.out.println(">>> creating DocCollection:");
        System.out.println("      caught "+e);
        return;
      }

    System.out.println("Index Categories:");
    for (int jj = 0; jj < coll.getNumIndexCategories(); jj++)
      {
        System.out.println("  "+(jj+1)+": "+coll.getIndexCategory(jj));
      }

    System.out.println("\nSearch Categories:");
    for (int jj = 0; jj < coll.getNumSearchCategories(); jj++)
      {
        System.out.println("  "+(jj+1)+": "+coll.getSearchCategory(jj));
      }

    // These lines assume at least one category; getIndexCategory(0) gives null otherwise.
    System.out.println("\nIndexes under category '"+coll.getIndexCategory(0)+"'");
    for (int jj = 0; jj < coll.getNumIndexes(0); jj++)
      {
        System.out.println("  "+(jj+1)+": "+coll.getIndex(0,jj).getLabel());
      }
    System.out.println("\nSearch indexes under category '"+coll.getSearchCategory(0)+"'");
    for (int jj = 0; jj < coll.getNumSearchIndexes(0); jj++)
      {
        System.out.println("  "+(jj+1)+": "+coll.getSearchIndex(0,jj).getLabel());
      }

    System.out.println("\nTOC:");
    DisplayTree toc = coll.getTOC();
    toc.printTree(System.out);
    System.out.println("");


    /**
     **  Index test
     **/

    KeywordIndex testKeywordIndex = null;
    SearchIndex testSearchIndex = null;

    Enumeration e = coll.listKeywordIndex();
    while (e.hasMoreElements())
      {
        KeywordIndex idx = (KeywordIndex) e.nextElement();
        if (idx.getLabel().equals("SAS/C Library Reference - Volume 1"))
            testKeywordIndex = idx;
        System.out.println("KeywordIndex: "+idx.getLabel());
      }

    e = coll.listSearchIndex();
    while (e.hasMoreElements())
      {
        SearchIndex idx = (SearchIndex) e.nextElement();
        if (idx.getLabel().equals("SAS/C Library Reference - Volume 1"))
            testSearchIndex = idx;
        System.out.println("SearchIndex: "+idx.getLabel());
      }

    // KeywordIndex

    if (testKeywordIndex != null)
      {
        System.out.println("");
        System.out.println("Testing KeywordIndex "+testKeywordIndex.getLabel());

        String[] keys = {"a","A","cat","123","Advanced CMS I/O Facilities","fmod","zzzz"};

        for (int i = 0; i < keys.length; i++)
          {
            int offset = testKeywordIndex.find(keys[i]);

            System.out.println(">>> Index entry for '"+keys[i]+"' is "+offset);

            // The preceding key is shown only for positive offsets, since offset 0 has none before
            // it.
            if (offset > 0)
                System.out.println("    Preceding keyword: "+testKeywordIndex.getKey(offset-1));
            if (offset >= 0)
                System.out.println("    Keyword: "+testKeywordIndex.getKey(offset));
          }
      }

    if (testSearchIndex != null)
      {
        System.out.println("");
        System.out.println("Testing SearchIndex "+testSearchIndex.getLabel());

        String[] keys = {"cat","123","Advanced CMS I/O Facilities","fmod","file"};

        for (int i = 0; i < keys.length; i++)
          {
            Query qry = new Query(keys[i],Query.MATCH_PHRASE);
            Search srch = new Search(testSearchIndex,qry);
            System.out.println(">>> searching for '"+keys[i]+"'");
            srch.run();

            System.out.println(">>> matched "+srch.numHits()+" entries");

            // print out some topics
            for (int j = 0; j < 5 && j < srch.numHits(); j++)
              {
                System.out.println(">>> "+(j+1)+": "+srch.getTopic(j));
              }
          }
      }

  }
}
