/*
 * Holds one public constant int array, attrs, containing a single value.
 */
package king.master.mater;

public final class Styleables {
    public static final int[] attrs = {2130903412};

}
