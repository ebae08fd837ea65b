/*
 * Builds a grid of rollover buttons, one per action dialog, and keeps each button's enabled state
 * and tooltip in step with the item held by an ItemHolder. The static create factory stores the
 * owner, the action lists and an optional task filter, then builds every button at once, so the
 * lists must be complete before create is called. Buttons sit in one list in the order they were
 * built, and reset finds a button by its position in that list, matching the action's position in
 * its source list.
 */
package app.survey;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

public final class ActionButtonPanel extends AbstractFormSection {
    private GridFormPanel layout;
    private List primaryActions;
    private List secondaryActions;
    private List extraActions;
    private ItemHolder extraOwner;
    private List buttons;
    private ItemHolder owner;
    /**
     * Optional listener that is registered on every action as its button is built; null registers
     * nothing.
     */
    private Task actionFilter;

    private ActionButtonPanel() {
    }

    public static ActionButtonPanel create(ItemHolder owner2,
                                           List primary, List secondary, Task taskFilter) {
        ActionButtonPanel buttonPanel = new ActionButtonPanel();
        buttonPanel.owner = owner2;
        buttonPanel.primaryActions = primary;
        buttonPanel.secondaryActions = secondary;
        buttonPanel.actionFilter = taskFilter;

        buttonPanel.buildButtons();
        return buttonPanel;
    }

    /**
     * A null list counts as empty, so it yields no buttons and no error.
     */
    private void buildButtons() {
        layout = new GridFormPanel(10, 10);
        layout.enableNarrow(true);
        final int primarySize = primaryActions == null ? 0 : primaryActions
                .size();
        final int secondarySize = secondaryActions == null ? 0 : secondaryActions
                .size();
        final int extraSize = extraActions == null ? 0 : extraActions.size();
        buttons = new ArrayList(primarySize + secondarySize + extraSize);

        addButtons(primaryActions, owner, buttons);
        addButtons(secondaryActions, owner, buttons);
        addButtons(extraActions, extraOwner, buttons);
        // After an odd number of buttons one label is appended, so the layout always receives an
        // even number of components; three buttons give four cells.
        if (buttons.size() % 2 == 1) {
            layout.addLabel();
        }
    }

    /**
     * Each action gets a button with the action's label, an ActionButtonListener bound to this
     * panel, the action and the given holder, and a DisabledTooltipListener. The button goes into
     * the flip list and the layout in the same order.
     */
    private void addButtons(List activityActions,
                            ItemHolder owner2, List flip) {
        if (activityActions == null) {
            return;
        } else {
            for (Iterator iterator = activityActions.iterator(); iterator
                    .hasNext(); ) {
                final ActionDialogBase klausActivity = (ActionDialogBase) iterator
                        .next();
                if (actionFilter != null) {
                    klausActivity.addTaskListener(actionFilter);
                }
                final RolloverButton activityButton = UiFactory
                        .createButton(klausActivity.getLabel());
                flip.add(activityButton);
                layout.add(activityButton);
                activityButton
                        .addActionListener(new ActionButtonListener(this,
                                klausActivity, owner2));
                activityButton
                        .addMouseListener(new DisabledTooltipListener(
                                activityButton));
            }
        }
    }

    @Override
    public final JComponent createComponent() {
        return layout;
    }

    @Override
    public final String getTitle() {
        return Messages.getMessage("generic.ti.actions", new Object[0]);
    }

    /**
     * Refreshes buttons from the holder's current item. The i-th primary action updates the button
     * at index i, and extra buttons are looked up after the primary count.
     */
    @Override
    public final void reset() {
        if (primaryActions != null) {
            for (int i = 0; i < primaryActions.size(); i++) {
                final ActionDialogBase klausActivity = (ActionDialogBase) primaryActions
                        .get(i);
                updateButton(owner.getItem(), klausActivity,
                        (RolloverButton) buttons.get(i));
            }
        }
        if (extraActions != null) {
            for (int i = 0; i < extraActions.size(); i++) {
                final ActionDialogBase klausActivity = (ActionDialogBase) extraActions.get(i);
                updateButton(extraOwner.getItem(), klausActivity,
                        (RolloverButton) buttons.get(i + (primaryActions == null ? 0 : primaryActions.size())));
            }
        }
    }

    /**
     * A null item disables the button and shows the action's not-applicable message. Otherwise the
     * action's getLabel for that item decides: null enables the button with its normal tooltip,
     * and any other text disables it and becomes the tooltip.
     */
    private static void updateButton(Object extraOwner2,
                                     ActionDialogBase klausActivity2, RolloverButton activityButton) {
        final String disabledReason;
        if (extraOwner2 == null) {
            disabledReason = klausActivity2.getNotApplicableMessage();
        } else {
            disabledReason = klausActivity2.getLabel(extraOwner2);

        }
        if (disabledReason == null) {
            activityButton.setEnabled(true);
            activityButton.setToolTipText(klausActivity2.getTooltip());
        } else {
            activityButton.setEnabled(false);
            activityButton.setToolTipText(disabledReason);
        }
    }

    /**
     * Has no effect; buttons change only through reset.
     */
    @Override
    public final void setValue(Object newValue) {
    }

    @Override
    public final String getKey() {

        return Messages.getMessage("tableviewtab.tt.actions", new Object[0]);
    }

}
