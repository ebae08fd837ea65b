/*
 * Add-panel that builds a note box from the data in a WebBoxPanel editor and inserts it into the
 * target subject's page under boxName. getEditor creates the editor lazily, so it must have run
 * before getEnteredText, which reads from it.
 */
package app.survey;

public final class NewNoteBoxAction extends AbstractAddPanel {

  private Subject target;

  private String boxName;

  private WebBoxPanel panel;

  public NewNoteBoxAction(Subject target, String boxName) {
    super();
    this.target = target;
    this.boxName = boxName;
  }

  @Override
  public final String getViewName() {
    return "Hinweise";
  }

  /**
   * Returns null once the box was inserted, and an error text when WebBox.fromData yields null.
   */
  @Override
  protected final String getEnteredText() {
    WebBox box;

    if ((box = WebBox.fromData(panel.getData())) != null) {
      WebBox.addToPage(boxName, target, box, true);
      MessageHub.reportInfo("Neuen Hinweis \"" + box.getTitle() + "\" eingefügt.");
      setTitle(box.getTitle());
      return null;

    } else {
      return "Konnte Box nicht anlegen";
    }
  }

  @Override
  protected final String getTitle() {
    return "Neue Hinweisbox erzeugen";
  }

  @Override
  public final String getSubtitle() {
    return "Neue Hinweisbox erzeugen";
  }

  @Override
  final AbstractModelEditor getEditor() {
    if (panel == null) {
      panel = new WebBoxPanel();
    }
    return panel;
  }

  @Override
  final String getButtonLabel() {
    return "Box einfügen";
  }

}
