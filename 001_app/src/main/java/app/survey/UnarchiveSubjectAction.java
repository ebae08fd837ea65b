/*
 * Action that unarchives the Subject held in value; getLabel(model) returns a German reason when
 * the subject is not archived and null when it is.
 */
package app.survey;

public final class UnarchiveSubjectAction extends AbstractZeroBase
{
   public final String getLabel()
   {
      return "Fach aus dem Archiv holen";
   }

   public final void execute()
   {
      ((Subject)value).unarchive();
   }
   
   public final String getActionName()
   {
      return "Fach aus dem Archiv holen";
   }

   public final String getLabel(Object model        )
   {
      Subject fach = (Subject) model;
      if(!fach.getArchived())
         return "Dieses Fach ist nicht archiviert";
      return null;
   }
}
