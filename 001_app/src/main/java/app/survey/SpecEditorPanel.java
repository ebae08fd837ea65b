/*
 * Table panel that lists result parameters loaded from a message bundle and an evaluation, with a
 * detail editor for the selected one. loadItem puts a parameter into the editor; storeItem writes
 * the editor's value back and finishes the parameter. Both need the editor, which only exists once
 * createDetailProvider has run. prepareReload reloads the rows from the same bundle and
 * evaluation.
 */
package app.survey;

import java.awt.Dialog;
import java.util.List;

public final class SpecEditorPanel extends TableViewPanel {
    private ParamEditorPanel paramEditor;
    private DbParamsTableModel paramsModel;
    private MessageBundle messages;
    private Evaluation2 evaluation;

    public SpecEditorPanel(MessageBundle bundle) {
        // With no owner and no evaluation, no detail editor is created here.
        this(bundle, null, null);
    }

    /**
     * @param owner hosting dialog; when given, the detail editor is created
     */
    public SpecEditorPanel(MessageBundle bundle, Dialog owner, Evaluation2 eval) {
        this.messages = bundle;
        this.evaluation = eval;
        paramsModel.loadRows(bundle, eval);
        // With an owner, the editor is created before the first reload, so later loadItem and
        // storeItem calls have it.
        if (owner != null)
            createDetailProvider();
        reloadTable();
    }

    @Override
    public final AbstractModelEditor createDetailProvider() {
        // Created once and then reused, so repeated calls return the same editor.
        if (paramEditor == null)
            paramEditor = new ParamEditorPanel();
        return paramEditor;
    }

    @Override
    public final List getViews() {
        return null;
    }

    @Override
    public final BaseTableModel getTableModel() {
        // Created on first request; later calls return the same model.
        if (paramsModel == null)
            paramsModel = new DbParamsTableModel();
        return paramsModel;
    }

    @Override
    protected final DataChangeListener getActionModel() {
        return null;
    }

    @Override
    public final void prepareReload() {
        paramsModel.loadRows(messages, evaluation);
    }

    @Override
    protected final String getTitle() {
        // Only this accessor tolerates a null bundle, returning the empty string. getViewName,
        // getViewClassName and getSubtitle require one.
        return messages==null?"":messages.getCode();
    }

    @Override
    public final String getViewName() {
        return messages.getLabel();
    }

    @Override
    public final String getViewClassName() {
        return this.getClass().getName()+"."+messages.getClass();
    }

    @Override
    public final String getSubtitle() {
        return messages.getCodeName();
    }

    @Override
    public final void loadItem(final Object item) {
        ResultParam p = ((ResultParam)item);
        paramEditor.setParam(p);
    }

    @Override
    public final void storeItem(final Object item) {
        ResultParam p = ((ResultParam)item);
        p.setValue(paramEditor.getValue());
        // finish is called right after the new value is set.
        p.finish();

    }
}
