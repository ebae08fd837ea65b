/*
 * Data-change event that makes each visited listener reload through load(). getInstance creates
 * one shared instance on first use.
 */
package app.survey;

public final class RefreshVisitor implements DataChangeEvent {
    private static RefreshVisitor instance;

    private RefreshVisitor() {
    }

    @Override
    public final void visit(DataChangeListener editor) {
        editor.load();
    }

    public static RefreshVisitor getInstance() {
        if (instance == null) {
            instance = new RefreshVisitor();
        }
        return instance;
    }

}
