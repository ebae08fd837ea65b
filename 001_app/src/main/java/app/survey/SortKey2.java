package app.survey;

/**
 * Sortierkriterien.
 */
public enum SortKey2 {
  
  /**
   * code is the short key and label is the display text. fromLabel matches on label.
   */
  BY_NAME("n", "Name"),
  BY_KVVID("k", "Nummer"),
  BY_DOZENT("d", "Dozent/in");
  
  private String code;
  
  private String label;

  SortKey2(String value, String name) {
    this.code = value;
    this.label = name;
    }
  
  public final String getCode(){
    return this.code;
  }
  
  public static String getDefaultLabel(){
    return BY_NAME.label;
  }
  
  /**
   * Labels in declaration order, so the index matches values().
   */
  public static String[] getLabels(){
    String[] labels = new String[values().length];
    for (int i = 0; i < SortKey2.values().length; i++)
      labels[i] = SortKey2.values()[i].label;
    return labels;
  }
  
  /**
   * An unmatched or null label falls back to BY_NAME, the same entry getDefaultLabel names.
   */
  public static SortKey2 fromLabel(String label){
    for (SortKey2 e : values())
      if (Messages.equalsLocalizedLoose(e.label, label))
        return e;
    return BY_NAME;
  }
  
}
