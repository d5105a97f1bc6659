package com.ralnoro.ixt.utl;

import java.io.IOException;
import java.io.InputStream;

/**
 * Read up to a LF or CR from a stream, until we reach the end of
 * the stream.  Returns a string.
 */
public class ReadLineInputStream
   {
   protected InputStream in;
   protected byte[]      inbuf       = new byte[4096];
   protected int         inbufOffset;
   protected int         inbufMaxOffset;
   protected boolean     hangingCR   = false;

   /**
    * Constructor
    *
    * @param in the InputStream to read the data from
    */
   public ReadLineInputStream(InputStream in)
      {
      this.in = in;
      }

   /**
    * readLine
    *
    * Read and return a line, up to a LF or CR which terminates the line
    */
   public synchronized String readLine()
      throws IOException
      {
      // Check the buffer for an end of line
      while (true)
         {
         for (int tmpOffset=inbufOffset; tmpOffset<inbufMaxOffset; ++tmpOffset)
            {
            // End of line, return the data in the buffer
            if (inbuf[tmpOffset]=='\n' || inbuf[tmpOffset]=='\r')
               {
               String retStr = new String(inbuf, 0, inbufOffset, tmpOffset-inbufOffset);
               inbufOffset = tmpOffset+1;

               // If the last char was a CR, then we need to skip over a LF if the LF
               // is the next char.

               if (inbuf[tmpOffset] == '\r')
                  {

                  // If we are at the end of the buffer, set the hanging CR flag so that
                  // we can start the next read with a check for a hanging LF.
                  if (inbufOffset >= inbufMaxOffset)
                     hangingCR = true;

                  // Otherwise, skip past the LF
                  else if (inbuf[inbufOffset]=='\n')
                     ++inbufOffset;

                  }

               // Return the string we just built
               return retStr;
               }
            }

         // No EOL yet.  Shuffle the data at the end of the buffer
         // to the start of the buffer
         if (inbufOffset>0)
            {

            // Shuffle the data
            inbufMaxOffset = inbufMaxOffset - inbufOffset;
            if (inbufMaxOffset>0)
               System.arraycopy(inbuf, inbufOffset, inbuf, 0, inbufMaxOffset);
            inbufOffset = 0;
            }

         // Fill up the rest of the buffer, note end-of-file
         if (inbufMaxOffset<inbuf.length)
            {
            int bytesRead = in.read(inbuf, inbufMaxOffset, inbuf.length-inbufMaxOffset);

            // EOF, but we do have characters left in the buffer, return them
            // as a string
            if (bytesRead<0)
            {
              if (inbufMaxOffset > inbufOffset)
                  {
                  String retStr = new String(inbuf, 0, inbufOffset, inbufMaxOffset-inbufOffset);
                  inbufOffset = inbufMaxOffset = 0;
                  return retStr;
                  }

               // EOF and nothing in buffer - return null
               else
                  return null;
               }

            // Not EOF.  If hangingCR is set, and the LF is the first char read, we
            // need to skip that LF.

            else
               {
               inbufMaxOffset += bytesRead;

               if (hangingCR) 
                  {
                  hangingCR = false;
                  if (inbuf[0] == '\n')
                     inbufOffset = 1;
                  }
               }
               
            }

         // Not EOF, but the buffer is full!  Create a string of the buffer
         else
            {
            inbufOffset    = 0;
            inbufMaxOffset = 0;
            return new String(inbuf, 0);
            }
         }
      }

   /**
    * close
    *
    * Close the stream
    */
   public void close()
      throws IOException
      {
      in.close();
      }

   } /* end of class ReadLineInputStream */
