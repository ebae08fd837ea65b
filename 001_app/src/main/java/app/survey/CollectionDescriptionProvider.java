/*
 * Formats a collection of elements into a string by passing it unchanged to
 * DuplicateElementsAction.buildLabel.
 */
package app.survey;

import java.util.Collection;

final class CollectionDescriptionProvider implements CollectionFormatter {
    private ExamView controller;

	CollectionDescriptionProvider(ExamView controller) {
        this.controller = controller;
    }

	public final String format(Collection evt) {
        return DuplicateElementsAction.buildLabel(evt);
    }
}
