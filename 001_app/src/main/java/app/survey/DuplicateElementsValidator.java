/*
 * Adapts the static selection check of DuplicateElementsAction to the CollectionFormatter
 * interface, so a collection formats to its refusal reason.
 */
package app.survey;

import java.util.Collection;

/**
 * Builds the label for a collection through DuplicateElementsAction.
 */
final class DuplicateElementsValidator implements CollectionFormatter {
    private QuestionnaireStructureView target;

    DuplicateElementsValidator(QuestionnaireStructureView aParamDuplicateElementsAction) {
        target = aParamDuplicateElementsAction;
    }

    @Override
    public final String format(Collection items) {
        // Null when every element may be duplicated; otherwise the first reason found.
        return DuplicateElementsAction.buildLabel(items);
    }
}
