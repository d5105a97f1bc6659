package com.ralnoro.ixt.toolkit;

import com.ralnoro.ixt.utl.Properties;
import com.ralnoro.ixt.utl.ReadLineInputStream;
import com.ralnoro.ixt.utl.SaveableObject;
import com.ralnoro.ixt.utl.StringOp;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

/**
 * Interface to a keyword index.<p>
 *
 * <code>KeywordIndex</code> implements the <code>SaveableObject</code>
 * interface.  It can be loaded into and restored from a Properties stream.
 * 
 ****************************************************************************/

public class KeywordIndex implements SaveableObject
{
  String label;
  URL indexURL;
  URL rootURL;

  /**
   * Set after the first load attempt even when reading failed, so a missing index is reported once
   * and is not re-read on every call.
   */
  private boolean loadedFlag;
  /**
   * keys and references are parallel. Entry i of references holds either the single reference
   * String of key i or a String[] of (URL, topic) pairs.
   */
  private Vector keys;
  private Vector references;

 /**
  * Create a <code>KeywordIndex</code> object to access a keyword index.<p>
  *
  * @param   label      User-readable name for the keyword index.
  * @param   indexURL   URL of the index.
  * @param   rootURL    URL to use to resolve relative references from the
  *                     index.  Normally, the same directory as the
  *                     <code>indexURL</code>.
  *
  ****************************************************************************/
  public KeywordIndex(String label, URL indexURL, URL rootURL)
  {
    this.label = label;
    this.indexURL = indexURL;
    this.rootURL = rootURL;

    loadedFlag = false;
    keys = null;
    references = null;
  }


 /**
  * Create a <code>KeywordIndex</code> object to be initialized by the Java
  * Properties mechanism.<p>
  *
  * @see    KeywordIndex#loadCompleted
  *
  ****************************************************************************/
  public KeywordIndex()
  {
    this.label = null;
    this.indexURL = null;
    this.rootURL = null;

    loadedFlag = false;
    keys = null;
    references = null;
  }

 /**
  * Read the keyword index.
  *
  *   keys - array of key words
  *   references - array of associated topic URLs
  *
  * A corresponding element of references[] can be either a String
  *  - a URL if the key has only one reference
  *  - a String[] if the key has more than one reference
  *  
  *
  **/
  private synchronized void load()
  {
    // Index lines are split on '|' with '\' as escape. Lines with fewer than two fields are
    // skipped, and fields past the third are ignored. "key|url" gives a key with one reference.
    // "key|url|topic" opens a reference list for that key. A blank key, as in "|url|topic" or
    // "|url", appends to the previous key's list. Example: "fopen|a.html" followed by
    // "|b.html|Streams" makes the entry {"a.html", null, "b.html", "Streams"}, two references.
    String inputLine, values[];
    int numKeys;
    int numOldRefs;
    Vector refVec;
    int idx;
    int lineCount;
    ReadLineInputStream is = null;
    String refArray[];

    // A caller that waited on the lock while another thread loaded finds the index read.
    if (loadedFlag) return;
    lineCount = 0;
    try {
      numKeys = 0;
      keys = new Vector(200);
      references = new Vector(200);
      is = new ReadLineInputStream(indexURL.openStream());
      refVec = new Vector(10);
      while (true) {
        inputLine = is.readLine();
        if (inputLine == null) break;
        lineCount++;
        values = StringOp.split(inputLine, '|', '\\');
        if (values.length >= 2) {

          // trim() makes a whitespace-only key count as a continuation line.
          if (values[0].trim().equals("")) {
            if (refVec.size() == 0) {

              // The previous key had a single reference, so its URL is moved into the list first
              // with a null topic, keeping the pairs aligned.
              if (numKeys > 0) {
                refVec.addElement(references.elementAt(numKeys-1));
                refVec.addElement(null);
              }else{
                // A continuation line before any key has nothing to attach to and is dropped.
                continue;
              }
            }
            refVec.addElement(values[1]);
            if (values.length > 2) {
              refVec.addElement(values[2]);
            }else{
              refVec.addElement(null);
            }

          }else{

            // Flush the previous key's pending list before adding the new key. numKeys-1 points at
            // that previous key only until numKeys is incremented below.
            numOldRefs = refVec.size();
            if (numOldRefs > 0) {
              refArray = new String[numOldRefs];
              for (idx=0; idx<numOldRefs; idx++) {
                refArray[idx] = (String) refVec.elementAt(idx);
              }
              references.setElementAt(refArray, numKeys-1);
              refVec.setSize(0);
            }
            keys.addElement(values[0]);
          
            if (values.length == 2) {
              references.addElement(values[1]);
            }else{
              refVec.addElement(values[1]);
              refVec.addElement(values[2]);
              // The null placeholder keeps references the same length as keys. The flush at the
              // next key, or after the loop, replaces it with the array.
              references.addElement(null);
            }
            numKeys++;
          }
        }
      }

      // The last key's list has no following key to trigger its flush.
      numOldRefs = refVec.size();
      if (numOldRefs > 0) {
        refArray = new String[numOldRefs];
        for (idx=0; idx<numOldRefs; idx++) {
          refArray[idx] = (String) refVec.elementAt(idx);
        }
        references.setElementAt(refArray, numKeys-1);
        refVec.setSize(0);
      }

      is.close();
    }catch(FileNotFoundException e){
      System.out.println("*** KeywordIndex file not found\n"+
        "    URL: "+indexURL);
    }catch(Exception e){
      System.out.println("*** in load"+(lineCount > 0 ? ", at line "+
        lineCount : "")+"\n    caught "+e);
      // The stream is closed here too when reading stopped part way.
      try { if (is != null) is.close(); } catch (IOException e2) {}
    }
    // An empty or unreadable index gets one placeholder entry with no reference, so numEntries()
    // is at least 1 after loading.
    if (keys.size() <= 0) {
      keys.addElement("Index was not found");
      references.addElement(null);
    }
    loadedFlag = true;
  }

 /**
  * Return the object's user-readable descriptive name, as specified
  * when creating the object or in the call to <code>loadCompleted()</code>.
  * 
  ****************************************************************************/
  public String getLabel()
  {
    return label;
  }

 /**
  * Return the object's URL, as specified when the object was created
  * or in the call to <code>loadCompleted()</code>.
  * 
  ****************************************************************************/
  public URL getIndexURL()
  {
    return indexURL;
  }

 /**
  * Return the object's URL for resolving relative references, as 
  * specified when the object was created or in the call to 
  * <code>loadCompleted()</code>.
  * 
  ****************************************************************************/
  public URL getRootURL()
  {
    return rootURL;
  }

 /**
  * Return the number of entries in the index.<p>
  *
  * This call will load the index if it has not already been loaded.
  * In the user interface, it should be called from a non-GUI thread.<p>
  *
  ****************************************************************************/
  public int numEntries()
  {
    if (!loadedFlag) load();
    return keys.size();
  }

 /**
  * Return the index of the first key whose beginning matches
  * (case-insensitive) the string <code>key</code>.  It does not
  * handle wildcards.<p>
  *
  * The call will load the index if it has not already been loaded.
  * In the user interface, it should be called from a non-GUI thread.<p>
  *
  * <code>find()</code> returns -1 if <code>key</code> is null or empty,
  * or if no index entry is found.<p>
  *
  ****************************************************************************/
  public int find(String key)
  {
    int keylen;
    int maxkey;
    String keyval;

    // Checked before loading, so a null or empty key never starts the read.
    if ((key == null) || (key.length() <= 0)) return -1;
    if (!loadedFlag) load();
    keylen = key.length();
    maxkey = keys.size();
    // Linear scan in file order where the first prefix match wins. For example, "fo" returns
    // "fopen" only if no earlier key starts with "fo".
    for (int idx=0; idx<maxkey; idx++) {
      keyval = (String) keys.elementAt(idx);
      // Keys shorter than the query cannot match, and substring() would throw on them.
      if (keyval.length() >= keylen) {
        if (key.equalsIgnoreCase(keyval.substring(0, keylen))) {
          return idx;
        }
      }
    }
    return -1;
  }

 /**
  * Return the <code>keyOffset</code>'th key in the index.<p>
  *
  * This method will load the index if it has not already been loaded.
  * In the user interface, it should be called from a non-GUI thread.<p>
  *
  * @param   keyOffset  is the index key offset to fetch
  *
  * @exception   ArrayIndexOutOfBoundsException  signals end of index.
  *
  ****************************************************************************/
  public String getKey(int keyOffset) throws ArrayIndexOutOfBoundsException
  {
    if (!loadedFlag) load();
    return (String) keys.elementAt(keyOffset);
  }

 /**
  * Return the number of references to topics found for <code>keyOffset</code>,
  * the <code>keyOffset</code>'th topic
  * in the index.<p>
  *
  * This method will load the index if it has not already been loaded.
  * In the user interface, it should be called from a non-GUI thread.<p>
  *
  * @param   keyOffset  is the index key offset to fetch
  *
  * @exception   ArrayIndexOutOfBoundsException
  *
  ****************************************************************************/
  public int getNumReferences(int keyOffset) throws ArrayIndexOutOfBoundsException
  {
    String refArray[];

    if (!loadedFlag) load();
    if (references.elementAt(keyOffset) instanceof String) return 1;
    // The placeholder entry of an index that could not be read has no reference.
    if (references.elementAt(keyOffset) == null) return 0;
    refArray = (String[]) references.elementAt(keyOffset);
    // The array holds URL/topic pairs, so 4 elements mean 2 references.
    return refArray.length / 2;
  }

 /**
  * Get the name or descriptive string of the <code>refOffset</code>'th
  * reference of the <code>keyOffset</code>'th key in this index.  Returns
  * null if the key has only a single reference.<p>
  *
  * This method will load the index if it has not already been loaded.
  * In the user interface, it should be called from a non-GUI thread.<p>
  *
  * @param   keyOffset  is the index key to fetch
  * @param   refOffset  is the reference offset to fetch
  *
  ****************************************************************************/
  public String getTopic(int keyOffset, int refOffset)
    throws ArrayIndexOutOfBoundsException
  {
    String refArray[]; 

    if (!loadedFlag) load();
    if (keyOffset >= keys.size()) throw new ArrayIndexOutOfBoundsException();
    // A single-reference key, or the placeholder of an unread index, carries no topic.
    if (!(references.elementAt(keyOffset) instanceof String[])) return null;
    refArray = (String[]) references.elementAt(keyOffset);
    // Topics sit at odd positions, so refOffset 1 reads element 3. The topic is null for a URL
    // promoted from a single reference or taken from a "|url" line.
    return refArray[refOffset*2+1];
  }

 /**
  * Get the URL of a reference from the <code>keyOffset</code>'th 
  * (0-based) key in this index
  *
  * This method will load the index if it has not already been loaded.
  * In the user interface, it should be called from a non-GUI thread.<p>
  *
  * @param   keyOffset  is the index key to fetch
  * @param   refOffset  is the reference offset to fetch
  *
  * @exception   ArrayIndexOutOfBoundsException
  *
  ****************************************************************************/
  public URL getURL(int keyOffset, int refOffset)
    throws ArrayIndexOutOfBoundsException, MalformedURLException
  {
    Object tempobj;
    String refArray[];

    if (!loadedFlag) load();
    if (keyOffset >= keys.size()) throw new ArrayIndexOutOfBoundsException();

    tempobj = references.elementAt(keyOffset);
    // An entry still holding the null placeholder yields no URL.
    if (tempobj == null) {
      return null;

    }else if (tempobj instanceof String) {
      // An empty reference yields null rather than rootURL itself.
      if (((String) tempobj).length() == 0) {
        return null;
      }else{
        // refOffset is ignored for a single reference.
        return new URL(rootURL, (String) tempobj);
      }
    }else{
      refArray = (String[]) tempobj;
      // URLs sit at even positions, so refOffset 1 reads element 2.
      return  new URL(rootURL, refArray[refOffset*2]);
    }
  }

 ////////////////////////////////
 //                             /
 // Saveable Object operations  /
 //                             /
 ////////////////////////////////

 /**
  * Method to save this object's instance data in a Properties table.
  * KeywordIndex saves label, indexURL, and rootURL properties.
  *
  * @see        KeywordIndex#loadCompleted
  *
  ****************************************************************************/
  public void saveToStream(Properties table)
  {
    // Only where the index lives is saved. The loaded keys and references are not saved and are
    // read again on first use after restoring.
    if (label != null) {
      table.putSavedProperty("label", label);
    }
    if (indexURL != null) {
        table.putSavedProperty("indexURL", indexURL.toString());
    }
    if (rootURL != null) {
        table.putSavedProperty("rootURL", rootURL.toString());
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
  * object will ignore it.
  *
  * @param   name    A String containing the property name
  * @param   prop    An Object containing the property descriptor.  The actual
  *                  object to which it refers depends on the property
  *                  being referenced.
  *
  * @exception  IllegalArgumentException If the object cannot be loaded
  *          from the Properties file.
  *
  ****************************************************************************/
  public void loadSavedProperty(String name, Object prop)
    throws IllegalArgumentException
  {
    // Unrecognized property names fall through and are silently ignored.
    if (name.equals("label")) {
      if (prop instanceof String) {
        label = (String) prop;
        return;
      }else{
        throw new IllegalArgumentException();
      }

    }else if (name.equals("indexURL")) {
      if (prop instanceof String) {
        try{
          // There is no context URL here, so the saved value must be an absolute URL.
          indexURL = new URL((String) prop);
        }catch(Exception e){
          throw new IllegalArgumentException();
        }
        return;
      }else{
        throw new IllegalArgumentException();
      }

    }else if (name.equals("rootURL")) {
      if (prop instanceof String) {
        try{
          rootURL = new URL((String) prop);
        }catch(Exception e){
          throw new IllegalArgumentException();
        }
        return;
      }else{
        throw new IllegalArgumentException();
      }
    }
  }

 /**
  * Completes the load into this object from a Properties stream,
  * verifying that the object, as constructed, is valid and supportable.
  * 
  ****************************************************************************/
  public void loadCompleted()
    throws IllegalArgumentException
  {
    // Only indexURL is required. If rootURL stays null, new URL(null, spec) in getURL() accepts
    // only absolute references.
    if (indexURL == null) {
      throw new IllegalArgumentException();
    }
  }

 ///////////////////////////
 //                        /
 // Test and example code  /
 //                        /
 ///////////////////////////

 /**
  * Test driver and example code.  The optional first argument is the URL
  * of the index, the optional second argument the URL used to resolve
  * relative references.<p>
  *
  * It prints a sample of index entries, looks up some specific keywords
  * and lists the references of an entry with several references.
  *
  ****************************************************************************/
  public static void main(String argv[])
  {
    KeywordIndex idx;
    String indexURL, rootURL;
    int offset;

    System.out.println("\n*** Test com.ralnoro.ixt.toolkit.KeywordIndex ***\n");
    if ((argv.length > 0) && (argv[0] != null)) {
      indexURL = argv[0];
    }else{
      indexURL = "http://docs.example/webtest/books/sasc/index.txt";
    }
    if ((argv.length > 1) && (argv[1] != null)) {
      rootURL = argv[1];
    }else{
      // Defaults to the index URL; relative references then resolve against the index file's
      // directory.
      rootURL = indexURL;
    }
    try {


      idx = new KeywordIndex("Test Keyword Index", new URL(indexURL),
        new URL(rootURL));

      System.out.println("Created KeywordIndex object for "+idx.getLabel());
      System.out.println("  at URL "+idx.getIndexURL());
      System.out.println("");
      System.out.println("Index contains "+idx.numEntries()+" entries");
      // Offsets visited are 0, 1, 3, 8, 20 and 49. With a shorter index, getKey() throws and ends
      // the test at the catch below.
      for (offset=0; offset<100; offset += offset*7/5+1) {
        System.out.println(">>> Index entry "+offset+":");
        System.out.println("    Keyword: "+idx.getKey(offset));
        if (idx.getNumReferences(offset) > 1) {
          for (int refOff=0; refOff<idx.getNumReferences(offset); refOff++) {
            System.out.println("    URL["+refOff+"]:   "+idx.getURL(offset, 
              refOff));
            if (idx.getTopic(offset, refOff) != null) {
              System.out.println("    Topic["+refOff+"]: "+idx.getTopic(offset,
                refOff));
            }
          }
        }else{
          System.out.println("    URL:     "+idx.getURL(offset, 0));
        }
      }

      //// Look for some specific keywords

      String keys[] = {"a", "A", "bbbb", "cat", "123",
        "Advanced CMS I/O Facilities", "yyyyy", "fmod", "zzzz"};
      for (int i=0; i<keys.length; i++) {
        offset = idx.find(keys[i]);
        System.out.println(">>> Index entry for '"+keys[i]+"' is "+offset);
        // Only a match past the first entry has a preceding key.
        if (offset > 0) {
          System.out.println("    Preceding key: "+idx.getKey(offset-1));
        }
        if (offset >= 0) {
          System.out.println("    Keyword: "+idx.getKey(offset));
        }
      }

      // Test handling of index entries with many references

      int numReferences;
      offset = idx.find("bessel");
      if (offset < 0) {
        System.out.println("*** did not find key 'bessel' in index");
      }else{
        numReferences = idx.getNumReferences(offset);
        if (numReferences > 1) {
          System.out.println(">>> "+numReferences+
            " references for key 'bessel' (offset "+offset+")");
          for (int iref=0; iref<numReferences; iref++) {
            System.out.println(">>> "+iref+": "+idx.getTopic(offset, iref)
              +" at "+idx.getURL(offset, iref));
          }
        }else{
          System.out.println("*** "+numReferences+
            " references for key 'bessel'");
        }
      }

    } catch(Exception e) {
      System.out.println("Unexpected exception: "+e);
    }
  }


}
