package app.card;

/**
 * Plain style values. Colors and font name are kept as given strings without parsing; fontSize is
 * 0 and the strings are null until set.
 */
public final class StyleInfo {

    private int fontSize;
    private String backgroundColor;
    private String primaryColor;
    private String secondaryColor;
    private String fontName;
    private String textColor;

    public final int getFontSize() {
        return fontSize;
    }
    public final String getSecondaryColor() {
        return secondaryColor;
    }
    public final String getPrimaryColor() {
        return primaryColor;
    }
    public final String getBackgroundColor() {
        return backgroundColor;
    }
    public final String getFontName() {
        return fontName;
    }
    public final void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }
    public final void setSecondaryColor(String secondaryColor) {
        this.secondaryColor = secondaryColor;
    }
    public final void setPrimaryColor(String primaryColor) {
        this.primaryColor = primaryColor;
    }
    public final void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
    public final void setTextColor(String textColor) {
        this.textColor = textColor;
    }
    public final void setFontName(String fontName) {
        this.fontName = fontName;
    }

}
