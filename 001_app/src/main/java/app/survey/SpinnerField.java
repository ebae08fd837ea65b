/*
 * Wraps a JSpinner that edits either a bounded integer or a date, and reports changes to an
 * optional ChangeNotifier. The field value holds the last accepted value. fireIfChanged compares
 * it with the committed spinner value and calls the notifier only when they differ, then stores
 * the new value. The notifying flag is cleared while setValue and readValue change or commit the
 * spinner, and fireIfChanged returns early during that time.
 */
package app.survey;

import java.awt.Dimension;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * Zahlen- bzw. Datumsfeld mit Auf- bzw. Ab-Knöpfen.
 */
public class SpinnerField
{
    private static final Logger logger = Logger.getLogger(SpinnerField.class);

    /**
     * One shared size object, applied as preferred and minimum size to numeric spinners only; date
     * spinners keep their default size.
     */
    private static Dimension fieldSize = new Dimension(50, 22);

    private JSpinner spinner;
    private ChangeNotifier listener;
    private Object value;
    private boolean notifying = true;

    public JSpinner getSpinner()
    {
        return spinner;
    }

    public SpinnerField(int value, int max, int min, ChangeNotifier listener)
    {
        // SpinnerNumberModel takes value, minimum, maximum and step, while this constructor lists
        // max before min. For example, SpinnerField(5, 10, 1, l) gives the range 1..10 with start
        // value 5.
        spinner = new JSpinner(new SpinnerNumberModel(value, min, max, 1));
        this.listener = listener;
        addChangeHandler();
        attachFocusListener();
        setValue(value);
        spinner.setFont(GuiConstants.plainFont);
        spinner.setPreferredSize(fieldSize);
        spinner.setMinimumSize(fieldSize);
        // The pattern "0" shows whole numbers without grouping separators.
        spinner.setEditor(new JSpinner.NumberEditor(spinner, "0"));
    }

    private void attachFocusListener()
    {
        spinner.getEditor().getComponent(0).addFocusListener(new FocusLostListener(this));
    }

    public SpinnerField(Date currentDate, Date min, Date max, boolean cp, ChangeNotifier listener)
    {
        // Using DAY_OF_WEEK as the calendar field makes the model's next and previous values one
        // day apart.
        spinner = new JSpinner(new SpinnerDateModel(currentDate, min, max, Calendar.DAY_OF_WEEK));
        this.listener = listener;
        addChangeHandler();
        setValue(currentDate);
        spinner.setEditor(new JSpinner.DateEditor(spinner, "dd.MM.yyyy"));
        attachFocusListener();
    }

    private void addChangeHandler()
    {
        spinner.addChangeListener(new ChangeUpdateListener(this));
    }

    /**
     * Ruft den eingestellten Wert ab
     *
     * @return der komplette Integerwert
     */
    public int getIntValue()
    {
        // The result is unboxed from Integer, so this only works for the numeric variant; with a
        // Date it throws ClassCastException.
        return (Integer) readValue();
    }

    /**
     * Hier wird der neue Wert abgespeichert, ohne den Notifier zu befeuern
     *
     * @param o Das neue Objekt oder ein fester Ganzzahl-Wert als Object gekapselt
     */
    public void setValue(Object o)
    {
        notifying = false;
        this.value = o;
        spinner.setValue(value);
        notifying = true;
    }

    /**
     * Wert lesen
     */
    public Object readValue()
    {
        try
        {
            notifying = false; //damit ein Commit keine Folgeaktion auslöst
            // commitEdit parses the editor's text into the model. Unparseable text is only logged
            // at debug level, and the model keeps its previous value.
            spinner.commitEdit();
        }
        catch (ParseException excp)
        {
            if (logger.isDebugEnabled())
            {
                logger.debug("", excp);
            }
        }
        finally
        {
            notifying = true;
        }
        return spinner.getValue();
    }

    public void fireIfChanged()
    {
        if (!notifying)
        {
            return;
        }
        if (logger.isDebugEnabled())
        {
            logger.debug("Initial:" + value + " | Current:" + readValue());
        }
        // A null stored value counts as changed once the spinner holds anything. Otherwise equals
        // decides: stored 3 and current 3 notify nothing. readValue is called again after
        // notifying, so any change the listener makes to the spinner becomes the stored value.
        if (value == null && readValue() != null)
        {
            notifyListener();
            value = readValue();
        }
        else if (value != null && !value.equals(readValue()))
        {
            notifyListener();
            value = readValue();
        }
        else
        {
            logger.debug("Equal values");
        }
    }

    /**
     * Befeuert den Notifier
     */
    private void notifyListener()
    {
        if (listener != null)
        {
            listener.onChange();
        }
    }

    /**
     * Liest das aktuelle Datum ein
     */
    public Date getDateValue()
    {
        return (Date) readValue();
    }

    public void setEnabled(boolean value)
    {
        spinner.setEnabled(value);
    }

    public void addChangeListener(ChangeListener listener)
    {
        spinner.addChangeListener(listener);
    }

    public void setIntValue(int value)
    {
        // Unlike setValue, this leaves value and notifying as they are, so the next fireIfChanged
        // call treats the new number as a change.
        spinner.setValue(value);
    }

    public Dimension getPreferredSize()
    {
        return spinner.getPreferredSize();
    }

    /**
     * Numeric variant only; the date variant's model is not a SpinnerNumberModel, so the cast
     * fails.
     */
    public void setMaximum(int value)
    {
        ((SpinnerNumberModel) spinner.getModel()).setMaximum(value);
    }

    public void setMaximumSize(Dimension size)
    {
        spinner.setMaximumSize(size);
    }
}
