package com.ralnoro.ixt.toolkit;

import com.ralnoro.ixt.utl.DisplayTreeNode;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;

/**
 * Content node in the document collection's table-of-contents tree.
 * Contains any data needed to reference its children
 * 
 *
 * @see  <a href="DocCollection.html">DocCollection</a>
 *
 **/

public class DocCollectionNode extends DisplayTreeNode
{
  KeywordIndex keywordIndex;
  SearchIndex searchIndex;
  URL rootURL;

 /**
  * Create a DocCollectionNode.
  *
  * @param   nodeType    Node type (returns node type from getType())
  * @param   label       User-displayable label for this document
  * @param   expandFlag  If true, node is fully expanded in the TOC display
  * @param   level       Indentation level of the node
  * @param   rootURL     URL to prepend to relative URLs in the node
  *
  **/

  public DocCollectionNode(String nodeType, String label, boolean expandFlag,
      int level, URL rootURL)
  {
    super(null, level);
    type = nodeType;
    this.label = label;
    // Always expandable, whatever expandFlag says; expandFlag only picks whether the node starts
    // open.
    expandable = true;
    expanded = expandFlag;
    // Kept for getRootURL(); load() resolves references against its own rootURL argument, not this
    // field.
    this.rootURL = rootURL;
  }

 /**
  * Return this node's <code>KeywordIndex</code>, if any
  **/

  public KeywordIndex getKeywordIndex()
  {
    return keywordIndex;
  }
 /**
  * Set this node's <code>KeywordIndex</code>
  *
  * @param   keywordIndex  New <code>KeywordIndex</code>
  **/
  public void setKeywordIndex(KeywordIndex keywordIndex)
  {
    this.keywordIndex = keywordIndex;
  }

 /**
  * Return this node's <code>SearchIndex</code>, if any
  **/

  public SearchIndex getSearchIndex()
  {
    return searchIndex;
  }
 /**
  * Set this node's <code>SearchIndex</code>
  *
  * @param   searchIndex  New <code>SearchIndex</code>
  **/
  public void setSearchIndex(SearchIndex searchIndex)
  {
    this.searchIndex = searchIndex;
  }

  public URL getRootURL()
  {
    return rootURL;
  }

  /**
    * Load an instance of this class.  It reads the table of contents of a
    * document in the collection from the stream and resolves the URLs of
    * the nodes in that tree.
    *
    * @param    stream         Stream from which this object must be read.
    * @param    rootURL        URL of the TOC file (used to resolve relative
    *                          references)
    *
    * @exception  IOException         <code>stream</code> couldn't be read.
    * @exception  IllegalArgumentException
    *                                 <code>stream</code> is not a saved 
    *                                 object.
    */

    public void load(InputStream stream, URL rootURL)
      throws IOException, IllegalArgumentException
    {
      // The superclass read must come first: it builds the child tree whose String data the patch
      // pass then converts.
      super.load(stream, rootURL);
      patchTOCTreeURLs(this, rootURL);
    }
/**
 * Patch TOC's URLs, now in internal format (a String representation of
 * the URL) to reference objects directly.  Empty or invalid references
 * are cleared.
 *
 **/
  private void patchTOCTreeURLs(DisplayTreeNode node, URL rootURL)
  {
    // Only String data is converted. Data that is already a URL or another object is left alone,
    // so a second pass changes nothing.
    if (node.getData() instanceof String) {
      // An empty reference becomes null rather than being resolved, which would otherwise yield
      // rootURL itself.
      if (((String) node.getData()).length() <= 0) {
        node.setData(null);
      }else{
        try{
          node.setData(new URL(rootURL, (String) node.getData()));
        }catch(Exception e){
        // A malformed reference clears this node only; the walk below still visits its children.
        node.setData(null);
        }
      }
    }
    Enumeration enumr = node.elements();
    while (enumr.hasMoreElements()) {
      patchTOCTreeURLs((DisplayTreeNode) enumr.nextElement(), rootURL);
    }
  }
/**
 * Output the object as a text string.  This method will return an 
 * appropriate string label for the object.
 *
 * @return  user-displayable label for object
 *
 **/
 public String toString()
 {
    return label;
 }

  public void setSubTreeURL(URL subTreeURL)
  {
    this.subTreeURL = subTreeURL;
  }

 //////////////////////
 //                   /
 // Test and examples /
 //                   /
 ////////////////////// 

  public static void main(String[] arg)
  {
    System.out.println(">>> DocCollectionNode test driver");
    try {

      DocCollectionNode testNode = new DocCollectionNode("4",
        "SAS/C Library Reference - Volume 1", false,
        0, new URL("http://docs.example/webtest/books/sasc/"));

      testNode.setSubTreeURL(new URL(testNode.getRootURL(), "toc.txt"));

      System.out.println("\nPrint visible tree:");
      testNode.printTree(System.out, false);
      System.out.println("\nPrint full tree:");
      testNode.printTree(System.out, true);

    } catch(Exception e) {
      System.out.println("*** caught "+e);
    }
  }
}
