/*
 * Declares an empty public class with no fields, methods or supertype.
 */
package com.dravovex.remote.persistence.interactors;

public class SimpleFavouritesManagerCallback {
}
