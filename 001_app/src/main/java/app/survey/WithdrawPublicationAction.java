/*
 * Action that calls applyAltLayout on the QuestionCatalog held in value, with fixed German texts
 * for its name, label, display name and button. getLabel(model) returns a message when the
 * catalog's isExam() is true and null otherwise.
 */
package app.survey;

public final class WithdrawPublicationAction extends AbstractZeroBase
{
   public final void execute()
   {
      ((QuestionCatalog)value).applyAltLayout();
   }

   public final String getActionName()
   {
      return "Veröffentlichung zurückziehen";
   }

   public final String getLabel()
   {
      return "Die Veröffentlichung zurückziehen";
   }

   public final String getDisplayName()
   {
      return "Veröffentlichung zurückziehen";
   }

   public final String getButtonText()
   {
      return "Veröffentlichung zurückziehen";
   }

   public final String getLabel(Object model        )
   {
      QuestionCatalog qc = (QuestionCatalog) model;
      if(qc.isExam())
         return "Dieser Katalog ist nicht veröffentlicht";
      return null;
   }
}
