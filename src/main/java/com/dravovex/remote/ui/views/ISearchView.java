/*
 * Extends IBaseView without adding members, so its contract is IBaseView's alone.
 */
package com.dravovex.remote.ui.views;

public interface ISearchView extends IBaseView {

}
