package app.survey;

import org.apache.tapestry.IRequestCycle;

/**
 * Lets the results of a course be shown only when the course is not private and the lecturer
 * has made the results public, and only with the minimum of ratings and response rate set for the
 * portal; the profile view also needs the profile line to be switched on in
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
        WebPortalParams params = WebPortalParams.getInstance();
        Evaluation2 evaluation = course.getEvaluation();
        // below the portal's minimum of ratings or response rate the results are withheld as well
        if (!course.hasPublicResults(person) || !course.meetsThresholds(params.getWebMinVotes(evaluation),
                params.getWebMinParticipation(evaluation), person, !course.getTutorVector().contains(person))) {
            return "errorMsg.resultsNotPublic";
        }
        if (profile && !params.isWebProfileEnabled(evaluation)) {
            return "errorMsg.profileNotAvailable";
        }
        return null;
    }

    @Override
    public final IRequestCycle getRequestCycle() {
        return cycle;
    }
}
