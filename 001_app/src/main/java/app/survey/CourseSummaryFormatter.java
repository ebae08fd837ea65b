package app.survey;

import java.util.Collection;

/**
 * Tells why the selected elements cannot get their texts corrected, null when they can.
 */
final class CourseSummaryFormatter implements CollectionFormatter {
    private QuestionnaireStructureView owner;

    CourseSummaryFormatter(QuestionnaireStructureView owner) {
        this.owner = owner;
    }

    @Override
    public final String format(Collection selected) {
        return CorrectionTextsAction.checkCorrectable(selected);
    }
}
