/*
 * Selection panel for master data that supplies groups of views for courses and events, persons,
 * event types, categories and, when the feature is enabled for the user, secretariats, plus an
 * extra group holding an SQL console. The event manager view is created lazily and cached in
 * eventPanel, so getItemGroups and onReset share one instance until reset() drops it. After a
 * reset, if that manager's table has no rows, a hint dialog about ways to add events is shown
 * once, guarded by a global flag.
 */
package app.survey;

import de.talvano.zensus.Initializer;
import de.talvano.zensus.gui.Main;

import java.util.ArrayList;

/**
 * The master data tab contains basic configuration options like persons,
 * secretariate or courses
 */
public final class MasterDataTab extends AbstractSelectionPanel
{
  private EventManager eventPanel;

  @Override
  protected final AbstractView[][] getExtraItemGroups()
  {
    return new AbstractView[][] {
        new AbstractView[] {
            new SqlConsolePanel() } };
  }

  @Override
  protected final AbstractView[][] getItemGroups()
  {
    // Ten is only the initial capacity; four groups are always added and a fifth only when the
    // secretariat feature is enabled.
    ArrayList groups = new ArrayList(10);

    groups.add(new AbstractView[] {
      new CreateCourseTask(), getEventPanel() });
    groups.add(new AbstractView[] {
      new PersonEditor(), new PersonAdminPage() });
    groups.add(new AbstractView[] {
      new CreateEventTypeAction(), new EventTypeManager() });
    groups.add(new AbstractView[] {
        new CategoryCreationStep(), new CategoryEditor2() });

    if (Initializer.isFeatureEnabledForUser(FeatureFlag.SEKRETARIATE))
    {
      groups.add(new AbstractView[] {
          new CreateSecretariatTask(), new SecretariatManager() });
    }
    return toArray2D(groups);
  }

  @Override
  public final String getLabel()
  {
    return "Stammdaten";
  }

  @Override
  public final String getDescription()
  {
    return "Basisdaten (Personen, Veranstaltungen usw.) verwalten";
  }

  @Override
  public final ImageButtonIcons getDefinition()
  {
    return ImageButtonIcons.create("mp_stammdaten", "mp_bg", getTooltip());
  }

  @Override
  public final String getTooltip()
  {
    return "Stammdaten verwalten";
  }

  @Override
  public final void reset()
  {
    // Clearing the cache before super.reset() makes the next getEventPanel call build a fresh
    // EventManager.
    eventPanel = null;
    super.reset();
  }

  private EventManager getEventPanel()
  {
    if (eventPanel == null)
    {
      eventPanel = new EventManager();
    }

    return eventPanel;
  }

  @Override
  public final void onReset()
  {
    super.onReset();

    EventManager ev = getEventPanel();
    if (ev.getTableModel().getRowCount() == 0)
    {
      // The global holds whether the hint was already shown; null counts as not shown.
      final Boolean done = (Boolean) Main.getGlobal(Main.emptyVatableNoteEvent);

      if (done == null || !done)
      {
        // Set before the dialog opens so later resets with an empty table do not show it again.
        Main.setGlobal(Main.emptyVatableNoteEvent, Boolean.TRUE);

        String msg =
          "<html><h3>Veranstaltungen einf&uuml;gen</h3>"
              + "Veranstaltungen k&ouml;nnen mit mehreren Methoden eingef&uuml;gt werden:"
              + "<ul><li>&Uuml;ber die Sicht &quot;Veranstaltungen anlegen&quot; "
              + "(das Stft-Symbol in der Sichtwahlleiste links) </li> "
              + "<li>Durch den Import einer CSV-Datei in der "
              + "Perspektive &quot;Evaluation steuern&quot; "
              + "(im Hauptbildschirm).</li>";

        if (Initializer.isUnizensus())
        {
          msg +=
            "<li>evt. durch den Import des hochschulweiten "
                + "Veranstaltungsverzeichnisses, fragen Sie hierzu bitte Ihre "
                + "Koordinatorin bzw. Ihren Koordinator</li>";
        }

        msg += "</ul></html>";

        UiFactory.openDialog("Hinweis", msg);
      }
    }
  }
}
