package app.survey;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

/**
 * Ein abstrakter Dialog für das Zurücksetzen. Über
 * {@link #applyTo(EnableListener)} wird der gewählte Modus an einen
 * {@link EnableListener} übergeben.
 * 
 * <p><b>Ergebnismodi</b>
 * 
 * <p>Die Ergebnis-Modi sind in {@link InvalidationMode} aufgelistet. Ist der
 * Modus {@link InvalidationMode#CHOICE}, so wählt der Benutzer zwischen
 * dem Entwerten von Papier-Fragebögen, dem Löschen von Bewertungen und
 * beidem.
 * 
 * @see #applyTo(EnableListener)
 */
public abstract class ResetOptionsPanel extends ActionDialogBase {

	/**
	 * die Ergebnis-Modi für diesen Dialog.
	 */
	private InvalidationMode mode;

	/**
	 * Erzeugt einen Dialog der mit dem Ergebnismodus
	 * {@link InvalidationMode#CHOICE} fungiert.
	 */
	protected ResetOptionsPanel() {
		this(InvalidationMode.CHOICE);
	}

	/**
	 * Erzeugt einen Dialog, der mit dem gegebenen Ergebnismodus fungiert. Ist
	 * dieser nicht {@link InvalidationMode#CHOICE}, so kann der Benutzer
	 * keinen anderen Ergebnis-Modus wählen.
	 */
	private ResetOptionsPanel(InvalidationMode mode) {
		super("Zurücksetzen");
		this.mode = mode;
		buildDialog();
	}

	/**
	 * Ruft {@link EnableListener#onEnabledChanged(boolean)} und
	 * {@link EnableListener#onVisibleChanged(boolean)} auf, gemäß dem gewählten
	 * Ergebnis-Modus.
	 */
	protected final void applyTo(EnableListener listener) {
		InvalidationMode m = this.mode;

		if (m == InvalidationMode.CHOICE) {
			// Relies on a radio being selected. createMainPanel preselects invalidateRadio.
			ButtonModel selection = this.group.getSelection();

			if (selection.equals(this.invalidateRadio.getModel())) {
				m = InvalidationMode.INVALIDATE_PAPERQ;
			} else if (selection.equals(this.deleteRadio.getModel())) {
				m = InvalidationMode.DELETE_RESULTS;
			} else {
				m = InvalidationMode.INVALIDATE_PAPERQ_AND_DELETE_RESULTS;
			}
		}

		listener.onEnabledChanged(m.getInvalidatePaperq());
		listener.onVisibleChanged(m.getDeleteResults());
	}

	/**
	 * Liefert immer <code>null</code>.
	 */
	@Override
	protected final String getCommand() {
		return null;
	}

	private ButtonGroup group;

	private JRadioButton invalidateRadio;

	private JRadioButton deleteRadio;

	private JRadioButton bothRadio;

	/**
	 * Tue nichts.
	 */
	@Override
	protected final void prepare() {

	}

	private void styleRadio(JRadioButton button) {
		// Every radio joins the one group, so exactly one stays selected.
		button.setOpaque(false);
		this.group.add(button);
	}

	@Override
	public final String getDescription() {
		return getName();
	}

	@Override
	protected final JComponent createMainPanel() {
		this.group = new ButtonGroup();

		this.invalidateRadio = new JRadioButton("Gedruckte Fragebögen entwerten.");
		this.deleteRadio = new JRadioButton("Bewertungen löschen.");
		this.bothRadio = new JRadioButton("Bewertungen löschen und gedruckte Fragebögen entwerten.");

		styleRadio(this.invalidateRadio);
		styleRadio(this.deleteRadio);
		styleRadio(this.bothRadio);
		this.invalidateRadio.setSelected(true);

		String message = "Das Zurücksetzen kann nicht rückgängig gemacht werden.";

		// CHOICE warns about both outcomes because the user has not chosen yet.
		if ((mode == InvalidationMode.CHOICE) || (mode == InvalidationMode.INVALIDATE_PAPERQ_AND_DELETE_RESULTS)
				|| (mode == InvalidationMode.INVALIDATE_PAPERQ)) {
			message += "\nAlle bisher gedruckten Papierfragebögen werden unbrauchbar.";
		}

		if ((mode == InvalidationMode.CHOICE) || (mode == InvalidationMode.INVALIDATE_PAPERQ_AND_DELETE_RESULTS)
				|| (mode == InvalidationMode.DELETE_RESULTS)) {
			message += "\nAlle Bewertungen werden unwiderruflich gelöscht.";
		}

		JScrollPane scrollPane = new TextAreaPanel(message, false).scrollPane;

		Box box = Box.createVerticalBox();
		box.add(UiFactory.createColumn(UiFactory.createLabel("Hinweis:", GuiConstants.headingFont)));
		box.add(scrollPane);

		// The radios appear only in CHOICE mode. In fixed modes the mode itself decides.
		if (mode == InvalidationMode.CHOICE) {
			box.add(UiFactory.createColumn(UiFactory.createLabel("Was möchten Sie tun?")));
			box.add(UiFactory.createColumn(this.invalidateRadio));
			box.add(UiFactory.createColumn(this.deleteRadio));
			box.add(UiFactory.createColumn(this.bothRadio));
		}

		return box;
	}
}
