package app.survey;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the files whose name starts with the given prefix.
 */
final class PrefixFilenameFilter implements FilenameFilter {

    private String prefix;

    PrefixFilenameFilter(RecognitionTask task, String prefix) {
        this.prefix = prefix;
    }

    @Override
    public final boolean accept(File dir, String name) {
        return name.startsWith(prefix);
    }
}
