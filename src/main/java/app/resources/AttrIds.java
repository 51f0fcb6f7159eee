package app.resources;

/**
 * Attribute ids. ninthIds in StyleableIds holds these same three values in this order.
 */
public abstract class AttrIds {
    public static final int attrA = 2130969736;
    public static final int attrB = 2130969740;
    public static final int attrC = 2130969741;
}
