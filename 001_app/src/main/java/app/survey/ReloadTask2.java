package app.survey;

final class ReloadTask2 extends EmptyListenerAdapter {
    private EvalSelectionDialog editor;

    ReloadTask2(final EvalSelectionDialog editor) {

        this.editor = editor;

    }

    /**
     * Reload first, so the restored selection is matched against the fresh items.
     */
    @Override
    public final void bindPrevious() {

        this.editor.evalCombo.reloadItems();
        this.editor.restoreLastSelection();

    }
}
