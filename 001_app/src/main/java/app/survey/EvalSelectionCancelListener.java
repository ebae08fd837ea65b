/*
 * Links a close notification to the evaluation selection dialog given to the constructor; update
 * dereferences it, so it must not be null.
 */
package app.survey;

final class EvalSelectionCancelListener implements CloseListener {

    private EvalSelectionDialog editor;

    EvalSelectionCancelListener(final EvalSelectionDialog editor) {

        this.editor = editor;

    }

    /**
     * Every update cancels the dialog unconditionally.
     */
    @Override
    public final void update() {

        this.editor.cancel();

    }

}
