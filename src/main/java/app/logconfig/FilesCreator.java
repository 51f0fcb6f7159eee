package app.logconfig;

/**
 * An argument of LogGenerator.generateLog.
 */
public class FilesCreator {
}
