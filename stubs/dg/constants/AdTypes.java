// Stand-in for the ad library's settings: the ad networks, and which one the game uses for each purpose.
package dg.constants;

public final class AdTypes {
    public static final String ADMOB = "admob";
    public static final String LAYOUT = "layout";
    public static final String ICON = "icon";
    public static final String WALL = "wall";
    /** The network set up by the script's IS command, in Japanese and in other languages. */
    public static final String SETUP_JA = LAYOUT;
    public static final String SETUP_OTHER = ADMOB;
    /** The banner network, in Japanese and in other languages. */
    public static final String BANNER_JA = WALL;
    public static final String BANNER_OTHER = ADMOB;
}
