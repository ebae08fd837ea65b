/*
 * Image editor panel that shows no file field and always passes false as the parent's second
 * argument.
 */
package app.survey;

import org.apache.log4j.Logger;

public class StandardRankingStrategy extends ImageEditorPanel {
	static {
		Logger.getLogger(StandardRankingStrategy.class);
	}

	public StandardRankingStrategy(boolean mod, boolean appliedToTitle) {
		super(mod, false);
	}

	@Override
	protected final boolean hasFileField() {
		return false;
	}
}
