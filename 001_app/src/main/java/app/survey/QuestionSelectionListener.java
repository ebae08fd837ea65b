/*
 * Keeps at least one of two checkboxes in a PersonalResultGroup selected: when a change leaves
 * both question numbers and question text off, it shows an error and turns question numbers back
 * on.
 */
package app.survey;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class QuestionSelectionListener
    implements ItemListener
{

    @Override
    public final void itemStateChanged(ItemEvent itemevent)
    {
        if(!group.questionNumbersBox.isSelected() && !group.questionTextBox.isSelected())
        {
            UiFactory.showErrorMessage(Messages.getMessage("exampersonalresult.err.need.question.or.question.numbers", new Object[0]));
            group.questionNumbersBox.setSelected(true);
        }
    }

    QuestionSelectionListener(PersonalResultGroup personalresultgroup)
    {
        group = personalresultgroup;
    }

    private PersonalResultGroup group;
}
