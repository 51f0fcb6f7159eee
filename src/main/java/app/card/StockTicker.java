package app.card;

/**
 * A stock card's ticker values. Symbol, price, time and text are kept as given strings without
 * parsing; changeColor is 0 and the strings are null until set.
 */
public final class StockTicker {

    private int changeColor;
    private String text;
    private String symbol;
    private String price;
    private String time;
    private String textColor;

    public final int getChangeColor() {
        return changeColor;
    }
    public final String getPrice() {
        return price;
    }
    public final String getSymbol() {
        return symbol;
    }
    public final String getText() {
        return text;
    }
    public final String getTime() {
        return time;
    }
    public final void setChangeColor(int changeColor) {
        this.changeColor = changeColor;
    }
    public final void setPrice(String price) {
        this.price = price;
    }
    public final void setSymbol(String symbol) {
        this.symbol = symbol;
    }
    public final void setText(String text) {
        this.text = text;
    }
    public final void setTextColor(String textColor) {
        this.textColor = textColor;
    }
    public final void setTime(String time) {
        this.time = time;
    }

}
