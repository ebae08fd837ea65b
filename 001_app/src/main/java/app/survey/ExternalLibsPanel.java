package app.survey;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Lists the foreign components of the about dialog, each with a link to its licence.
 */
final class ExternalLibsPanel {

    /** colour of the licence links. */
    static final Color linkColor = Color.BLUE;

    private final JPanel panel;

    ExternalLibsPanel(Module[] modules) {
        panel = new JPanel(new GridLayout(modules.length, 2, 10, 2));
        for (int i = 0; i < modules.length; i++) {
            panel.add(new JLabel(modules[i].getTitle()));
            panel.add(new LicenseLinkLabel(this, modules[i].getTitle(), modules[i]));
        }
    }

    final JComponent getComponent() {
        return panel;
    }
}
