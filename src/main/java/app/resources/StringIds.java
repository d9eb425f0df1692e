/*
 * Holds one integer id, set once when the class initializes.
 */
package app.resources;

public final class StringIds {

    public static final int stringIdA;

    static {
        stringIdA = 2131689472;
    }

}
