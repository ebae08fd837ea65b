/*
 * Formats a selection's label by delegating to the owning structure view's treeView2.format.
 */
package app.survey;

import java.util.Collection;

final class SummaryLabelProvider implements CollectionFormatter {
    private QuestionnaireStructureView owner;

    SummaryLabelProvider(QuestionnaireStructureView growingSidePanel) {
        this.owner = growingSidePanel;
    }

    @Override
    public final String format(Collection selected) {
        return owner.treeView2.format(selected);
    }
}
