package storage;

import java.io.File;

/**
 * Holds the file it was made for.
 */
public class BaseFile {
    protected final File file;

    public BaseFile(File file) {
        this.file = file;
    }
}
