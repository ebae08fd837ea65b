package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The category can be chosen only while "Alle Kategorien" is unchecked.
 */
final class EnableToggleListener implements ActionListener {

    private AdvancedHeaderDialog dialog;

    EnableToggleListener(AdvancedHeaderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.categoryCombo.setEnabled(dialog.categoryCombo.getItemCount() > 1
                && !dialog.allCategoriesCheck.isSelected());
    }
}
