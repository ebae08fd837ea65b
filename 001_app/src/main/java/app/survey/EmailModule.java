/*
 * Lists the views of the e-mail perspective: four main groups of one view each, and one extra
 * group holding the template editor. getItemGroups builds fresh view objects on each call and
 * converts the list with toArray2D.
 */
package app.survey;

import java.util.ArrayList;

/**
 * Perspektive für den E-Mail-Versand: Tokens, Fragebögen und Auswertungen versenden, Vorlagen
 * pflegen.
 */
public final class EmailModule extends AbstractSelectionPanel
{
    public final ImageButtonIcons getDefinition()
    {
        return ImageButtonIcons.create("np_email", "np_bg", null);
    }

    public final String getLabel()
    {
        return "E-Mail";
    }

    public final String getTooltip()
    {
        return "E-Mails versenden";
    }

    public final String getDescription()
    {
        return "Tokens, Fragebögen und Auswertungen per E-Mail versenden";
    }

    protected final AbstractView[][] getItemGroups()
    {
        ArrayList groups = new ArrayList();
        groups.add(new AbstractView[] {new MailDispatchPanel()});
        groups.add(new AbstractView[] {new TokenMailPanel()});
        groups.add(new AbstractView[] {new QuestionnaireMailer2()});
        groups.add(new AbstractView[] {new EvaluationMailDialog()});
        return toArray2D(groups);
    }

    protected final AbstractView[][] getExtraItemGroups()
    {
        // The template editor stands in its own extra group, apart from the four sending views.
        return new AbstractView[][] {{new EmailTemplateEditor()}};
    }
}
