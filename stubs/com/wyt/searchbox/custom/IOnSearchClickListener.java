// Stand-in for searchbox (not served): told the keyword when the user searches.
package com.wyt.searchbox.custom;

public interface IOnSearchClickListener {

    void OnSearchClick(String keyword);
}
