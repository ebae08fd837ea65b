/*
 * Runs program start-up as a progress task: execute applies the default Swing layout, attaches the
 * stored evaluation to the stored MainFrame, enables the update check only when Main uses locking,
 * and then shows the main window with that frame.
 */
package app.survey;

import de.talvano.zensus.gui.Main;

public final class LaunchTask extends ProgressTask
{
   private MainFrame generator;
   private Evaluation2 settings;
   private User course;
   private Main mainFrame;


   public LaunchTask( final Main mainFrame, final MainFrame initializer, final Evaluation2 initialSettings,
                      final User lcm )
   {
      super();

      this.mainFrame = mainFrame;
      generator = initializer;
      settings = initialSettings;
      course = lcm;
   }


   @Override
   public final void execute()
   {
      SwingUtil.useDefaultLayout();
      this.generator.attachEvaluation( settings );
      MainFrame.setUpdateCheckEnabled( this.mainFrame.usesLocking() );
      // Locking happens only when Main uses locking and the user is not a Dozent, and it uses the
      // faculty of the attached evaluation.
      if ( !this.course.isDozent() && this.mainFrame.usesLocking() )
      {
         Main.lockArea( this.mainFrame, this.course, this.settings.getFaculty() );
      }

      this.mainFrame.showMainWindow( this.generator );
   }


   @Override
   public final String getActionName()
   {
      return Messages.getMessage( "main.in.starting.program", new Object[0] );
   }


   @Override
   public final int getPriority()
   {
      return 3;
   }
}
