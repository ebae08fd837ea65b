package app.survey;

import org.apache.tapestry.IRequestCycle;

/**
 * Lets the results of a course be shown only when the course is not private and the lecturer
 * has made the results public; the profile view also needs the profile line to be switched on in
 * the portal settings of the evaluation.
 */
public final class ResultsPublicCheck implements CycleComponent {

    private Evaluation course;

    private Person person;

    private boolean profile;

    private IRequestCycle cycle;

    public ResultsPublicCheck(Evaluation course, Person person, boolean profile, IRequestCycle cycle) {
        this.course = course;
        this.person = person;
        this.profile = profile;
        this.cycle = cycle;
    }

    @Override
    public final String getName() {
        if (!course.isLecturerOnly(person)) {
            return "errorMsg.resultsNotPublic";
        }
        if (profile && !WebPortalParams.getInstance().isWebProfileEnabled(course.getEvaluation())) {
            return "errorMsg.profileNotAvailable";
        }
        return null;
    }

    @Override
    public final IRequestCycle getRequestCycle() {
        return cycle;
    }
}
