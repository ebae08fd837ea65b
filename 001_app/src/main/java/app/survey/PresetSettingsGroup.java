/*
 * Tab group of default settings for new evaluations. It holds one EvaluationDefaults2 tab per
 * settings bundle: first the bundles from ReportsMenuGroup.createEvaluationItems, then those from
 * AdvancedEvaluationSettings.createSubItems. The tab list is built once and reused.
 */
package app.survey;

import java.util.ArrayList;
import java.util.List;

public final class PresetSettingsGroup extends TabbedGroup
{
  private ArrayList cachedItems;
  public final String getViewName()
  {
    return "Vorgaben";
  }

  private static AbstractView createItem(MessageBundle singleFn)
  {
	return new EvaluationDefaults2(singleFn);
  }

  protected final String getTitle()
  {
    return getSubtitle();
  }

  public final String getSubtitle()
  {
	 return "Vorgaben f\u00FCr neue Evaluationen anpassen";
  }

  /**
   * Converts s to its parameter key. Returns the subject's stored default when one exists for that
   * key, and the text "<nicht vergeben>" otherwise.
   */
  public static String resolveAssignment(String s,  final Subject subject)
  {
    String key = MessageBundle.toParamKey(s);
    if (DefaultProperty.existsForOwner(key, subject)) {
      return DefaultProperty.getProperty(key, subject).getValue();
    }
    return "<nicht vergeben>";
  }

public final List getChildren()
{
	// Built on the first call, so the feature flag checked inside createEvaluationItems decides
	// the tutor tab only at that moment.
	if (cachedItems==null){
	    cachedItems=new ArrayList();
	    for (MessageBundle cur : (List<MessageBundle>) ReportsMenuGroup.createEvaluationItems()) {
	    	cachedItems.add(createItem(cur));
	    }
	    for (MessageBundle cur2 : (List<MessageBundle>) AdvancedEvaluationSettings.createSubItems()) {
	    	cachedItems.add(createItem(cur2));
	    }
	}	
	return cachedItems;
}
}
