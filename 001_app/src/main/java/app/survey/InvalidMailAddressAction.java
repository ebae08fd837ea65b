package app.survey;

import de.talvano.common.actions.ActionRunner;

/**
 * Applies the valid addresses from the validation task to the mail editor. If any addresses are
 * invalid, it queues an error dialog listing them.
 */
final class InvalidMailAddressAction implements Task {
	private EmailAddressValidationTask recipientList;
	private RecipientListDialog mailTask;
	
	InvalidMailAddressAction(final RecipientListDialog mailTask, final EmailAddressValidationTask recipientList) {
		this.mailTask = mailTask;
		this.recipientList = recipientList;
	}

	@Override
	public final void execute() {
		// The valid addresses are applied first and independently, so a list with some invalid
		// entries still sends to the rest.
		MailEditorPanel.applyRecipients(mailTask.parent, recipientList.getValidAddresses());
		final String[] list = recipientList.getInvalidAddresses();
		final int count = list.length;
		if (count > 0) {
			final StringBuffer buffer = new StringBuffer();
			buffer.append("Folgende E-Mail-Adressen sind ungültig und\n");
			buffer.append("wurden deshalb nicht berücksichtigt:\n");
			// At most 20 addresses are listed before deciding how to treat the remainder.
			final int max = Math.min(count, 20);
			for (int i = 0; i < max; i++) {
				buffer.append('\n');
				buffer.append(list[i]);
			}
			if (max < count) {
				// Replacing one or two leftovers with a "sowie n weitere" line would save nothing,
				// so those are listed directly. Example: 25 addresses give 20 lines and "sowie 5
				// weitere Adressen."
				if (count > 22) {
					buffer.append("\nsowie ");
					buffer.append(count - max);
					buffer.append(" weitere Adressen.");
				} else {
					buffer.append('\n');
					buffer.append(list[20]);

					// with exactly 21 addresses there is no 22nd one
					if (count > 21) {
						buffer.append('\n');
						buffer.append(list[21]);
					}
				}
			}

			ActionRunner.submit(new ErrorDialogMessage(buffer.toString()));
		}
	}
}
