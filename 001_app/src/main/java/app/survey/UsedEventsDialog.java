/*
 * Information-only dialog that lists, as HTML, which events use a given Evaluation. prepare fills
 * the label from the bound value. It has no cancel button, no command check and no action, and
 * getLabel reports it as not applicable when no paper uses the evaluation.
 */
package app.survey;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import net.miginfocom.layout.CC;
import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

public class UsedEventsDialog extends ActionDialogBase {

	private static final Logger logger = Logger.getLogger(UsedEventsDialog.class);

	private static final Dimension PREFERRED_SIZE = new Dimension(450, 350);

	private JLabel label;

	public UsedEventsDialog() {
		super("Verwendende Veranstaltungen");
		buildDialog();
	}

	@Override
	protected final String getCommand() {
		// Null means there is nothing to validate before closing.
		return null;
	}

	@Override
	public final ProgressTask getAction() {
		// No task runs; the dialog only displays information.
		return null;
	}

	@Override
	public String getName() {
		return "Verwendende Veranstaltungen anzeigen";
	}

	@Override
	protected final void prepare() {
		Evaluation eval = (Evaluation)value;
		// The HTML text is set each time the dialog is prepared for the currently bound
		// evaluation.
		label.setText(eval.getGroupedHtml());
	}

	@Override
	public final String getDescription() {
		return "Verwendende Veranstaltungen";
	}

	@Override
	public final boolean hasCancelButton() {
		return false;
	}

	@Override
	protected final JComponent createMainPanel() {
		JPanel main = new JPanel(new MigLayout());
		label = UiFactory.createSpacerLabel();
		label.setHorizontalAlignment(SwingConstants.LEFT);
		label.setVerticalAlignment(SwingConstants.TOP);
		// The label scrolls, so long lists of events do not grow the dialog beyond its fixed
		// preferred size.
		JScrollPane scroll = UiFactory.createScrollPane(label);
		scroll.setPreferredSize(GuiConstants.maxSize);
		main.add(scroll, new CC().growX().growY());
		return main;
	}

	@Override
	public Dimension getPreferredSize() {
		return PREFERRED_SIZE;
	}

	@Override
	public final String getLabel(Object value) {
		Evaluation eval = (Evaluation)value;
		// A non-null message marks the dialog as not applicable; null allows it.
		if (eval.getPaperCount() == 0) {
			return "Der Fragebogen wird nicht benutzt.";
		}
		return null;
	}

}
