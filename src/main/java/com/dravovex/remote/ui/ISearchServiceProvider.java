package com.dravovex.remote.ui;

/**
 * Marks a host activity that carries the search service; the screens read nothing from it.
 */
public interface ISearchServiceProvider {
}
