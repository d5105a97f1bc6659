/*
 * Static string helpers: two splitters that cut a string into fields at a delimiter character, one
 * of them honouring an escape character, and an escaper that writes backspace, tab, newline,
 * carriage return and backslash as two-character backslash sequences. Each splitter counts fields
 * in a first pass to size its array, then fills that array in a second pass.
 */
package com.ralnoro.ixt.utl;

  public class StringOp {

    public static String[] split(String inString, char delim) {
      int fieldCount = 1;
      int newIndex = -1;
      // Each delimiter found adds one field, so n delimiters give n+1 fields, and an empty input
      // gives one empty field.
      while((newIndex = inString.indexOf(delim, newIndex + 1)) >= 0)
        fieldCount++;

      String[] values = new String[fieldCount];

      int oldIndex = 0;
      fieldCount = 0;
      while((newIndex = inString.indexOf(delim, oldIndex)) >= 0) {
        // Adjacent delimiters yield an empty field, so splitting "a,,b" on ',' gives "a", "", "b".
        if(newIndex > oldIndex)
          values[fieldCount++] = inString.substring(oldIndex, newIndex);
        else
          values[fieldCount++] = "";
        oldIndex = newIndex + 1;
      }
      // The tail after the last delimiter becomes the final field, and it is empty when the input
      // ends with a delimiter, so "a," gives "a" and "".
      if(inString.length() > oldIndex)
        values[fieldCount] = inString.substring(oldIndex);
      else
        values[fieldCount] = "";

      return values;

    }

    public static String[] split(String inString, char delim, char escape) {
      int fieldCount = 1;
      // count non-escaped delimeters
      for(int i = 0; i < inString.length(); i++) {
        // An escape also skips the next character here, so an escaped delimiter is not counted;
        // this must match the second loop, or the array would be sized wrong.
        if(inString.charAt(i) == escape)
          i++;
        else if(inString.charAt(i) == delim)
          fieldCount++;
      }
      String[] values = new String[fieldCount];
      fieldCount = 0;

      StringBuffer tmpstr = new StringBuffer();
      for(int i = 0; i < inString.length(); i++) {
        if(inString.charAt(i) == escape) {
          // The character after an escape is copied literally and the escape itself is dropped, so
          // with escape '\\' the input "a\\,b,c" yields "a,b" and "c"; an escape at the very end
          // adds nothing.
          i++;
          if(i < inString.length())
            tmpstr.append(inString.charAt(i));
        } else if(inString.charAt(i) == delim) {
          values[fieldCount++] = tmpstr.toString();
          tmpstr.setLength(0);
        } else {
          tmpstr.append(inString.charAt(i));
        }
      }

      values[fieldCount] = tmpstr.toString();

      return values;

    }

    public static String escape(String inString) {
      int stringLen = inString.length();
      StringBuffer outString = new StringBuffer(stringLen);
      char c;
      for(int i = 0; i < stringLen; i++) {
        c = inString.charAt(i);
        switch(c) {
          case '\b':
            outString.append("\\b");
            break;
          case '\t':
            outString.append("\\t");
            break;
          case '\n':
            outString.append("\\n");
            break;
          case '\r':
            outString.append("\\r");
            break;
          case '\\':
            outString.append("\\\\");
            break;
          // Every other character is copied unchanged.
          default:
            outString.append(c);
            break;
        }
      }
      return outString.toString();
    }
  }
