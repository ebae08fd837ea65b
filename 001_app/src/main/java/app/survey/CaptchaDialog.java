package app.survey;

import javax.swing.JComponent;

/**
 * Side panel of the code plan view: the questionnaires with their user ids, rebuilt when the
 * catalog changes.
 */
public class CaptchaDialog extends ObservingComponent {
    private QuestionnaireViewFactory controller;

    public CaptchaDialog(AbstractPerspective perspective, TreeDetailView detailView) {
        super(perspective);
        this.controller = new QuestionnaireViewFactory(detailView);
    }

    @Override
    protected final ItemListPanel getController() {
        return this.controller;
    }

    /**
     * Every element counts, since every question has a code.
     */
    @Override
    public final int getFlags() {
        return 0;
    }

    @Override
    public final JComponent createComponent() {
        return this.controller.getComponent();
    }

    @Override
    public final void handle(CatalogItem item, AbstractQuestionBlock block) {
        this.rebindObservers();
    }

    @Override
    public final void assign(AbstractQuestionBlock source, AbstractQuestionBlock target, CatalogItem item, Integer index, Integer... indices) {
        if (this.matchesFlags(item, index, indices)) {
            this.rebindObservers();
        }
    }

    @Override
    public final void assign(AbstractQuestionBlock block, CatalogItem item, Integer index, Integer... indices) {
        if (this.matchesFlags(item, index, indices)) {
            this.rebindObservers();
        }
    }

    @Override
    public final void assign(AbstractQuestionBlock source, AbstractQuestionBlock target, Integer index, Integer... indices) {
        if (this.matchesFlags(source, index, indices)) {
            this.rebindObservers();
        }
    }
}
