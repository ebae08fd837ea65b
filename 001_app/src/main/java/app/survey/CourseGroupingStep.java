package app.survey;

import java.util.Arrays;

/**
 * Wizard step that chooses how the courses are grouped in the overall results.
 */
final class CourseGroupingStep extends RadioChoicePanel {

    CourseGroupingStep() {
        super("Gruppierung der Veranstaltungen", Arrays.asList(GroupingType.values()), false);
    }

    @Override
    public final ProgressTask getTask() {
        ((EvalResultSettings) settings).grouping = (GroupingType) getSelectedValue();
        return null;
    }
}
