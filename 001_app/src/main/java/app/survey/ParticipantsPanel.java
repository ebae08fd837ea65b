package app.survey;

import de.talvano.common.actions.ActionRunner;
import de.talvano.zensus.gui.KlausMain;

/**
 * Perspective for the participants of the exam. Its views are the participant modes: named
 * participants, anonymous participants and (with a light licence) a generic questionnaire.
 * Choosing another view switches the mode, which deletes the participants of the old one.
 */
public final class ParticipantsPanel extends AbstractSelectionPanel {

    private AbstractView namedView;

    private AbstractView anonView;

    private AbstractView genericView;

    @Override
    public final String getLabel() {
        return Messages.getMessage("klausparticipants.bt.perspective");
    }

    @Override
    public final String getTitle() {
        return Messages.getMessage("klausparticipants.he");
    }

    @Override
    public final String getDescription() {
        return null;
    }

    @Override
    public final String getTooltip() {
        return Messages.getMessage("klausparticipants.ti.perspective");
    }

    @Override
    public final ImageButtonIcons getDefinition() {
        return ImageButtonIcons.load("klaus_2-icon-teilnehmer-klein.png");
    }

    @Override
    protected final AbstractView[][] getItemGroups() {
        if (namedView == null) {
            namedView = new ParticipantsView();
            anonView = new AnonParticipantsPanel(this);
            if (KlausMain.isLightLicence()) {
                genericView = new GenericParticipantPanel(this);
            }
        }
        if (genericView == null) {
            return new AbstractView[][] {{namedView}, {anonView}};
        }
        return new AbstractView[][] {{namedView}, {anonView}, {genericView}};
    }

    @Override
    protected final AbstractView[][] getExtraItemGroups() {
        return new AbstractView[0][];
    }

    /** The view of the mode the exam is in. */
    @Override
    protected final AbstractView getInitialItem() {
        if (!KlausApplication.isAnonymousMode()) {
            return namedView;
        }
        if (genericView != null && KlausApplication.useGenericQuestionnaire()) {
            return genericView;
        }
        return anonView;
    }

    /**
     * A mode switch is refused once questionnaires are printed. Existing participants are deleted
     * after the user agrees.
     */
    @Override
    protected final boolean canSwitch(AbstractView view, AbstractView nextView) {
        if (view == getEmptyItem()) {
            return true;
        }
        if (Questionnaire.hasAny()) {
            UiFactory.showMessage(getLabel(), Messages.getMessage("klausparticipants.er.no.switch.already.printed"));
            return false;
        }
        if (!Evaluation.findIdsByEvaluation(MainFrame.requireOpenEvaluation()).isEmpty()) {
            if (!UiFactory.confirm(getLabel(), Messages.getMessage("klausparticipants.qu.delete.all"))) {
                return false;
            }
            if (view instanceof SelectionState) {
                ((SelectionState) view).reset();
            } else {
                ActionRunner.submit(new DeleteAllParticipantsAction(this));
            }
        }
        KlausApplication.setAnonymousMode(nextView != namedView);
        KlausApplication.setIdNumberMarkEnabled(nextView != namedView);
        KlausApplication.setUseGenericQuestionnaire(nextView == genericView);
        return true;
    }

    /** Leaving the perspective applies the settings of the current mode. */
    @Override
    public final void onRefresh() {
        super.onRefresh();
        if (current instanceof SelectionState) {
            ((SelectionState) current).refresh();
        }
    }
}
