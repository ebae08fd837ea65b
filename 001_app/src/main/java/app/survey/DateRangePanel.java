/*
 * Wizard tab for picking a date range and, optionally, one group, with the choices kept in
 * application preferences. createPanel builds the widgets once and has to run before onActivate
 * and getTask, which use them. onActivate refills the group list and restores the last grouping.
 * getTask writes the range length and the grouping to the preferences and to the export settings
 * object.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;

import java.awt.Component;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;

public class DateRangePanel extends TabPanel {
  
  /**
   * True when the grouping feature is off; the group widgets are then not added, and onActivate
   * skips restoring a saved grouping.
   */
  private boolean groupingDisabled;

  static {
    final Logger log = Logger.getLogger(DateRangePanel.class);
  }

  ListenerCheckBox allGroupsCheckBox;
  ListComboBox groupCombo;
  SpinnerField startDate;
  SpinnerField endDate;
  
  private GridFormPanel panel;


  public DateRangePanel() {

    super();
  }


  @Override
  public final String getName() {
    return "Zeitraum wählen";
  }

  @Override
  public final void onActivate() {
    groupCombo.setItems(MainFrame.requireOpenFach());
    String previousGroup = null;
    // With grouping disabled or no saved grouping, previousGroup stays null, so the all-groups box
    // is ticked and the combo is disabled.
    if (!groupingDisabled) {
      previousGroup = AppPreferences.getProperty("cph.last.grouping");
      if (previousGroup != null) {
        groupCombo.setSelectedItem(previousGroup);
      }
    }
    allGroupsCheckBox.setSelected(previousGroup == null);
    groupCombo.setEnabled(!allGroupsCheckBox.isSelected());
  }

  @Override
  public final Component createPanel() {
    if (panel == null) {
      allGroupsCheckBox = UiFactory.createListenerCheckBox(null, true);
      groupCombo = new ListComboBox(null, false);
      groupCombo.setEnabled(!allGroupsCheckBox.isSelected());
      allGroupsCheckBox.addActionListener(new AllGroupsToggleListener(this));
      Calendar dBefore = Stuff.currentCalendar(Calendar.DAY_OF_MONTH);
      // A day count of 0 falls back to six months back; any other count moves the start back that
      // many days, e.g. 30 gives today minus 30 days.
      int useDays = Initializer.parseIntProperty("cph.use.days");
      if (useDays == 0) {
        dBefore.add(Calendar.MONTH, -6);
      } else {
        dBefore.add(Calendar.DAY_OF_MONTH, -useDays);
      }
      Calendar dNow = Stuff.currentCalendar(Calendar.DAY_OF_MONTH);
      startDate = UiFactory.createDateSpinnerField(dBefore.getTime(), null, null);
      endDate = UiFactory.createDateSpinnerField(dNow.getTime(), null, null);
      endDate.addChangeListener(new SliderUpperSync(this));
      startDate.addChangeListener(new SliderLowerSync(this));

      panel = new GridFormPanel(20, 70);
      // onActivate reads this flag, so createPanel must have run first.
      groupingDisabled = !Initializer.isFeatureEnabled(FeatureFlag.EVALUATION_GROUPING);
      if (!groupingDisabled) {
        panel.add(UiFactory.createLabel("Veranstaltungen aller Bereiche verwenden:"));
        panel.add(allGroupsCheckBox);
        panel.add(UiFactory.createLabel("Nur Veranstaltungen aus folgendem Bereich verwenden:"));
        panel.add(groupCombo);
      }
      panel.add(UiFactory.createLabel("Beginn des Zeitraums"));
      panel.add(startDate.getSpinner());
      panel.add(UiFactory.createLabel("Ende des Zeitraums"));
      panel.add(endDate.getSpinner());
    }
    return panel;
  }

  @Override
  public final String getTitle() {
    return null;
  }

  @Override
  public final ProgressTask getTask() {
    Date endTime = endDate.getDateValue();
    Date startTime = startDate.getDateValue();
    long lengthMillis = endTime.getTime() - startTime.getTime();
    // The length is counted in whole days, with both ends included: a start and an end 30 days
    // apart at the same time of day give 30 + 1 = 31. Integer division drops a partial day.
    int daysToSubtract = (int) (lengthMillis / 24 / 3600 / 1000) + 1;
    AppPreferences.setInt("cph.use.days", daysToSubtract);
    ((ExportFileInfo) settings).createdAt = startTime;
    ((ExportFileInfo) settings).modifiedAt = endTime;
    // A ticked all-groups box clears the description, so no single group is used; the same
    // description is saved as the last grouping for onActivate to restore.
    if (allGroupsCheckBox.isSelected()) {
      ((ExportFileInfo) settings).description = null;
    } else {
      ((ExportFileInfo) settings).description = groupCombo.getSelectedText();
    }
    AppPreferences.setProperty("cph.last.grouping", ((ExportFileInfo) settings).description);
    // No progress task is returned; the work of this method is saving the settings.
    return null;
  }
}
