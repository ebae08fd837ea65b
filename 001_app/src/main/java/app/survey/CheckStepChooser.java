/*
 * Offers every task name in the DataCheckTask registry as a preselected option and passes the
 * chosen names to the store task in the settings. It also rejects an empty selection.
 */
package app.survey;

import java.util.Set;

final class CheckStepChooser extends OptionGroupPanel{

  public CheckStepChooser(final DataCleanupPanel store){
    super("Prüfschritte wählen");
    for(final String taskName:(Set<String>)DataCheckTask.getTaskRegistry().keySet()){
       addOption(taskName,true);
    }
  }

  @Override public final ProgressTask getTask(){
    ((DataCheckSettings) settings).items=getSelectedValues();
    ((DataCheckSettings) settings).store.configure(true,getSelectedValues());
    return ((DataCheckSettings) settings).store;
    }

  public final String getTitle(){
    String r=super.getTitle();
    if(r!=null){
      return r;
    }
    // This check is reached only when the superclass reports no problem, and a null result means
    // the selection is valid.
    if(getSelectedValues().isEmpty()){
      return "Mindestens ein Prüfschritt ist zu wählen.";
    }
    return null;
  }
  }
