package app.survey;

import java.util.Vector;

/**
 * ein {@link WarningPanel} zur Auswahl weiterer DozentInnen einer {@link Evaluation}
 * 
 */
final class AdditionalLecturersPanel extends WarningPanel {
	/**
	 * transfer list for choosing the additional lecturers
	 */
	private TransferPanel lecturerSelect;

	/**
	 * main lecturers taken out of the selection, added back on reset
	 */
	private Vector selectedLecturers = new Vector();
	private EventManager course;

	/**
	 * Konstruktor
	 * 
	 * @param data
	 *            the manager of the edited evaluation
	 */
	public AdditionalLecturersPanel(final EventManager data) {
		super(data);
		course = data;

		lecturerSelect = PanelFactory.buildEditorPanel(MainFrame.requireOpenFach());
		lecturerSelect.setPreferredSize(GuiConstants.dialogSize);
		// Additional lecturers can only be chosen when the manager is not filterable.
		lecturerSelect.setEnabled(!data.isFilterable());
		lecturerSelect.addChangeListener(new WarningPanelChangeNotifier(this, data));
		panel.add(lecturerSelect);
	}

	@Override
	public final String getTitle() {
		return "Zusatzdoz.";
	}

	@Override
	public final String getKey() {
		return "Weitere DozentInnen auswählen";
	}

	@Override
	public final void reset() {
		super.reset();

		Evaluation fach = ((Evaluation) course.getItem());

		// add all chosen lecturers to the items again
		for (Person select : (Vector<Person>) selectedLecturers) {
			lecturerSelect.addItem(select);
		}

		selectedLecturers.removeAllElements();
		// After a reset this holds exactly the current main lecturer, ready to be restored next
		// time.
		selectedLecturers.add(fach.getLecturer());

		// the main lecturer is not selectable as additional lecturer
		lecturerSelect.removeItem(fach.getLecturer());

		lecturerSelect.setAssignedItems(fach.getAdditionalLecturers());

	}

	@Override
	public final void setValue(final Object val) {
		Evaluation veranstaltung = (Evaluation) val;

		saveLecturers(veranstaltung);
	}

	public final void saveLecturers(final Evaluation veranstaltung) {
		// The chosen lecturers are stored before the evaluation and then the manager are finished.
		veranstaltung.setAdditionalLecturers(lecturerSelect.getTargetItems());
		veranstaltung.finish();
		course.finish();
	}
}
