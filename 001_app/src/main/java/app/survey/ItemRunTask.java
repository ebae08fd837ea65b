package app.survey;

/**
 * Refreshes the owning mailer whenever courses change.
 */
final class ItemRunTask extends EmptyListenerAdapter {
	    private QuestionnaireMailer2 owner;

	    ItemRunTask(QuestionnaireMailer2 owner) {
			this.owner = owner;
		}

		@Override
		public final void coursesChanged() {
			owner.reloadTable();
		}
	}
