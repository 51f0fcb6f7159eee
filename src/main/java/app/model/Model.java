package app.model;

/**
 * A data model the app keeps (ItemList, PlaceholderModel); it carries no members of its own.
 */
public interface Model {
}
