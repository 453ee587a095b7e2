/*
 * Five public constant int arrays of fixed ids that callers pick from by position. Only the array
 * references are final. The elements can still be overwritten at run time because Java arrays are
 * mutable.
 */
package zennerio.myphotophonedialer.b_fol;

public class ThemeIds {
    /**
     * Ten entries, so the valid indexes are 0 to 9.
     */
    public static final int []dialKeyIcons = new int[]{2131165295,
            2131165298,
            2131165301,
            2131165304,
            2131165307,
            2131165310,
            2131165313,
            2131165316,
            2131165319,
            2131165292};
    /**
     * Also ten entries, so any index that is valid for dialKeyIcons is valid here as well.
     */
    public static final int [] dialKeyIconsAlt = new int[]{2131165390,
            2131165393,
            2131165396,
            2131165399,
            2131165402,
            2131165405,
            2131165408,
            2131165411,
            2131165414,
            2131165387};

    /**
     * Ten entries, and several of them hold the same value, so different indexes can give the same
     * result.
     */
    public  static final int[] themeColors = {2131034255,
            2131034255,
            2131034255,2131034255,2131034255,2131034227,
            2131034255,
            2131034238,
            2131034255,
            2131034228};

    /**
     * Twenty-six entries, valid indexes 0 to 25.
     */
    public static final int [] tabIcons = new int[]{2131165190,
            2131165277,
            2131165289,
            2131165331,
            2131165353,
            2131165358,
            2131165361,
            2131165362,
            2131165363,
            2131165383,
            2131165384,
            2131165415,
            2131165417,
            2131165425,
            2131165439,
            2131165440,
            2131165445,
            2131165446,
            2131165449,
            2131165460,
            2131165473,
            2131165474,
            2131165475,
            2131165478,
            2131165479,
            2131165480};
    /**
     * Ten entries, valid indexes 0 to 9.
     */
    public static final int []navIcons = new int[]{2131165342,2131165344,
            2131165345, 2131165346,
            2131165347,
            2131165348,
            2131165349,
            2131165350,
            2131165351,
            2131165343};
    /**
     * Only eight entries, so index 8 or higher throws ArrayIndexOutOfBoundsException.
     */
    public static final int[]menuIcons = new int[]{2131165461,
            2131165462,
            2131165463,
            2131165464,
            2131165465,
            2131165466,
            2131165467,
            2131165468
            };


}
