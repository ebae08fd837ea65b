/*
 * Builds a quick-create screen from a title, an editor supplied by the subclass, an optional extra
 * component, a recent-items side panel and a submit button, all laid out with MigLayout. The
 * button listener and the Enter binding reach submit through delegating objects. submit asks the
 * subclass for getEnteredText and, on success, clears the editor and records the title in the
 * recent-items panel. createContent must run before submit, because createContent is what creates
 * dateSelector.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Basis fuer Ansichten zum schnellen Anlegen neuer Objekte.
 */
public abstract class AbstractAddPanel extends AbstractView {

	private static Logger logger = Logger.getLogger(AbstractAddPanel.class);

    /**
     * Created fresh on each createContent call; submit adds the title here after each successful
     * entry.
     */
    RecentItemsPanel dateSelector;


    /**
     * Set through setTitle and handed to the recent-items panel on success; the header label reads
     * getTitle() instead.
     */
    String title;

	final void setTitle(String title) {
		this.title = title;
	}

	@Override
	protected final JComponent createContent() {
		JComponent main;
		JPanel content;
		MigLayout layout;
		LC layoutConstraints;
		AC columnConstraints;
		AC rowConstraints;
		JComponent additional;
		additional = getExtraComponent();
		// die Zeile mit dem Editor bzw. der Zusatzkomponente waechst
		if (additional != null) {
			rowConstraints = new AC()
				.grow(100f, 2);
		} else {
			rowConstraints = new AC()
				.grow(100f, 1);
		}
		layoutConstraints = new LC().wrapAfter(1);
		columnConstraints = new AC();
		layout = new MigLayout(layoutConstraints, columnConstraints, rowConstraints);
		content = new JPanel(layout);
		content.setMaximumSize(GuiConstants.maxSize);
		JLabel titelLabel;
		titelLabel = new JLabel(getTitle());
		titelLabel.setFont(GuiConstants.largeFont);
		titelLabel.setBorder(BorderFactory.createEmptyBorder(10, 25, 7, 0));
		content.add(titelLabel, new CC().dockNorth());
        dateSelector = new RecentItemsPanel();
        // A fixed 150-pixel column on the right with unrelated gaps on both sides; the editor's
        // maxWidth below subtracts exactly this space.
        content.add(dateSelector.getComponent(), new CC().dockEast().alignY("top").width("150:150").gapX("unrel", "unrel"));
		content.add(
			getEditor().getPanel(),
			new CC()
				.alignY("top")
				.growY()
				.push()
				.maxWidth("100%-150-2*unrel")
				.id("editor")
		);
		DelegatingAction defaultAction;
		defaultAction = new DelegatingAction(this);
		// Enter runs the delegating default action on this panel and Escape runs the discard
		// action, both bound on the whole content panel.
		bindEnterAndEscape(content, defaultAction, new AddPanelDiscardAction(this));
		if (additional != null) {
			content.add(additional, new CC().alignY("top").id("additional"));
		}
		JButton button = new JButton(getButtonLabel());
		button.addActionListener(new DelegatingListener(this));
		String button_x2;
		// Aligns the button's right edge with the editor, or with whichever of editor and extra
		// component reaches further right, using the ids set above.
		button_x2 = additional != null ? "max(editor.x2,additional.x2)" : "editor.x2";
		content.add(button, new CC().alignX("right").alignY("top").x2(button_x2));
		// On macOS the content gets an etched border and no scroll pane; on other systems it is
		// wrapped in one.
		if (SystemPaths.isMacOs()) {
			content.setBorder(BorderFactory.createEtchedBorder());
			main = content;
		} else {
			main = UiFactory.createScrollPane(content, 21, 31);
		}
		return main;
	}

	/**
	 * Hook for subclasses; a non-null value adds a component below the editor and changes which
	 * row grows.
	 */
	JComponent getExtraComponent() {
		return null;
	}

	/**
	 * Hook run after a successful submit, together with clearing the editor.
	 */
	protected void resetExtras() {
	}

	abstract AbstractModelEditor getEditor();

	abstract String getButtonLabel();

	protected abstract String getEnteredText();

	@Override
	public final void onReset() {
		getEditor().clear();
		repaint();
	}

	@Override
	public final void onRefresh() {
	}

	@Override
	public final String getHelpText() {
		return "neu";
	}

	// null bedeutet Erfolg, "fasel" bricht ohne Meldung ab, alles andere wird angezeigt
	void submit() {
		String message;
		if ((message = getEnteredText()) != null && message != "fasel") {
			UiFactory.showErrorMessage(message);
			return;
		}
		// Success path: unless the start option keeps entries, the editor and extras are cleared,
		// focus returns to the editor's focus component if there is one, and the title is added to
		// the recent items.
		if (message != "fasel") {
			if (!Initializer.isOptionSet(StartOption.DONT_CLEAR_ANLEGEVIEWS)) {
				getEditor().clear();
				resetExtras();
			}
			JComponent focusComponent;
			if ((focusComponent = getEditor().getFocusComponent()) != null) {
				focusComponent.requestFocusInWindow();
			}
			dateSelector.addRecent(title);
		}
	}
}
