/*
 * Shows and edits the anonymous-participant settings of the open evaluation: a participant count
 * spinner and a ParticipantSelfIdentPanel form share one two-column MigLayout panel. onReset loads
 * the form and sets the spinner to the evaluation's current participant count. onRefresh saves the
 * form, and refresh submits a task only when the spinner differs from the stored count. form and
 * countField are only assigned in createContent, so that method must run before onReset, onRefresh
 * or refresh.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSpinner;

import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

public final class AnonParticipantsPanel extends AbstractView implements SelectionState {

    private ParticipantSelfIdentPanel form;

    private SpinnerField countField;

    private ParticipantsPanel owner;

    public AnonParticipantsPanel(final ParticipantsPanel owner) {
        this.owner = owner;
        setBackground(MainFrame.getWindowConfig().getAccentColor());
        setOpaque(true);

    }

    @Override
    protected final String getTitle() {
        return Messages.getMessage("klausanonparticipants.ti");
    }

    @Override
    protected final JComponent createContent() {
        form = new ParticipantSelfIdentPanel();

        // The spinner's maximum size is pinned to its preferred size so the layout cannot stretch
        // it wider.
        countField = UiFactory.createSpinnerField(20, 0, 2000, null);
        countField.setMaximumSize(countField.getPreferredSize());

        final JSpinner countSpinner = countField.getSpinner();
        // Preferred and minimum are both 100x22, so the spinner keeps that size when the panel is
        // made smaller.
        countSpinner.setPreferredSize(new Dimension(100, 22));
        countSpinner.setMinimumSize(new Dimension(100, 22));

        // wrapAfter(2) makes a two-column grid; the heading and intro text span both cells, and
        // the count label sits right-aligned beside the spinner.
        final JPanel main = new JPanel(new MigLayout(new LC().wrapAfter(2)));
        main.setBackground(MainFrame.getWindowConfig().getAccentColor());
        main.add(UiFactory.createLabel(Messages.getMessage("klausanonparticipants.short.title"), GuiConstants.headingFont), new CC().span(2, 1));
        main.add(UiFactory.createLabel(Messages.getMessage("klausanonparticipants.in.at.top")), new CC().span(2, 1).growY().shrinkY(0));
        main.add(UiFactory.createLabel(Messages.getMessage("klausanonparticipants.number.of.participants")), new CC().alignX("right"));
        main.add(countSpinner);

        // The form appends its own rows to the same grid, below the count row.
        form.buildPanel(main);
        return main;
    }

    @Override
    public final String getViewName() {
        return Messages.getMessage("klausanonparticipants.short.title");
    }

    @Override
    public final String getHelpText() {
        return "verwalten";
    }

    @Override
    public final String getSubtitle() {
        return getTitle();
    }

    @Override
    public final void onReset() {
        form.loadValues();
        // participant count of the open evaluation
        countField.setValue(Evaluation.findIdsByEvaluation(MainFrame.requireOpenEvaluation()).size());
        // While Questionnaire.hasAny() is true, the digits, column order, title, both colour
        // buttons and the count are disabled; otherwise every one of them is enabled again, so
        // each reset restores the state.
        final boolean disabled = Questionnaire.hasAny();
        form.digitsModel.setEnabled(!disabled);
        form.columnOrderField.setEnabled(!disabled);
        form.titleArea.setEnabled(!disabled);
        form.headingColorButton.setEnabled(!disabled);
        form.instructionColorButton.setEnabled(!disabled);
        countField.setEnabled(!disabled);
    }

    @Override
    public final void onRefresh() {
        form.saveValues();
    }

    @Override
    public final boolean isStateValid() {
        return true;
    }

    @Override
    public final void refresh() {
        final int participants = Evaluation.findIdsByEvaluation(MainFrame.requireOpenEvaluation()).size();
        // A task is submitted only on a difference: 12 stored and 12 in the spinner does nothing,
        // 12 against 15 asks for 15.
        if (participants != countField.getIntValue()) {
            updateParticipantCount(countField.getIntValue());
        }
    }

    /**
     * Wraps the total in an AnonymousParticipantsTask and hands it to ActionRunner.
     */
    public static void updateParticipantCount(final int gesamtTn) {
        ActionRunner.submit(new AnonymousParticipantsTask(gesamtTn));
    }

    @Override
    public final void reset() {
        // Resetting deletes every participant through an action that gets the owning
        // ParticipantsPanel.
        ActionRunner.submit(new DeleteAllParticipantsAction(owner));
    }

    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final boolean isReady() {
        return false;
    }
}
