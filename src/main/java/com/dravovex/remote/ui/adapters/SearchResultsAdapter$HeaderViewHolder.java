/*
 * Declares an empty class with no fields or methods; the header binding takes it as its target
 * type.
 */
package com.dravovex.remote.ui.adapters;

public class SearchResultsAdapter$HeaderViewHolder {
}
