package app.survey;

/**
 * Refreshes the owning editor whenever mail templates change.
 */
final class ItemRefreshTask extends EmptyListenerAdapter {
		private EmailTemplateEditor owner;

		ItemRefreshTask(EmailTemplateEditor owner) {
			this.owner = owner;
		}

		@Override
		public final void mailTemplatesChanged() {
			owner.reloadTable();
		}
	}
