package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;

import java.awt.Component;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;

public class ReportDateRangePanel extends TabPanel {
	
	private static final Logger logger = Logger.getLogger(ReportDateRangePanel.class);
	private ListComboBox groupingBox;
	SpinnerField startDatePicker;
	SpinnerField endDatePicker;
	private GridFormPanel panel;

	/**
	 * Wizard-Schritt-Überschrift
	 *
	 */
	@Override
	public final String getName() {
		return "Bereich wählen";
	}

	@Override
	public final void onActivate() {
		groupingBox.setItems(MainFrame.requireOpenFach());
		String lastSessionGrouping;
		// Restores the grouping that applySettings stored last.
		if ((lastSessionGrouping = AppPreferences.getProperty("cph.last.grouping")) != null) {
			groupingBox.setSelectedItem(lastSessionGrouping);
		}
	}

	/**
	 * Liefert die Komponente, die den Inhalt des Panels darstellt.
	 * Eventuelle Initialisierungsparameter müssen gesetzt sein.
	 * @return die Komponente, die den Inhalt des Panels darstellt
	 */
	@Override
	public final Component createPanel() {
		// Built once, and later calls return the same panel.
		if (panel == null) {
			this.groupingBox = new ListComboBox(null, false);
			groupingBox.setItems(MainFrame.requireOpenFach());
			// Wahl des Zeitraums anzeigen; ohne gespeicherte Tageszahl beginnt er vor sechs Monaten
			Calendar today = Stuff.currentCalendar(Calendar.DAY_OF_MONTH);
			int defaultGap;
			// A stored day count of 0 (or none) starts the range six months back. Otherwise it
			// starts that many days back, so 30 gives 30 days before today.
			if ((defaultGap = Initializer.parseIntProperty("cph.use.days")) == 0) {
				today.add(Calendar.MONTH, -6);
			} else {
				today.add(Calendar.DAY_OF_MONTH, -defaultGap);
			}
			// The end date starts at today.
			Calendar afterTwoWeeks = Stuff.currentCalendar(Calendar.DAY_OF_MONTH);
			this.startDatePicker = UiFactory.createDateSpinnerField(today.getTime(), null, null);
			this.endDatePicker = UiFactory.createDateSpinnerField(afterTwoWeeks.getTime(), null, null);
			
			endDatePicker.addChangeListener(new LowerBoundListener(this));
			startDatePicker.addChangeListener(new UpperBoundListener(this));
			
			this.panel = new GridFormPanel(20, 70);
			panel.add(UiFactory.createLabel("Bereich wählen:"));
			panel.add(groupingBox);
			panel.add(UiFactory.createLabel("Beginn des Zeitraums"));
			panel.add(startDatePicker.getSpinner());
			panel.add(UiFactory.createLabel("Ende des Zeitraums"));
			panel.add(endDatePicker.getSpinner());
		}
		return panel;
	}
	/**
	 * Liefert ein Label, das oberhalb der Panelkomponente angezeigt wird, die von {@link #createPanel()}
	 * geliefert wurde.
	 * @return das Label, das bspw. in einer separaten Zelle oberhalb der Panelkomponente platziert wird
	 */
	@Override
	public final String getTitle() {
		return null;
	}

	/**
	 * Übernimmt die gewählten Werte in die Einstellungen.
	 *
	 */
	@Override
	public final ProgressTask getTask() {
		long msBasedInterval;
		int dayBasedInterval;
		Date end = this.endDatePicker.getDateValue();
		Date begin = this.startDatePicker.getDateValue();
		msBasedInterval = end.getTime()-begin.getTime();
		// Inclusive day count: two dates nine days apart give 10. A partial day is cut off before
		// one is added.
		dayBasedInterval = (int) (msBasedInterval/(1000*60*60*24))+1;
		AppPreferences.setInt("cph.use.days", dayBasedInterval);
		((ExportOptions)settings).areaName = groupingBox.getSelectedText();
		// Read again by onActivate on the next visit.
		AppPreferences.setProperty("cph.last.grouping", ((ExportOptions)this.settings).areaName);
		((ExportOptions)settings).fromDate = this.startDatePicker.getDateValue();
		((ExportOptions)settings).toDate = this.endDatePicker.getDateValue();
		return null;
	}

}
