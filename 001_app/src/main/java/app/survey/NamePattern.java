package app.survey;

/**
 * A file name pattern together with the PDF renderers it uses for an evaluation.
 */
public abstract class NamePattern extends MessageBundle {

    public abstract PdfElementRenderer[] getRenderers(final Evaluation2 evaluation);

    protected abstract InstructorType getInstructorType();

    /**
     * Available unless a subclass overrides this.
     */
    protected boolean isAvailable() {
        return true;
    }

    public abstract String getPattern();

    public abstract String getDescription();

    public abstract void setPattern(final String pattern);
}
