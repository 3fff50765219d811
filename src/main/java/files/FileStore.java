package files;

import java.io.File;

/** The folder that crash reports and the cached settings live in. */
public final class FileStore {
    public final File directory;

    public FileStore(File directory) {
        this.directory = directory;
        directory.mkdirs();
    }
}
