/*
 * Preferences section that shows every ContentView of GlobalSettings as a label and component pair
 * inside a scrollable grid. setValue and reset do nothing here.
 */
package app.survey;

import java.awt.GridBagConstraints;
import java.util.Iterator;

import javax.swing.JComponent;

/** panel that shows the global settings. */
final class GlobalSettingsPanel extends AbstractFormSection {
    /** the settings to display. */
    private GlobalSettings settings;

    GlobalSettingsPanel(final GlobalSettings settings_) {
        super();
        this.settings = settings_;
    }

    @Override
    public final void setValue(final Object value) {}

    @Override
    public final JComponent createComponent() {
        final GridFormPanel panel = new GridFormPanel(10, 20);
        panel.setAnchor(1, GridBagConstraints.EAST);
        panel.setAnchor(2, GridBagConstraints.WEST);
        ContentView d;
        // Each pass adds a label and then its component, giving one pair per setting in the
        // iteration order of settings.items.
        for (final Iterator i = settings.items.iterator(); i.hasNext(); ) {
            d = (ContentView) i.next();
            panel.add(d.getLabel());
            panel.add(d.getComponent());
        }
        return UiFactory.createScrollPane(panel);
    }

    @Override
    public final String getTitle() {
        return Messages.getMessage("preferencesdialog.global.setting", new Object[0]);
    }

    @Override
    public final String getKey() {
        return Messages.getMessage("preferencesdialog.tt.global.settings", new Object[0]);
    }

    @Override
    public final void reset() {}
}
