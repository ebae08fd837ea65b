/*
 * Table view of evaluations for the linked, confirmed events of the open evaluation, offering one
 * PDF panel as its main view and one documents dialog as its action. It has no detail editor and
 * no view list, and loading or storing an item does nothing.
 */
package app.survey;

import java.util.ArrayList;
import java.util.List;

public final class EvaluationView extends TableViewPanel
{
    private ListTableModel2 evalPanel;
    private List emptyList;
    private List emptyListAlt;


    public final AbstractModelEditor createDetailProvider()
    {
        return null;
    }

    public final List getViews()
    {
        return null;
    }

    public final BaseTableModel getTableModel()
    {
        // The model is created on the first call only; prepareReload uses evalPanel without a null
        // check, so getTableModel must have been called before it.
        if (evalPanel == null)
        {
            evalPanel = new StandardEventTableModel(Evaluation.findIdsByLinkedConfirmed(
                    MainFrame.requireOpenEvaluation()), true);
        }
        return evalPanel;
    }

    public final void onReset()
    {
        reloadTable();
        this.repaint();
    }

    public final void prepareReload()
    {
        // Queries the same id list as the first load and replaces the table rows with it.
        evalPanel.setRows(
               Evaluation.findIdsByLinkedConfirmed(MainFrame.requireOpenEvaluation()));
    }

    protected final String getTitle()
    {
        return "Verknüpfung löschen";
    }

    protected final DataChangeListener getActionModel()
    {
        return new ViewReloadTask(this);
    }

    public final String getViewName()
    {
        return "Auswertung";
    }

    public final String getSubtitle()
    {
        return "Auswertungen zu verknüpften Veranstaltungen";
    }

    final List getMainViews()
    {
        // Created once and cached, so each call returns the same list holding the same panel
        // instance.
        if (emptyList == null)
        {
            emptyList = new ArrayList();
            emptyList.add(new EvaluationPdfPanel(AushangSettings.getInstance(),
                            "Aushang"));
        }
        return emptyList;
    }

    public final List getActions()
    {
        // Cached like the main views; the dialog is built on the first call only.
        if (emptyListAlt == null)
        {
            emptyListAlt = new ArrayList();
            emptyListAlt.add(new ResultDocumentsDialog(
                    AushangSettings.getInstance(), "Aushänge"));
        }

        return emptyListAlt;
    }

    protected final void storeItem(Object q)
    {
        // NOP
    }

    protected final void loadItem(Object q)
    {
        // NOP
    }

}
