package app.survey;

/**
 * Tells a file dialog whether to save or open, and whether it works on a directory or a file.
 */
public enum FileDialogMode {
    SAVE_DIR, OPEN_DIR, SAVE_FILE, OPEN_FILE
}
