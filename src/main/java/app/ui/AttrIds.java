/*
 * Holds named int arrays as public constants and nothing else. Each array lists its values in
 * ascending order. The abstract class declares no methods or constructors and serves only as a
 * namespace for these arrays.
 */
package app.ui;

public abstract class AttrIds {

    public static final int[] avatarTextView = {16843087};
    public static final int[] attrs7f04007e = {2130968702, 2130968921, 2130968990, 2130969149, 2130969373, 2130969374, 2130969429, 2130969442, 2130969520};
    public static final int[] attrs7f040281 = {2130969217, 2130969423};
    public static final int[] attrs7f0401a0 = {2130968992, 2130969215};
    public static final int[] dsButton = {2130968616, 2130968618};
    /**
     * This is the only array that mixes a value from the lower range with values from the higher
     * one. The lower value comes first, which keeps the ascending order.
     */
    public static final int[] attrs010100c4 = {16842948, 2130969016, 2130969017, 2130969018};
    public static final int[] attrs7f040369 = {2130969449, 2130969946};
    public static final int[] attrs7f0401ff = {2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095};
    public static final int[] twitterCharProgressView = {2130969174, 2130969237, 2130969348, 2130969958};
    public static final int[] QUICK_POLL_BUTTON = {2130969266, 2130969328};
    public static final int[] attrs01010109 = {16843017};
    public static final int[] scrollViewWithMaxHeight = {2130969424};
    public static final int[] MEDIA_VIEW = {2130969025, 2130969026, 2130969028};
    public static final int[] attrs7f0401c3 = {2130969027};
    /**
     * One initializer wrapped over three lines, fourteen values in all, the longest array in the
     * class.
     */
    public static final int[] attrs7f040002 = {2130968578, 2130968579, 2130968580,
            2130968968, 2130968969, 2130968970, 2130968971, 2130968972, 2130968973, 2130968974,
            2130969376, 2130969508, 2130969544, 2130969545};
    public static final int[] documentsViewAttrs = {2130968620, 2130969195};
    public static final int[] subscriptionButton = {2130969204};
    public static final int[] NoSwipingViewPager = {2130969261};
    public static final int[] attrs7f04009b = {2130968731, 2130969205, 2130969214, 2130969731};
    public static final int[] attrs7f04050c = {2130969868};
    public static final int[] maxHeightLayout = {2130969345};
    public static final int[] attrs7f04050b = {2130969867};
    public static final int[] attrs7f0400ba = {2130968762, 2130968927, 2130969601, 2130969746};
}
