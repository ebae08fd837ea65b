/*
 * An empty final class with only a package-private no-argument constructor.
 */
package app.survey;

public final class FileNamePrefixSetting {
    FileNamePrefixSetting() {
    }
}
