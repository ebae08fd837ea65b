/*
 * Table tab that shows the shared catalog model's question blocks through a UserIdTableModel. The
 * table is editable only while the catalog model is not finished.
 */
package app.survey;

import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * Tab for assigning user IDs.
 */
final class UserIdStep extends BaseTablePanel
{
    private UserIdTableModel userIdPane;  /* Daten */

    public UserIdStep(QuestionnaireViewFactory menu, QuestionCatalogModel allQuestions)
    {
        super(allQuestions);
        // Loads the table immediately, so the tab shows the current question blocks as soon as it
        // is constructed.
        refresh();
    }

    /** {@inheritDoc} */
    @Override
    public final void refresh()
    {
        // Replaces the table data with all question blocks on every call, re-deriving editability
        // from the model's finished state.
        userIdPane.setData(model.getQuestionBlocks(), !model.isFinished());
    }

    /** {@inheritDoc} */
    @Override
    public final BaseTableModel getTableModel()
    {
        // Created on first call and then reused, so the table always works on one model; a null
        // catalog model makes it non-editable.
        if (userIdPane == null)
            userIdPane = new UserIdTableModel(new Vector(), model != null && !model.isFinished());
        return userIdPane;
    }

    /** {@inheritDoc} */
    @Override
    protected final String getExportName()
    {
        return "SPSS";
    }

    /** {@inheritDoc} */
    @Override
    public final String getTitle()
    {
        return "User-IDs festlegen";
    }

    @Override
    final List getExtraActions()
    {
        return null;
    }

    @Override
    protected final JComponent createExtraComponent()
    {
        return null;
    }
}
