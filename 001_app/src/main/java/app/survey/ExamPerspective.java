/*
 * Catalog panel for drafting an exam that adds a single exam view. It builds its title from the
 * state of its first catalog and the licence, and takes its icon and texts from Messages. On reset
 * it makes sure the open evaluation has at least one catalog before the base class resets the
 * panel. isSelectableQuestion lets other code tell real questions from layout elements.
 */
package app.survey;

import de.talvano.zensus.gui.KlausMain;

import org.apache.log4j.Logger;

public class ExamPerspective extends AbstractCatalogPanel {
    static {
        Logger.getLogger(ExamPerspective.class);
    }

    public static final String INTEGRATED_LABEL = Messages.getMessage("klausheet.he.integrated");
    public static final String SPLIT_LABEL = Messages.getMessage("klausheet.he.split");
    public static final String FIXED_LABEL = Messages.getMessage("klausheet.he.fixed");
    public static final String MATRIX_LABEL = Messages.getMessage("klausheet.he.matrix");

    /**
     * Whether the element is a question to answer, and so numbered and listed with the results;
     * sub-headings, explanations and images are not.
     */
    public static boolean isSelectableQuestion(Question question) {
        return !(question.isSubHeading() || question.isExplanation() || question.isImage());
    }

    @Override
    final void buildViews() {
        views.add(new ExamView(this));
    }

    @Override
    public final String getTitle() {
        QuestionCatalogModel catalog = getFirstCatalog();
        // A catalog that exists but is disabled gets its own title text; with no catalog, or an
        // enabled one, the general title is used.
        if(catalog != null && !catalog.isEnabled()) {
            return Messages.getMessage("klausurview.he.alreadyprinted");
        }
        // Both placeholders get texts only under a matrix licence; otherwise they are empty
        // strings, so the general title carries no extra parts.
        return Messages.getMessage("klausurview.he.general",
                new Object[]{
                    KlausMain.isMatrixLicence() ? Messages.getMessage("klausurview.he.matrix") : "",
                    KlausMain.isMatrixLicence() ? Messages.getMessage("klausurview.he.generic") : ""
                });
    }

    @Override
    public final ImageButtonIcons getDefinition() {
        return ImageButtonIcons.create("klaus_2-icon-entwurf-klein.png");
    }

    @Override
    public final String getLabel() {
        return Messages.getMessage("examperspective.bt.perspective.name");
    }

    @Override
    public final String getDescription() {
        return Messages.getMessage("examperspective.tt.perspective");
    }

    @Override
    public final String getTooltip() {
        return Messages.getMessage("examperspective.ti.perspective");
    }

    @Override
    public final void onReset() {
        Evaluation2 evaluation = MainFrame.requireOpenEvaluation();
        // Creating the default catalog first means the base reset always finds at least one.
        if(evaluation.countCatalogs() == 0) {
            QuestionCatalog.create(Messages.getMessage("klaus.de.exam.name"), evaluation, null, null, 0);
        }
        currentIndex = 1;
        super.onReset();
    }
}
