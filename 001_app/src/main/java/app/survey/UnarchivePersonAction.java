package app.survey;

/**
 * Takes the bound person out of the archive.
 */
public final class UnarchivePersonAction extends AbstractZeroBase
{
   public final String getLabel()
   {
      return "Person aus dem Archiv holen";
   }

   public final void execute()
   {
      ((Person)value).unarchive();
   }

   public final String getActionName()
   {
      return "Person aus dem Archiv holen";
   }

   /**
    * Returns a message when the person is not archived, else null.
    */
   public final String getLabel(Object model)
   {
      if(!((Person) model).isArchived().booleanValue())
         return "Diese Person ist nicht archiviert";
      return null;
   }
}
