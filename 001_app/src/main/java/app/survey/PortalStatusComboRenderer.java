/*
 * Combo box renderer that draws each item as usual and sets the list's tooltip to the description
 * of the PortalStatus being rendered.
 */
package app.survey;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

final class PortalStatusComboRenderer extends BasicComboBoxRenderer {
    PortalStatusComboRenderer(ChoiceComboBox choiceComboBox) {
    }

    @Override
    public final Component getListCellRendererComponent(JList list, Object item, int index, boolean isSelected, boolean cellHasFocus) {
        String desc = null;
        if (item instanceof PortalStatus) {
            desc = ((PortalStatus) item).getDescription();
        }

        // desc stays null for any other item, which clears a tooltip left over from an earlier
        // item.
        list.setToolTipText(desc);
        return super.getListCellRendererComponent(list, item, index, isSelected, cellHasFocus);
    }
}
