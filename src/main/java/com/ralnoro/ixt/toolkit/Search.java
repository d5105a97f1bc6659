package com.ralnoro.ixt.toolkit;

import com.ralnoro.ixt.utl.Properties;
import com.ralnoro.ixt.utl.SaveableObject;
import com.ralnoro.ixt.utl.StringOp;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

//===================================================================
//
// class Search - Encapsulates the information and methods for a
//   search created from a SearchIndex object.
//
// This class is the result of a query performed on a SearchIndex
//   object.  It provides methods to determine the number of hits
//   and to see each hit in the form of a topic label and a URL.
//   The results can be sorted by topic, book, or hit relevance.
//
// This class can also create query-highlighted pages for use in a
//   viewer.
//
//===================================================================

public class Search implements SaveableObject {

	/**
	 * Topic text is cut to this many characters.
	 */
	public final int MAX_TOPIC_LENGTH = 100;       // max length of search title

	/**
	 * Shared by all instances; filled on the first private search.
	 */
	public static String localHost = null;  // cached address of the local host

	// SearchObserver support
	boolean abortRequest = false;   // true if abort called
	boolean abortedFlag = false;    // true if observer requested abort
	boolean doneFlag = false;       // true if search complete
	Vector observers = null;        // search observers
	
	// Search result support
	SearchIndex searchIndex;        // user specified this SearchIndex
	Query query;                    // user specified this query
	Vector matchTopic;              // matching topic label
	Vector matchURL;                // matching topic URL
	Vector matchRelevance;          // matching topic relevance percentage
	String errorString;             // non-null if error occurred
	Date changeDate;                // last change to matchTopic, matchURL, matchRelevance
	
	Date saveDate;                  // set when search is saved
	URL saveURL;                    // URL of search results page
	
	Hashtable urlTable;             // URL -> bookname table within search

	/**
	 * Lock for subProcess, port and port_stream, shared by every Search.
	 */
	static Boolean processFlag = new Boolean(false);  // semaphore for subprocess
	static Process subProcess = null;                 // subprocess for search
	static String port = null;                        // port of ixcgi subprocess
	static InputStream port_stream = null;            // output stream from process

	// Cached last searched for book, speeds up like topics
	String lastBookURLString;       // cached book URL string
	String lastBookName;            // book containing matches
	int lastBookSlashCount;         // number of "/" in URL string

	public Search(SearchIndex searchIndex, Query query) 
	{
		this.searchIndex = searchIndex;
		this.query = query;

		// The URL table may be absent here; getBook and the book sorts try again later.
		DocCollection tempDC = searchIndex.getDocCollection();
		if (tempDC != null)
			urlTable = tempDC.getURLTable();
	}
   
	/**
	 * For restoring through SaveableObject; fields are then set by loadSavedProperty.
	 */
	public Search() {
		searchIndex = null;
		query = null;
	}

	/**
	 * Runs synchronously: the caller blocks, and observers are called on the caller's thread
	 * before start returns.
	 */
	public void start() {
		// Run the search in place rather than on a separate thread.
		run();
	}

	/**
	 * Always ends with doneFlag set and observers notified, whether the search succeeded, failed
	 * or was aborted. Failures go into errorString and are not thrown.
	 */
	public void run() 
	{
		// initialize SearchObserver support
		doneFlag = false;
		abortRequest = false;
		abortedFlag = false;
		
		// Initialize search, and run it
		matchTopic = new Vector();
		matchURL = new Vector();
		matchRelevance = new Vector();
		errorString = null;
		InputStream urls = null;
		
		// Do the search now
		try {
			urls = getSearchHTMLStream();
			parseHTMLStream(urls);
		} catch (UnknownHostException e) {
			errorString = "Unknown host for search tool";
			System.out.println("*** "+errorString);
		} catch (IOException e) {
			// A message of "CreateProcess" marks a failure to launch the search tool.
			if ("CreateProcess".equals(e.getMessage()))
				errorString = "Error starting search tool";
			else {
				errorString = e.toString();
				if ((errorString != null) && (errorString.length() > 0))
					errorString = "Error accessing search tool: "+errorString;
				else // E.g., object is null
					errorString = "Error accessing search tool";
			}
			System.out.println("*** "+errorString);
		} catch (Exception e) {
			errorString = e.getMessage();
			if (errorString == null)
				errorString = e.toString();
			System.out.println("*** error in search, "+e);
		} finally {
			// Closed here as well when parsing stopped part way.
			try { if (urls != null) urls.close(); } catch (IOException e) {}
		}

		// Search complete, so notify everyone
		doneFlag = true;
		changeDate = new Date();
		synchronized (this) {
			if (observers != null) {
				Enumeration e = observers.elements();
				while (e.hasMoreElements()) {
					SearchObserver obs = (SearchObserver) e.nextElement();
					obs.searchComplete(this);
				}
			}
		}
	}
	
	/**
	 * Port and stream are cleared even with no process, so the next private search starts a new
	 * subprocess. Errors from destroy are ignored.
	 */
	public static void killsubProcess() 
	   {
	     synchronized (processFlag) 
	     {
		port = null;
		port_stream = null;
        if (subProcess != null) 
        {
          try 
          {
            subProcess.destroy();
          } catch (Exception e) 
          {
          }
          subProcess = null;
        }
	     }
	   }
	   
	private void parseHTMLStream(InputStream urls) throws IOException 
	{
		StringBuffer tagName = new StringBuffer();
		StringBuffer attrName = new StringBuffer();
		StringBuffer attrValue = new StringBuffer();
		StringBuffer entityReference = new StringBuffer();
		StringBuffer aTagContents = new StringBuffer();
		StringBuffer titleTagContents = new StringBuffer();

		String hitURL = null;           // URL for A tag

		boolean inATag = false;         // true if processing text of A tag
		boolean processATag = false;    // true if processing an A tag
		boolean inTitleTag = false;     // true if processing text of TITLE tag
		boolean processTitleTag = false;    // true if processing a TITLE tag

		// We don't want to check for abort code after each read, so we
		// look for end-of-file at the same time
		int c = urls.read();
		// The abort request is checked once per character, so abort() takes effect at the next
		// read.
		while (c >= 0 && !abortRequest) {
			// Check all tags, A, TITLE, and /A
			if (c == '<') {
				// This is the start of a tag
				// Read in the tag name, skipping whitespace
				tagName.setLength(0);
				do {
					c = urls.read();
				} while (Character.isSpace((char)c));

				// Handle "/" in tag names for things like </A>
				if (c == '/') {
					do {
						c = urls.read();
					} while (Character.isSpace((char)c));
					tagName.append('/');
				}
				for (; c >= 0 && (Character.isUpperCase((char)c) || 
						Character.isLowerCase((char)c) ||
						Character.isDigit((char)c));
						c = urls.read())
					tagName.append((char)c);

				// Find out what type of tag this is
				processATag = tagName.toString().equalsIgnoreCase("A");
				// Each A tag names its own HREF, or none.
				if (processATag)
					hitURL = null;
				processTitleTag = tagName.toString().equalsIgnoreCase("TITLE");

				// Read in all the tag attributes, looking for HREF if it is an A tag
				while (c >= 0 && c != '>') {
					// Get the attribute name or "/"
					do {
						c = urls.read();
					} while (Character.isSpace((char)c));

					attrName.setLength(0);
					attrValue.setLength(0);
					for (; c >= 0 && (Character.isUpperCase((char)c) ||
							Character.isLowerCase((char)c));
							c = urls.read())
						attrName.append((char)c);

					// Only handle values introduced with "="
					if (c == '=') {
						c = urls.read();
						if (c == '"') {
							// Get quoted attribute value
							while ((c = urls.read()) >= 0 && c != '"') 
								attrValue.append((char)c);
							if (c == '"')
								c = urls.read();
						} else {
							// Get unquoted attribute value
							attrValue.append((char)c); 
							while ((c = urls.read()) >= 0 && !Character.isSpace((char)c)
									&& c != '>')
								attrValue.append((char)c);
						}
					}

					// Did we find a HREF attribute?
					if (processATag && attrName.toString().equalsIgnoreCase("HREF") &&
							attrValue.length() > 0) 
						hitURL = attrValue.toString();
				}

				// Now handle the tag itself
				if (processATag) {
					aTagContents.setLength(0);
					inATag = true;
				} else if (processTitleTag) {
					titleTagContents.setLength(0);
					inTitleTag = true;
				} else if (tagName.toString().equalsIgnoreCase("/A") && inATag) {
					if ((hitURL != null) && (hitURL.length() > 0)
							&& (aTagContents.length() > 0)) {
						// Limit the length of the resulting topic
						if (aTagContents.length() > MAX_TOPIC_LENGTH)
							aTagContents.setLength(MAX_TOPIC_LENGTH);
						String fullTopic = new String(aTagContents);

						// Check to see if this tag looks like <A ...>(###.##)<any text>
						// If so, parse out relevance value
						boolean sawDecimal = false;     // for multiple "." handling
						int idx = 0;
						int maxidx = fullTopic.length();
						for (; idx < maxidx; idx++) {
							char testChar = fullTopic.charAt(idx);
							if (testChar == '.') {
								// Only one decimal point is allowed
								if (sawDecimal)
									break;
								else
									sawDecimal = true;
							} else if (!Character.isDigit(testChar))
								break;
						}
						Float relevance = null;
						if (idx > 0) {
							try {
								// The leading run of digits with at most one '.' becomes the
								// relevance. For "87.5 Install guide" this gives 87.5 and the
								// topic "Install guide". With no leading digits, or a run that
								// does not parse, the relevance stays null.
								relevance = new Float(fullTopic.substring(0, idx));
							} catch (Exception e) {}
						}

						// Skip any whitespace
						for (; idx < maxidx; idx++)
							if (!Character.isSpace(fullTopic.charAt(idx)))
								break;

						// Strip off trailing whitespace
						for (; idx < maxidx; maxidx--)
							if (!Character.isSpace(fullTopic.charAt(maxidx-1)))
								break;

						// Save off text, URL, and match value
						if (idx < maxidx) {
							matchTopic.addElement(fullTopic.substring(idx,maxidx));
							matchURL.addElement(hitURL);
							matchRelevance.addElement(relevance);
						}

						// Flag end of A tag
						inATag = false;
					}
				} else if (tagName.toString().equalsIgnoreCase("/TITLE") && inTitleTag) {
					// Handle TITLE tag
					String title = titleTagContents.toString();
					// Any other page title is taken as an error message, so numHits returns -1
					// even if hits were collected.
					if (!title.equalsIgnoreCase("Search Results") &&
							!title.equalsIgnoreCase("Item not found")) {
						// Could be an error message
						errorString = title;
					}
					inTitleTag = false;
				}
			} else if (inATag) {
				if ((char)c == '&') {
					// Get the entity reference
					entityReference.setLength(0);
					while ((c = urls.read()) >= 0 && c != ';' && c != '<')
						entityReference.append((char)c);

					if (c == ';') {
						int charVal = translateEntity(entityReference.toString());
						if (charVal >= 0)
							aTagContents.append((char)charVal);
						else
							// Though we don't support this entity, we'll
							// suppress the ; that ended it
							aTagContents.append(entityReference.toString());
					} else {
						// Append what we read up to the < tag we just found
						// This will put us back into tag processing mode
						aTagContents.append(entityReference.toString());

						// Go to HTML tag processing
						continue;
					}
				} else if ((char)c < 0x20) {
					// Reduce multiple whitespace characters to a single space
					if (aTagContents.length() > 0 && !Character.isSpace(
							aTagContents.charAt(aTagContents.length()-1)))
						aTagContents.append(' ');
				} else
					aTagContents.append((char)c);
			} else if (inTitleTag) {
				if ((char)c == '&') {
					// Get the entity reference
					entityReference.setLength(0);
					while ((c = urls.read()) >= 0 && c != ';' && c != '<')
						entityReference.append((char)c);

					if (c == ';') {
						int charVal = translateEntity(entityReference.toString());
						if (charVal >= 0)
							titleTagContents.append((char)charVal);
						else
							// Though we don't support this entity, we'll
							// suppress the ; that ended it
							titleTagContents.append(entityReference.toString());
					} else {
						// Append what we read up to the < tag we just found
						// This will put us back into tag processing mode
						titleTagContents.append(entityReference.toString());

						// Go to HTML tag processing
						continue;
					}
				} else if ((char)c < 0x20) {
					// Reduce multiple whitespace characters to a single space
					if (titleTagContents.length() > 0 && !Character.isSpace(
							titleTagContents.charAt(titleTagContents.length()-1)))
						titleTagContents.append(' ');
				} else
					titleTagContents.append((char)c);
			}

			c = urls.read();
		}
		urls.close();

		// In case search ended abnormally, or the client asked for the
		// search to be stopped, indicate this now
		if (abortRequest && c >= 0)
			abortedFlag = true;

		if (DocCollection.debugFlag) {
			if (abortedFlag)
				System.out.println("Search aborted");
			if (matchURL != null)
				System.out.println("Search complete with "+matchURL.size()+" matches");
		}
	}

	/**
	 * Returns the character code for "#NNN", "gt" and "lt", or -1 for any other name. Digits after
	 * '#' are read up to the first non-digit: "#65" gives 65, and "#" alone gives 0.
	 */
	private int translateEntity(String entity) {
		if (entity.charAt(0) == '#') {
			// Numeric entity reference -- see if we can translate it
			int charVal = 0;
			for (int idx=1; idx<entity.length(); idx++) {
				if (Character.isDigit(entity.charAt(idx)))
					charVal = (charVal * 10) + (entity.charAt(idx) - '0');
				else
					break;
			}
			return charVal;
		} else if (entity.equalsIgnoreCase("gt"))
			return '>';
		else if (entity.equalsIgnoreCase("lt"))
			return '<';
		else
			return -1;
	}

	/**
	 * Builds the query parameter. Terms split at whitespace outside double quotes and are joined
	 * by ',' for MATCH_ANY_WORD, " AND " for MATCH_ALL_WORDS, or a space for any other type. A
	 * term is quoted unless it holds a wildcard or quote, or the type is none of MATCH_ANY_WORD,
	 * MATCH_ALL_WORDS and MATCH_PHRASE. With subset key K and MATCH_ALL_WORDS, cat dog* gives
	 * K AND ("cat" AND dog*) before URL encoding.
	 */
	private String encodeQuery() throws IllegalArgumentException {
		String queryText = query.getText();
		StringBuffer queryURL = new StringBuffer();

		String subsetKey = searchIndex.getSubsetKey();
		if (subsetKey != null) {
			queryURL.append(subsetKey);
			queryURL.append(" AND (");
		}
		
		// Scan the query text for individual search terms
		int idx = 0;
		int queryTextLength = queryText.length();
		int termlen = 0;
		int numterms = 0;
		int start = -1;
		boolean addquotes = true;
		boolean eot = false;
		boolean inquotes = false;
		// The loop runs one step past the end of the text so the eot branch flushes the last term.
		do {
			if (idx >= queryTextLength)
				eot = true;
			else {
				char c = queryText.charAt(idx);
				if (Character.isSpace(c) && !inquotes)
					eot = true;
				else {
					if (c == '*' || c == '?') {
						// Search will barf on wildcard as first character
						if (termlen < 1)
							throw new IllegalArgumentException("Wildcard cannot be first character in a term");
						addquotes = false;
					} else if (c == '"') {
						addquotes = false;

						// Begins or ends quoted string
						inquotes = !inquotes;
					}

					// Track start of term and term length
					if (termlen == 0)
						start = idx;
					termlen++;
				}
			}

			if (eot) {
				if (termlen > 0) {
					// Separate terms according to the query type
					switch (query.getType()) {
					case Query.MATCH_ANY_WORD:
						if (numterms > 0)
							queryURL.append(',');
						break;
					case Query.MATCH_ALL_WORDS:
						if (numterms > 0)
							queryURL.append(" AND ");
						break;
					case Query.MATCH_PHRASE:
						if (numterms > 0)
							queryURL.append(' ');
						break;
					default:
						if (numterms > 0)
							queryURL.append(' ');
						addquotes = false;
						break;
					}
					if (addquotes)
						queryURL.append('"');
					queryURL.append(queryText.substring(start, start + termlen));
					if (addquotes)
						queryURL.append('"');
					numterms++;
				}
				termlen = 0;
				start = -1;
				addquotes = true;
				eot = false;
				inquotes = false;
			}
		} while (++idx <= queryTextLength);

		// Balance the paren from exclusive query
		if (subsetKey != null)
			queryURL.append(")");

		return URLEncoder.encode(queryURL.toString());
	}

	/**
	 * A root with the http protocol queries the search tool URL directly; any other protocol goes
	 * through getPrivateSearchTool. Errors while building the URL are printed and passed on, and
	 * null is returned when no URL was built.
	 */
	private InputStream getSearchHTMLStream() throws Exception {
		URL searchToolURL = searchIndex.getSearchTool();
		URL searchURL = null;
		try {
			// Check for already in private mode or to full http search
			if (searchIndex.getRootURL().getProtocol().equals("http")) {
				searchURL = new URL(searchToolURL+searchIndex.getIndexFilePath()+"?query="+encodeQuery());
			} else {
				searchURL = getPrivateSearchTool(searchToolURL, searchIndex.getIndexFilePath(), null);
                // Any failure in this privilege request is only printed; the search still goes on.
                try 
                {
                  String vendor = System.getProperty("java.vendor");
                  if (!System.getProperty("java.version").substring(0,3).equals("1.0") && !System.getProperty("java.version").substring(0,3).equals("102"))
                  {
                    if ((vendor.regionMatches(true, 0, "Netscape", 0, 8)) || (vendor.regionMatches(true, 0, "IBM", 0, 3)))
                    {
                      if (DocCollection.debugFlag) {
                        System.out.println("Getting UniversalConnect privilege on Netscape");
                      }
                     netscape.security.PrivilegeManager.getPrivilegeManager();                     
                    netscape.security.PrivilegeManager.enablePrivilege("UniversalConnect");
                    }
                  }
                } catch (Throwable ve) {
                  System.out.println("Privilege request failed\n"+ve);
                }
			}
			if (DocCollection.debugFlag) 
				System.out.println("Search started, URL: "+searchURL);
		} catch (Exception e) {
			System.out.println("*** Error starting search\n"+e);
			throw e;
		}
		  
		return (searchURL == null ? null : searchURL.openStream());
	}

	/**
	 * For a file search tool, starts or reuses a local subprocess and reaches it over http on this
	 * host; for any other protocol the tool URL is the root. Both then get book and query
	 * parameters, with suffix appended unchanged.
	 */
	private URL getPrivateSearchTool(URL searchToolURL, String fname, String suffix) throws Exception {
		String URLRoot = null;
		if (searchToolURL.getProtocol().equals("file")) {
			// Get the full path of the search tool to start
			String searchToolURLHost = searchToolURL.getHost();
			String searchToolURLFile = null;
			if (searchToolURLHost == null || searchToolURLHost.length() == 0) {
				searchToolURLFile = searchToolURL.getFile();
				try {
					// Strip the leading / in front of a drive specification
					if (searchToolURLFile.charAt(0) == '/') {
						if (searchToolURLFile.charAt(1) == '\\' || searchToolURLFile.charAt(2) == ':')
							// Was // problem 
							searchToolURLFile = searchToolURLFile.substring(1);
						else if (searchToolURLFile.charAt(2) == '|')
							// a | is sometimes used in the URL format instead
							// :.  Fix this here.
							searchToolURLFile = searchToolURLFile.substring(1,2)+":"+searchToolURLFile.substring(3);
					}
				} catch (StringIndexOutOfBoundsException e) {
					System.out.println("Error creating searchToolURL: "+e);
					throw e;
				}
			} else
				searchToolURLFile = "//"+searchToolURLHost+searchToolURL.getFile();
			String osname = System.getProperty("os.name");
			// Quote the path on Windows in case it contains a space
			if (osname.length() >= 3 && osname.substring(0,3).equalsIgnoreCase("Win"))
				searchToolURLFile = '"'+searchToolURLFile+"\" detach";
			else
				searchToolURLFile = searchToolURLFile+" detach";
			// The lock is shared with killsubProcess and every Search, so only one caller at a
			// time checks, kills or starts the one static subprocess and its port.
			synchronized (processFlag) {
				// Make sure we don't have a dead search tool process lying around
				try {
					if (subProcess != null) {
						// exitValue throws while the process still runs, so killsubProcess is
						// reached only for a process that has exited; the swallowed exception is
						// the normal still-running path.
						subProcess.exitValue();
						if (DocCollection.debugFlag)
							System.out.println("-- ixcgi subprocess has exited");
						killsubProcess();
					}
				} catch (Exception e) {}

              // Privileges-fixup
              try 
              {
                // Unlike the connect privilege in getSearchHTMLStream, a failure here ends the
                // search with an exception.
                String vendor = System.getProperty("java.vendor");
                if (!System.getProperty("java.version").substring(0,3).equals("1.0") && !System.getProperty("java.version").substring(0,3).equals("102")) 
                {
                  if ((vendor.regionMatches(true, 0, "Netscape", 0, 8)) || (vendor.regionMatches(true, 0, "IBM", 0, 3))) 
                  {
                    if (DocCollection.debugFlag) {
                      System.out.println("Getting UniversalExecAccess privilege on Netscape");
                    }
                    netscape.security.PrivilegeManager.getPrivilegeManager();
                    netscape.security.PrivilegeManager.enablePrivilege("UniversalExecAccess");
                    if (vendor.regionMatches(true, 0, "IBM", 0, 3)) 
                    {
                      if (DocCollection.debugFlag) 
                        System.out.println("Getting UniversalFdWrite and FdRead privilege on IBM OS/2");
                      netscape.security.PrivilegeManager.getPrivilegeManager();
                      netscape.security.PrivilegeManager.enablePrivilege("UniversalFdWrite");
                      netscape.security.PrivilegeManager.getPrivilegeManager();
                      netscape.security.PrivilegeManager.enablePrivilege("UniversalFdRead");
                    }
                  }
                }
                else if (vendor.regionMatches(true, 0, "Microsoft", 0, 9)) 
                {
                  if (DocCollection.debugFlag) {
                    System.out.println("Getting EXEC privilege on Microsoft");
                  }
                  com.ms.security.PolicyEngine.assertPermission(com.ms.security.PermissionID.EXEC);
                }
              } catch (Throwable ve) {
                System.out.println("Privilege request failed:\n  "+ve);
                throw new Exception("Privilege request failed");
              }
							
				if (subProcess == null || port == null) {
					if (subProcess != null) {
						System.out.println(">>> Subprocess running, but port is null");
						// The process that never gave its port is ended before another starts.
						subProcess.destroy();
					}
					if (port != null)
						System.out.println(">>>Port is "+port+", but subProcess has stopped");
	
					// Start the search subprocess
					if (DocCollection.debugFlag)
						System.out.println("Starting search subprocess: "+searchToolURLFile);

					port = null;
					try {
						subProcess = Runtime.getRuntime().exec(searchToolURLFile);
						port_stream = subProcess.getInputStream();
						DataInputStream data_stream = new DataInputStream(port_stream);
						// The subprocess must print "PORT=<port>" as its first line; readLine
						// blocks until it does. Without that prefix port stays null and null is
						// returned, so no search URL is built.
						String portline = data_stream.readLine();
						if (portline.startsWith("PORT="))
						port = portline.substring(5);
						if (port == null)
							return null;
					} catch (Exception e) {
						System.out.println("*** Search subprocess failed:\n    "+e);
						throw e;
					}
				}
			}
				
			// We have the port number of the search subprocess, make the 
			// url string using our hostname for the search
			try {
				// Looked up once and kept in a static field for all later searches.
				if (localHost == null)
					localHost = InetAddress.getLocalHost().getHostAddress();
				URLRoot = "http://"+localHost+":"+port+"/ixcgi";
			}
			catch(Exception e) {
				System.out.println("*** Failed to getHostAddress for LocalHost");
				throw e;
			}
		} else {
			URLRoot = searchToolURL.toString();
		}
		// The same drive-letter rewrite as for the tool path, applied to the book file name.
		if (fname.charAt(0) == '/') {
			// Strip the leading / in front of a drive specification
			if (fname.charAt(1) == '\\' || fname.charAt(2) == ':')
				// Was // problem 
				fname = fname.substring(1);
			else if (fname.charAt(2) == '|') {
			   StringBuffer s = new StringBuffer(fname.substring(1));
			   s.setCharAt(1,':');
			   // a | is sometimes used in the URL format instead
			   // :.  Fix this here.
			   fname = s.toString();
			}
		}
		// The file name must be URL-encoded
		fname = URLEncoder.encode(fname);
		URL searchURL;
		try {
			// suffix comes after the query; getHighlightedURL passes "&base=...#~1" here.
			URLRoot += "?book="+fname+"&query="+encodeQuery();
			if (suffix != null)
				URLRoot += suffix;
			searchURL = new URL(URLRoot);
		} catch (Exception e) {
			System.out.println("*** Error creating searchURL\n"+e);
			throw e;
		}
		return searchURL;
	}

	/* --------------------------------------------------------------------
	 * SearchObserver support
	 * --------------------------------------------------------------------
	 */
	 
	// abort - Stops the generation of matches
	public synchronized void abort() {
		// A request after completion is ignored.
		if (!doneFlag)
			abortRequest = true;
	}
	
	public synchronized void addObserver(SearchObserver obs) throws NullPointerException
	{
		if (observers == null)
			observers = new Vector();
		observers.addElement(obs);
	}

	public synchronized void delObserver() {
		if (observers != null)
			observers.removeAllElements();
	}
	
	public synchronized void delObserver(SearchObserver obs) {
		if (observers != null)
			observers.removeElement(obs);
	}
   
	// isDone - returns true if search is complete (either aborted 
	//          or finished)
	public boolean isDone() 
	{
		return doneFlag;
	}

	// wasAborted - returns true if search was aborted before finishing
	public boolean wasAborted() 
	{
		return abortedFlag;
	}

	// percentComplete - returns 100 if isDone() is true, otherwise 0
	public float percentComplete() 
	{
		// No progress is tracked between start and finish.
		return (doneFlag ? 100 : 0);
	}
	
	// numHits - returns number of hits, valid only after isDone() is true
	public int numHits() 
	{
		// -1 signals an error; 0 also covers a search that has not run.
		if (errorString != null)
			return -1;
		else if (matchTopic == null)
			return 0;
		else
			return matchTopic.size();
	}
	
	public String getErrorString() 
	{
		return errorString;
	}
	
	// sortByRelevance - Sorts search hits high relevance to low relevance.
	public void sortByRelevance() {
		// Exchange sort, highest relevance first. Each swap moves topic, URL and relevance
		// together to keep the vectors aligned. Nothing happens before the search is done.
		if (isDone() && matchTopic != null) {
			int hits = matchTopic.size();
			for (int i = 0; i < hits; i++) {
				for (int j = i + 1; j < hits; j++) {
					// A hit without a relevance counts as 0.
					if (getRelevance(i) < getRelevance(j)) {
						// Move topic of this element as well
						Object tempval = matchTopic.elementAt(i);
						matchTopic.setElementAt(matchTopic.elementAt(j), i);
						matchTopic.setElementAt(tempval, j);
						
						// Move URL of this element as well
						tempval = matchURL.elementAt(i);
						matchURL.setElementAt(matchURL.elementAt(j), i);
						matchURL.setElementAt(tempval, j);

						// Move relevance of this element as well
						tempval = matchRelevance.elementAt(i);
						matchRelevance.setElementAt(matchRelevance.elementAt(j), i);
						matchRelevance.setElementAt(tempval, j);
					}
				}
			}
			changeDate = new Date();
		}
	}
	
	// sortByTopic - Sorts search hits by topic name.
	public void sortByTopic() {
		if (isDone() && matchTopic != null) {
			Object tempval;
			int hits = matchTopic.size();
			for (int i = 0; i < hits; i++) {
				// Case-insensitive through toUpperCase. tempstr is refreshed after each swap
				// because position i then holds another topic.
				String tempstr = ((String)matchTopic.elementAt(i)).toUpperCase();
				for (int j = i + 1; j < hits; j++) {
					if (tempstr.compareTo(
							((String)matchTopic.elementAt(j)).toUpperCase()) > 0) {
						// Move topic of this element as well
						tempval = matchTopic.elementAt(i);
						matchTopic.setElementAt(matchTopic.elementAt(j), i);
						matchTopic.setElementAt(tempval, j);
						tempstr = ((String)matchTopic.elementAt(i)).toUpperCase();
						
						// Move URL of this element as well
						tempval = matchURL.elementAt(i);
						matchURL.setElementAt(matchURL.elementAt(j), i);
						matchURL.setElementAt(tempval, j);

						// Move relevance of this element as well
						tempval = matchRelevance.elementAt(i);
						matchRelevance.setElementAt(matchRelevance.elementAt(j), i);
						matchRelevance.setElementAt(tempval, j);
					}
				}
			}
			changeDate = new Date();
		}
	}
	
	// sortByBook - Sorts search hits by book name
	public void sortByBook() {
		// Without a URL table the hits are left in their current order.
		if (isDone() && matchTopic != null) {
		    // If no bookTable, try to construct one
		    if (urlTable == null) {
				DocCollection tempDC = searchIndex.getDocCollection();
				if (tempDC != null)
					urlTable = tempDC.getURLTable();
		        if (urlTable == null)
		            // give up
		            return;
		    }
			Object tempval;
			int hits = matchTopic.size();
			for (int i = 0; i < hits; i++) {
				String tempstr = getBook(i).toUpperCase();
				for (int j = i + 1; j < hits; j++) {
					if (tempstr.compareTo(
							getBook(j).toUpperCase()) > 0) {
						// Move topic of this element as well
						tempval = matchTopic.elementAt(i);
						matchTopic.setElementAt(matchTopic.elementAt(j), i);
						matchTopic.setElementAt(tempval, j);
						
						// Move URL of this element as well
						tempval = matchURL.elementAt(i);
						matchURL.setElementAt(matchURL.elementAt(j), i);
						matchURL.setElementAt(tempval, j);

						// Move relevance of this element as well
						tempval = matchRelevance.elementAt(i);
						matchRelevance.setElementAt(matchRelevance.elementAt(j), i);
						matchRelevance.setElementAt(tempval, j);

						// Position i now holds another hit, so its book name is taken again.
						tempstr = getBook(i).toUpperCase();
					}
				}
			}
			changeDate = new Date();
		}
	}
	
	// sortByBookRelevance - Sorts search hits by book name, with
	//     each book now sorted by topic relevance.
	public void sortByBookRelevance() {
		// Orders books by their best hit and hits within a book by relevance. Relevances A90, B80,
		// A50, B95 give B95, B80, A90, A50.
		if (isDone() && matchTopic != null) {
		    // If no bookTable, try to construct one
		    if (urlTable == null) {
				DocCollection tempDC = searchIndex.getDocCollection();
				if (tempDC != null)
					urlTable = tempDC.getURLTable();
		        if (urlTable == null)
		            // give up
		            return;
		    }
			
			// This algorithm uses an index to sort all the intermediate
			// steps, and only the final step is required to reorder the
			// actual vectors.
			
			// Algorithm: First sort intermediate array (now an array of
			// indexes into matchRelevance) by highest relevance.
			
			int nhits = matchTopic.size();
			if (nhits == 0)
				return;
			int[] hits = new int[nhits];    // Index of offsets into matchXXX vectors
	
			// Initially the offsets in the array point to the matchXXX vector
			// values at the same offset.
			int i,j;            // inner loop variables
			int maxOffset;
			float maxRel;
			for (i = 0;i < nhits;i++) 
				hits[i] = i;
			
			// First, sort into overall order of highest relevance
			int first = 0;      // next hit array element to be filled in
			int last = 0;       // start offset in hits for book processing
			// A single remaining hit is already in place, so the loop stops one short of the end.
			while (first < nhits-1) {
				maxOffset = first;
				// Float.MIN_VALUE is the smallest positive float, so a relevance of 0 never beats
				// it; the hit at first is then taken as is.
				maxRel = Float.MIN_VALUE;
				for (i = first;i < nhits;i++) {
					if (getRelevance(hits[i]) > maxRel) {
						maxOffset = i;
						maxRel = getRelevance(hits[i]);
					}
				}
				
				// Move maxOffset to top of list if not already there
				if (maxOffset != first) {
					i = hits[first];
					hits[first] = hits[maxOffset];
					hits[maxOffset] = i;
				}
				
				// Move all topics from same book in same order to top
				String curBook = getBook(hits[first]);
				last = first + 1;
				for (i = last;i < nhits;i++) {
					if (curBook.equals(getBook(hits[i]))) {
						// Move hit to next spot if it is in the same book
						j = hits[last];
						hits[last] = hits[i];
						hits[i] = j;
						last++;
					}
				}
				
				// Now sort this book
				for (i = first+1;i < last;i++) {
					for (j = i + 1;j < last;j++) {
						if (getRelevance(hits[i]) < getRelevance(hits[j])) {
							// Swap so the higher relevance comes first
							int t = hits[j];
							hits[j] = hits[i];
							hits[i] = t;
						}
					}
				}
				first = last;
			}
			
			// Finally, do the actual sort based on the index just built
			Vector newMatchTopic = new Vector(nhits);
			Vector newMatchURL = new Vector(nhits);
			Vector newMatchRelevance = new Vector(nhits);
			for (i = 0; i < nhits; i++) {
				newMatchTopic.addElement(matchTopic.elementAt(hits[i]));
				newMatchURL.addElement(matchURL.elementAt(hits[i]));
				newMatchRelevance.addElement(matchRelevance.elementAt(hits[i]));
			}
			matchTopic = newMatchTopic;
			matchURL = newMatchURL;
			matchRelevance = newMatchRelevance;
			
			changeDate = new Date();
		}
	}
	   
	// getRelevance - Returns percentage of relevance for match at the zero-based
	//                offset if isDone() is true.  Returns 0 if isDone() is false
	//                or invalid offset is given
	public float getRelevance(int offset) 
	{
		if ((offset < 0) || (matchTopic == null))
			return 0;
			
		int hits = matchTopic.size();			
		if (offset >= hits)
			return 0;
		else if (matchRelevance.elementAt(offset) == null)
			return 0;
		else
			return ((Float)matchRelevance.elementAt(offset)).floatValue();
	}
	
	// getBook - Returns book with match at zero-based offset, or null if
	//           isDone() is false or invalid offset is given
	//
	// Notes: results are cached for speed.  Likely searches will have
	//        multiple results from the same book, so loop which makes
	//        topic URL out of matchURL and check to see if it matches the
	//        cached string.  If it does and the number of "/" is the
	//        same, it is a simple string compare when we loop (at least
	//        the first time).
	public String getBook(int offset) {
		
		// If no results yet, or no url string set, we will punt and
		// show the book name for all the search hits as the index label.
		if ((offset < 0) || (matchTopic == null))
			return null;

		int hits = matchTopic.size();
		if (offset >= hits)
			return null;
		// The table is fetched on first need; without one every hit gets the index label.
		if (urlTable == null) {
			DocCollection tempDC = searchIndex.getDocCollection();
			if (tempDC != null)
				urlTable = tempDC.getURLTable();

			if (urlTable == null)
				return searchIndex.getLabel();
		}

		URL topicURL;			// URL to topic in book
		try {
			// Make up a topic URL so we can match with the URL to our
			// search index.  This will be the longest matching URL in
			// our table.
			topicURL = new URL(searchIndex.getRootURL(), (String)matchURL.elementAt(offset));
		} catch (Exception e) {
			return null;
		}

		// Figure out the number of slashes in the topic URL.  Books 
		// with the same URL, but different number of slashes have
		// higher priority than those with less slashes
		String topicURLString = topicURL.toString();
		int topicSlashCount = 0;
		int idx = 0;
		while ((idx = topicURLString.indexOf('/', idx)) >= 0) {
			idx++;
			topicSlashCount++;
		}

		// The cache is used only when the topic starts with the last matched book and has that
		// book's slash count; otherwise the whole table is scanned.
		if (lastBookURLString != null && topicURLString.startsWith(lastBookURLString) && 
		        lastBookSlashCount == topicSlashCount)
		    return lastBookName;

        // See if we have the (longest) URL matching the one of this hit	
		int matchedSlashCount = 0;
		Enumeration e = urlTable.keys();
		while (e.hasMoreElements()) {
			String bookURLString = (String)e.nextElement();
		    if (topicURLString.startsWith(bookURLString)) {
		    	// Figure out the slash count of this match
		    	int bookSlashCount = 0;
				idx = 0;
				while ((idx = bookURLString.indexOf('/', idx)) >= 0) {
					idx++;
					bookSlashCount++;
				}

				// The book with the most slashes wins; one equal to the topic's count returns at
				// once.
				if (bookSlashCount > matchedSlashCount) {
					// This is the first or longest book to match
					lastBookURLString = bookURLString;
					lastBookName = (String)urlTable.get(bookURLString);
					lastBookSlashCount = bookSlashCount;
					matchedSlashCount = bookSlashCount;
					if (bookSlashCount == topicSlashCount)
						// Great, this is the same length string
						return lastBookName;
				}
		    }
		}

		// Unless we found something that matched, punt and don't 
		// give a book name
		if (matchedSlashCount > 0)
			return lastBookName;
		else
			return searchIndex.getLabel();
	}
	
	// getTopic - Returns topic in which match at zero-based offset occurred, 
	//            or null if isDone() is false or invalid offset is given
	public String getTopic(int offset) {
		if ((offset < 0) || (matchTopic == null))
			return null;
			
		int hits = matchTopic.size();
		if (offset >= hits)
			return null;
		else
			return (String)matchTopic.elementAt(offset);
	}
	// getURL - Returns URL of match hit at zero-based offset, or null if
	//          isDone() is false or invalid offset is given
	public URL getURL(int offset) {
		if ((offset < 0) || (matchTopic == null))
			return null;
			
		int hits = matchTopic.size();
		if (offset >= hits)
			return null;
		else {
			try {
				return new URL(searchIndex.getRootURL(), (String)matchURL.elementAt(offset));
			}
			catch (Exception e) {
				return null;
			}
		}
	}
	   
	// getHighlightedURL - Takes original URL for search hit match passed
	//                     as documentURL, and returns URL of highlighted
	//                     document or null if isDone() is false.  The
	//                     document URL needs to be one of the documents in
	//                     the index which was searched on.
	public URL getHighlightedURL(URL documentURL) 
	{
		URL topicURL = null;
		try {
			  URL searchToolURL = searchIndex.getSearchTool();
			  if (searchIndex.getRootURL().getProtocol().equals("http"))
				  topicURL = new URL(searchToolURL+documentURL.getFile()+"?query="+
					 		encodeQuery()+"&base="+URLEncoder.encode(documentURL.toString())+"#~1");
			  else {
				  topicURL = getPrivateSearchTool(searchToolURL, 
				  		documentURL.getFile(), "&base="+URLEncoder.encode(documentURL.toString())+"#~1");
			  }
		} catch (Exception e) {
			return null;
		}
		return topicURL;
	}

	public Query getQuery()
	{
	  return query;
	}

	/* --------------------------------------------------------------------
	 * SaveableObject support
	 * --------------------------------------------------------------------
	 */
	   
	// saveToStream - Saves Search properties to a Properties object.
	public void saveToStream(Properties table)
	{
		// Save properties of Search
		if (searchIndex != null)
			table.putSavedProperty("searchIndex", searchIndex);
		if (query != null)
			table.putSavedProperty("query", query);

		// Handle search results separately, but save if not saved yet.
		if (doneFlag) {
			// Check if searches have been completed since save was done.
			if (saveDate == null || (changeDate != null && saveDate.before(changeDate))) {
				saveDate = new Date();
				saveResults();
			}
			// Written in GMT text form and read back with new Date(String) in loadSavedProperty.
			// Results that could not be saved are not named, and the next save tries again.
			if (saveURL != null) {
				table.putSavedProperty("saveDate", saveDate.toGMTString());
				table.putSavedProperty("saveURL", saveURL.toString());
			}
		}
	}

	protected void saveResults() {
		// Create the URL to search results and write them to the
		// indicated URL.  URL actually points to a CGI which the
		// server returns the data written on.
		try {
			DocCollection tempDC = searchIndex.getDocCollection();
			if (tempDC == null)
				throw new IllegalArgumentException("No DocCollection found");
			// The same URL is read back by loadResults.
			saveURL = new URL(tempDC.getHomeURL(), "scripts/ixstatecgi.exe?sea");

			URLConnection conn = saveURL.openConnection();
			conn.setDoOutput(true);
			PrintStream prnt = new PrintStream(conn.getOutputStream());
			try {
				// Header is not important
				prnt.println("# Saved search results for "+searchIndex.getLabel());
				prnt.print("#searchDate: ");
				prnt.println(saveDate.toGMTString());
				
				// Save relevance, topic name, and url as pipe-delimited strings
				int numHits = matchTopic.size();
				for (int idx = 0;idx < numHits;idx++) {
					// One line per hit as relevance|topic|url; loadResults keeps only lines that
					// split into exactly three fields.
					// A backslash or pipe in a field is escaped, as StringOp.split reads it back.
					prnt.println(matchRelevance.elementAt(idx)+"|"+
						((String)matchTopic.elementAt(idx)).replace("\\", "\\\\").replace("|", "\\|")+"|"+
						((String)matchURL.elementAt(idx)).replace("\\", "\\\\").replace("|", "\\|"));
				}
			} finally {
				prnt.close();
			}
			// The request is sent only when its answer is asked for.
			conn.getInputStream().close();
		} catch (Exception e) {
			System.out.println(">>> Unable to save search results");
			System.out.println(">>> "+e);
			saveDate = null;
			saveURL = null;
		}
	}

	public void loadSavedProperty(String name, Object prop) throws IllegalArgumentException
	{
		// Load properties of Search
		if (name.equals("searchIndex"))
			searchIndex = (SearchIndex)prop;
		else if (name.equals("query"))
			query = (Query)prop;
		else if (name.equals("saveDate"))
			changeDate = saveDate = new Date((String)prop);
		else if (name.equals("saveURL")) {
			try {
				saveURL = new URL((String)prop);
			} catch (Exception e) {
				throw new IllegalArgumentException("Invalid saveURL: "+
						prop); 
			}
		}
	}
	   
	public void loadCompleted() throws IllegalArgumentException 
	{
		// Results are fetched only when both saveDate and saveURL were loaded.
		if (saveDate != null && saveURL != null)
			loadResults();
	}

	protected void loadResults() {
		try {
			URLConnection conn = saveURL.openConnection();
			DataInputStream input = 
					new DataInputStream(conn.getInputStream());
			try {
				// Start building up search results
				String inputLine;
				// The vectors are replaced before reading, so a failed load leaves them empty or
				// partial.
				matchRelevance = new Vector();
				matchTopic = new Vector();
				matchURL = new Vector();
				while ((inputLine = input.readLine()) != null) {
					// Lines starting with "#" are skipped, except this date line, which must equal
					// saveDate; on a mismatch loading stops and doneFlag stays false.
					if (inputLine.startsWith("#searchDate: ")) {
						// Check if save file and properties match
						Date fileSaveDate = new Date(inputLine.substring(13));
						if (!fileSaveDate.equals(saveDate)) {
							System.out.println(">>> dates do not match in restored search results");
							System.out.println(">>> file contains "+fileSaveDate.toGMTString());
							System.out.println(">>> searchDate is "+saveDate.toGMTString());
							return;
						}
					} else if (inputLine.startsWith("#"))
						continue;
					String values[] = StringOp.split(inputLine, '|', '\\');
					if (values.length == 3) {
						// A hit saved without a relevance was written as "null".
						matchRelevance.addElement(values[0].equals("null") ? null : new Float(values[0]));
						matchTopic.addElement(values[1]);
						matchURL.addElement(values[2]);
					}
				}
			} finally {
				input.close();
			}
			// Only a complete read marks the search done.
			doneFlag = true;
		} catch (Exception e) {
			System.out.println(">>> unable to load saved search results URL\n    "+e);
		}
	}
	 
	public static void main (String argv[]) {
		System.out.println(">>> Test driver for com.ralnoro.ixt.toolkit.Search");
		System.out.println("*** not implemented");
	}
}
