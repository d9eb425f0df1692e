/*
 * Unchecked exception type with no fields, needing no throws clause.
 */
package com.dravovex.remote.ui.navigationfsm;

public class NoSuitableStateFoundException extends RuntimeException {
}
