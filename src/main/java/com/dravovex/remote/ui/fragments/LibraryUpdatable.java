/*
 * Has no members, so implementing it needs no extra methods at all.
 */
package com.dravovex.remote.ui.fragments;

public interface LibraryUpdatable {
}
