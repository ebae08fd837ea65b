/*
 * When evaluations change, reloads the dialog's evaluation combo first and then restores the last
 * selection against the new items.
 */
package app.survey;

final class EvalSelectionReloadListener extends EmptyListenerAdapter {
    private EvalSelectionDialog editor;

    EvalSelectionReloadListener(final EvalSelectionDialog editor) {

        this.editor = editor;

    }

    @Override
    public final void evaluationsChanged() {

        this.editor.evalCombo.reloadItems();
        this.editor.restoreLastSelection();

    }
}
