package app.survey;

/**
 * Base of the dialogs that generate paper forms, where the user chooses between preview and real
 * forms in the dialog itself.
 */
public abstract class CoverPageBase extends PaperQuestionnaireAction {

    protected CoverPageBase() {
        super(ImportMode.CHOICE);
    }

    /**
     * Builds the dialog; subclasses call it at the end of their constructor, once their own fields
     * are set.
     */
    protected final void initialize() {
        buildDialog();
    }
}
