/*
 * Print tab for generic questionnaires that treats its target as a list of Evaluation objects.
 * checkTarget runs three checks in order and returns the first blocking message, or null when
 * printing may go ahead.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.util.List;

import javax.swing.JDialog;

public final class GenericPrintDialog
  extends CoverSheetTextTab
{
  public GenericPrintDialog(JDialog dialog, ImportMode typ, List questionnaires, boolean active)
  {
    super(dialog, typ, questionnaires, active);
  }
  
  @Override
  public final List getQuestionnaires()
  {
    // This is an unchecked cast: target has to hold Evaluation objects.
    List<Evaluation> examList = (List)target;
    return examList;
  }
  
  @Override
  public final String checkTarget(Object o)
  {
    List<Evaluation> examList = (List)o;
    // First check: it fails if Filter.retain with BY_NAME keeps any event, and the message lists
    // those events.
    List known = Filter.retain(Evaluation.BY_NAME, examList);
    if (!known.isEmpty()) {
      return Stuff.formatWithList("F\u00fcr mindestens eine Veranstaltung wurden bereits ein Deckblatt oder Frageb\u00f6gen gedruckt.", "Um ein Deckblatt erneut zu drucken, k\u00f6nnen Sie den Knopf \"Deckblatt erneut drucken\" verwenden.\nUm einen anderen generischen Fragebogen zuzuordnen m\u00fcssen Sie das gedruckte Deckblatt zuerst entwerten.", known, null);
    }
    // This check runs only when the first one passes; events that Filter.exclude with
    // BY_EVALUATION leaves in the list are named in the message.
    List noteexams = Filter.exclude(Evaluation.BY_EVALUATION, examList);
    if (!noteexams.isEmpty()) {
      return Stuff.formatWithList("Mindestens einer Veranstaltung sind Fragenkataloge zugeordnet", "Um einen generischen Fragebogen benutzen zu k\u00f6nnen, d\u00fcrfen den Veranstaltungen keine Fragenkataloge zugeordnet sein.", noteexams, null);
    }
    // The last check does not depend on the given list: it fails whenever findAllFiltered finds
    // nothing.
    if (Evaluation.findAllFiltered().isEmpty()) {
      return "Es existieren keine gedruckten generischen Frageb\u00f6gen.";
    }
    return null;
  }
}
