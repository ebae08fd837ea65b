/*
 * Formats the structure editor's current selection through the view's data model, after setting
 * display options from the editor's selected source.
 */
package app.survey;

import java.util.Collection;

final class FormatterAdapter implements CollectionFormatter {
    private AnswerRangeView2 owner;

    FormatterAdapter(AnswerRangeView2 view) {
        owner = view;
    }

    @Override
    public final String format(Collection list) {
        Collection elements = owner.structureEditor.getSelected();
        owner.dataModel.setDisplayOptions(owner.structureEditor.getSelectedSource());

        return owner.dataModel.formatElements(elements);
    }
}
