package app.card;

/**
 * One card of a script card section: its kind, the card JSON of an adaptive card, the ticker
 * values of a stock card, or the message shown for a card that could not be read.
 */
public final class CardItem {

    private CardKind kind;
    private String content;
    private StockTicker ticker;
    private String errorMessage;

    public final CardKind getType() {
        return kind;
    }
    public final String getJson() {
        return content;
    }
    public final StockTicker getTicker() {
        return ticker;
    }
    public final String getMessage() {
        return errorMessage;
    }
    public final void setKind(CardKind kind) {
        this.kind = kind;
    }
    public final void setContent(String content) {
        this.content = content;
    }
    public final void setTicker(StockTicker ticker) {
        this.ticker = ticker;
    }
    public final void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
