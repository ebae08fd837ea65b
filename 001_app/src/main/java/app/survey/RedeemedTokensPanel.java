/*
 * Tab listing tokens that have already been redeemed; its title and description are the same fixed
 * label.
 */
package app.survey;

final class RedeemedTokensPanel extends GeneratedTokensTab {
	public RedeemedTokensPanel(final TokenExportDialog dialog) {
		super("Bereits eingelöste Tokens");
	}

	@Override
	public final String getDescription() {
		return "Bereits eingelöste Tokens";
	}
}
