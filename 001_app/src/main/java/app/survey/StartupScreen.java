/*
 * Supplies the values that the StartupDialog hooks ask for: an image name passed to the base
 * constructor, three menu entries with their icons and rollover icons, a background image and the
 * list colours. The caption, icon and rollover arrays run in parallel, so index 0 is opening the
 * last file, 1 creating a new exam and 2 opening another file.
 */
package app.survey;

import java.awt.Color;

/**
 * Start window of the exam program: open the last file, create a new exam or open another file.
 */
public final class StartupScreen extends StartupDialog {
    private static final Color LIST_BACKGROUND = new Color(0xE8, 0xEE, 0xF4);
    private static final Color SELECTION_BACKGROUND = new Color(0x33, 0x66, 0x99);

    public StartupScreen() {
        super("klaus_logo.png");
    }

    /**
     * Entry order fixes the index of each action, so a change of order must be made in all three
     * arrays alike.
     */
    @Override
    final String[] getCaptions() {
        return new String[] { "Zuletzt bearbeitete Klausur öffnen", "Neue Klausur anlegen",
                "Vorhandene Klausur öffnen" };
    }

    @Override
    final String[] getIcons() {
        return new String[] { "klaus_start_last.png", "klaus_start_new.png", "klaus_start_open.png" };
    }

    @Override
    final String[] getRolloverIcons() {
        return new String[] { "klaus_start_last_over.png", "klaus_start_new_over.png",
                "klaus_start_open_over.png" };
    }

    /**
     * Tooltips reuse the captions, so each entry's tooltip shows the same text as its caption.
     */
    @Override
    final String[] getTooltips() {
        return getCaptions();
    }

    @Override
    final String getBackgroundImage() {
        return "klaus_startup.png";
    }

    @Override
    protected final Color getListForeground() {
        return Color.BLACK;
    }

    @Override
    protected final Color getListBackground() {
        return LIST_BACKGROUND;
    }

    @Override
    protected final Color getListSelectionForeground() {
        return Color.WHITE;
    }

    @Override
    protected final Color getListSelectionBackground() {
        return SELECTION_BACKGROUND;
    }
}
