/*
 * Holds attribute id arrays for custom views, together with int constants that give each
 * attribute's position in those arrays. Every array is in ascending order, so reordering or
 * inserting a value would shift every index constant that points into it. Some values appear in
 * more than one array, for example in both PrimaryButton and textInput.
 */
package app.resources;

public abstract class StyleableIds {
    /**
     * PrimaryButton_* run from 0 to 14, and 14 fits only PrimaryButton, the one array with 15
     * entries.
     */
    public static final int PrimaryButton_textDefault = 4;
    public static final int PrimaryButton_backgroundColorDefault = 5;
    public static final int PrimaryButton_backgroundColorDisabled = 6;
    public static final int PrimaryButton_backgroundColorPressed = 7;
    public static final int PrimaryButton_leftDrawableDefault = 8;
    public static final int PrimaryButton_leftDrawableDisabled = 9;
    public static final int PrimaryButton_leftDrawableLoading = 10;
    public static final int PrimaryButton_loading = 11;
    public static final int PrimaryButton_textDisabled = 12;
    public static final int PrimaryButton_textLoading = 13;
    public static final int PrimaryButton_textPressed = 14;
    public static final int PrimaryButton_enabled = 0;
    public static final int PrimaryButton_primaryTextColor = 1;
    public static final int PrimaryButton_minWidth = 2;
    public static final int PrimaryButton_minHeight = 3;
    /**
     * These run from 0 to 5, which matches textInput's six entries.
     */
    public static final int index_enabled = 0;
    public static final int index_text = 1;
    public static final int index_hint = 2;
    public static final int index_inputType = 3;
    public static final int index_imeOptions = 4;
    public static final int index_icBeforeText = 5;
    public static final int AvatarView_avatarPlaceholder = 0;
    public static final int AvatarView_avatarUrl = 1;
    /**
     * These run from 0 to 2 and index the three-entry Checkbox array.
     */
    public static final int Checkbox_checked = 0;
    public static final int Checkbox_iconCheckedSrc = 1;
    public static final int Checkbox_textForCheckedState = 2;
    public static final int indexLowI = 0;
    public static final int indexLowJ = 1;
    public static final int indexLowL = 0;
    public static final int indexLowM = 1;
    /**
     * These index LogoView's two entries.
     */
    public static final int LogoView_logoDrawable = 0;
    public static final int LogoView_logoUrl = 1;
    /**
     * These run from 1 to 4, so index 0 of the five-entry progressBar array has no named constant
     * here.
     */
    public static final int progressBarProgress = 1;
    public static final int progressBarColor = 2;
    public static final int progressBarSelected = 3;
    public static final int progressBarSelectedColor = 4;
    /**
     * These run from 0 to 3 and index PollOptionView's four entries.
     */
    public static final int PollOptionView_progress = 0;
    public static final int PollOptionView_selected = 1;
    public static final int PollOptionView_shouldHideResult = 2;
    public static final int PollOptionView_submitted = 3;
    public static final int[] ids = new int[]{
            2130968661,
            2130968662
    };
    public static final int[] Checkbox = new int[]{
            16843014,
            2130968993,
            2130969845
    };
    public static final int[] thirdIds = new int[]{
            2130969449,
            2130969946
    };
    public static final int[] fourthIds = new int[]{
            16843041,
            2130969176
    };
    public static final int[] LogoView = new int[]{
            2130969365,
            2130969369
    };
    public static final int[] progressBar = new int[]{
            16843033,
            16843063,
            2130969163,
            2130969212,
            2130969213
    };
    public static final int[] PrimaryButton = new int[]{
            16842766,
            16842904,
            16843071,
            16843072,
            16843087,
            2130968665,
            2130968666,
            2130968667,
            2130968994,
            2130968995,
            2130968996,
            2130969208,
            2130969848,
            2130969859,
            2130969865
    };
    public static final int[] PollOptionView = new int[]{
            16843063,
            2130969604,
            2130969605,
            2130969656
    };
    /**
     * Same values as AttrIds stateLoading, stateSubmitted and stateUnspecified, in that order.
     */
    public static final int[] ninthIds = new int[]{
            2130969736,
            2130969740,
            2130969741
    };
    public static final int[] textInput = new int[]{
            16842766,
            16843087,
            16843088,
            16843296,
            16843364,
            2130969177
    };
}
