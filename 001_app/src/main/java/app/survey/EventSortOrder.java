/*
 * Sort criteria for courses, each with a short code and a display label. getLabels feeds a
 * selection list, and fromLabel maps a chosen label back to its constant.
 */
package app.survey;

/**
 * Sortierkriterien.
 */
public enum EventSortOrder {
  
  BY_NAME("n", "Name"),
  BY_KVVID("k", "Nummer"),
  BY_DOZENT("d", "Dozent/in");
  
  private String code;
  
  private String label;

  EventSortOrder(String value, String name) {
    this.code = value;
    this.label = name;
    }
  
  public final String getCode(){
    return this.code;
  }
  
  public static String getDefaultLabel(){
    return BY_NAME.label;
  }
  
  public static String[] getLabels(){
    // The array follows declaration order: Name, Nummer, Dozent/in.
    String[] labels = new String[values().length];
    for (int i = 0; i < EventSortOrder.values().length; i++)
      labels[i] = EventSortOrder.values()[i].label;
    return labels;
  }
  
  public static EventSortOrder fromLabel(String label){
    // Uses a loose localized comparison; if no label matches, the result falls back to BY_NAME.
    for (EventSortOrder e : values())
      if (Messages.equalsLocalizedLoose(e.label, label))
        return e;
    return BY_NAME;
  }
  
}
