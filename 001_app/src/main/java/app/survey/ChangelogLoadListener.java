/*
 * Action listener that builds a fresh changelog loader for the owning update dialog on each event.
 * It attaches a shown listener and an error listener to the loader, then submits it to the
 * ActionRunner.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ChangelogLoadListener implements ActionListener {
	private OnlineUpdateDialog owner;

	/**
	 * ctor
	 * @param parent owning dialog
	 */
	ChangelogLoadListener(OnlineUpdateDialog parent) {
		this.owner = parent;
	}

	public void actionPerformed(ActionEvent e) {

		
		ChangelogLoader loader = new ChangelogLoader(owner);
		
		loader.setShownListener(new ChangelogShownListener(this, loader));

		
		loader.errorListener = new ChangelogLoadErrorListener(this);
		
		// Both listeners are set before submitting, so they are in place when the runner starts
		// the loader.
		ActionRunner.submit(loader);
	
	}

}
