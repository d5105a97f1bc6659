package com.ralnoro.ixt.toolkit;

/**
 * <code>SearchObserver</code> interface for search progress and completion.
 * Implementing this interface requires two functions.  The first
 * is <code>searchUpdate</code>, which is called to report
 * search progress.  The second is <code>searchComplete</code>, which
 * is called upon completion of the search.
 ****************************************************************************/
public interface SearchObserver
{
 /**
  * Update search results.  <code>searchUpdate(Search)</code>
  * is called with the search object as the search progresses.
  *
  * @param  result      <code>Search</code> object for this search.
  ****************************************************************************/
  void searchUpdate(Search result)
    throws Exception;

 /**
  * Report completion of search.  <code>searchComplete(Search)</code>
  * is called with the completed search object.
  *
  * @param  result      <code>Search</code> object for this search.
  ****************************************************************************/
  void searchComplete(Search result);

}
