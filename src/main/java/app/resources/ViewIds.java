/*
 * Holds two integer ids, assigned once when the class initializes.
 */
package app.resources;

public final class ViewIds {

    
    public static final int viewIdA;

    
    public static final int viewIdB;

    static {
        viewIdA = 2131361796;
        viewIdB = 2131361817;
    }
}
