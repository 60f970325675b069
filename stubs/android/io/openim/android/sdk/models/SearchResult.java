// Small stand-in for the OpenIM Android SDK (not served here), written from the app's calls.
package io.openim.android.sdk.models;

import java.util.List;

public class SearchResult {
    public int totalCount;
    public List<SearchResultItem> findResultItems, searchResultItems;

    public List<SearchResultItem> getSearchResultItems() { return searchResultItems; }
}
