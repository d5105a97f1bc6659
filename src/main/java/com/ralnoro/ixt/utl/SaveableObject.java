package com.ralnoro.ixt.utl;

/**
 * Interface for objects that can be saved and loaded to and from a Properties
 * hash.  Any object implementing this interface can be included as a member
 * in a Properties class.
 * <P>
 * Saving:  When an object is saved, <I>saveToStream</I> should be invoked
 * to have the object save itself into the Properties instance.  Whenever
 * the object needs to save a property, the putSavedProperty method should
 * be called.  When the object is completed saving, nothing further needs
 * to be called.
 * <P>
 * Loading:  When an object is read from the stream, <I>loadSavedProperty</I>
 * should be called each time a property is found that belongs to the object.
 * When all done loading the savable properties, <I>loadCompleted</I> must be
 * called.
 *
 * @see Properties
 */
public interface SaveableObject
   {
   /**
    * Instruct this object to save itself to a stream.
    * 
    * @param table the Properties class that contains this SaveableObject
    * @exception IllegalArgumentException thrown if the object doesn't know
    *  how to save itself, or tries to save data which cannot be saved.
    */
   public void saveToStream(Properties table) throws IllegalArgumentException;

   /**
    * Load a property from a stream while reading and loading a Properties hash.
    *
    * @param name the name of the property being loaded
    * @param prop the value of the property
    * @exception IllegalArgumentException thrown if an error occurs while
    *  loading the properties from the stream.
    */
   public void loadSavedProperty(String name, Object prop) 
      throws IllegalArgumentException;

   /**
    * Called when all properties belonging to this object have been loaded.
    *
    * @exception IllegalArgumentException thrown if anything doesn't look kosher
    */
   public void loadCompleted() throws IllegalArgumentException;
   }
