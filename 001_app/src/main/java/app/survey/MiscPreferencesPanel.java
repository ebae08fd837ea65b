/*
 * Preferences page that lays out every editor held by the settings model in one scrollable grid.
 * Each editor fills one row of three cells: its label, its component and its help button.
 */
package app.survey;

import java.awt.GridBagConstraints;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

final class MiscPreferencesPanel extends AbstractFormSection {
    private GlobalSettings model;

    MiscPreferencesPanel(GlobalSettings dialog) {
        super();
        this.model = dialog;
    }

    /**
     * There is nothing to load here; the rows come from the model passed to the constructor.
     */
    @Override
    public final void setValue(Object userPreferences) {
    }

    @Override
    public final JComponent createComponent() {
        GridFormPanel panel = new GridFormPanel(10, 20, 5);
        panel.setAnchor(1, GridBagConstraints.EAST);
        panel.setAnchor(2, GridBagConstraints.WEST);
        panel.setAnchor(3, GridBagConstraints.WEST);
        ConfigFieldEditor setting;
        for(Iterator it = model.editors.iterator(); it.hasNext();) {
            setting = (ConfigFieldEditor) it.next();
            panel.add(setting.getLabel());
            panel.add(setting.component);
            JButton helpButton = setting.helpButton;
            if(helpButton != null) {
                panel.add(helpButton);
            } else {
                // An empty label takes the help button's place, so each row still has three cells
                // and the following rows stay aligned.
                panel.addLabel();
            }
        }
        JScrollPane scroller = UiFactory.createScrollPane(panel);
        return scroller;
    }

    @Override
    public final String getTitle() {
        return Messages.getMessage("preferencesdialog.miscellaneous");
    }

    @Override
    public final String getKey() {
        return Messages.getMessage("preferencesdialog.tt.miscellaneous");
    }

    @Override
    public final void reset() {
    }
}
