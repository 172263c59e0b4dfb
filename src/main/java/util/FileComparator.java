package util;

import java.io.File;
import java.util.Comparator;

/** Orders files; mode 4 (My Work's grid): newest first. */
public class FileComparator implements Comparator<File> {
    public final int mode;

    public FileComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(File a, File b) {
        return Long.compare(b.lastModified(), a.lastModified());
    }
}
