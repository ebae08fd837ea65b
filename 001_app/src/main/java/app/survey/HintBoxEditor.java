package app.survey;

import java.util.ArrayList;
import java.util.List;

/**
 * Ein Editor fuer Hinweisboxen auf der Hinweisseite.
 */
public final class HintBoxEditor extends TableViewPanel
{
  private WebBoxPanel sourcesHolder;
  private WebBoxTableModel dataHolder;
  private Subject source;
  private String title;
  private List boxes;

  /**
   * Konstruktor.
   */
  public HintBoxEditor(Subject source, String title)
  {
    this.source = source;
    this.title = title;
    // dataHolder is only created in getTableModel(), which must already have run before this line.
    dataHolder.load(this.title, source);
    reloadTable();
  }

  /**
   * Liefert das Datenmodell fuer die Tabelle.
   */
  public final BaseTableModel getTableModel()
  {
    // Created once and reused, so every caller shares the model that load() fills.
    if (this.dataHolder == null)
    {
      this.dataHolder = new WebBoxTableModel();
    }
    return this.dataHolder;
  }

  /**
   * Erzeugt die Detailkomponente fuer den Dialog.
   */
  public final AbstractModelEditor createDetailProvider()
  {
    // A single shared instance. loadItem and storeItem use this field directly, so this method
    // must have run first.
    if (this.sourcesHolder == null)
    {
      this.sourcesHolder = new WebBoxPanel();
    }
    return this.sourcesHolder;
  }

  /**
   * Liefert keine weiteren Ansichten.
   */
  public final List getViews()
  {
    return null;
  }

  /**
   * Liefert die Rueckfrage beim Loeschen einer Hinweisbox.
   */
  final List getMainViews()
  {
    // Built on first use and reused. The list holds only the delete confirmation.
    if (this.boxes == null)
    {
      this.boxes = new ArrayList(1);
      ConfirmationDialog areYouSure = new ConfirmationDialog(new DeleteDataAction("Hinweisbox", ""),
              "Die Hinweisbox $$ wirklich l\u00f6schen?", "Best\u00e4tigung");
      this.boxes.add(areYouSure);
    }
    return this.boxes;
  }

  /**
   * Liefert ein Aktionsmodell fuer die Panels.
   */
  protected final DataChangeListener getActionModel()
  {
    // Returns a new callback action on each call.
    return new HintBoxReloadListener(this);
  }

  /**
   * Laedt die Daten.
   */
  public final void prepareReload()
  {
    this.dataHolder.load(this.title, this.source);
  }

  /**
   * Liefert den Titel.
   */
  protected final String getTitle()
  {
    return "Hinweise editieren";
  }

  /**
   * Liefert einen Namen fuer die Ansicht.
   */
  public final String getViewName()
  {
    return "Hinweise";
  }

  /**
   * Liefert einen kurzen Untertitel fuer die Ansicht.
   */
  public final String getSubtitle()
  {
    return "Boxen auf der Hinweisseite anpassen";
  }

  /**
   * Uebertraegt das Objekt in die Detailkomponente.
   */
  public final void loadItem(Object oItem)
  {
    WebBox box = (WebBox) oItem;
    this.sourcesHolder.setData(box);
  }

  /**
   * Speichert den Wert der Detailkomponente in das WebBox-Objekt
   */
  public final void storeItem(Object oItem)
  {
    WebBox box = (WebBox) oItem;
    // Title and text are copied back from the detail panel, and finish() follows on every store.
    box.copyFrom(this.sourcesHolder.getData());
    box.finish();
  }
}
