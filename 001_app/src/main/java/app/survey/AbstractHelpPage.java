package app.survey;

public abstract class AbstractHelpPage extends SurveyPage
{
    public static String defaultPageName = "HelpPage";

    public abstract Subject getContext();

    @Override
    public final Subject getTarget()
    {
        // Subclasses supply the target through getContext.
        return getContext();
    }
}
