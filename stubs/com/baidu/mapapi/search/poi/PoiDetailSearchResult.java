/*
 * Stand-in for Baidu Map's PoiDetailSearchResult (search SDK, not served): a kind of search result the app never asks for.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailSearchResult extends SearchResult {
    PoiDetailSearchResult(ERRORNO error) {
        super(error);
    }
}
