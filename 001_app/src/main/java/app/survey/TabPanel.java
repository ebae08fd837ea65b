package app.survey;

import java.awt.Component;

/**
 * Unterpanel einer Sicht Neben einer vollen Sicht mit View hat eine Sicht auch
 * ein Modell
 */
public abstract class TabPanel
{
  /**
   * Methode, die beim Aktivieren einer Sicht durchgefuehrt wird
   */
  public void onActivate()
  {
  }

  /**
   * Holen der Komponente, die in eine Sicht eingehangen werden soll
   * 
   * @return dargestellte Komponente
   */
  public abstract Component createPanel();

  /**
   * Methode, die beim Deaktivieren einer Sicht durchgefuehrt wird
   */
  public void onDeactivate()
  {
  }

  /**
   * Holen des Titels, der beim Hovern beim Drillen angezeigt wird
   * 
   * @return Titel, der beim Hovern beim Drillen angezeigt wird
   */
  public abstract String getTitle();

  /**
   * Holt den Namen, unter dem in der Sichtliste dieser erscheint
   * 
   * @return Name, unter dem in der Sichtliste dieser erscheint
   */
  public abstract String getName();

  /**
   * Holt die Id, die abgeprueft werden soll
   * 
   * @return Id, die abgeprueft werden soll
   */
  public String getHelpId()
  {
    return null;
  }

  /**
   * @return true if this page is allowed
   */
  public boolean isValid()
  {
    return true;
  }

  /**
   * Holt den Namen, der im Beschreiben der Tabs eine Edit-Sicht verwendet wird
   * 
   * @return Name, der im Beschreiben der Tabs eine Edit-Sicht verwendet wird
   */
  public String getDisplayName()
  {
    return getTitle();
  }

  /**
   * Holt einen Statusbalken, um der Task z.B. zu starten.
   * 
   * @return einen Statusbalken, um der Task z.B. zu starten.
   */
  public abstract ProgressTask getTask();

  /**
   * Methode, die beim Verlassen der Seite durchgefuehrt wird
   */
  public void reset()
  {
    onDeactivate();
  }

  /**
   * Methode, die nach dem Anzeigen und Auslegen der Seite durchgefuehrt wird
   */
  public void afterShow()
  {
  }

  public ImportModel settings;

}
