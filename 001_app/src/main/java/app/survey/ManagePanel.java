/*
 * Placeholder view for a selection panel, holding only a centred heading label. The label's text
 * comes from the owner's getEmptyMessage. Titles are empty, and reset and refresh do nothing.
 */
package app.survey;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * The view a selection panel shows while no view is selected: only its "nothing selected" text.
 */
final class ManagePanel extends AbstractView {

    private final AbstractSelectionPanel owner;

    ManagePanel(AbstractSelectionPanel owner) {
        super(false);
        this.owner = owner;
        init();
    }

    @Override
    protected final String getTitle() {
        return "";
    }

    @Override
    protected final JComponent createContent() {
        // The text is read once, when the content is created. A later change in the owner's
        // message is not shown.
        return UiFactory.createLabel(owner.getEmptyMessage(), null, GuiConstants.headingFont, SwingConstants.CENTER);
    }

    @Override
    public final String getViewName() {
        return "";
    }

    @Override
    public final String getHelpText() {
        return null;
    }

    @Override
    public final String getSubtitle() {
        return null;
    }

    /**
     * The view has no state to load or write back, so both hooks are empty.
     */
    @Override
    public final void onReset() {
    }

    @Override
    public final void onRefresh() {
    }
}
