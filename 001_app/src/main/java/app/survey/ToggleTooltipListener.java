/*
 * Keeps the delivery location filter field of an InquiryForm in step with its external-only
 * checkbox.
 */
package app.survey;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ToggleTooltipListener implements ItemListener {

    private InquiryForm owner;

    ToggleTooltipListener(InquiryForm owner) {
        this.owner = owner;
    }

    /**
     * Reads the checkbox rather than the event, so selecting disables the field and deselecting
     * enables it, each with a tooltip describing the active filter.
     */
    @Override
    public final void itemStateChanged(ItemEvent e) {

        boolean deliveryLocationActive = !owner.externalOnlyBox.isSelected();

        owner.deliveryLocationField.setEnabled(deliveryLocationActive);

        if (deliveryLocationActive) {
            owner.deliveryLocationField.setToolTipText("Nur Lieferorte listen, die auf den hier eingegebenen Text passen.");
        } else {
            owner.deliveryLocationField.setToolTipText("Es werden nur Kurse aufgelistet, die nicht an den Standorten HAN, WIE oder NBG stattfinden.");
        }
    }

}
