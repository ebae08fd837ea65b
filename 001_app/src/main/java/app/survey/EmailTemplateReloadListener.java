package app.survey;

/**
 * Refreshes the owning editor whenever mail templates change.
 */
final class EmailTemplateReloadListener extends EmptyListenerAdapter {
		private EmailTemplateEditor owner;

		EmailTemplateReloadListener(EmailTemplateEditor owner) {
			this.owner = owner;
		}

		@Override
		public final void mailTemplatesChanged() {
			owner.reloadTable();
		}
	}
