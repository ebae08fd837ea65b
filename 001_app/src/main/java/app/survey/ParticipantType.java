/*
 * Enum of participant types, each with a code looked up by fromCode and a localized short label
 * returned by toString.
 */
package app.survey;

import de.talvano.common.Stuff;

public enum ParticipantType
{
  ANONYMOUS("anonymous", Messages.getMessage("participanttype.anonymous.short"),
      Messages.getMessage("participanttype.anonymous.long")), PSEUDONYMOUS(
      "pseudonymous", Messages.getMessage("participanttype.pseudonymous.short"),
      Messages.getMessage("participanttype.pseudonymous.long")), KNOWN(
      "known", Messages.getMessage("participanttype.known.short"),
      Messages.getMessage("participanttype.known.long"));

  /**
   * Matched in fromCode with equals, so case and exact spelling matter.
   */
  private String code;

  private String label;

  private ParticipantType(String code, String label, String description)
  {
    this.code = code;
    this.label = label;
    Stuff.wrapText(description, 55, true);
  }

  @Override
  public final String toString()
  {
    return label;
  }

  public static ParticipantType fromCode(String p_code)
  {
    for (ParticipantType type : values())
    {
      if (type.code.equals(p_code))
      {
        return type;
      }
    }
    
    // Returns null when no code matches, including a null argument, since code.equals(null) is
    // false.
    return null;
  }
}
