/*
 * Task that opens the given manual file through Stuff.openFile using its absolute path, titled
 * from a message key, with priority 0.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.io.File;

final class ManualOpenAction extends ProgressTask
{
   private File manualFile = null;
   ManualOpenAction(MainFrame frame, File f) {
      manualFile = f;
   }


   @Override
   public final void execute()
   {
      Stuff.openFile(manualFile.getAbsolutePath());
   }

   @Override
   public final String getActionName() {
      return Messages.get("mainscreen.main.manualaction.title", new Object[0]);
   }

   @Override
   public final int getPriority() {
      return 0;
   }
}
