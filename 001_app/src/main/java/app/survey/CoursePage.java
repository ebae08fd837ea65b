package app.survey;

import org.apache.tapestry.event.PageValidateListener;

/**
 * Base-Class for pages working on an evaluation.
 */
public abstract class CoursePage extends SurveyPage implements
        PageValidateListener {

    /**
     * Gets an evaluation instance.
     * 
     * @return Evaluation instance of the current page.
     */
    @Override
    public abstract Evaluation getCourse();

}
