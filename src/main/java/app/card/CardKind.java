package app.card;

/**
 * Card kinds, told apart only by constant; none carries fields.
 */
public enum CardKind {

    /**
     * Card defined using Adaptive Card JSON format.
     */
    ADAPTIVECARD,

    STOCK,

    ERROR
}
