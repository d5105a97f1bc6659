/*
 * Builds and runs a search form inside an applet: an index selector, a query-type choice, a text
 * field, Search, Prev and Next buttons, a status line and a results tree. Committed queries are
 * kept in a bounded history. The history is copied into a working list, which can also hold one
 * unsaved draft that is created or replaced as the user types or changes the type. Search (or
 * Enter) records the query and hands it to the search index with this panel as observer;
 * searchComplete then fills the tree grouped by book. Selecting a topic node opens its URL,
 * highlighted when enabled, in the applet's document window.
 */
package com.ralnoro.ixt.cd;

import com.ralnoro.ixt.gui.CChoice;
import com.ralnoro.ixt.gui.CGridBagPanel;
import com.ralnoro.ixt.gui.CLabel;
import com.ralnoro.ixt.gui.CODButton;
import com.ralnoro.ixt.gui.CODLabel;
import com.ralnoro.ixt.gui.CPanel;
import com.ralnoro.ixt.gui.CTextField;
import com.ralnoro.ixt.gui.CTree;
import com.ralnoro.ixt.toolkit.Query;
import com.ralnoro.ixt.toolkit.Search;
import com.ralnoro.ixt.toolkit.SearchObserver;
import com.ralnoro.ixt.utl.Command;
import com.ralnoro.ixt.utl.DisplayTree;
import com.ralnoro.ixt.utl.DisplayTreeNode;
import com.ralnoro.ixt.utl.GUIutilities;
import com.ralnoro.ixt.utl.SaveableVector;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

import netscape.security.PrivilegeManager;

/**
 * This class builds and maintains the panel that manages the search process.
 */
public class SearchQueryPanel extends CGridBagPanel
implements SearchObserver, Command {

  /**
   * Cap on the history; addQuery drops the oldest entry once this size is reached, so history
   * never grows past ten.
   */
  protected static final int MAX_QUERY_HISTORY = 10;
  protected CDApplet applet;
  protected SearchPanel searchPanel;
  protected CODLabel searchIndexLabel;
  protected CChoice queryType;
  /**
   * Index of the chosen query type, in the same order as the choice items; execute compares
   * against it to tell a real type change from a repeated selection.
   */
  protected int queryTypeSelection;
  protected CLabel queryLabel;
  protected CTextField queryField;
  /**
   * Committed queries, oldest first.
   */
  protected SaveableVector queryHistory = new SaveableVector();
  protected int queryHistoryIndex;
  /**
   * Position in workingQuery of the query shown in the field; Prev and Next move it.
   */
  protected int workingQueryIndex;
  /**
   * Copy of the history plus at most one draft query; this is the list the Prev and Next buttons
   * walk.
   */
  protected Vector workingQuery = new Vector();
  /**
   * Draft made by editing; null when none exists, so the next edit inserts a fresh slot rather
   * than overwriting one.
   */
  protected Query newQuery;
  /**
   * Slot in workingQuery that the current draft occupies.
   */
  protected int newQueryIndex;
  protected CODButton searchBrowseButton, searchButton;
  protected CODButton nextQueryButton, prevQueryButton;
  protected CTree resultsList;
  protected DisplayTree resultsTree;
  protected CODLabel resultStatus;
  protected Search currentSearch;
  protected InputStream highlightedStream;

  /**
   * Constructor.
   */
  public SearchQueryPanel(SearchPanel p)
  throws IllegalArgumentException {
    // Row counter for the grid; the "Search in" row uses --i so the index label shares it, giving
    // rows 0 spacer, 1 search-in, 2 look-for, 3 query field, 4 spacer, 5 buttons, 6 spacer, 7
    // results label, 8 tree.
    int i = 0;
    searchPanel = p;
    applet = searchPanel.applet;
    setBackground(applet.getBackground());
    CLabel l = new CLabel(" ");
    l.setBackground(getBackground());
    addComponent(l, 0, i++, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH);
    // With more than one index a button switches to the Browse card; otherwise a plain label takes
    // its place.
    if (searchPanel.indexCount > 1) {
      searchBrowseButton = new CODButton("Search in...");
      searchBrowseButton.setBackground(getBackground());
      searchBrowseButton.setActionCommand(this);
      addComponent(searchBrowseButton, 0, i++, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 2, 3, 5));
    }
    else {
      l = new CLabel("Search in");
      l.setBackground(getBackground());
      addComponent(l, 0, i++, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 2, 3, 5));
    }
    searchIndexLabel = new CODLabel(" ", CODLabel.BS_THREE_D_RECESSED);
    searchIndexLabel.setBackground(getBackground());
    // same row as the "Search in" entry
    addComponent(searchIndexLabel, 1, --i, 2, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    l = new CLabel(" Look for: ", Label.LEFT);
    l.setBackground(getBackground());
    addComponent(l, 0, ++i, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH);
    addComponent(getQueryType(), 1, i, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 2, 0));
    addComponent(getQueryLabel(), 0, ++i, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH);
    addComponent(getQueryField(), 1, i, GridBagConstraints.REMAINDER, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH);
    getQueryType().select(getCurrentQueryType());
    l = new CLabel(" ");
    l.setBackground(getBackground());
    addComponent(l, 0, ++i, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH);
    CPanel p1 = new CPanel();
    p1.setLayout(new GridLayout(1, 3, 2, 2));
    searchButton = new CODButton("Search");
    // Buttons start disabled; addQuery, setCurrentQuery and updateCurrentQuery enable them as the
    // query list and text change.
    searchButton.disable();
    searchButton.setBackground(getBackground());
    searchButton.setActionCommand(this);
    p1.add(searchButton);
    prevQueryButton = new CODButton("Prev Query");
    prevQueryButton.disable();
    prevQueryButton.setBackground(getBackground());
    prevQueryButton.setActionCommand(this);
    p1.add(prevQueryButton);
    nextQueryButton = new CODButton("Next Query");
    nextQueryButton.disable();
    nextQueryButton.setBackground(getBackground());
    nextQueryButton.setActionCommand(this);
    p1.add(nextQueryButton);
    addComponent(p1, 0, ++i, GridBagConstraints.REMAINDER, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2));
    l = new CLabel(" ");
    l.setBackground(getBackground());
    addComponent(l, 0, ++i, 4, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH);
    l = new CLabel("Results:");
    l.setBackground(getBackground());
    addComponent(l, 0, ++i, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH);
    CODLabel c = new CODLabel(" ", CODLabel.BS_NONE, CODLabel.CENTER);
    c.setBackground(getBackground());
    // resultStatus must be stored before clearResultStatus runs, since that method dereferences
    // it.
    addResultStatus(c);
    clearResultStatus();
    addComponent(c, 1, i, GridBagConstraints.REMAINDER, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL);
    CTree t = getResultsList();
    t.setBackground(getBackground());
    addComponent(t, 0, ++i, 4, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH);
    // No search exists yet, so this leaves the blank status text in place.
    updateResultStatusLabel();                       
  }

  /**
   * Create or retrieve the query entry label.
   */
  public CLabel getQueryLabel() {
    if (queryLabel == null) {
      queryLabel = new CLabel("  ", Label.LEFT);
      queryLabel.setBackground(getBackground());
    }
    return queryLabel;
  }

  /**
   * Create or retrieve the query entry field.
   */
  public CTextField getQueryField() {
    if (queryField == null) {
      Query query = getCurrentQuery();
      // Seeds the field from the shown query, or empty when the working list is empty; 40 is the
      // column width.
      queryField = new CTextField((query == null) ? "" : query.getText(), 40);
      queryField.setKeyReleaseCommand(this);
      queryField.setKeyPressCommand(this);
    }
    return queryField;
  }

  /**
   * Create or retrieve the query type field.
   */
  public CChoice getQueryType() {
    if (queryType == null) {
      queryType = new CChoice();
      queryType.addItem(" at least one word in list ");
      queryType.addItem(" all the words in list ");
      queryType.addItem(" the phrase ");
      queryType.addItem(" the advanced query ");
      queryType.setBackground(getBackground());
      // A negative stored selection is clamped to 0; an index past the four items makes select
      // throw, which is swallowed and leaves the default item.
      try {
        if (queryTypeSelection < 0) {
          queryTypeSelection = 0;
        }
        queryType.select(queryTypeSelection);
      }
      catch (IllegalArgumentException iae) {
      }
      queryType.setActionCommand(this);
    }
    return queryType;
  }

  /**
   * Get the current query type index
   */
  public int getCurrentQueryType() {
    return queryTypeSelection;
  }

  /**
   * Set the current query type index
   */
  public void setCurrentQueryType(int index) {
    queryTypeSelection = index;
  }

  /**
   * Add the result status
   */
  public void addResultStatus(CODLabel l) {
    resultStatus = l;
  }

  /**
   * Set the result status
   */
  public void setResultStatus(String s) {
    resultStatus.setText(s);
  }

  /**
   * Reset the result status
   */
  public void clearResultStatus() {
    resultStatus.setText(" \n");
    resultStatus.setImage(null, null);
  }

  /**
   * Update the status line to report # of results
   */
  public void updateResultStatusLabel() {
    Search s = getCurrentSearch();
    int n;
    // With no search yet the call throws and the count falls back to 0; the label is then left
    // untouched because s is null.
    try {
      n = s.numHits();
    }
    catch (java.lang.NullPointerException e) {
      n = 0;
    }
    String str;
    Image img = null;
    // A negative count (a search error) reports no matches just like zero; a missing icon leaves
    // text only.
    if (n > 0) {

      str = "Found " + n + " matches.";
      img = (Image)applet.iconTable.get("check");
    }
    else {
      str = "No matches found.";
      img = (Image)applet.iconTable.get("x");
    }
    if (s != null) {
      resultStatus.setText(str);
      if (img != null) {
        resultStatus.setImage(img, new Dimension(16, 16));
      }
    }
  }

  /**
   * Set the query label string
   */
  public void setQueryLabel(String s) {
    queryLabel.setText(s);
  }

  /**
   * Get the index number for the currently displayed query
   */
  public int getCurrentQueryIndex() {
    return workingQueryIndex;
  }

  /**
   * Put the indexed query on the screen
   */
  public void setCurrentQuery(int n) {
    workingQueryIndex = n;
    // An index outside the list makes elementAt throw; the index is then clamped, negative to 0
    // and too high to the last slot (size 3, n = 3 gives 2), and the field keeps its old text.
    try {
      Query q = (Query)workingQuery.elementAt(n);
      queryField.setText(q.getText());
      // The type is stored first, so the choice's action only sets the label and makes no draft.
      setCurrentQueryType(q.getType());
      queryType.select(q.getType());
    }
    catch (ArrayIndexOutOfBoundsException e) {
      workingQueryIndex = (workingQueryIndex < 0) ? 0 : workingQuery.size() - 1;
    }
    // Prev is disabled at the first entry and Next at the last, so navigation never steps out of
    // range again.
    if (workingQueryIndex <= 0) {
      prevQueryButton.disable();
    }
    else {
      prevQueryButton.enable();
    }
    if (workingQueryIndex >= workingQuery.size() - 1) {
      nextQueryButton.disable();
    }
    else {
      nextQueryButton.enable();
    }
  }

  /**
   * Add a new query to the query history
   */
  public void addQuery(String s, int type) {
    // At ten entries the oldest is removed before appending, keeping the size at ten.
    if (queryHistory.size() >= MAX_QUERY_HISTORY) {
      queryHistory.removeElementAt(0);
    }
    queryHistory.addElement(new Query(s, type));
    // Replacing the working list with the history discards any draft, and both indexes then point
    // at the newest query, so Next is disabled.
    copyVector(queryHistory, workingQuery);
    queryHistoryIndex = workingQueryIndex = queryHistory.size() - 1;
    if (workingQueryIndex <= 0) {
      prevQueryButton.disable();
    }
    else {
      prevQueryButton.enable();
    }
    nextQueryButton.disable();
  }

  /**
   * copy the source vector to the dest
   */
  public void copyVector(Vector src, Vector dest) {
    // Produces an in-order copy of the elements; both vectors then refer to the same Query
    // objects.
    dest.removeAllElements();
    int n = src.size();
    for (int i=0; i<n; i++) {
      try {
        Object o = src.elementAt(i);
        dest.insertElementAt(o, i);
      }
      catch (ArrayIndexOutOfBoundsException e) {
      }
    }
  }

  /**
   * Make a new copy of the query for revision
   */
  public void updateCurrentQuery(String s, int type) {
    try {
      // The first edit since the last search inserts the draft right after the shown query, or at
      // 0 when the list is empty. For example, showing index 0 of three entries puts the draft at
      // 1 and shifts the others to 2 and 3. Later edits replace the draft in that slot.
      if (newQuery == null) {
        if (workingQuery.size() > 0) {
          workingQueryIndex++;
        }
        else {
          workingQueryIndex = 0;
        }
        newQueryIndex = workingQueryIndex;
        newQuery = new Query(s, type);
        workingQuery.insertElementAt(newQuery, newQueryIndex);
      }
      else {
        newQuery = new Query(s, type);
        workingQuery.setElementAt(newQuery, newQueryIndex);
      }
      // Search is enabled only for non-empty text, which also stops Enter from searching on an
      // empty field.
      if ((s != null) && (!s.equals(""))) {
        searchButton.enable();
      }
      else {
        searchButton.disable();
      }
      if (workingQueryIndex <= 0) {
        prevQueryButton.disable();
      }
      else {
        prevQueryButton.enable();
      }
      if (workingQueryIndex >= workingQuery.size() - 1) {
        nextQueryButton.disable();
      }
      else {
        nextQueryButton.enable();
      }
    }
    catch (ArrayIndexOutOfBoundsException e) {
      System.out.println("updateCurrentQuery: "+e);
    }
  }

  /**
   * Return the currently displayed query
   */
  public Query getCurrentQuery() {
    Object o = null;
    // Returns null for an empty list; otherwise workingQueryIndex is expected to be within range.
    if (workingQuery.size() > 0) {
      o = workingQuery.elementAt(workingQueryIndex);
    }
    if (o == null) {
      return null;
    }
    return (Query)o;
  }

  /**
   * Return the results list for the search
   */
  public CTree getResultsList() {
    if (resultsList == null) {
      resultsTree = new DisplayTree();
      resultsList = new CTree(resultsTree, applet.collapsedImages, applet.expandedImages, applet.imageDim, CTree.TS_NONE);
      resultsList.setSelectCommand(this);
    }
    return resultsList;
  }

  /**
   * Get the result status label
   */
  public CODLabel getResultStatus() {
    return resultStatus;
  }

  /**
   * Get the last entry on the search list
   */
  public int getLastResult() {
    // -1 when no search has completed, otherwise the index of the last hit.
    int n = -1;
    if (currentSearch != null) {
      n = currentSearch.numHits() - 1;
    }
    return n;
  }

  /**
   * Clear the result list
   */
  public void clearResults() {
    resultsTree.clearTree();
  }

  /**
   * Report an intermediate search update
   */
  public void searchUpdate(Search s) throws Exception {
    System.out.println("Search update: "+s);
  }

  /**
   * Get the current search
   */
  public Search getCurrentSearch() {
    return currentSearch;
  }

  /**
   * Fill in the results panel from the search
   */
  public void searchComplete(Search s) {
    currentSearch = s;
    // Dropping the draft makes the next edit start a new draft slot instead of overwriting one.
    newQuery = null;
    loadResultsList();
    applet.setWaiting(false);
  }

  /**
   * Write the list of search results
   */
  public void loadResultsList() {
    resultsTree.clearTree();
    if (currentSearch != null) {
      int i, n;
      n=currentSearch.numHits();
      float highRel = 0;
      String book = "";
      DisplayTreeNode folderNode = null;
      DisplayTreeNode rootNode = resultsTree.getRootNode();
      // A negative hit count signals a failed search; its error text goes to the status bar and
      // the loop below adds nothing.
      if (n < 0) {
        applet.showStatus("Search error: "+currentSearch.getErrorString());
      }
      else {
        applet.showStatus(null);
      }
      // The cut-off for the "strong" icon is the larger of half the top relevance and the
      // relevance at position n/2, taken before re-sorting. For example, relevances 0.9, 0.6, 0.4,
      // 0.2 give max(0.45, 0.4) = 0.45. With one hit the cut-off stays 0, so that hit gets "7".
      if (n > 1) {
        highRel = (float)Math.max((currentSearch.getRelevance(0))*0.5 , currentSearch.getRelevance(n/2));
      }
      // Sorting by book groups the hits, so a new folder node starts whenever the book name
      // changes; each folder carries the relevance of its first hit.
      currentSearch.sortByBookRelevance();
      DisplayTreeNode localTopic = null;
      for (i=0 ; i<n ; i++) {
        String nextbook = currentSearch.getBook(i);
        if (!nextbook.equals(book)) {
          folderNode = new DisplayTreeNode(new Float(currentSearch.getRelevance(i)), "3", nextbook, true, true, 0);
          rootNode.addChild(folderNode);
          book = nextbook;
        }
        localTopic = new DisplayTreeNode(currentSearch.getURL(i),
                                         ((currentSearch.getRelevance(i) >= highRel)
                                          ? "7"
                                          : "6"), currentSearch.getTopic(i), false, false, 1);
        folderNode.addChild(localTopic);
        // The first topic is preselected in the tree.
        if (i == 0) {
          resultsList.setSelectedNode(localTopic);
        }
      }
      if (resultStatus != null) {
        updateResultStatusLabel();
      }
    }
    // Re-enables the list that the Search action disabled.
    resultsList.enable();
  }

  /**
   * Called when the panel is being hidden
   */
  public void hide() {
    applet.showStatus(null);
    super.hide();
  }

  /**
   * Show an html page from the search
   */
  public void showPage(URL newURL) {
    URL tempURL = null;
    if (newURL == null) {
      return;
    }
    // Uses the search's highlighted URL when highlighting is on and a search exists, falling back
    // to the plain URL.
    if (applet.enableHighlighting && (currentSearch != null)) {
      tempURL = currentSearch.getHighlightedURL(newURL);
    }
    if (tempURL == null) {
      tempURL = newURL;
    }
    try {
      // Under a Netscape JVM, when the applet was loaded from a file and the target is http, the
      // connect privilege is requested; any failure here, including a vendor string shorter than
      // eight characters, is ignored.
      if (System.getProperty("java.vendor").substring(0,8).equalsIgnoreCase("Netscape")) {
        if (applet.getHomeURL().getProtocol().equalsIgnoreCase("file") &&
            newURL.getProtocol().equalsIgnoreCase("http")) {
          System.out.println("Getting Netscape privilege");
          PrivilegeManager.getPrivilegeManager();
          PrivilegeManager.enablePrivilege("UniversalConnect");
        }
      }
    } catch(Throwable t){}
    if (applet.debugFlag) {
      System.out.println(">>> showing URL "+tempURL);
    }
    applet.getAppletContext().showDocument(tempURL, applet.getDocWindow());
  }

  /**
   * Handle events related to the query panel
   */
  public void execute(Object s, Event e, Object arg) {
    // Dispatches on the component that raised the event; each branch returns once handled.
    if (s == searchBrowseButton) {
      if (e.id == e.ACTION_EVENT) {
        // show browse panel
        searchPanel.cardLayout.show(searchPanel, "Browse");
        return;
      }
    }
    else if (s == queryType) {
      if (((String)arg).equalsIgnoreCase(" all the words in list ") ||
          ((String)arg).equalsIgnoreCase(" at least one word in list ")) {
        setQueryLabel(" Words: ");
      }
      else if (((String)arg).equalsIgnoreCase(" the phrase ")) {
        setQueryLabel(" Phrase: ");
      }
      else {
        setQueryLabel(" Query: ");
      }
      // A draft is made only when the type really changes; setCurrentQuery stores the type before
      // selecting it, so navigation does not reach this.
      int type = queryType.getSelectedIndex();
      if (type != getCurrentQueryType()) {
        setCurrentQueryType(type);
        String text = getQueryField().getText();
        updateCurrentQuery(text, type);
      }
      return;
    }
    else if (s == queryField) {
      if (e.id == e.KEY_PRESS) {
        // Any key press clears the applet status line.
        GUIutilities.appletFromComponent(this).showStatus(null);
        return;
      }
      else if (e.id == e.KEY_RELEASE) {
        // Enter runs the same path as pressing the Search button, which an empty query leaves
        // disabled.
        if (e.key == '\n') { // return key: do the search
          if (!queryField.getText().equals(""))
            execute(searchButton, e, null);
          return;
        }
        else {
          // Every other key release rewrites the draft with the current text and type, which also
          // toggles the Search button.
          updateCurrentQuery(queryField.getText(), getQueryType().getSelectedIndex());
        }
        return;
      }
    }
    else if (s == searchButton) {
      // The order matters: set waiting, record the query, then clear the status and results and
      // disable the list. Because addQuery points workingQueryIndex at the new entry,
      // getCurrentQuery hands that query to doSearch. searchComplete later turns waiting off, and
      // loadResultsList re-enables the list.
      applet.setWaiting(true);
      addQuery(getQueryField().getText(), getQueryType().getSelectedIndex());
      clearResultStatus();
      getResultsList().disable();
      clearResults();
      searchPanel.searchIndex.doSearch(getCurrentQuery(), this);
      return;
    }
    else if (s == nextQueryButton) {
      int i = getCurrentQueryIndex();
      // Stepping past either end is clamped by setCurrentQuery.
      setCurrentQuery(i+1);
      return;
    }
    else if (s == prevQueryButton) {
      GUIutilities.appletFromComponent(this).showStatus(null);
      int i = getCurrentQueryIndex();
      setCurrentQuery(i-1);
      return;
    }
    else if (s == resultsList) {
      try {
        // Folder nodes hold a Float, so the URL cast fails and the caught exception ignores the
        // click; only topic nodes open a page.
        DisplayTreeNode theNode = (DisplayTreeNode)arg;
        URL url = (URL)theNode.getData();
        if (url == null) {
          return; // no entry selected, exit
        }
        showPage(url);
      }
      catch (Exception ex) {
      }
      return;
    }
  }
}
