package app.survey;

import java.util.ArrayList;
import java.util.List;

/**
 * How a questionnaire is split into pages in the portal. The labels are stored as the
 * questnDisp setting; fromLabel turns them back.
 */
public enum StepMode {

  /** One page, no page changes at all (not offered in the settings). */
  NO_STEPS("Alle Fragen ohne Seitenwechsel", false),
  /** One page, split only where filter rules need it. */
  ALL_AT_ONCE("Alle Fragen auf einer Seite", true),
  /** Each top-level heading on its own page. */
  HEADING_BY_HEADING("Jede Überschrift auf einer eigenen Seite", true),
  /** Each question on its own page. */
  ONE_BY_ONE("Jede Frage auf einer eigenen Seite", true);

  private String label;

  private boolean selectable;

  StepMode(String label, boolean selectable) {
    this.label = label;
    this.selectable = selectable;
  }

  public final String getLabel() {
    return label;
  }

  public static String defaultLabel() {
    return ALL_AT_ONCE.label;
  }

  /**
   * Labels of the modes offered in the settings, in declaration order.
   */
  public static String[] getSelectableLabels() {
    List labels = new ArrayList();
    for (StepMode mode : values()) {
      if (mode.selectable) {
        labels.add(mode.label);
      }
    }
    return (String[]) labels.toArray(new String[labels.size()]);
  }

  /**
   * An unmatched or null label falls back to the default mode.
   */
  public static StepMode fromLabel(String label) {
    for (StepMode mode : values()) {
      if (Messages.equalsLocalizedLoose(mode.label, label)) {
        return mode;
      }
    }
    return ALL_AT_ONCE;
  }
}
