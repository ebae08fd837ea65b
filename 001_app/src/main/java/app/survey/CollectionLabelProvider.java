/*
 * Formats a selected collection into a label by delegating to BlockResolver.checkSelection.
 */
package app.survey;

import java.util.Collection;

final class CollectionLabelProvider implements CollectionFormatter {
    private QuestionnaireStructureView owner;

    CollectionLabelProvider(QuestionnaireStructureView growingSidePanel) {
        this.owner = growingSidePanel;
    }

    @Override
    public final String format(Collection selected) {
        return BlockResolver.checkSelection(selected);
    }
}
