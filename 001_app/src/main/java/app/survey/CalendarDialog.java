/*
 * Shows a month grid of day buttons in a dialog so the user can pick a date, with an hour and
 * minute when showTime is set. createMainPanel builds the month combo, year spinner, a
 * six-by-seven day grid, previous/next/today buttons and the labels, and hands this dialog to
 * listener objects built on it. showDate is the central path: it copies a calendar into selection,
 * moves the month combo and year spinner to it, relabels the neighbour-month buttons, then calls
 * finish. finish repaints the grid from the combo and spinner and checks selection against minimum
 * and maximum, which sets the OK button and the error label. The constructor calls buildDialog
 * before showDate, and showDate and finish need the widgets that createMainPanel creates.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.gui.dialogs.ZensusDialog;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Calendar
 * <p/>
 * This class implements a calendar to choose dates.
 */
public class CalendarDialog extends ZensusDialog {

    private static final Logger logger = Logger.getLogger(app.survey.CalendarDialog.class);
    /**
     * Formats the previous and next button labels as month name plus year in the message locale.
     */
    private static final SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMMM yyyy",
            Messages.getLocale());

    private static final Color defaultBackground = Color.WHITE;
    private static final Color defaultForeground = Color.BLACK;

    private static final Color todayBackground = Color.BLACK;
    private static final Color todayForeground = Color.WHITE;

    private static final Color selectedBackground = Color.YELLOW;
    private static final Color selectedForeground = Color.BLACK;

    /**
     * Locale-dependent first weekday; it fixes both the header order and the grid's first column.
     */
    private static final int firstDayOfWeek = Stuff.getCalendar(Calendar.DAY_OF_MONTH).getFirstDayOfWeek();
    /**
     * Filled once by the static block below, in display order starting at firstDayOfWeek.
     */
    private static final String[] weekdayShortNames = new String[7];
    private AutoWidthComboBox monthBox;
    SpinnerField yearBox;
    private RolloverButton dayButtons[][];
    Calendar selection = Stuff.getCalendar(Calendar.DAY_OF_MONTH);
    private Calendar today;
    private Calendar maximum;
    private Calendar minimum;
    boolean showTime = false;
    private RolloverButton previousButton, nextButton;
    /**
     * LabeledKey entries whose position and key both equal the zero-based Calendar.MONTH value.
     */
    private List months;
    private JLabel errorLabel;
    ValidatedFormattedField timeField;
    /**
     * Holds only the hour and minute; it is created only when showTime is set, and every use of it
     * is guarded by showTime.
     */
    Calendar timeCalendar;
    private JLabel selectedLabel;

    static {
        String weekdayShortName = null;
        int counter = 0;
        // The step 1 + (w % 7) cycles through Calendar's weekday values 1 to 7. With MONDAY (2) as
        // first day it visits 2,3,4,5,6,7,1, so SUNDAY lands in the last column.
        for (int w = firstDayOfWeek; counter < 7; w = 1 + (w % 7)) {
            switch (w) {
                case Calendar.SUNDAY:
                    weekdayShortName = Messages.getMessage("calendar.sunday.short");
                    break;
                case Calendar.MONDAY:
                    weekdayShortName = Messages.getMessage("calendar.monday.short");
                    break;
                case Calendar.TUESDAY:
                    weekdayShortName = Messages.getMessage("calendar.tuesday.short");
                    break;
                case Calendar.WEDNESDAY:
                    weekdayShortName = Messages.getMessage("calendar.wednesday.short");
                    break;
                case Calendar.THURSDAY:
                    weekdayShortName = Messages.getMessage("calendar.thursday.short");
                    break;
                case Calendar.FRIDAY:
                    weekdayShortName = Messages.getMessage("calendar.friday.short");
                    break;
                case Calendar.SATURDAY:
                    weekdayShortName = Messages.getMessage("calendar.saturday.short");
                    break;
                default:
                    // ignore
            }
            weekdayShortNames[counter++] = weekdayShortName;
        }
    }

    /**
     * Default constructor
     */
    public CalendarDialog() {
        // Starts with no given date, so the field's initial selection is shown.
        this(null, false);
    }

    /**
     * Date/Time constructor
     */
    public CalendarDialog(final Calendar selection) {
        this(selection, false);
    }

    /**
     * Calendar constructor
     */
    private CalendarDialog(final Calendar selection, final boolean showTime) {

        setTitle(getDialogTitle());

        buildDialog();
        // A null argument falls back to the selection field set up at construction.
        if (selection != null)
            showDate(selection, true, true);
        else
            showDate(this.selection, true, true);

    }

    /**
     * @return the title to use for the dialog
     */
    @Override
    public final String getDialogTitle() {
        if (showTime) return (Messages.getMessage("calendar.ti.datetime"));
        return (Messages.getMessage("calendar.ti.date"));
    }

    /**
     * @return first day of currently displayed month
     */
    final Calendar monthStart() {
        // Built from the month combo and year spinner rather than from selection, so browsing
        // months does not change the chosen date.
        final Calendar cal = Stuff.getCalendar(Calendar.DAY_OF_MONTH);
        cal.set(Calendar.MONTH, getSelectedMonth());
        cal.set(Calendar.YEAR, yearBox.getIntValue());
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // Copying hour and minute makes grid days carry the same time of day as the selection,
        // which finish compares with equals.
        if (showTime) {
            cal.set(Calendar.HOUR_OF_DAY, timeCalendar.get(Calendar.HOUR_OF_DAY));
            cal.set(Calendar.MINUTE, timeCalendar.get(Calendar.MINUTE));
        }
        return cal;
    }

    @Override
    protected final boolean canSubmit() { return (true); }

    @Override
    protected final JComponent createMainPanel() {
        final int startYear, endYear;
        // Months
        monthBox = UiFactory.createAutoWidthComboBox(null);
        months = new ArrayList(12);
        final SimpleDateFormat sdf = new SimpleDateFormat("MMMM", Messages.getLocale());
        // Used only to render the twelve month names through addMonth.
        final Calendar cal = Calendar.getInstance();
        addMonth(sdf, cal, 0);
        addMonth(sdf, cal, 1);
        addMonth(sdf, cal, 2);
        addMonth(sdf, cal, 3);
        addMonth(sdf, cal, 4);
        addMonth(sdf, cal, 5);
        addMonth(sdf, cal, 6);
        addMonth(sdf, cal, 7);
        addMonth(sdf, cal, 8);
        addMonth(sdf, cal, 9);
        addMonth(sdf, cal, 10);
        addMonth(sdf, cal, 11);
        monthBox.addItems(months, false);
        // Valid because the combo index and Calendar.MONTH are both zero-based.
        monthBox.setSelectedIndex(selection.get(Calendar.MONTH));
        monthBox.addActionListener(new RefreshActionListener(this));
        startYear = selection.get(Calendar.YEAR);
        // A selection year Y gives a spinner range of Y to Y+100, so years before it cannot be
        // entered.
        endYear = startYear + 100;
        yearBox = UiFactory.createSpinnerField(startYear, endYear, null);

        yearBox.addChangeListener(new ChangeRefreshListener(this));

        if (showTime) {
            timeCalendar = Stuff.getCalendar(Calendar.DAY_OF_MONTH);
            timeField = new ValidatedFormattedField(Localization.getMediumTimeFormat(), null);
            timeField.getDocument().addDocumentListener(new DocumentChangeListener(this));
        }

        // this panel will take the date grid
        dayButtons = new RolloverButton[6][7];
        // wrapAfter(7) starts a new row after every seventh component; the first seven are the
        // weekday headers.
        final JPanel datePanel = new JPanel(new MigLayout(new LC().wrapAfter(7)));
        for (int counter = 0; counter < 7; counter++) {
            datePanel.add(UiFactory.createAlignedLabel(weekdayShortNames[counter], JLabel.CENTER),
                    new CC().alignX("center"));
        }
        // Six rows of seven cover any month, since with a leading partial week a month spans at
        // most six calendar weeks.
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 7; col++) {
                // The two-digit placeholder gives each button a size before finish sets the real
                // day numbers; the size groups keep all buttons equal.
                final RolloverButton newButton = new RolloverButton("99");
                newButton.addActionListener(new DayFieldListener(this, newButton));
                dayButtons[row][col] = newButton;
                datePanel.add(newButton, new CC().sizeGroupX("daybuttonX").sizeGroupY("daybuttonY"));
            }
        }

        errorLabel = UiFactory.createLabel("");

        previousButton = UiFactory.createIconButton(ImageLoader.loadIcon("left.png"));
        previousButton.addActionListener(new PreviousMonthListener(this));
        nextButton = UiFactory.createIconButton(ImageLoader.loadIcon("right.png"));
        nextButton.setHorizontalTextPosition(AbstractButton.LEADING);
        nextButton.addActionListener(new NextMonthListener(this));

        RolloverButton todayButton = UiFactory.createButton(Messages.getMessage("calendar.today"),
                (ImageIcon) null, "Heutiges Datum wählen.");
        todayButton.addActionListener(new TodayListener(this));

        selectedLabel = UiFactory.createSpacerLabel();

        RolloverButton applyButton = UiFactory.createButton("Aufrufen");
        applyButton.addActionListener(new CalendarRefreshListener(this));
        JPanel controlPanel = new JPanel(new MigLayout());
        controlPanel.add(monthBox, new CC().growX().spanX().split(2));
        controlPanel.add(yearBox.getSpinner(), new CC().wrap("unrel"));
        controlPanel.add(previousButton, new CC().pushX());
        controlPanel.add(todayButton);
        controlPanel.add(nextButton, new CC().pushX().alignX("right").wrap("rel"));
        controlPanel.add(datePanel, new CC().spanX().wrap("rel"));
        if (showTime) {
            controlPanel.add(UiFactory.createLabel("Uhrzeit:"), new CC().spanX().split(2));
            controlPanel.add(timeField, new CC().growX().wrap("unrel"));
        }
        controlPanel.add(selectedLabel, new CC().spanX().split(2));
        controlPanel.add(applyButton, new CC().wrap("rel"));
        // Caps the error label at the grid's width so a long message does not widen the dialog.
        controlPanel.add(errorLabel, new CC().spanX().pushY().maxWidth(
                String.valueOf(datePanel.getPreferredSize().width)));

        // Runs only after every widget above exists, because finish writes to the day buttons,
        // selectedLabel and errorLabel.
        finish();
        return (controlPanel);
    }

    private void addMonth(final SimpleDateFormat sdf, final Calendar cal, final int month) {
        cal.set(Calendar.MONTH, month);
        // The label is the localized month name and the key is the zero-based month number.
        months.add(new LabeledKey(this, sdf.format(cal.getTime()), month));
    }

    /**
     * This method colorizes dateButtons and stores the date information in them.
     */
    final void finish() {
        final Calendar cal = monthStart();
        // Steps back to the week's first day so column 0 matches the header. If the month starts
        // on a Wednesday and the week starts on Monday, it backs up two days into the previous
        // month.
        while (cal.get(Calendar.DAY_OF_WEEK) != firstDayOfWeek) {
            cal.add(Calendar.DAY_OF_MONTH, -1);
        }
        boolean highlight, currentlySelected;
        String text;
        String tooltip;
        Color fg, bg;
        final int month = getSelectedMonth();

        // Walks 42 consecutive days; cells outside the shown month get null text and are hidden at
        // the setVisible call.
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 7; col++) {
                highlight = (today != null
                        && cal.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                        && cal.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                        && cal.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH));
                // Equality covers the full time value, not just the day fields.
                currentlySelected = cal.equals(selection);

                // set correct text
                if (cal.get(Calendar.MONTH) == month) text = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
                else text = null;

                // set correct colors and tooltip
                if (currentlySelected) {
                    fg = selectedForeground;
                    bg = selectedBackground;
                    tooltip = Messages.getMessage("calendar.tt.currentlyselected");
                } else if (highlight) {
                    fg = todayForeground;
                    bg = todayBackground;
                    tooltip = Messages.getMessage("calendar.today");
                } else {
                    fg = defaultForeground;
                    bg = defaultBackground;
                    tooltip = null;
                }

                dayButtons[row][col].setForeground(fg);
                dayButtons[row][col].setBackground(bg);
                dayButtons[row][col].setToolTipText(tooltip);
                dayButtons[row][col].setText(text);
                dayButtons[row][col].setVisible(text != null);
                cal.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        selectedLabel.setText("Aktuell gewählt: " + formatDate(selection.getTime(), false));
        String message = null;

        // Maximum is checked first, so when both bounds are broken only the maximum message
        // appears.
        if (maximum != null && selection.compareTo(maximum) > 0) {
            // okButton is inherited and may still be null, hence the checks.
            if (okButton != null) okButton.setEnabled(false);
            if (showTime)
                message = Messages.getMessage("calendar.datetime.invalid.after.maximum",
                        new Object[]{formatDate(maximum.getTime(), false)});
            else message = Messages.getMessage("calendar.date.invalid.after.maximum",
                    new Object[]{formatDate(maximum.getTime(), false)});
        } else if (minimum != null && selection.compareTo(minimum) < 0) {
            if (okButton != null) okButton.setEnabled(false);
            if (showTime)
                message = Messages.getMessage("calendar.datetime.invalid.before.minimum",
                        new Object[]{formatDate(minimum.getTime(), false)});
            else message = Messages.getMessage("calendar.date.invalid.before.minimum",
                    new Object[]{formatDate(minimum.getTime(), false)});
        } else if (okButton != null) {
            okButton.setEnabled(true);
        }

        // Wraps the message at 60 characters before it reaches the label.
        if (message != null) message = Stuff.wrapText(message, 60, true);
        errorLabel.setText(message);
    }

    private String formatDate(final Date date, final boolean html) {
        if (showTime) return (Stuff.formatDateTime(date));
        else return (Stuff.formatDate(date));
    }

    final int getSelectedMonth() {
        // Reads the month number from the LabeledKey at the combo's selected index.
        return ((LabeledKey) months.get(monthBox.getSelectedIndex())).key;
    }

    public final void copySelectionTo(final Calendar target) {
        // A null target is silently ignored.
        if (target == null) return;
        target.set(Calendar.DAY_OF_MONTH, selection.get(Calendar.DAY_OF_MONTH));
        target.set(Calendar.MONTH, selection.get(Calendar.MONTH));
        target.set(Calendar.YEAR, selection.get(Calendar.YEAR));
        if (showTime) {
            target.set(Calendar.HOUR_OF_DAY, selection.get(Calendar.HOUR_OF_DAY));
            target.set(Calendar.MINUTE, selection.get(Calendar.MINUTE));
        } else {
            // Without showTime the target's hour and minute are reset, matching how selection
            // itself is kept.
            target.set(Calendar.HOUR_OF_DAY, 0);
            target.set(Calendar.MINUTE, 0);
        }
    }

    public final void setDate(final Calendar toSet) {
        showDate(toSet, true, true);
    }

    public final String getFormattedDate() {
        if (showTime) return (Stuff.toDateTimeString(selection.getTime()));
        else return (Stuff.toDateString(selection.getTime()));
    }

    /**
     * @param calendar         if null set to today
     * @param updateSelection  update {@link #selection}?
     * @param updateWidgetData update {@link #timeField}?
     */
    void showDate(final Calendar calendar, final boolean updateSelection, final boolean updateWidgetData) {
        // Refreshed on every call so the today highlight follows the clock.
        today = Stuff.getCalendar(Calendar.DAY_OF_MONTH);
        final Calendar calendarToShow;
        if (calendar == null) {
            // When null, calendarToShow is the same object as today. The month shifts below work
            // on a copy, so today stays put.
            calendarToShow = today;
            if (showTime) {
                calendarToShow.set(Calendar.HOUR_OF_DAY, timeCalendar.get(Calendar.HOUR_OF_DAY));
                calendarToShow.set(Calendar.MINUTE, timeCalendar.get(Calendar.MINUTE));
            }
        } else if (calendar == selection) {
            // if it's the same reference, we would destroy the value if we don't copy it
            calendarToShow = (Calendar) selection.clone();
        } else {
            calendarToShow = calendar;
        }
        // Read before selection is changed, which matters when calendarToShow is a clone of
        // selection.
        final int dom = calendarToShow.get(Calendar.DAY_OF_MONTH),
                moy = calendarToShow.get(Calendar.MONTH),
                y = calendarToShow.get(Calendar.YEAR),
                hour = calendarToShow.get(Calendar.HOUR_OF_DAY),
                minute = calendarToShow.get(Calendar.MINUTE);

        // With false, only the displayed month moves and the chosen date stays.
        if (updateSelection) {
            selection.set(Calendar.DAY_OF_MONTH, dom);
            selection.set(Calendar.MONTH, moy);
            selection.set(Calendar.YEAR, y);
            if (showTime) {
                selection.set(Calendar.HOUR_OF_DAY, hour);
                selection.set(Calendar.MINUTE, minute);
            } else {
                selection.set(Calendar.HOUR_OF_DAY, 0);
                selection.set(Calendar.MINUTE, 0);
            }
        }

        // timeCalendar always takes the shown hour and minute; updateWidgetData false leaves the
        // time field's text as it is.
        if (showTime) {
            timeCalendar.set(Calendar.HOUR_OF_DAY, hour);
            timeCalendar.set(Calendar.MINUTE, minute);
            if (updateWidgetData) timeField.setValue(timeCalendar.getTime());
        }

        // The combo entry is found by equals against a new key for month moy.
        monthBox.setSelectedItem(new LabeledKey(this, moy));
        yearBox.setIntValue(y);

        // The -1, +2 sequence on a copy labels the buttons with the previous and next month.
        final Calendar neighbour = (Calendar) calendarToShow.clone();
        // For a shown March 31, subtracting a month gives February and adding two gives April;
        // Calendar.add clamps the day, so the month names stay right.
        neighbour.add(Calendar.MONTH, -1);
        previousButton.setText(monthYearFormat.format(neighbour.getTime()));
        neighbour.add(Calendar.MONTH, 2);
        nextButton.setText(monthYearFormat.format(neighbour.getTime()));
        // pack resizes the dialog after the button labels and error text may have changed length.
        finish();
        pack();
    }

    @Override
    protected final void prepareShow() {
        // Passing selection itself takes the clone branch in showDate.
        showDate(selection, true, true);
    }

    public final void setToNow() {
        // null makes showDate use today's date.
        showDate(null, true, true);
    }

    public final void setMaximum(final Calendar max) {
        if (max != null) {
            // The clone keeps later changes to the caller's calendar from moving the bound.
            maximum = (Calendar) max.clone();
            // Zeroing hour and minute lets a date-only selection, kept at hour and minute 0,
            // compare equal to the bound's day. The bound takes effect at the next finish.
            if (!showTime) {
                maximum.set(Calendar.HOUR_OF_DAY, 0);
                maximum.set(Calendar.MINUTE, 0);
            }
        } else {
            maximum = null;
        }
    }

    public final void setMinimum(final Calendar min) {
        if (min != null) {
            minimum = (Calendar) min.clone();
            if (!showTime) {
                minimum.set(Calendar.HOUR_OF_DAY, 0);
                minimum.set(Calendar.MINUTE, 0);
            }
        } else {
            minimum = null;
        }
    }

    public final Date getDate() {
        return selection.getTime();
    }

    public static Calendar createCalendar() {
        return (Stuff.getCalendar(Calendar.DAY_OF_MONTH));
    }

    public final Calendar getCalendar() {
        // A clone, so callers cannot change the selection through the returned object.
        return ((Calendar) (selection.clone()));
    }

    /**
     * Takes the time entered in {@link #timeField} over into the selection.
     */
    void updateTimeFromField() {
        // Updates selection's hour and minute only; it does not call finish, so the bound checks
        // and OK button state wait for the next refresh.
        timeCalendar.setTime((Date) timeField.getParsedValue());
        selection.set(Calendar.HOUR_OF_DAY, timeCalendar.get(Calendar.HOUR_OF_DAY));
        selection.set(Calendar.MINUTE, timeCalendar.get(Calendar.MINUTE));
    }

}
