/*
 * Action listener that ends editing in a ToggleCellEditor by firing its editing-stopped event.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StopEditingListener
    implements ActionListener
{

    @Override
    public final void actionPerformed(ActionEvent actionevent)
    {
        editor.fireEditingStopped();
    }

    StopEditingListener(ToggleCellEditor togglecelleditor, AnswerRangeTableModel answerrangetablemodel)
    {
        editor = togglecelleditor;
    }

    private ToggleCellEditor editor;
}
