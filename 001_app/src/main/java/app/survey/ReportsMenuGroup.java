/*
 * Menu entry for report settings. getItemGroups shows one SpecEditorPanel per settings bundle,
 * then the advanced settings, then the defaults group, each in a group of its own.
 * createEvaluationItems supplies those bundles and is also used by PresetSettingsGroup.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.util.ArrayList;
import java.util.List;

/**
 * Verweist auf alle Auswertungsparameter
 *
 */
public final class ReportsMenuGroup extends AbstractSelectionPanel
{
	public final ImageButtonIcons getDefinition()
  {
    return ImageButtonIcons.create("np_auswertung", "np_bg", null);
  }
  
  public final String getLabel()
  {
    return "Auswertungen";
  }
  
  public final String getTooltip()
  {
    return "Auswertungen einstellen";
  }
  
  public final String getDescription()
  {
    return "Auswertungsparameter (Anschreiben usw.) einstellen";
  }
  
  protected final AbstractView[][] getExtraItemGroups()
  {
    // No extra groups: an empty outer array.
    return new AbstractView[0][];
  }
  
  protected final AbstractView[][] getItemGroups()
  {
    // Rebuilt on every call, so the user's feature flag is checked again each time.
    ArrayList groups = new ArrayList();
    for (MessageBundle cur : (List<MessageBundle>) createEvaluationItems()) {
      groups.add(new AbstractView[] { new SpecEditorPanel(cur) });
    }
    groups.add(new AbstractView[] { new AdvancedEvaluationSettings() });
    groups.add(new AbstractView[] { new PresetSettingsGroup() });
    return toArray2D(groups);
  }
  
/**
 * Always returns the general, notice and lecturer result settings. The tutor settings are added as
 * a fourth item only when the exercise-group feature is enabled for the current user.
 */
public static List createEvaluationItems()
  {
    List<MessageBundle> items = new ArrayList<MessageBundle>();
    items.add(GeneralEvalSettings.getInstance());
    items.add(AushangSettings.getInstance());
    items.add(DozentResultSettings.getInstance());
    if (Initializer.isFeatureEnabledForUser(FeatureFlag.UEBUNGSGRUPPEN)) {
      items.add(TutorSettings.getInstance());
    }
    return items;
  }
}
