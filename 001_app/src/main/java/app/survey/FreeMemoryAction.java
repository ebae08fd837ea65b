/*
 * Asks the JVM to collect garbage and reports the change in free heap as an info message.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FreeMemoryAction implements ActionListener 
{
  FreeMemoryAction (SupervisorMainFrame frm) { }

  @Override
  public final void actionPerformed(ActionEvent e) 
  {
    Runtime runtime = Runtime.getRuntime();
    long oldFree = runtime.freeMemory();
    runtime.gc();
    long newFree = runtime.freeMemory();
    // The figure can be zero or negative, because gc is only a request.
    MessageHub.reportInfo("Freed ~" + Stuff.formatInteger(newFree - oldFree) + " bytes of memory.");
  }
}
