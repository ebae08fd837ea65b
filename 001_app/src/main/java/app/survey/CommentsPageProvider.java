/*
 * Builds a selection page for free-text comments, offering a release panel and a censor module
 * depending on which feature flags are on. hasCommentModules reports from the same flags whether
 * the page would list anything, and the other overrides give its fixed icon and texts.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.util.Vector;

public final class CommentsPageProvider extends AbstractSelectionPanel {

	@Override
	protected final AbstractView[][] getExtraItemGroups() {
		return new AbstractView[0][];
	}

	@Override
	protected final AbstractView[][] getItemGroups() {
		Vector comps = new Vector();
		if (Initializer.isFeatureEnabled(FeatureFlag.PUBLIC_COMMENTS_CLEARANCE)) {
			comps.add(new CommentReleasePanel());
		}
		if (Initializer.isFeatureEnabled(FeatureFlag.ZENSUR_MODUL)) {
			comps.add(new CommentCensorModule());
		}
		// Each enabled module becomes its own one-item group: both flags on gives
		// [[release],[censor]], and neither gives an empty array.
		AbstractView[][] result = new AbstractView[comps.size()][1];
		for (int i = 0; i < result.length; i++) {
			result[i][0] = (AbstractView) comps.elementAt(i);
		}
		return result;
	}

	/**
	 * True exactly when getItemGroups() would return at least one group.
	 */
	public static boolean hasCommentModules() {
		// Must test the same flags as getItemGroups, so a module added there must be added here
		// too.
		if (Initializer.isFeatureEnabled(FeatureFlag.PUBLIC_COMMENTS_CLEARANCE) ||
				Initializer.isFeatureEnabled(FeatureFlag.ZENSUR_MODUL)) {
			return true;
		}
		return false;
	}

	@Override
	public final ImageButtonIcons getDefinition() {
		return ImageButtonIcons.create("sp_kommentare", "np_bg", null);
	}

	@Override
	public final String getLabel() {
		return "Kommentare";
	}

	@Override
	public final String getDescription() {
		return "Kommentare bearbeiten";
	}

	@Override
	public final String getTooltip() {
		return "Freitextkommentare bearbeiten";
	}
}
