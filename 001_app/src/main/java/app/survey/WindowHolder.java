package app.survey;

import javax.swing.JDialog;

/**
 * Holds a dialog that is built once and shown again on demand.
 */
final class WindowHolder {

    final JDialog dialog;

    WindowHolder(JDialog dialog) {
        this.dialog = dialog;
    }
}
