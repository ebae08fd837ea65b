package app.survey;

/**
 * Thrown by the server link when the server offers an update: the release name, its size in
 * bytes, the MD5 checksum that the download must match and the change list (null if none).
 */
public final class UpdateAvailableException extends Exception {
    public final String versionName;
    public final int buildNumber;
    public final String downloadLocation;
    public final String[] changes;

    public UpdateAvailableException(int size, String filename, String checksum, String[] changelog) {
        super("Update available: " + filename);
        this.buildNumber = size;
        this.versionName = filename;
        this.downloadLocation = checksum;
        this.changes = changelog;
    }
}
