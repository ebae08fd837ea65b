/*
 * Wizard for mailing tokens with three pages: a label panel, a count panel and a send page, the
 * last two of which receive this wizard. Its config is a TokenSettings, and the getters below read
 * their values straight from that config's fields.
 */
package app.survey;

import java.util.List;
import java.util.Vector;

public final class TokenMailPage extends WizardSteps {

	public TokenMailPage() {
		super("Tokens per E-Mail an DozentInnen senden");

		buildDialog();
	}

	@Override
	public final List createPages() {
		// The order of insertion is the order in which WizardSteps walks the pages.
		Vector pages = new Vector(3);
		pages.add(new TokenLabelPanel());
		pages.add(new TokenMailCountPanel(this));
		MailSendPage sendPage = new MailSendPage(this);
		pages.add(sendPage);

		return pages;
	}

	@Override
	protected final ImportModel createConfig() {
		return new TokenSettings();
	}

	@Override
	public final ProgressTask getAction() {
		return null;
	}

	@Override
	public final String getName() {
		return "Tokens an DozentInnen senden";
	}

	public final String refreshPage() {
		// Each getter casts config to TokenSettings and throws ClassCastException if config holds
		// another type.
		return ((TokenSettings) config).titleText;
	}

	public final String getSubtitle() {
		return ((TokenSettings) config).subtitleText;
	}

	public final String getFooter() {
		return ((TokenSettings) config).footerText;
	}

	public final int getMaxCount() {
		return ((TokenSettings) config).tokenCount;
	}

	public final int getMinCount() {
		return ((TokenSettings) config).participantsMargin;
	}

	public final int getPageSize() {
		return ((TokenSettings) config).participantsMarginPercent;
	}

	public final boolean isOptionEnabled() {
		return ((TokenSettings) config).tokenOnlyProperty;
	}

	List items;
	MailEditorPanel form;

}
