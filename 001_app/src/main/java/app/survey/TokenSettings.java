/*
 * Token settings for an import. The constructor loads the only-main-lecturer flag, the absolute
 * and percentage participant margins and the token count from Initializer properties. The other
 * fields keep Java defaults until they are set elsewhere.
 */
package app.survey;

import de.talvano.zensus.Initializer;

public final class TokenSettings implements ImportModel {
	/**
	 * Not set by the constructor, so it starts as false, separate from tokenOnlyProperty.
	 */
	boolean tokenOnlyLecturer;

	int tokenCount;

	boolean tokenOnlyProperty;

	String tokenPrefix;

	String tokenSuffix;

	String tokenText;

	/** Title, subtitle and footer of the coupons; null until the label page stores them. */
	String titleText, subtitleText, footerText;

	int participantsMargin;

	int participantsMarginPercent;

	public TokenSettings() {
		tokenOnlyProperty = Initializer
				.isPropertyTrue("token.only.hauptdozent");
		participantsMargin = Initializer.parseIntProperty("participants.margin");
		participantsMarginPercent = Initializer.parseIntProperty("participants.margin_in_percent");
		tokenCount = Initializer.parseIntProperty("token.count");
	}
}
