/*
 * Wraps a java.io.File as a BaseFile and adds nothing beyond the superclass constructor.
 */
package app.files;

import java.io.File;

import storage.BaseFile;

public class ExtendedFile extends BaseFile {

    public ExtendedFile(File file) {
        super(file);
    }

}
