/*
 * Table view for mailing evaluation results. The table lists what Evaluation.findIdsByEvaluation
 * returns for the open evaluation, the single main view is a ResultEmailSingleVlDialog, and the
 * single extra action is a ResultEmailDialog. Both lists and the table model are created on first
 * request and reused after that. prepareReload refreshes the rows of the existing model in place,
 * and each getActionModel call creates a new reload listener bound to this panel. The item load
 * and store hooks do nothing, and no detail editor or views list is supplied.
 */
package app.survey;

import java.util.ArrayList;
import java.util.List;

/**
 * dialog to mail an evaluation
 * 
 *
 */
public final class EvaluationMailDialog extends TableViewPanel {
    /**
     * table model
     */
    private ListTableModel2 mailer;

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadItem(Object item) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void storeItem(Object item) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AbstractModelEditor createDetailProvider() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected List getViews() {
        return null;
    }

    private List items;

    /**
     * {@inheritDoc}
     */
    @Override
    List getMainViews() {
        // Built once and cached, so every caller gets the same one-element list.
        if (items == null) {
            items = new ArrayList(1);
            items.add(new ResultEmailSingleVlDialog());
        }

        return items;
    }

    private List extraItems;

    /**
     * {@inheritDoc}
     */
    @Override
    public List getActions() {
        if (extraItems == null) {
            extraItems = new ArrayList(1);
            extraItems.add(new ResultEmailDialog());
        }

        return extraItems;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BaseTableModel getTableModel() {
        // Created on first call for the evaluation open at that moment. Later calls return the
        // same model, whose rows prepareReload replaces.
        if (mailer == null)
            mailer = new PrependingChooserList(Evaluation
                    .findIdsByEvaluation(MainFrame.requireOpenEvaluation()));

        return mailer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected DataChangeListener getActionModel() {
        return new EvaluationMailReloadListener(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void prepareReload() {
        // Expects getTableModel to have run first, because mailer stays null until then.
        mailer.setRows(Evaluation.findIdsByEvaluation(MainFrame
                .requireOpenEvaluation()));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getTitle() {
        return "Auswertung versenden";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getViewName() {
        return "Auswertung";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSubtitle() {
        return "Auswertung per E-Mail versenden";
    }
}
