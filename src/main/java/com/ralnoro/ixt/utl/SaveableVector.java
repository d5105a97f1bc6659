package com.ralnoro.ixt.utl;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Vector;

/**
 * Vector that can save and restore all elements and itself.
 *
 * @see SaveableObject
 */

public class SaveableVector
   extends Vector
   implements SaveableObject
   {
   // Trivial constructors

   public SaveableVector()                         { super();      }
   public SaveableVector(int initialCapacity)      { super(initialCapacity);    }
   public SaveableVector(int initialCapacity,
                         int capacityIncrement)    { super(initialCapacity, capacityIncrement); }

   /**
    * Define method to implement SaveableObject interface
    *
    * @see SaveableObject
    */
   public void saveToStream(Properties table)
      throws IllegalArgumentException
      {
      // Save the size of the vecor
      int size = super.size();
      table.putSavedProperty("size", Integer.toString(size));

      // Save each element
      for (int i=0; i<size; ++i)
         {
         // Get the object to be saved
         Object obj = super.elementAt(i);

         // Null is a special case - we just don't save them!!
         if (obj==null) continue;

         // String property?
         if (obj instanceof String)
            table.putSavedProperty( "element" + i, (String)obj );

         // SaveableObject?
         else if (obj instanceof SaveableObject)
            table.putSavedProperty( "element" + i, (SaveableObject)obj );
         
         // ERROR - we can't write any other kind of object
         else
            throw new IllegalArgumentException("Tried to save " + obj.getClass().toString()
                                             + "object in Properties table");
         }
      }

   /**
    * Define method to implement SaveableObject interface
    *
    * @see SaveableObject
    */
   public void loadSavedProperty(String name, Object prop)
      throws IllegalArgumentException
      {
      // Process the 'size' property
      if (name.equals("size"))
         {
         // Extract the expected number of elements from the property
         int vecSize = -1;
         if (super.size()!=0)
            throw new IllegalArgumentException("Multiple sizes in SaveableVector");
         try      { vecSize = Integer.parseInt((String)prop); }
         catch (Exception e) {}

         // No such size - bad
         if (vecSize<0)
            throw new IllegalArgumentException("Invalid size in SaveableVector");

         // Set the size and we are on our way
         super.setSize(vecSize);
         return;
         }

      // Process an element vector
      if (name.startsWith("element"))
         {
         try      {
                  int elementIndex = Integer.parseInt(name.substring("element".length()));
                  if (elementIndex<0 || elementIndex>=super.size())
                     throw new IllegalArgumentException("Unexpected SaveableVector element: " + name);
                  super.setElementAt(prop, elementIndex);
                  }
         catch (Exception e)
            { throw new IllegalArgumentException("Invalid element property in SaveableVector: " + name); }
         return;
         }

      // Don't recognize the property
      throw new IllegalArgumentException("Unexpected property in SaveableVector: " + name);
      }

    /**
    * Define method to implement SaveableObject interface
    *
    * @see SaveableObject
    */
   public void loadCompleted() throws IllegalArgumentException
      {
      }

   /**
    * Main for test purposes
    */
   public static void main(String[] args)
      {
      String saveFileName = "C:\\TEMP\\TEST.SAV";

      try   {
            // Test saving an empty vector
            System.out.println("\nTest 1 - save empty vector");
            SaveableVector vect = new SaveableVector();
            Properties table = new Properties();
            table.put("savedVector", vect);
            table.save(System.out, "SaveableVector test file");
            PrintStream saveFile = new PrintStream(new FileOutputStream(saveFileName));
            table.save(saveFile, "SaveableVector test file");
            saveFile.close();

            // Get rid of the table and vector, then re-read the file
            vect = null;
            table = new Properties();
            FileInputStream loadFile = new FileInputStream(saveFileName);
            table.load(loadFile);
            loadFile.close();

            // Make sure we got the right thing back
            vect = (SaveableVector)table.get("savedVector");
            if (vect==null)                  System.out.println("*** Vector not restored");
            else if (!(vect instanceof SaveableVector)) System.out.println("*** Restored vector is wrong type: " + vect.getClass());
            else if (vect.size()!=0)         System.out.println("*** Restored vector is wrong size: " + vect.size());
            else                       System.out.println("    passed");

            // Test saving a vector which only has Strings
            System.out.println("\nTest 2 - save strings");
            vect = new SaveableVector();
            vect.addElement("first string");
            vect.addElement("second string");
            vect.addElement("third string");
            table = new Properties();
            table.put("savedVector", vect);
            table.save(System.out, "SaveableVector test file");
            saveFile = new PrintStream(new FileOutputStream(saveFileName));
            table.save(saveFile, "SaveableVector test file");
            saveFile.close();

            // Get rid of the table and vector, then re-read the file
            vect = null;
            table = new Properties();
            loadFile = new FileInputStream(saveFileName);
            table.load(loadFile);
            loadFile.close();

            // Make sure we got the right thing back
            vect = (SaveableVector)table.get("savedVector");
            if (vect==null)                  System.out.println("*** Vector not restored");
            else if (!(vect instanceof SaveableVector)) System.out.println("*** Restored vector is wrong type: " + vect.getClass());
            else if (vect.size()!=3)         System.out.println("*** Restored vector is wrong size: " + vect.size());
            else  {
                  for (int i=0; i<vect.size(); ++i)
                     System.out.println("  vect[" + i + "]: " + vect.elementAt(i));
                  System.out.println("    passed");
                  }

            // Empty elements excercise
            System.out.println("\nTest 3 - null elements");
            vect = new SaveableVector();
            vect.addElement("first string");
            vect.addElement(null);
            vect.addElement(null);
            vect.addElement("fourth element");
            vect.addElement(null);
            vect.addElement("sixth element");
            table = new Properties();
            table.put("savedVector", vect);
            table.save(System.out, "SaveableVector test file");
            saveFile = new PrintStream(new FileOutputStream(saveFileName));
            table.save(saveFile, "SaveableVector test file");
            saveFile.close();

            // Get rid of the table and vector, then re-read the file
            vect = null;
            table = new Properties();
            loadFile = new FileInputStream(saveFileName);
            table.load(loadFile);
            loadFile.close();

            // Make sure we got the right thing back
            vect = (SaveableVector)table.get("savedVector");
            if (vect==null)                  System.out.println("*** Vector not restored");
            else if (!(vect instanceof SaveableVector)) System.out.println("*** Restored vector is wrong type: " + vect.getClass());
            else if (vect.size()!=6)         System.out.println("*** Restored vector is wrong size: " + vect.size());
            else  {
                  for (int i=0; i<vect.size(); ++i)
                     System.out.println("  vect[" + i + "]: " + vect.elementAt(i));
                  System.out.println("    passed");
                  }

            // End of main
            }

      // Whoops
      catch (Exception e)
         {
         System.out.println("[EXCEPTION " + e.getClass() + "] " + e.getMessage());
         }
      }
   }
