/*
 * Formats a collection's label by delegating to the owning structure view's contentView.format.
 */
package app.survey;

import java.util.Collection;

final class TitleLabelProvider implements CollectionFormatter {
    private QuestionnaireStructureView owner;

    TitleLabelProvider(QuestionnaireStructureView growingSidePanel) {
        this.owner = growingSidePanel;
    }

    @Override
    public final String format(Collection collection) {
        return owner.contentView.format(collection);
    }
}
