package app.logentries;

/**
 * The log element that LogGenerator.generateLog makes.
 */
public class Element {
}
