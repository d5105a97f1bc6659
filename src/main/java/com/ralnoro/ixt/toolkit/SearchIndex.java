package com.ralnoro.ixt.toolkit;

import com.ralnoro.ixt.utl.Properties;
import com.ralnoro.ixt.utl.SaveableObject;

import java.net.URL;

/**
 * Class containing identifiers for accessing and searching a search
 * index, and associated utilities.
 *
 * <code>SearchIndex</code> implements the interface <code>SaveableObject</code>.<p>
 *
 **/

public class SearchIndex implements SaveableObject
{
  String label;
  URL searchToolURL;
  String indexFilePath;
  URL rootURL;
  /**
   * subsetKey and docCollection stay null unless a constructor or a restored property supplies
   * them.
   */
  String subsetKey;
  DocCollection docCollection;

 /**
  * Create a SearchIndex object.<p>
  *
  * @param   label            User-friendly label for search index
  * @param   searchToolURL    URL of the program that searches the index
  * @param   indexFilePath    Path of the search index
  * @param   rootURL          URL to which to resolve relative URLs in the index
  * 
  **/

  public SearchIndex(String label, URL searchToolURL, String indexFilePath,
      URL rootURL)
  {
    this.label = label;
    this.searchToolURL = searchToolURL;
    this.indexFilePath = indexFilePath;
    this.rootURL = rootURL;
    this.subsetKey = null;
    this.docCollection = null;
  }

 /**
  * Create a SearchIndex object.<p>
  *
  * @param   label            User-friendly label for search index
  * @param   searchToolURL    URL of the program that searches the index
  * @param   indexFilePath    Path of the search index
  * @param   rootURL          URL to which to resolve relative URLs in the index
  * @param   subsetKey        Key field for search subsets
  * 
  **/

  public SearchIndex(String label, URL searchToolURL, String indexFilePath,
     URL rootURL, String subsetKey)
  {
    this.label = label;
    this.searchToolURL = searchToolURL;
    this.indexFilePath = indexFilePath;
    this.rootURL = rootURL;
    this.subsetKey = subsetKey;
    this.docCollection = null;
  }

 /**
  * Create a SearchIndex object associated with a document collection.<p>
  *
  * @param   label            User-friendly label for search index
  * @param   searchToolURL    URL of the program that searches the index
  * @param   indexFilePath    Path of the search index
  * @param   rootURL          URL to which to resolve relative URLs in the index
  * @param   subsetKey        Key field for search subsets
  * @param   docCollection    Document collection of the index
  * 
  **/

  public SearchIndex(String label, URL searchToolURL, String indexFilePath,
     URL rootURL, String subsetKey, DocCollection docCollection)
  {
    this.label = label;
    this.searchToolURL = searchToolURL;
    this.indexFilePath = indexFilePath;
    this.rootURL = rootURL;
    this.subsetKey = subsetKey;
    this.docCollection = docCollection;
  }

 /**
  * Create a SearchIndex object (for a subset index) based on an existing
  * index.<p>
  *
  * @param   searchIndex    Existing search index
  * @param   subsetKey      Key field for search subsets
  * 
  **/

  public SearchIndex(SearchIndex searchIndex, String subsetKey)
  {
    // The new index shares this index's URL and DocCollection objects; only subsetKey differs, and
    // it is kept even when null.
    this.label = searchIndex.label;
    this.searchToolURL = searchIndex.searchToolURL;
    this.indexFilePath = searchIndex.indexFilePath;
    this.rootURL = searchIndex.rootURL;
    this.subsetKey = subsetKey;
    this.docCollection = searchIndex.docCollection;
  }


 /**
  * Create a <code>SearchIndex</code> object to be initialized by the Java
  * Properties mechanism.<p>
  *
  * @see    SearchIndex#loadCompleted
  *
  **/
  public SearchIndex()
  {
    this.label = null;
    this.searchToolURL = null;
    this.indexFilePath = null;
    this.rootURL = null;
    this.subsetKey = null;
    this.docCollection = null;
  }

 /**
  * Return the object's descriptive name, as specified
  * when creating the object or in the call to loadCompleted().
  * 
  **/
  public String getLabel()
  {
    return label;
  }

 /**
  * Return the object's URL of the search tool, as specified when
  * the object was created or in the call to loadCompleted().
  * 
  **/
  public URL getSearchTool()
  {
    return searchToolURL;
  }

 /**
  * Return the object's search index file path, as specified when
  * the object was created or in the call to loadCompleted().
  * 
  **/
  public String getIndexFilePath()
  {
    return indexFilePath;
  }

 /**
  * Return the object's URL to use to resolve relative references, as 
  * specified when the object was created or in the call to 
  * loadCompleted().<p>
  * 
  * @see    <a href="SearchIndex.html#loadCompleted()">loadCompleted()</a>
  *
  **/

  public URL getRootURL()
  {
    return rootURL;
  }

 /**
  * Return the object's key for subsetting the search, as 
  * specified when the object was created or in the call to 
  * loadCompleted().<p>
  * 
  * @see    <a href="SearchIndex.html#loadCompleted()">loadCompleted()</a>
  *
  **/

  public String getSubsetKey()
  {
    return subsetKey;
  }


 ////////////////////////////////////////////////////
 //                                                 /
 // Search operations                               /
 //                                                 /
 //                                                 /
 ////////////////////////////////////////////////////

 /**
  * Search the collection/server for data matching the specified query.
  * The behavior is as follows:
  *     Start the search - do not block
  *     Return control to the caller
  *
  * @param   query          queried string
  * @return  Search         object for retrieving results of this search
  *
  **/

  public Search doSearch(Query query)
  {
    // Same as passing no observer.
    return doSearch(query, null);
  }
 /**
  * Search the collection/server for data matching the specified query.
  * The behavior is as follows:
  *     Start the search - do not block
  *     Return control to the caller
  *
  * @param   query          queried string
  * @param   observer       SearchObserver to register for asynchronous results
  * @return  Search         object for retrieving results of this search
  *
  **/

  public Search doSearch(Query query, SearchObserver observer)
  {
    // The observer is registered before start(), so it is already attached when the search begins.
    Search search = new Search(this, query);
    if (observer != null) {
      search.addObserver(observer);
    }
    search.start();
    return search;
  }

  public DocCollection getDocCollection()
  {
    return docCollection;
  }

 ////////////////////////////////
 //                             /
 // Saveable Object operations  /
 //                             /
 ////////////////////////////////

 /**
  * Method to save this object's instance data in a Properties table.
  * SearchIndex saves the label, searchToolURL, indexFilePath, rootURL,
  *   subsetKey, and docCollection properties.
  *
  * @see        SearchIndex#loadCompleted
  *
  **/
  public void saveToStream(Properties table)
  {
    if (label != null) {
      table.putSavedProperty("label", label);
    }
    if (searchToolURL != null) {
        table.putSavedProperty("searchToolURL", searchToolURL.toString());
    }
    if (indexFilePath != null) {
        table.putSavedProperty("indexFilePath", indexFilePath);
    }
    if (rootURL != null) {
        table.putSavedProperty("rootURL", rootURL.toString());
    }
    if (subsetKey != null) {
        table.putSavedProperty("subsetKey", subsetKey);
    }
    if (docCollection != null) {
        // docCollection is stored as an object, not a string; loadSavedProperty() casts it back to
        // DocCollection.
        table.putSavedProperty("docCollection", docCollection);
    }
  }

 /**
  * Used by the Properties mechanism to load a property into this object.
  *
  * <p>If the property is recognized, loadSavedProperty() casts the
  * <code>prop</code> argument to the appropriate type and saves
  * the value into this object.  If it cannot convert
  * the property successfully, loadSavedProperty() throws an
  * <code>IllegalArgumentException</code>.
  *
  * <p>If the property is not to be handled by this object, the
  * object prints a message and otherwise ignores it.
  *
  * @param   name    A String containing the property name
  * @param   prop    An Object containing the property descriptor.  The actual
  *                  object to which it refers depends on the property
  *                  being referenced.
  *
  * @exception  IllegalArgumentException If the object cannot be loaded
  *          from the Properties file.
  *
  **/
  public void loadSavedProperty(String name, Object prop)
    throws IllegalArgumentException
  {
    // Every failure below, whether a bad cast or a malformed URL, is reported as
    // IllegalArgumentException naming the property.
    try {
      if (name.equals("label")) {
        label = (String) prop;
        return;

      }else if (name.equals("searchToolURL")) {
        // There is no context URL, so the saved value must be absolute.
        searchToolURL = new URL((String) prop);
        return;

      }else if (name.equals("indexFilePath")) {
        indexFilePath = (String) prop;
        return;

      }else if (name.equals("rootURL")) {
        rootURL = new URL((String) prop);
        return;

      }else if (name.equals("subsetKey")) {
        subsetKey = (String) prop;
        return;

      }else if (name.equals("docCollection")) {
        docCollection = (DocCollection) prop;
        return;

      }else{
        // Unknown names are printed and skipped rather than rejected.
        System.out.println("*** Unexpected obect property '"+name+"'\n"+
            "    while restoring SearchIndex");
      }
    }catch(Exception e){
      throw new IllegalArgumentException("Invalid value for property "+name);
    }
  }

 /**
  * Completes the load into this object from a Properties stream,
  * verifying that the object, as constructed, is valid and supportable.
  * 
  **/
  public void loadCompleted()
    throws IllegalArgumentException
  {
    // Only the search tool and index path are required; label, rootURL, subsetKey and
    // docCollection may stay null.
    if ((searchToolURL == null) || (indexFilePath == null)) {
      throw new IllegalArgumentException();
    }
  }

 ///////////////////////////////////////////////////////
 //                                                    /
 // Search test driver                                 /
 //                                                    /
 ///////////////////////////////////////////////////////

  public static void main(String arg[])
  {
    System.out.println(">>> Test driver for com.ralnoro.ixt.toolkit.SearchIndex");
    System.out.println("*** Not implemented");
  }

}
