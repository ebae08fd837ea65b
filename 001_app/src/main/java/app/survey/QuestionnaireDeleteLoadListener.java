/*
 * Reacts to an action by asking the panel to parse and validate its input. When a list comes back,
 * it renders that list as HTML into the panel's pane and scrolls to the top-left corner. A null
 * result leaves the pane unchanged.
 */
package app.survey;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

final class QuestionnaireDeleteLoadListener implements ActionListener
{
    private QuestionnaireDeletePanel panel;

    /**
     * Erzeugt ein neues Objekt vom Typ QuestionnaireDeleteLoadListener.
     *
     * @param panel
     */
    QuestionnaireDeleteLoadListener(QuestionnaireDeletePanel panel)
    {
        this.panel = panel;
    }

    /**
     *{@inheritDoc}
     */
    @Override
    public final void actionPerformed(ActionEvent actionevent)
    {
        List list;
        if((list = panel.parseAndValidate()) != null)
        {
            panel.htmlPane.setText(HtmlRenderer.render(list));
            panel.htmlPane.scrollRectToVisible(new Rectangle(0, 0, 1, 1));
        }
    }
}
