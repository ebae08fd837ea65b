package app.survey;

/**
 * Refreshes the owning mailer whenever courses change.
 */
final class QuestionnaireMailReloadListener extends EmptyListenerAdapter {
	    private QuestionnaireMailer2 owner;

	    QuestionnaireMailReloadListener(QuestionnaireMailer2 owner) {
			this.owner = owner;
		}

		@Override
		public final void coursesChanged() {
			owner.reloadTable();
		}
	}
