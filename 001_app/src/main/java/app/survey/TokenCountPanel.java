/*
 * Wizard step for token counts with two modes, chosen by ExportSettings.includeHeader: a margin
 * panel with a percentage and an absolute reserve, or a fixed count panel. The panel shown, the
 * title, the name and the values written back all follow that same flag. getTask copies the chosen
 * values into the settings and, in margin mode, saves them as preferences that the constructor
 * reads on the next construction.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.awt.Component;
import java.util.Vector;

/**
 * Wizard step for generating tokens.
 */
public final class TokenCountPanel extends TabPanel
{
    private RangeQuestion fixedCountPanel;
    private ResultSection marginPanel;

    /**
     * Wizard step for generating tokens.
     */
    public TokenCountPanel()
    {
        // A fixed count is limited to the range 1 to 10000.
        fixedCountPanel = new RangeQuestion("Anzahl festlegen",
                                                  "wie viele Tokens", 1, 10000);
        fixedCountPanel.setFooter(
            "<p>Es wird genau die Anzahl an Tokens erzeugt, " +
            "die Sie hier angeben.</p>");
        marginPanel = new ResultSection("Anzahl festlegen");
        marginPanel.setFooter(
            "<p>Hier können Sie angeben, wieviele Tokens Sie zus&auml;tzlich<br>" +
            "zu der Anzahl, die durch die f&uuml;r die jeweilige Veranstaltung<br>" +
            "eingetragene Anzahl der TeilnehmerInnen festgelegt ist,<br>" +
            "erzeugen wollen.</p>" +
            "<p>Dazu haben Sie zwei M&ouml;glichkeiten: Prozentual und absolut.<br>" +
            "Die Anzahl, die bei &quot;absolut&quot; eingetragen ist, wird zus&auml;tzlich<br>" +
            "zur prozentualen Reserve erzeugt.</p>");
        // The row order matters: the percentage row is getValues()[0] and the absolute row is
        // getValues()[1], as read by getTitle and getTask.
        marginPanel.addRow("Reservetokens in Prozent", 0, 100,
                           Initializer.parseIntProperty("participants.margin_in_percent"));
        marginPanel.addRow("Reservetokens absolut", 0, 10000,
                           Initializer.parseIntProperty("participants.margin"));
    }

    /** {@inheritDoc} */
    @Override
    public final Component createPanel()
    {
        if (((ExportSettings)settings).includeHeader)
            return marginPanel.createPanel();
        else
            return fixedCountPanel.createPanel();
    }

    /** {@inheritDoc} */
    @Override
    public final String getTitle()
    {
        if (((ExportSettings)settings).includeHeader)
        {
            // A non-null title from the margin panel takes priority over the participant check
            // below.
            final String warning = marginPanel.getTitle();
            if (warning != null)
                return warning;
            // Margin mode is accepted if participant counts exist or the absolute reserve is
            // nonzero; a percentage alone cannot produce tokens from a count of zero.
            if (((ExportSettings)settings).styles.getParticipantCount(((ExportSettings)settings).includeNotes) != 0
                || marginPanel.getValues()[1] != 0)
                return fixedCountPanel.getTitle();
            // Returned when there are no participant counts and the absolute reserve is 0.
            return "TeilnehmerInnenzahlen liegen nicht vor " +
                "und Reservetokens sind nicht gewählt.\n" +
                "Bitte stellen Sie entweder TeilnehmerInnenzahlen ein " +
                "oder legen Sie eine absolute Anzahl von Reservetokens fest.";
        }
        else
            return fixedCountPanel.getTitle();
    }

    /** {@inheritDoc} */
    @Override
    public final ProgressTask getTask()
    {
        // For example, a percentage of 10 and an absolute reserve of 5 set columnCount to 10 and
        // lastRow to 5, and save the preferences participants.margin as "5" and
        // participants.margin_in_percent as "10".
        if (((ExportSettings)settings).includeHeader)
        {
            ((ExportSettings)settings).columnCount = marginPanel.getValues()[0];
            ((ExportSettings)settings).lastRow = marginPanel.getValues()[1];
            // Store settings as preferences:
            AppPreferences.setProperty("participants.margin",
                        String.valueOf(((ExportSettings)settings).lastRow));
            // These keys are the ones the constructor parses, so the next construction of this
            // step starts from the values chosen here.
            AppPreferences.setProperty("participants.margin_in_percent",
                        String.valueOf(((ExportSettings)settings).columnCount));
            AppPreferences.save();
        }
        else
        {
            // If the fixed panel has no spinner, firstRow is -1; otherwise firstRow is the first
            // spinner's integer value.
            final Vector numberUi = fixedCountPanel.values;
            ((ExportSettings)settings).firstRow = numberUi.isEmpty() ? -1
                : ((SpinnerField)numberUi.elementAt(0)).getIntValue();
        }
        // No progress task is produced; this method only writes the chosen values into the
        // settings.
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public final String getName()
    {
        return ((ExportSettings)settings).includeHeader ?
            marginPanel.getName() : fixedCountPanel.getName();
    }
}
