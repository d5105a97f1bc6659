package com.ralnoro.ixt.toolkit;

import com.ralnoro.ixt.utl.Properties;
import com.ralnoro.ixt.utl.SaveableObject;

/**
 * Class containing type and text of a simple query, and associated
 * utilities.
 *
 ****************************************************************************/
public class Query
  implements SaveableObject
{
  String text;
  /**
   * Any int is accepted; only the four MATCH_ values below are named.
   */
  int type;

 /*
  * Default query type is MATCH_ANY_WORD.
  */
  public static final int MATCH_ANY_WORD = 0;
  public static final int MATCH_ALL_WORDS = 1;
  public static final int MATCH_PHRASE = 2;
  public static final int MATCH_BOOLEAN = 3;

  public static final char WILD_VLDC = '*';
  public static final char WILD_FLDC = '?';

 /**
  * Create a Query object with the specified query text and
  * query type.<p>
  *
  * @param   text       User-specified query text
  * @param   type       User-specified query type; see general description
  *
  ****************************************************************************/
  public Query(String text, int type)
  {
    this.text = text;
    this.type = type;
  }

 /**
  * Create a Query object.<p>
  *
  ****************************************************************************/
  public Query()
  {
    this.text = null;
    this.type = MATCH_ANY_WORD;
  }

 /**
  * Create a Query object with default query type.<p>
  *
  * @param   text       User-specified query text
  * @see   #Query(java.lang.String,int)
  ****************************************************************************/
  public Query(String text)
  {
    this.text = text;
    this.type = MATCH_ANY_WORD;
  }

 /**
  * Validate a query
  *
  ****************************************************************************/
  public boolean isValid()
  {
    /* Every query is currently treated as valid */
    return true;
  }

 /**
  * Returns the user-specified query text.
  ****************************************************************************/
  public String getText()
  {
    return text;
  }

 /**
  * Returns the query type.
  ****************************************************************************/
  public int getType()
  {
    return type;
  }

 /**
  * Method to save this object's instance data in a Properties table.
  * <code>Query</code> saves the <code>text</code> and <code>type</code>
  * strings using these values:<pre>
  *       name of save or restore object method
  *       text                           <code>text</code>
  *       type                           <code>type</code>
  *</pre>
  *
  * @see        Query#loadSavedProperty(java.lang.String,java.lang.Object)
  *
  ****************************************************************************/
  public void saveToStream(Properties table)
  {
    if (text != null) {
      table.putSavedProperty("text", text);
    }
    // type is always written, but text only when set. A restored Query without a text property
    // therefore keeps text null.
    table.putSavedProperty("type", Integer.toString(type));
  }

 /**
  * Used by the Properties mechanism to load a property into this Query
  * object.<p>
  *
  * <code>loadSavedProperty</code> handles these property names:<pre>
  *    text                        <code>String</code>    user-specified text
  *    type                        <code>String</code>    query type
  *</pre>  
  * @param   name    A String containing the property name
  * @param   prop    An Object containing the property descriptor.  
  *
  * @exception  IllegalArgumentException If the object cannot be loaded
  *          from the Properties file.
  *
  ****************************************************************************/
  public void loadSavedProperty(String name, Object prop)
    throws IllegalArgumentException
  {
    if (name.equals("text")) {
      // A non-String value fails this cast with ClassCastException, not the
      // IllegalArgumentException used for type.
      text = (String) prop;
      return;

    }else if (name.equals("type")) {
      try {
        // For example, "2" gives MATCH_PHRASE. A non-numeric or null value becomes
        // IllegalArgumentException, and an unnamed number such as "7" is accepted as is.
        type = Integer.parseInt((String) prop);
      }catch(Exception e){
        throw new IllegalArgumentException();
      }
      return;
    }
  }

  /**
   * Nothing is required; a missing type leaves the constructor's 0.
   */
  public void loadCompleted()
    throws IllegalArgumentException
  {
    return;
  }

 //////////////////////////////
 //                           /
 // Query test driver         /
 //                           /
 //////////////////////////////

  public static void main(String arg[])
  {
    Query testQuery;

    System.out.println(">>> Test driver for com.ralnoro.ixt.toolkit.Query");
    testQuery = new Query("CAT DOG");
    System.out.print("  Default type (MATCH_ANY_WORD) query created");
    // The driver reads the fields directly rather than through the getters.
    if (!testQuery.text.equals("CAT DOG")) {
      System.out.println("\n*** query has invalid text: "+testQuery.text);
    }else if (testQuery.type != MATCH_ANY_WORD) {
      System.out.println("\n*** query has unexpected type: "+testQuery.type);
    }else{
      System.out.println(" and verified");
    }

    testQuery = new Query("SHEEP HORSE", MATCH_ALL_WORDS);
    System.out.print("  MATCH_ALL_WORDS query created");
    if (!testQuery.text.equals("SHEEP HORSE")) {
      System.out.println("\n*** query has invalid text: "+testQuery.text);
    }else if (testQuery.type != MATCH_ALL_WORDS) {
      System.out.println("\n*** query has unexpected type: "+testQuery.type);
    }else{
      System.out.println(" and verified");
    }

    testQuery = new Query("EXAMPLE COMPANY", MATCH_PHRASE);
    System.out.print("  MATCH_PHRASE query created");
    if (!testQuery.text.equals("EXAMPLE COMPANY")) {
      System.out.println("\n*** query has invalid text: "+testQuery.text);
    }else if (testQuery.type != MATCH_PHRASE) {
      System.out.println("\n*** query has unexpected type: "+testQuery.type);
    }else{
      System.out.println(" and verified");
    }

    testQuery = new Query("CAT and DOG", MATCH_BOOLEAN);
    System.out.print("  MATCH_BOOLEAN query created");
    if (!testQuery.text.equals("CAT and DOG")) {
      System.out.println("\n*** query has invalid text: "+testQuery.text);
    }else if (testQuery.type != MATCH_BOOLEAN) {
      System.out.println("\n*** query has unexpected type: "+testQuery.type);
    }else{
      System.out.println(" and verified");
    }

    testQuery = new Query("SHEEP HORSE", MATCH_ANY_WORD);
    System.out.print("  MATCH_ANY_WORD query created");
    if (!testQuery.text.equals("SHEEP HORSE")) {
      System.out.println("\n*** query has invalid text: "+testQuery.text);
    }else if (testQuery.type != MATCH_ANY_WORD) {
      System.out.println("\n*** query has unexpected type: "+testQuery.type);
    }else{
      System.out.println(" and verified");
    }

  }
}
