/*
 * Form section in which catalogs are moved from a source list to a target list for a generic
 * questionnaire's evaluation. reset fills the transfer panel from all known catalogs plus the
 * evaluation's assigned ones and decides whether editing is allowed. setValue writes the target
 * items back to the evaluation, finishes it, and asks the owning manager to reload.
 */
package app.survey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;

final class CatalogAssignTab extends AbstractFormSection {

  private TransferPanel panel = PanelFactory.buildSettingsPanel();
  private GenericQuestionnaireManager owner;


  @Override
  public final JComponent createComponent() {
    return panel;
  }
  
  @Override
  public final String getTitle() {
    return "Fragenkataloge";
  }
  @Override
  public final void reset() {
    Evaluation settings = (Evaluation) owner.getItem();
    List all = QuestionCatalog.collectAllCatalogs();
    ArrayList assigned = settings.getAssignedCatalogs();
    // Collects the assigned catalogs that are not in the list of all catalogs.
    ArrayList rest = new ArrayList<>();
    Iterator ii = assigned.iterator();
    while (ii.hasNext()) {
      Object next = ii.next();
      if (!all.contains(next)) {
        rest.add(next);
      }
    }
    // Without a questionnaire those extra catalogs are stored on the evaluation; otherwise they join the
    // source list, which is re-sorted.
    if (!settings.hasQuestionnaire()) {
      settings.addCatalogs(rest);
    } else {
      all.addAll(rest);
      Collections.sort(all, QuestionCatalog.comparator);
    }
    // The target list starts empty on every reset; the already assigned catalogs are handed over
    // separately.
    panel.setSourceItems(all);
    panel.setTargetItems(new LinkedList());
    panel.setAssignedItems(assigned);
    // Editing is locked if the owner is filterable, if the evaluation has any ratings, or if it
    // has a questionnaire.
    boolean enableTransferPanel = !owner.isFilterable() && !settings.hasAnyRatings() && !settings.hasQuestionnaire();
    panel.setEnabled(enableTransferPanel);
  }
  
  public final void assignCatalogs(Evaluation owner) {
    // The assignment is replaced before finish and the reload, so the reload sees the new
    // catalogs.
    owner.replaceAssignedCatalogs(panel.getTargetItems());
    owner.finish();
    GenericQuestionnaireManager.reloadAfterAssign(this.owner);
  }

  @Override
  public final String getKey() {
    return "Diesem generischen Fragebogen Fragenkataloge zuweisen";
  }
  @Override
  public final void setValue(Object value) {
    assignCatalogs((Evaluation) value);
  }
  
  public CatalogAssignTab(GenericQuestionnaireManager owner) {
    this.owner = owner;
    this.panel.setPreferredSize(GuiConstants.dialogSize);
    // This first enable state depends only on the owner; reset later also checks ratings and
    // questionnaire.
    this.panel.setEnabled(!owner.isFilterable());
    panel.addChangeListener(new CatalogAssignChangeNotifier(this, owner));
  }
}
