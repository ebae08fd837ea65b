/*
 * Dialog for generating an alias for a single participant, the object held in value, which
 * getParticipants wraps in a one-element list. When value is set, the intro text names that
 * evaluation's lecturer by first and last name.
 */
package app.survey;

import java.util.ArrayList;
import java.util.List;

final class GenerateAliasDialog extends AliasDialogBase {

	GenerateAliasDialog(final ParticipantsView v) {
		super(v);
	}

	@Override
	protected final List getParticipants() {
		final List l = new ArrayList();
		l.add(this.value);
		return l;
	}

	@Override
	public final String getName() {
		return Messages.getMessage("genaliasdialog.name", new Object[] {});
	}

	@Override
	protected final void prepare() {
		String text = Messages.getMessage("genaliasdialog.name", new Object[] {});
		// Without a value the generic dialog name stays as the intro text; with one, value must be
		// an Evaluation or the casts fail.
		if (this.value != null) {
			final String name = ((Evaluation)this.value).getLecturer().getVorname() + " "
					+ ((Evaluation)this.value).getLecturer().getName();
			text = Messages.getMessage("genparticipantalias.it.generate.alias.for", new Object[] { name });
		}
		this.introLabel.setText(text);
	}

}
