/*
 * Wizard base that walks a page list built by createPages and keeps the current position in index.
 * createMainPanel fills the list before the superclass builds the panel. The Next and Finish
 * buttons depend on whether index is at the last page, and pages after the current one can be
 * replaced, inserted or removed.
 */
package app.survey;

import java.util.List;

import javax.swing.JComponent;

import org.apache.log4j.Logger;

public abstract class WizardSteps extends WizardDialog {

	static {
		Logger.getLogger(WizardSteps.class);
	}

	@Override
	protected final JComponent createMainPanel() {
		// pages is assigned first, so it already exists for anything that super.createMainPanel
		// calls back on this wizard.
		pages = createPages();
		return super.createMainPanel();
	}

	public List pages;

	public WizardSteps(String title) {
		super(title);
	}
	
	public abstract List createPages();

	// erzeuge die naechste Seite.
	@Override
	protected final TabPanel createNextPage() {
		// The index advances before the read, so from index 0 the call returns page 1; a call made
		// past the last page throws IndexOutOfBoundsException.
		index++;
		return (TabPanel) pages.get(index);
	}

	// der Index wird um eins verringert
	@Override
	protected final void onPageRemoved() {
		// Only steps index back; the page list itself is left unchanged.
		index--;
	}

	private int index = 0;

	@Override
	public TabPanel createFirstPage() {
		index = 0;
		return (TabPanel) pages.get(0);
	}

	@Override
	protected final boolean isNextEnabled() {
		// With three pages, index 0 and 1 enable Next and index 2 enables Finish; this check and
		// isFinishEnabled always give opposite results.
		if (index != pages.size() - 1)
			return true;
		else
			return false;
	}

	@Override
	protected final boolean isFinishEnabled() {
		if (index == pages.size() - 1)
			return true;
		else
			return false;
	}
	
	public final void replaceNext(TabPanel page) {
		// ersetzen nur wenn eine naechste Seite existiert
		if (index + 1 >= pages.size())
			return;
		
		pages.set(index + 1, page);
	}
	
	public final void insertNext(TabPanel page) {		
		// Inserting at index + 1 makes the new page the next one and shifts later pages back. The
		// position is at most the list size, so the add is in range while index points at an
		// existing page.
		pages.add(index + 1, page);
		updateButtons();
	}

	public final void removeNext() {
		// entfernen nur wenn eine naechste Seite existiert
		if (index + 1 >= pages.size())
			return;
		
		pages.remove(index + 1);
		updateButtons();
	}
}
