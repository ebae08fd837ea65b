package app.survey;

/**
 * Orders and filters the questions of a paper questionnaire: every question is printed, tutor
 * questions only when the questionnaire has tutors.
 */
class PermissionFilter extends QuestionTypeHelper {

	private boolean includeTutors;

	PermissionFilter(boolean includeTutors) {
		this.includeTutors = includeTutors;
	}

	@Override
	public boolean matches(Question question, Person person) {
		return includeTutors || !question.isTutor();
	}

	@Override
	public final boolean isScoreable() {
		return false;
	}

	@Override
	public final boolean isOptional() {
		return false;
	}

	@Override
	public final boolean isCountable() {
		return false;
	}

	@Override
	public final boolean hasRange() {
		return false;
	}
}
