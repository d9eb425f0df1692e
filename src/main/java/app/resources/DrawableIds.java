/*
 * Holds four integer ids as blank static finals, each set once in the static initializer, so none
 * is a compile-time constant.
 */
package app.resources;

public final class DrawableIds {

    
    public static final int drawableIdA;

    
    public static final int drawableIdB;

    public static final int drawableIdC;

    
    public static final int drawableIdD;

    static {
        drawableIdA = 2130837505;
        drawableIdB = 2130837506;
        drawableIdC = 2130837528;
        drawableIdD = 2130837529;
    }
}
