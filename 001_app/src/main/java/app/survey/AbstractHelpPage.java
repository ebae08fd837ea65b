package app.survey;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.tapestry.IExternalPage;
import org.apache.tapestry.IRequestCycle;

public abstract class AbstractHelpPage extends SurveyPage implements IExternalPage
{
    public static String defaultPageName = "HelpPage";

    public abstract Subject getContext();

    public abstract void setContext(Subject context);

    /**
     * Opened by address with the id of a subject: that subject's boxes. Without one, or with an
     * unknown id, the default subject's.
     */
    public void activateExternalPage(Object[] parameters, IRequestCycle cycle)
    {
        Integer id = parameters == null || parameters.length == 0 ? null : toInteger(parameters[0]);
        for (Iterator i = Subject.getAll().iterator(); id != null && i.hasNext();)
        {
            Subject subject = (Subject) i.next();
            if (id.equals(subject.getId()))
                setContext(subject);
        }
    }

    @Override
    public final Subject getTarget()
    {
        // Subclasses supply the target through getContext.
        return getContext();
    }

    /**
     * The active boxes that the central program keeps for this page ("<page>") and its help
     * ("<page>_help"), of the page's subject, else of the default subject.
     */
    public List getBoxes()
    {
        Subject subject = getContext() != null ? getContext() : Subject.getDefault();
        List boxes = new ArrayList();
        for (String page : new String[] { getPageName(), getPageName() + "_help" })
        {
            for (Iterator i = WebBox.listByPage(page, subject).iterator(); i.hasNext();)
            {
                WebBox box = (WebBox) i.next();
                if (WebBox.isActiveOnPage(page, subject, box))
                    boxes.add(box);
            }
        }
        return boxes;
    }
}
