/*
 * Declares a class with no fields or behavior of its own.
 */
package com.dravovex.remote.ui.navigationfsm;

public class NavigableStateContext {
}
