package app.survey;

final class RefreshTask2 implements Updatable3 {

    private EvalSelectionDialog editor;

    RefreshTask2(final EvalSelectionDialog editor) {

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
