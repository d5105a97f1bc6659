/*
 * Builds and runs a search panel for the applet, using the collection's search TOC as the list of
 * indexes and keeping a bounded history of queries. The constructor lays out the controls in a
 * grid bag and picks a default index. It throws when the TOC is missing or holds no data nodes.
 * Button, choice, key and tree events all reach execute, which dispatches by comparing the target
 * with the panel's own components. A search records the query, calls SearchIndex.doSearch with
 * this panel as observer, and refills the results tree grouped by book when searchComplete
 * arrives. workingQuery and its indexes are shared by the history buttons and by the draft that
 * typing creates, and newQuery marks whether a draft slot already exists.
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
import com.ralnoro.ixt.toolkit.DocCollection;
import com.ralnoro.ixt.toolkit.Query;
import com.ralnoro.ixt.toolkit.Search;
import com.ralnoro.ixt.toolkit.SearchIndex;
import com.ralnoro.ixt.toolkit.SearchObserver;
import com.ralnoro.ixt.utl.Command;
import com.ralnoro.ixt.utl.DisplayTree;
import com.ralnoro.ixt.utl.DisplayTreeNode;
import com.ralnoro.ixt.utl.GUIutilities;
import com.ralnoro.ixt.utl.SaveableVector;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import netscape.security.PrivilegeManager;

//////////////////////////////////////////////////////////////////////////////
//
// CLASS SearchPanel
//
//////////////////////////////////////////////////////////////////////////////
public class SearchPanel
    extends CGridBagPanel
    implements SearchObserver, Command
{


    //////////////////////
    //// CLASS FIELDS ////
    //////////////////////

    protected static final int MAX_QUERY_HISTORY = 10;

    //////////////////////
    //// INSTANCE DATA ////
    //////////////////////

    protected CDApplet applet;
    /**
     * Read from the applet at construction; its search TOC supplies the indexes that can be
     * searched.
     */
    protected DocCollection docCollection;
    protected CODLabel searchIndexLabel;
    /**
     * Set first by countDataNodes to the first data node it finds, then replaced by setSearchIndex
     * when a multi-index tree is shown.
     */
    protected SearchIndex searchIndex;
    protected CTree searchIndexTree;
    protected DisplayTreeNode searchIndexNode;
    protected CChoice queryType;
    /**
     * Index into the type choice; execute compares the choice's selection against it to tell
     * whether the type really changed.
     */
    protected int queryTypeSelection;
    protected CLabel queryLabel;
    protected CTextField queryField;
    protected SaveableVector queryHistory = new SaveableVector(); // array of Query objects. A history of the last n queries performed.
    protected int queryHistoryIndex; // index of the latest query in queryHistory
    protected int workingQueryIndex; // index of query found in workingQuery
    protected Vector workingQuery = new Vector(); // the queries that correspond to the most recent searches (for the next/prev buttons)
    /**
     * Non-null from the first edit after a search until searchComplete; while it is set, further
     * edits overwrite the same slot instead of inserting.
     */
    protected Query newQuery; // used to hold the query for the latest search
    protected int newQueryIndex; // indicates the index (position) of the new query in workingQuery
    protected CODButton searchBrowseButton;
    protected CODButton searchButton;
    protected CODButton nextQueryButton;
    protected CODButton prevQueryButton;
    protected CTree resultsList;
    protected DisplayTree resultsTree;
    protected CODLabel resultStatus;
    protected Search currentSearch;
    protected InputStream highlightedStream;
    protected SearchBrowseDlg searchBrowseDlg;
    protected URL homeURL;
    /**
     * Number of TOC nodes carrying data; only a count above one gives the user a choice of index.
     */
    protected int indexCount;
    protected CardLayout cardLayout;


    /////////////////////
    //// CONSTRUCTOR ////
    /////////////////////

    public SearchPanel(CDApplet applet, URL homeURL) throws IllegalArgumentException
    {
        //// Initialize ////
        this.applet = applet;
        this.homeURL = homeURL;
        docCollection = applet.docCollection;

        //// Setup the panel ////
        setBackground(applet.getBackground());


        //// Create spacer label
        CLabel label = new CLabel(" ");
        label.setBackground(getBackground());
        addComponent(label, 0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH);


        //// Count search indexes
        DisplayTree tempTree = docCollection.getSearchTOC();
        // Without a TOC the constructor throws before building any more controls.
        if (tempTree == null)
        {
            throw new IllegalArgumentException("No search TOC");
        }
        // Besides counting, this call sets searchIndex and searchIndexNode to the first data node
        // found, so with a single index that node is what gets searched.
        indexCount = countDataNodes(tempTree.getRootNode());
        if (indexCount <= 0)
        {
            throw new IllegalArgumentException("Nothing to search");
        }

        //// Select search index
        if (indexCount > 1)
        {
            // The index tree is not added to this panel; it holds the selection that
            // setSearchIndex reads back.
            searchIndexTree =
                new CTree(tempTree, applet.collapsedImages, applet.expandedImages, applet.imageDim, CTree.TS_NONE);
            searchIndexTree.setBackground(getBackground());
            // Preselects the node countDataNodes found, so setSearchIndex below labels the default
            // index.
            searchIndexTree.setSelectedNode(searchIndexNode);


            //// Create search browse button ////
            searchBrowseButton = new CODButton("Search in...");
            searchBrowseButton.setBackground(getBackground());
            searchBrowseButton.setActionCommand(this);
            addComponent(searchBrowseButton, 0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 2, 3, 5));


            //// Create current search index label
            searchIndexLabel = new CODLabel(" ", CODLabel.BS_THREE_D_RECESSED);
            searchIndexLabel.setBackground(getBackground());
            // Must follow creation of searchIndexLabel, because setSearchIndex writes that label's
            // text.
            setSearchIndex();
            addComponent(searchIndexLabel, 1, 1, 2, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);

        }
        else
        {
            // With one index there is no browse button or label, so setSearchIndex must not be
            // called on this path.
            searchIndexTree = null;
        }


        //// Create query type label
        label = new CLabel(" Look for: ", Label.LEFT);
        label.setBackground(getBackground());
        addComponent(label, 0, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH);


        //// Create query type choice (popup menu) ////
        addComponent(getQueryType(), 1, 2, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 2, 0));


        //// Create label for query input text field ////
        addComponent(getQueryLabel(), 0, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH);


        //// Create query input text field
        addComponent(getQueryField(), 1, 3, GridBagConstraints.REMAINDER, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH);
        getQueryType().select(getCurrentQueryType());


        //// Create forced-linebreak label for aesthetics
        label = new CLabel(" ");
        label.setBackground(getBackground());
        addComponent(label, 0, 4, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH);


        //// Create button panel
        CPanel btnPanel = new CPanel();
        btnPanel.setLayout(new GridLayout(1, 3, 2, 2));
        searchButton = new CODButton("Search");
        // Search stays disabled until updateCurrentQuery sees non-empty text.
        searchButton.disable();
        searchButton.setBackground(getBackground());
        searchButton.setActionCommand(this);
        btnPanel.add(searchButton);

        prevQueryButton = new CODButton("Prev Query");
        prevQueryButton.disable();
        prevQueryButton.setBackground(getBackground());
        prevQueryButton.setActionCommand(this);
        btnPanel.add(prevQueryButton);

        nextQueryButton = new CODButton("Next Query");
        nextQueryButton.disable();
        nextQueryButton.setBackground(getBackground());
        nextQueryButton.setActionCommand(this);
        btnPanel.add(nextQueryButton);

        addComponent(btnPanel, 0, 5, GridBagConstraints.REMAINDER, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2));


        //// Create forced-linebreak label for aesthetics
        label = new CLabel(" ");
        label.setBackground(getBackground());
        addComponent(label, 0, 6, 4, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH);


        //// Create results label
        label = new CLabel("Results:");
        label.setBackground(getBackground());
        addComponent(label, 0, 7, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH);


        //// Create result status label
        CODLabel resultStatus = new CODLabel(" ", CODLabel.BS_NONE, CODLabel.CENTER);
        resultStatus.setBackground(getBackground());
        addResultStatus(resultStatus);
        clearResultStatus();
        addComponent(resultStatus, 1, 7, GridBagConstraints.REMAINDER, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL);


        //// Create search results tree
        CTree resultsList = getResultsList();
        resultsList.setBackground(getBackground());
        addComponent(resultsList, 0, 8, 4, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH);


        //// Clean up ////
        updateResultStatusLabel();
    }

    /**
     * Walks the tree depth-first, checking a node before its children, and counts nodes whose data
     * is non-null. For example, a root without data and two children with data gives 2, and
     * searchIndex becomes the first child. A child whose recursion throws adds nothing to the
     * count.
     */
    private int countDataNodes(DisplayTreeNode node)
    {
        if (node == null)
            return 0;
        int count = 0;
        if (node.getData() != null)
        {
            count++;
            if (searchIndex == null)
            {
                searchIndex = (SearchIndex)node.getData();
                searchIndexNode = node;
            }
        }
        Enumeration e = node.elements();
        while (e.hasMoreElements())
        {
            try
            {
                count += countDataNodes((DisplayTreeNode)e.nextElement());
            }
            catch (Exception ex)
            { }
        }
        return count;
    }

    /**
     * Takes the tree's selected node as the index to search; with no selection the previous index
     * and label stay.
     */
    void setSearchIndex()
    {
        DisplayTreeNode selectedNode = searchIndexTree.getSelectedNode();
        if (selectedNode != null)
        {
            searchIndex = (SearchIndex)selectedNode.getData();
            searchIndexNode = selectedNode;
            searchIndexLabel.setText(selectedNode.getLabel());
        }
    }

    public CLabel getQueryLabel()
    {
        if (queryLabel == null)
        {
            queryLabel = new CLabel("  ", Label.LEFT);
            queryLabel.setBackground(getBackground());
        }
        return queryLabel;
    }

    /**
     * Created lazily with the current working query's text, or empty when there is none; key press
     * and release both route to execute.
     */
    public CTextField getQueryField()
    {
        if (queryField == null)
        {
            Query query = getCurrentQuery();
            queryField = new CTextField(query == null ? "" : query.getText(), 40);
            queryField.setKeyReleaseCommand(this);
            queryField.setKeyPressCommand(this);
        }
        return queryField;
    }

    public CChoice getQueryType()
    {
        if (queryType == null)
        {
            queryType = new CChoice();
            queryType.addItem(" at least one word in list ");
            queryType.addItem(" all the words in list ");
            queryType.addItem(" the phrase ");
            queryType.addItem(" the advanced query ");

            queryType.setBackground(getBackground());
            try
            {
                // A negative selection is clamped to 0, and an IllegalArgumentException from
                // select is ignored.
                if (queryTypeSelection < 0)
                    queryTypeSelection = 0;
                queryType.select(queryTypeSelection);
            }
            catch (IllegalArgumentException e)
            { }
            // Registered after the items and selection are set up.
            queryType.setActionCommand(this);
        }
        return queryType;
    }

    public int getCurrentQueryType()
    {
        return queryTypeSelection;
    }

    public void setCurrentQueryType(int queryType)
    {
        queryTypeSelection = queryType;
    }

    public void addResultStatus(CODLabel label)
    {
        resultStatus = label;
    }

    public void setResultStatus(String text)
    {
        resultStatus.setText(text);
    }

    public void clearResultStatus()
    {
        // Blanks the text and removes any icon.
        resultStatus.setText(" \n");
        resultStatus.setImage(null, null);
    }

    public void updateResultStatusLabel()
    {
        // A null search makes numHits throw, and the catch turns that into a count of 0. A
        // negative count also falls to "No matches found."
        Search search = getCurrentSearch();
        int count;
        try
        {
            count = search.numHits();
        }
        catch (NullPointerException e)
        {
            count = 0;
        }
        String text;
        Image image = null;
        if (count > 0)
        {
            text = "Found " + count + " matches.";
            // Icons come from the applet's iconTable; when one is missing, setImage is skipped and
            // any image already shown stays.
            image = (Image)applet.iconTable.get("check");
        }
        else
        {
            text = "No matches found.";
            image = (Image)applet.iconTable.get("x");
        }
        // Before the first search nothing is written, so the label keeps its cleared text.
        if (search != null)
        {
            resultStatus.setText(text);
            if (image != null)
                resultStatus.setImage(image, new Dimension(16, 16));
        }
    }

    public void setQueryLabel(String label)
    {
        queryLabel.setText(label);
    }

    public int getCurrentQueryIndex()
    {
        return workingQueryIndex;
    }

    /**
     * Moves to another entry of workingQuery and loads its text and type. An index out of range is
     * clamped without reloading the field: negative goes to 0, and too large goes to the last
     * entry. For example, with 3 entries an index of 3 becomes 2.
     */
    public void setCurrentQuery(int index)
    {
        workingQueryIndex = index;
        try
        {
            Query query = (Query)workingQuery.elementAt(index);
            queryField.setText(query.getText());
            // The type is stored first, so the choice's action only sets the label and makes no
            // draft.
            setCurrentQueryType(query.getType());
            queryType.select(query.getType());
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            workingQueryIndex = (workingQueryIndex < 0 ? 0 : workingQuery.size() - 1);
        }
        // Button states follow the clamped index: Prev is off at the first entry and Next is off
        // at the last.
        if (workingQueryIndex <= 0)
            prevQueryButton.disable();
        else
            prevQueryButton.enable();
        if (workingQueryIndex >= workingQuery.size() - 1)
            nextQueryButton.disable();
        else
            nextQueryButton.enable();
    }

    /**
     * Appends to the history, dropping the oldest entry once 10 are stored. The working list is
     * then rebuilt from the history, which discards any unsearched draft. With 10 stored, an 11th
     * leaves the size at 10 and the index at 9.
     */
    public void addQuery(String query, int queryType)
    {
        if (queryHistory.size() >= MAX_QUERY_HISTORY)
        {
            queryHistory.removeElementAt(0);
        }
        queryHistory.addElement(new Query(query, queryType));
        // The two vectors stay separate but share the same Query objects.
        copyVector(queryHistory, workingQuery);
        queryHistoryIndex = queryHistory.size() - 1;
        workingQueryIndex = queryHistoryIndex;
        // enable previous button if there is an earlier query; disable next button
        if (workingQueryIndex <= 0)
            prevQueryButton.disable();
        else
            prevQueryButton.enable();

        nextQueryButton.disable();
    }

    /**
     * Clears dest, then inserts each source element at the same position without cloning it.
     * Passing the same vector as both arguments leaves it empty.
     */
    public void copyVector(Vector source, Vector dest)
    {
        dest.removeAllElements();
        int count = source.size();
        for (int i = 0; i < count; i++)
        {
            try
            {
                Object object = source.elementAt(i);
                dest.insertElementAt(object, i);
            }
            catch (ArrayIndexOutOfBoundsException e)
            {
            }
        }
    }

    /**
     * The first edit after a search inserts a draft just after the current position; later edits
     * replace that draft at newQueryIndex. For example, with 3 entries at index 2 the draft goes
     * to index 3, and at index 0 it goes to index 1, shifting later entries right.
     */
    public void updateCurrentQuery(String query, int queryType)
    {
        try
        {
            if (newQuery == null) // means a new query is being constructed
            {
                if (workingQuery.size() > 0)
                    workingQueryIndex++;
                else
                    workingQueryIndex = 0;
                newQueryIndex = workingQueryIndex;
                newQuery = new Query(query, queryType);
                workingQuery.insertElementAt(newQuery, newQueryIndex);
            }
            else
            {
                newQuery = new Query(query, queryType);
                workingQuery.setElementAt(newQuery, newQueryIndex);
            }


            // Search is enabled only when the query text is non-empty.
            if (query == null || query.equals(""))
                searchButton.disable();
            else
                searchButton.enable();

            // no earlier query for prev
            if (workingQueryIndex <= 0)
                prevQueryButton.disable();
            else
                prevQueryButton.enable();

            // enable next
            if (workingQueryIndex >= workingQuery.size() - 1)
                nextQueryButton.disable();
            else
                nextQueryButton.enable();
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            // An index error is only printed, and any state already changed stays changed.
            System.out.println("updateCurrentQuery: " + e);
        }
    }

    /**
     * Returns null when the working list is empty. An out-of-range workingQueryIndex makes
     * elementAt throw here, because nothing catches it.
     */
    public Query getCurrentQuery()
    {
        Object object = null;

        if (workingQuery.size() > 0)
        {

            object = workingQuery.elementAt(workingQueryIndex);

        }
        if (object == null)
            return null;
        return (Query)object;
    }

    public CTree getResultsList()
    {

        if (resultsList == null)
        {
            // The CTree displays resultsTree, which loadResultsList fills, and selections reach
            // execute.
            resultsTree = new DisplayTree();
            resultsList =
                new CTree(resultsTree, applet.collapsedImages, applet.expandedImages, applet.imageDim,
                    CTree.TS_NONE);
            resultsList.setSelectCommand(this);
        }
        return resultsList;
    }

    public CODLabel getResultStatus()
    {
        return resultStatus;
    }

    /* Get the last result number, returns -1 if there is no search or no hits */
    public int getLastResult()
    {
        if (currentSearch != null)
        {
            return currentSearch.numHits() - 1;
        }
        return -1;
    }

    public void clearResults()
    {
        resultsTree.clearTree();
    }

    // SearchObserver interface
    public void searchUpdate(Search activeSearch) throws java.lang.Exception
    {
        // Only logs progress; results are handled in searchComplete.
        System.out.println("Search update: " + activeSearch);
    }

    public Search getCurrentSearch()
    {
        return currentSearch;
    }

    // SearchObserver interface
    public void searchComplete(Search search)
    {
        // Clearing newQuery makes the next edit start a fresh draft. setWaiting(false) ends the
        // waiting state set when Search was pressed.
        currentSearch = search;
        newQuery = null;
        loadResultsList();
        applet.setWaiting(false);
    }
    /**
     * Rebuilds the results tree from currentSearch, with one book node per run of hits from the
     * same book.
     */
    public void loadResultsList()
    {
        resultsTree.clearTree();
        if (currentSearch != null)
        {
            int numHits = currentSearch.numHits();
            float highRel = 0.0f;
            DisplayTreeNode rootNode = resultsTree.getRootNode();
            // A negative hit count is reported as an error, and the loop below then adds no nodes.
            if (numHits < 0)
                applet.showStatus("Search error: " + currentSearch.getErrorString());
            else
                applet.showStatus(null);
            // The threshold is read before sorting: the larger of half the first hit's relevance
            // and the relevance at position numHits/2. For relevances 0.9, 0.6 and 0.3, position 1
            // gives max(0.45, 0.6) = 0.6, so hits at or above 0.6 get icon "7" and the rest get
            // "6". With a single hit the threshold stays 0.
            if (numHits > 1)
            {
                highRel =
                    (float)Math.max(currentSearch.getRelevance(0) * 0.5, currentSearch
                        .getRelevance(numHits / 2));
            }

            currentSearch.sortByBookRelevance();
            // A new book node starts whenever the book differs from the previous hit's, so
            // grouping relies on the sort keeping same-book hits adjacent. Each book node holds
            // the first hit's relevance as a Float.
            String book = "";
            DisplayTreeNode bookNode = null;
            for (int i = 0; i < numHits; i++)
            {
                String nextbook = currentSearch.getBook(i);
                if (!nextbook.equals(book))
                {
                    bookNode =
                        new DisplayTreeNode(new Float(currentSearch.getRelevance(i)), "3",
                            nextbook, true, true, 0);

                    rootNode.addChild(bookNode);
                    book = nextbook;

                }
                DisplayTreeNode node =
                    new DisplayTreeNode(currentSearch.getURL(i), currentSearch.getRelevance(i) >= highRel ?
                        "7" : "6", currentSearch.getTopic(i), false, false, 1);
                bookNode.addChild(node);
                // The first hit becomes the selected node.
                if (i == 0)
                    resultsList.setSelectedNode(node);
            }
            if (resultStatus != null)
                updateResultStatusLabel();
        }
        // Re-enables the list that the Search branch disabled.
        resultsList.enable();
    }

    public void hide()
    {
        // Clears the browser status line before hiding.
        applet.showStatus(null);
        super.hide();
    }

    CDApplet getApplet()
    {
        return applet;
    }

    protected DocCollection getDocCollection()
    {
        return docCollection;
    }

    public void show()
    {
        // Each time the panel is shown, the browser is sent to homeURL when it is set.
        if (homeURL != null)
        {
            showPage(homeURL);
        }
        super.show();
    }

    /**
     * Display the specified page in the document browser window.
     */
    public void showPage(URL url)
    {
        if (url == null)
            return;
        URL tempURL = null;

        // Uses a highlighted version of the page only when highlighting is enabled and a search
        // exists; a null result falls back to the plain URL.
        if (applet.enableHighlighting && currentSearch != null)
            tempURL = currentSearch.getHighlightedURL(url);

        if (tempURL == null)
            tempURL = url;

        try
        {
            // Asks for a privilege only when the vendor string begins with "Netscape", the
            // applet's home is a file URL and the target is http. Any Throwable is swallowed,
            // including a vendor string shorter than 8 characters.
            if (System.getProperty("java.vendor").substring(0, 8).equalsIgnoreCase("Netscape") &&
                applet.getHomeURL().getProtocol().equalsIgnoreCase("file") &&
                url.getProtocol().equalsIgnoreCase("http"))
            {
                System.out.println("Getting Netscape privilege");
                PrivilegeManager.getPrivilegeManager();
                PrivilegeManager.enablePrivilege("UniversalConnect");
            }
        }
        catch (Throwable e)
        {}


        if (CDApplet.debugFlag)
            System.out.println(">>> showing URL " + tempURL);
        // Opens the page in the applet's named document window.
        applet.getAppletContext().showDocument(tempURL, applet.getDocWindow());
    }

    // Command interface
    public void execute(Object target, Event event, Object what)
    {
        //// Search browse button ////
        if (target == searchBrowseButton)
        {
            if (event.id == Event.ACTION_EVENT)
            {
                // Creation of the dialog is synchronized so only one is made; later presses show
                // the same dialog again.
                synchronized (this)
                {
                    if (searchBrowseDlg == null)
                    {
                        searchBrowseDlg = new SearchBrowseDlg(this, true);
                    }
                }
                if (searchBrowseDlg != null)
                {
                    searchBrowseDlg.show();
                }
            }
        }


        //// Query type choice ////
        else if (target == queryType)
        {

            // The label is chosen by matching the item text, so these strings must equal the
            // addItem strings, spaces included.
            if (((String)what).equalsIgnoreCase(" all the words in list ") ||
                ((String)what).equalsIgnoreCase(" at least one word in list "))
            {
                setQueryLabel(" Words: ");
            }
            else if (((String)what).equalsIgnoreCase(" the phrase "))
                setQueryLabel(" Phrase: ");
            else
                setQueryLabel(" Query: ");

            // update the current query only when the type changed
            int index = queryType.getSelectedIndex();
            // Re-selecting the same type changes only the label and leaves the working list alone.
            if (index != getCurrentQueryType())
            {
                setCurrentQueryType(index);
                String text = getQueryField().getText();
                updateCurrentQuery(text, index);
            }
        }


        //// Query text field ////
        else if (target == queryField)
        {

            if (event.id == Event.KEY_PRESS)
            {
                // Any key press clears the browser status line.
                GUIutilities.appletFromComponent(this).showStatus(null);
            }
            else if (event.id == Event.KEY_RELEASE)
            {
                // Enter on key release runs a search, unless the field is empty, which leaves Search
                // disabled; any other release updates the draft from the field's text.
                if (event.key == '\n')
                {
                    if (!queryField.getText().equals(""))
                        execute(searchButton, event, null); // act as if they pressed "Search"
                }
                else
                {
                    updateCurrentQuery(queryField.getText(), getQueryType().getSelectedIndex());
                }
            }
        }


        //// Search button ////
        else if (target == searchButton)
        {

            // The order matters: addQuery makes the new query current before doSearch reads it
            // through getCurrentQuery. The list is disabled and cleared until searchComplete
            // refills it, and searchIndex must already be set.
            getApplet().setWaiting(true);
            addQuery(getQueryField().getText(), getQueryType().getSelectedIndex());
            clearResultStatus();
            getResultsList().disable();
            clearResults();
            searchIndex.doSearch(getCurrentQuery(), this);
        }


        //// Next query button ////
        else if (target == nextQueryButton)
        {
            // setCurrentQuery clamps at the last entry.
            setCurrentQuery(getCurrentQueryIndex() + 1);
        }


        //// Previous query button ////
        else if (target == prevQueryButton)
        {
            // Prev clears the status line before moving back; Next does not.
            GUIutilities.appletFromComponent(this).showStatus(null);
            setCurrentQuery(getCurrentQueryIndex() - 1);
        }


        //// Results tree ////
        else if (target == resultsList)
        {
            try
            {
            	// Only hit nodes hold URLs. A book node's Float makes the cast throw, the
            	// exception is caught, and no page is shown.
            	DisplayTreeNode node = (DisplayTreeNode)what;
                URL url = (URL)node.getData();
                if (url != null)
                {
                	showPage(url);
                }
            }
            catch (Exception ex)
            {}
        }
    }
}
