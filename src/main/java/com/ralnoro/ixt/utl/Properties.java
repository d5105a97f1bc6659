package com.ralnoro.ixt.utl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Special version of Properties that includes methods to store the properties
 * to a stream and to retrieve them from a stream.
 *
 * @see Properties#save
 * @see Properties#load
 */
public class Properties extends Hashtable
   {
   protected Hashtable hashByObject = null;
   protected Vector    refObjects   = null;
   protected PrintStream prnt;
   protected int saveIndent;

   /**
    * Save the properties to an output stream
    *
    * @param ostream the stream to save the properties into
    * @param header a header string that will be output to the stream prior to saving
    *  the properties; if null, no header will be output
    * @exception IllegalArgumentException thrown if an object in the table
    *  cannot be saved.
    */
   public void save(OutputStream ostream, String header)
      throws IllegalArgumentException
      {
      // Create a printable stream for output
      prnt       = new PrintStream(ostream, false);
      saveIndent = 0;

      // Output the header
      if (header!=null)
         {
         prnt.write('#');
         prnt.println(header);
         }

      // Display the date/time
      prnt.write('#');
      prnt.println(new Date());

      // Get the list of object identifiers
      hashByObject = new Hashtable();

      for (Enumeration e = keys(); e.hasMoreElements(); )
         {
         String name = (String)e.nextElement();
         Object value = get(name);
         if (value instanceof SaveableObject)
            hashByObject.put(value, name);
         }

      // Output the hash table
      for (Enumeration e = keys(); e.hasMoreElements(); )
         {
         String name = (String)e.nextElement();
         Object value = get(name);
         if (value instanceof SaveableObject)
            putSavedPropertyObject(name, ((SaveableObject)value));
         else
            putSavedProperty(name, (String)value);
         }

      // Output any objects which were referenced but not otherwise output
      if (refObjects!=null)
         {
         for (int i=0; i<refObjects.size(); ++i)
            {
            SaveableObject o = (SaveableObject)refObjects.elementAt(i);
            putSavedPropertyObject("%object_"+Integer.toString(i+1), o);
            }
         refObjects = null;
         }

      // We are done
      hashByObject = null;
      }

   /**
    * Save the properties to a file.  The <I>header</i> string will be output
    * to the stream prior to the propertie values, unless the string is
    * null.  Saving is accomplished by creating an output stream to the file,
    * then invoking <I>save()</i> with that stream.
    *
    * @see <I>save(OutputStream, String)</i>
    *
    * @param outFile the file to save the properties into
    * @param header a header prefix for the properties
    * @exception IllegalArgumentException thrown if an object in the table
    *  cannot be saved.
    * @exception IOException thrown if an I/O error occurs while writing to
    *  the file
    */
   public void save(File outFile, String header)
      throws IllegalArgumentException, IOException
      {
      // Create a stream for the file
      FileOutputStream ostream = new FileOutputStream(outFile);

      // Perform the save
      try   { save (ostream, header); }

      // Make sure we close the stream
      finally  { ostream.close(); }
      }

   /**
    * Save the properties to a URL.  The <I>header</i> string will be output
    * to the stream prior to the properties values, unless the string is
    * null.  The saving is accomplished by opening an output stream to the URL,
    * then invoking <I>save()</i>.
    *
    * @see <I>save(OutputStream, String)</i>
    *
    * @param url the URL to save the properties into
    * @param header a header prefix for the properties
    * @exception IllegalArgumentException thrown if an object in the table
    *  cannot be saved.
    * @exception IOException thrown if an I/O error occurs while writing to
    *  the URL or performing the save.
    */
    public void save(URL url, String header)
      throws IllegalArgumentException, IOException
      {
      // Create a stream for the URL
      URLConnection conn = url.openConnection();
      conn.setDoOutput(true);

      // Perform the save
      OutputStream os = conn.getOutputStream();
      try   { save (os, header); }
      finally  { os.close(); }

      // The request is sent only when its answer is asked for.
      conn.getInputStream().close();
      }

   /**
    * Called while a SaveableObject is saving itself to write a property to
    * the stream.  We write the property name followed by its value.
    *
    * @param propName the name of the property being saved
    * @param propValue the value of the property
    * @see #save
    */
   public void putSavedProperty(String propName, String propValue)
      {
      // Indent the property to the current level
      for (int i=0; i<saveIndent; ++i)
         prnt.print(" ");

      // Write the property to the stream
      prnt.print(propName + " = ");
      if (propValue != null) 
         prnt.println(StringOp.escape(propValue));
      else
         prnt.println("");
      }

   /**
    * Called while a SaveableObject is saving itself to write the value
    * of an object reference to the stream.
    *
    * @param propName the name of the property being saved
    * @param propValue the value of the property
    * @see #save
    */
   public void putSavedProperty(String propName, SaveableObject propValue)
      {
      // Get the reference to the object
      String ref = (String)hashByObject.get(propValue);

      // If object is not in the table, add it to the table and also to our
      // vector of objects to output later
      if (ref==null)
         {
         if (refObjects==null) refObjects = new Vector();
         refObjects.addElement(propValue);
         ref = "%object_"+Integer.toString(refObjects.size());
         hashByObject.put(propValue, ref);
         }

      // Indent the property to the current level
      for (int i=0; i<saveIndent; ++i)
         prnt.print(" ");

      // Write the property to the stream
      prnt.print(propName + " = ");
      prnt.println("%ref(" + ref + ") " +
                   propValue.getClass().toString());
      }

   /**
    * Called while saving properties to have an object saved.
    * We output the name/value and then have the object save itself to
    * the stream.
    *
    * @param propName the name of the property to be saved
    * @param propValue the value of the property to be saved
    * @exception IllegalArgumentException thrown if an error occurs while
    *  saving the property to the stream
    * @see #save
    * @see SaveableObject
    */
   private void putSavedPropertyObject(String propName, SaveableObject propValue)
      throws IllegalArgumentException
      {
      // Indent the property to the current level
      for (int i=0; i<saveIndent; ++i)
         prnt.print(" ");

      // Write the property name/value
      prnt.println(propName + " = %" +  propValue.getClass().toString() + " {");

      // Indent two more levels and have the object itself save to the stream
      saveIndent += 2;
      propValue.saveToStream(this);
      saveIndent -= 2;

      // Close the object
      prnt.println("}");
      }

   /**
    * Load the properties from an input stream.  If this Properties hash
    * is not empty, the loaded properties will be added to the values
    * currently in this hash.
    *
    * @param istream the stream to load the properties from
    * @exception IllegalArgumentException thrown if an error occurs reading
    *  properties from the stream.
    * @exception IOException thrown if an I/O occurs while reading the stream.
    * @see #save
    */
   public void load(InputStream istream)
      throws IllegalArgumentException, IOException
      {
      int c;

      // Objects that are only referenced are filed under names '%object_n',
      // where n is a number starting at 1.  These temporary entries are
      // removed once loading is done.

      SaveableObject parentObject = null;

      // Read each line
      c = istream.read();
      while (true)
         {
         // Ignore blanks, LF and CR
         if (c==' ' || c=='\t' || c=='\n' || c=='\r')
            { c = istream.read(); continue; }

         // EOF ends the load
         if (c==-1) break;

         // Process comment lines (those that start with an '#' sign)
         if (c=='#')
            {
            while (true)
               {
               c = istream.read();
               if (c=='\n' || c=='\r' || c<0) break;
               }
            continue;
            }

         // Close of object if we found a '}' while an object is open
         if (c=='}')
            {
            if (parentObject!=null)
               {
               // Let the object know we are done
               parentObject.loadCompleted();
               parentObject = null;
               while (true)
                  {
                  c = istream.read();
                  if (c=='\n' || c=='\r' || c<0) break;
                  }
               continue;
               }
            else
               throw new IllegalArgumentException("Unexpected '}'");
            }

         // A property name starts the line.  It is terminated by an
         // '=' sign or by whitespace
         StringBuffer name = new StringBuffer();
         for (; c>' ' && c!='='; c=istream.read())
            name.append((char)c);

         // Skip whitespace and '='
         for (; c==' ' || c=='\t'; c=istream.read())
            {}
         if (c=='=')
            c = istream.read();

         // Skip any whitespace
         for (; c==' ' || c=='\t'; c=istream.read())
            {}

         // '%' means this is either an object signature or an object reference
         if (c=='%')
            {
            // Extract the keyword following '%'
            StringBuffer o = new StringBuffer();
            for (c=istream.read(); (c>='a'&&c<='z')||(c>='A'&&c<='Z'); c=istream.read())
               o.append((char)c);
            String oString = o.toString();

            // We are creating an object reference
            if (oString.equalsIgnoreCase("ref"))
               {
               // Skip blanks
               for (; c==' ' || c=='\t'; c=istream.read())
                  {}

               // Missing reference name
               if (c!='(')
                  throw new IllegalArgumentException("Missing reference for " + name.toString());

               // Extract the name of the reference
               c = istream.read();

               // Skip blanks
               for (; c==' ' || c=='\t'; c=istream.read())
                  {}

               // Read the object name
               StringBuffer objName = new StringBuffer();
               for (; c>' ' && c!=')'; c=istream.read())
                  objName.append((char)c);

               // Skip blanks
               for (; c==' ' || c=='\t'; c=istream.read())
                  {}

               // Reference ends with ')'
               if (objName.length()<=0 || c!=')')
                  throw new IllegalArgumentException("Invalid reference for " + name.toString());

               // Skip blanks
               for (c=istream.read(); c==' ' || c=='\t'; c=istream.read())
                  {}

               // Read the word until after the word 'class'
               StringBuffer className = new StringBuffer();
               for (; c>' '; c=istream.read())
                  className.append((char)c);
               if (!className.toString().equalsIgnoreCase("class"))
                  throw new IllegalArgumentException("Missing class definition for " + name.toString());

               // Skip blanks
               for (; c==' ' || c=='\t'; c=istream.read())
                  {}

               // Read the word that defines the class
               className.setLength(0);
               for (; (c>='0'&&c<='9') || (c>='a'&&c<='z') ||
                      (c>='A'&&c<='Z') || c=='$' || c=='_' || c=='.';
                    c=istream.read())
                  className.append((char)c);
               if (className.length()<=0)
                  throw new IllegalArgumentException("Missing class name for " + name.toString());

               // Skip blanks
               for (; c==' ' || c=='\t'; c=istream.read())
                  {}

               // Definition ends at an EOL
               if (c!='\n' && c!='\r')
                  throw new IllegalArgumentException("Invalid class definition for reference " + name.toString());

               // See if we are already in the hash
               SaveableObject object = null;
               String objectName = objName.toString();
               if (containsKey(objectName))
                  object = (SaveableObject)get(objectName);

               // We are not in the hash.  Create it
               else
                  {
                  try
                     {
                     object = (SaveableObject)Class.forName(className.toString()).newInstance();
                     put(objectName, object);
                     }

                  // Failed to find class
                  catch (ClassNotFoundException ex)
                     { throw new IllegalArgumentException("Class "  + className.toString() + " not found"); }

                  // Failed to create object
                  catch (Exception ex)
                     { throw new IllegalArgumentException("Error creating " + name.toString() + ": " + ex.toString()); }
                  }

               // Set the reference
               if (parentObject!=null)
                  parentObject.loadSavedProperty(name.toString(), object);
               }

            // This is an object signature
            else if (oString.equalsIgnoreCase("class"))
               {
               // We are not supposed to be loading an object now!
               if (parentObject!=null)
                  throw new IllegalArgumentException("Invalid nesting of object definitions");

               // Skip blanks
               for (; c==' ' || c=='\t'; c=istream.read())
                  {}

               // Read the word that defines the class
               StringBuffer className = new StringBuffer();
               for (; (c>='0'&&c<='9') || (c>='a'&&c<='z') ||
                      (c>='A'&&c<='Z') || c=='$' || c=='_' || c=='.';
                    c=istream.read())
                  className.append((char)c);
               if (className.length()<=0)
                  throw new IllegalArgumentException("Missing class name for " + name.toString());

               // Skip blanks
               for (; c==' ' || c=='\t'; c=istream.read())
                  {}

               // Class ends with a '{', which must be by itself
               if (c!='{')
                  throw new IllegalArgumentException("Invalid object definition for " + name.toString());
               for (c=istream.read(); c==' ' || c=='\t'; c=istream.read())
                  {}
               if (c!='\n' && c!='\r')
                  throw new IllegalArgumentException("Invalid object definition for " + name.toString());

               // See if we are already in the hash
               SaveableObject object = null;
               String objectName = name.toString();
               if (containsKey(name.toString()))
                  object = (SaveableObject)get(objectName);

               // We are not in the hash.  Create it
               else
                  {
                  try
                     {
                     object = (SaveableObject)Class.forName(className.toString()).newInstance();
                     put(objectName, object);
                     }

                  // Failed to find class
                  catch (ClassNotFoundException ex)
                     { throw new IllegalArgumentException("Class " + className.toString() + " not found"); }

                  // Failed to create object
                  catch (Exception ex)
                     { throw new IllegalArgumentException("Error creating " + name.toString() + ": " + ex.toString()); }
                  }

               // Record this object
               parentObject = object;

               }

            // Error
            else
                throw new IllegalArgumentException("Invalid keyword: " + oString);
            }

         // Otherwise, we are defining a string property
         else
            {
            // This is assumed to be a property.  Read until we hit the EOL.
            // Convert any escaped sequences
            int saveChar = -2;
            StringBuffer value = new StringBuffer();
            while (c!='\n' && c!='\r' && c>=0)
               {
               // Is this an escape?
               if (c=='\\')
                  {
                  // Read the escaped character
                  c = istream.read();

                  // Process the escape
                  switch (c)
                     {
                     // Newline
                     case 'n':   c = '\n'; break;

                     // Return
                     case 'r':   c = '\r'; break;

                     // Tab
                     case 't':   c = '\t'; break;

                     // Unicode sequence
                     case 'u':
                        {
                        int sum = 0;
                        for (int digit=0; digit<4; ++digit)
                           {
                           c = istream.read();
                           if (c>='0' && c<='9')
                              sum = (sum<<4) + (c-'0');
                           else if (c>='A' && c<='F')
                              sum = (sum<<4) + (c-'A'+10);
                           else if (c>='a' && c<='f')
                              sum = (sum<<4) + (c-'a'+10);
                           else  { saveChar = c; break; }
                           }
                        c = sum;
                        }
                     }
                  }

               // Save the character
               value.append((char)c);

               // Get the next character
               if (saveChar>-2)
                  { c = saveChar; saveChar = -2; }
               else
                  c = istream.read();
               }

            // Set the property in this hash
            if (parentObject == null)
               put(name.toString(), value.toString());

            // Set the property in the parent object being loaded
            else
               parentObject.loadSavedProperty(name.toString(), value.toString());

            }

         // Move on to the next line
         c = istream.read();
         }

      // All done.  We now need to purge out the temporary keywords
      // (those that start with '%object_' that were added as a result of
      // object referencing)
      for (Enumeration e = keys(); e.hasMoreElements(); )
         {
         String key = (String)e.nextElement();
         if (key.startsWith("%object_")) remove(key);
         }
      }

   /**
    * Read the Hashtable values from a File.
    *
    * @see <I>load(InputStream)</I>
    *
    * @param inFile the input file to read from
    * @exception FileNotFoundException thrown if the file cannot be found
    * @exception IllegalArgumentException thrown if an error occurs
    *  reading properties from the file.
    * @exception IOException thrown if an I/O error occurs reading the file
    */
   public void load(File inFile)
      throws FileNotFoundException, IOException
      {
      // Create a stream for the file
      FileInputStream istream = new FileInputStream(inFile);

      // Read the file
      try   { load(istream); }

      // Make sure we close the stream
      finally  { istream.close(); }
      }

   /**
    * Read the Hashtable values from a URL
    *
    * @see <I>load(InputStream)</I>
    *
    * @param url the URL to read from
    * @exception IOException thrown if an I/O error occurs reading the URL
    */
   public void load(URL url)
      throws IOException
      {
      // Open a connection to the URL
      URLConnection conn = url.openConnection();
      // Don't cache the reading of the properties from the URL. 
      conn.setUseCaches(false);

      String contentType;
      int    status;

      // Get the status code
      status = conn.getHeaderFieldInt("Status", 200);
      if ( status >= 300 ) 
         throw new IOException( "Error status: " + Integer.toString(status) );
      else
         {
         // Check whether we've opened a connection to a html file or not
         contentType = conn.getHeaderField("Content-type");
         // A charset or other parameter may follow the type.
         if ( contentType != null && contentType.toLowerCase().startsWith("text/html") )
             throw new FileNotFoundException( );
         }	

      // Set the stream
      InputStream is = conn.getInputStream();

      // Read the URL, and close the stream even when the content is refused
      try   { load(is); }
      finally  { is.close(); }
      }

   /**
    * Main - test stuff
    */
   public static void main(String[] argv)
      {
      System.out.println("");
      System.out.println("*** Testing com.ralnoro.ixt.utl.Properties ***\n");

      // Create a simple table for testing
      Properties table = new Properties();
      File saveFile = new File("C:\\TEMP\\PROP.SAV");
      table.put("String1", "the first string");
      table.put("String2", "another string");

      // Save the table, then destroy it
      try   {
            table.save(System.out, "Test properties save stream");
            table.save(saveFile, "Test properties save file");
            }
      catch (Exception e)
         { System.out.println("*** saving properties, caught " + e); }

      table = new Properties();

      // Re-read the table
      try   {
            table.load(saveFile);
            System.out.println(">>> loaded properties");
            table.save(System.out, "Test properties dump");
            }
      catch (Exception e)
         { System.out.println("*** loading properties, caught " + e); }

      }
   }
