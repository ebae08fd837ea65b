package app.survey;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import net.miginfocom.layout.CC;

/**
 * Table of the named participants of the exam, with the actions for importing participants,
 * creating pseudo participants and generating aliases.
 */
final class ParticipantsView extends TableViewPanel {

    /** Alias types; each also serves as the label of its radio button. */
    static final String idNumberType = Messages.getMessage("genparticipantaliases.rb.idnumber");

    static final String randomWordType = Messages.getMessage("genparticipantaliases.rb.randomword");

    static final String randomNumberType = Messages.getMessage("genparticipantaliases.rb.randomnumber");

    /** Number of the last pseudo participant created. */
    static int counter;

    private ParticipantTableModel model;

    private List mainViews;

    private List actions;

    /** The main views' buttons while the table is empty. */
    private JComponent emptyTableActions;

    @Override
    protected final String getTitle() {
        return Messages.getMessage("klausparticipants.ti");
    }

    @Override
    public final String getViewName() {
        return Messages.getMessage("klausparticipants.short.title");
    }

    @Override
    public final String getSubtitle() {
        return getTitle();
    }

    @Override
    protected final AbstractModelEditor createDetailProvider() {
        return null;
    }

    @Override
    protected final List getViews() {
        return null;
    }

    /**
     * The import and the new participants are offered below the table also while it is empty,
     * where the detail area with the main views is hidden.
     */
    @Override
    public final void init() {
        super.init();
        emptyTableActions = ActionButtonPanel.create(this, getMainViews(), null, null).createComponent();
        emptyTableActions.setVisible(getTableModel().getRowCount() == 0);
        add(emptyTableActions, new CC().newline().growX());
    }

    @Override
    List getMainViews() {
        if (mainViews == null) {
            mainViews = new ArrayList(4);
            mainViews.add(new ReportTab(new DialogAction(new ImportParticipantsWizard())));
            mainViews.add(new PseudoParticipantAction(this));
            mainViews.add(new GenerateAliasDialog(this));
        }
        return mainViews;
    }

    @Override
    protected final List getActions() {
        if (actions == null) {
            actions = new ArrayList(1);
            actions.add(new GenerateAliasesDialog(this));
        }
        return actions;
    }

    @Override
    protected final BaseTableModel getTableModel() {
        if (model == null) {
            model = new ParticipantTableModel(Evaluation.findIdsByEvaluation(MainFrame.requireOpenEvaluation()), this);
        }
        return model;
    }

    @Override
    protected final void storeItem(Object obj) {
    }

    @Override
    protected final void loadItem(Object obj) {
    }

    @Override
    protected final DataChangeListener getActionModel() {
        return null;
    }

    @Override
    protected final void prepareReload() {
        model.setRows(Evaluation.findIdsByEvaluation(MainFrame.requireOpenEvaluation()));
        emptyTableActions.setVisible(model.getRowCount() == 0);
    }

    @Override
    public final void onReset() {
        reloadTable();
        super.onReset();
    }
}
