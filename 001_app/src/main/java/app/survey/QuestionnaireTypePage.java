/*
 * Acts as a wizard page that explains which kind of questionnaire can be produced for the entries
 * of a QuestionnaireMailSettings. onActivate runs buildResult on those entries, keeps its title
 * and a 120-column wrapped explanation in summary and message, and writes the chosen
 * QuestionnaireKind into the settings' source field. createPanel shows message as a single label
 * and getTitle returns summary, so both read whatever the last onActivate stored. getLongMessage
 * reuses buildResult statically to get only the short status text for a list.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.awt.Component;
import java.util.List;

import javax.swing.JPanel;

import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

public class QuestionnaireTypePage extends TabPanel
{
   /**
    * Null until onActivate runs, and it stays null afterwards unless the entries are mixed,
    * because buildResult sets a title only in that case.
    */
   private String summary;
   /**
    * Holds the wrapped explanation that createPanel shows; it is null before the first onActivate.
    */
   private String message;
   static                         // NO_UCD
   {
      final Logger l;
      l = Logger.getLogger( QuestionnaireTypePage.class );
   }


   @SuppressWarnings( {"ConstantConditions"} )
   @Override
   public final String getName()
   {
      return "Art der erzeugten Fragebögen";
   }


   @Override
   public final void onActivate()
   {
      final DraftRecord result;

      super.onActivate();
      // The cast requires settings to be a QuestionnaireMailSettings; any other type fails here with a
      // ClassCastException.
      result = buildResult( ( (QuestionnaireMailSettings)settings ).entries );
      summary = result.title;
      message = Stuff.wrap( result.name, 120, true );
      ( (QuestionnaireMailSettings)settings ).source = result.owner;
   }


   /**
    * Returns only the status text, which buildResult assigns in the mixed case alone; for the
    * other two kinds the value is whatever DraftRecord holds by default.
    */
   @SuppressWarnings( {"BooleanMethodIsAlwaysInverted"} )
   public static String getLongMessage( final List list )
   {
      final DraftRecord  result;

      result = buildResult( list );

      return result.status;
   }


   /**
    * Classifies list by comparing the number of entries Filter.retain keeps under
    * Evaluation.BY_EVALUATION with the list size. It then picks a German explanation for each kind
    * and for whether Evaluation.findAllFiltered returns anything. For example, 5 entries with 5
    * kept give COVER_SHEET, 0 kept give NORMAL_QUESTIONNAIRE, and 2 kept give IGNORE.
    */
   private static DraftRecord buildResult( final List list )
   {
      final DraftRecord  result;
      final boolean      bNormalQuestionnairesToPrint;
      final List         templates;

      result = new DraftRecord();
      result.items = Filter.retain( Evaluation.BY_EVALUATION, list );

      // This test comes before the empty test, so an empty list (0 kept of 0) is classified as
      // COVER_SHEET, not NORMAL_QUESTIONNAIRE.
      if ( result.items.size() == list.size() )
      {
         result.owner = QuestionnaireKind.COVER_SHEET;
      }
      else if ( result.items.isEmpty() )
      {
         result.owner = QuestionnaireKind.NORMAL_QUESTIONNAIRE;
      }
      else
      {
         // Some entries were kept and some were not.
         result.owner = QuestionnaireKind.IGNORE;
      }

      // Only the mixed branch overwrites this, so the page title stays null for the other two
      // kinds.
      result.title = null;

      templates = Evaluation.findAllFiltered();
      // The flag is true whenever findAllFiltered returns at least one template; when it is false,
      // each message also tells the user to create or print generic questionnaires.
      bNormalQuestionnairesToPrint = !templates.isEmpty();

      if ( result.owner == QuestionnaireKind.COVER_SHEET )
      {
         if ( bNormalQuestionnairesToPrint )
         {
            result.name =
               "Da keiner der gewählten Veranstaltungen, für die noch kein Fragebogen erzeugt wurde, Fragenkataloge zugeordnet sind, " +
                  "können nur Deckblätter für generische Fragebögen erzeugt werden. " +
                  "Im nächsten Schritt können Sie den zu benutzenden generischen Fragebogen wählen.\n" +
                  "Falls Sie eigentlich veranstaltungsspezifische Fragebögen erzeugen wollen, müssen Sie " +
                  "diesen Assistenten abbrechen und jeder der ausgewählten Veranstaltungen, für die noch kein Fragebogen erzeugt wurde, " +
                  "Fragenkataloge zuordnen.";
         }
         else          // no generic questionnaires have been printed yet
         {
            result.name =
               "Da keiner der gewählten Veranstaltungen, für die noch kein Fragebogen erzeugt wurde, Fragenkataloge zugeordnet sind, " +
                  "könnten nur Deckblätter für generische Fragebögen erzeugt werden.\n" +
                  "Da aber noch keine generischen Fragebögen gedruckt wurden, müssen Sie diesen Assistenten abbrechen und entweder " +
                  "generische Fragebögen drucken oder jeder der ausgewählten Veranstaltungen, für die noch kein Fragebogen erzeugt wurde, " +
                  "Fragenkataloge zuordnen.";
         }
      }
      else if ( result.owner == QuestionnaireKind.NORMAL_QUESTIONNAIRE )
      {
         if ( bNormalQuestionnairesToPrint )
         {
            result.name =
               "Da allen gewählten Veranstaltungen, für die noch kein Fragebogen erzeugt wurde, Fragenkataloge zugeordnet sind, " +
                  "können nur veranstaltungsspezifische Fragebögen erzeugt werden.\n" +
                  "Falls Sie eigentlich Deckblätter für generische Fragebögen erzeugen wollen, müssen Sie diesen Assistenten abbrechen und " +
                  "die Fragenkatalogzuordnungen für jede der gewählten Veranstaltungen, für die noch kein Fragebogen erzeugt wurde, löschen.";
         }
         else          // no generic questionnaires have been printed yet
         {
            result.name =
               "Da allen gewählten Veranstaltungen, für die noch kein Fragebogen erzeugt wurde, Fragenkataloge zugeordnet sind, " +
                  "können nur veranstaltungsspezifische Fragebögen erzeugt werden.\n" +
                  "Falls Sie eigentlich Deckblätter für generische Fragebögen erzeugen wollen, müssen Sie diesen Assistenten abbrechen und " +
                  "zum einen die Fragenkatalogzuordnungen für jede der gewählten Veranstaltungen, für die noch kein Fragebogen erzeugt wurde, " +
                  "löschen und zum anderen generische Fragebögen erzeugen.";
         }
      }
      else         // result.owner == QuestionnaireKind.IGNORE
      {
         if ( bNormalQuestionnairesToPrint )
         {
            result.name =
               "Einem Teil der gewählten Veranstaltungen, für die noch kein Fragebogen erzeugt wurde, sind Fragenkataloge zugeordnet, dem Rest nicht.\n" +
                  "Dadurch können weder veranstaltungsspezifische Fragebögen noch Deckblätter für generische Fragebögen erzeugt werden.\n" +
                  "Sie müssen also diesen Assistenten abbrechen und entweder allen gewählten Veranstaltungen, für die noch kein Fragebogen " +
                  "erzeugt wurde, Fragenkataloge zuordnen oder bei allen die Zuordnungen löschen.";
         }
         else          // no generic questionnaires have been printed yet
         {
            result.name =
               "Einem Teil der gewählten Veranstaltungen, für die noch kein Fragebogen erzeugt wurde, sind Fragenkataloge zugeordnet, dem Rest nicht.\n" +
                  "Dadurch können weder veranstaltungsspezifische Fragebögen noch Deckblätter für generische Fragebögen erzeugt werden.\n" +
                  "Sie müssen also diesen Assistenten abbrechen und entweder allen gewählten Veranstaltungen, für die noch kein Fragebogen " +
                  "erzeugt wurde, Fragenkataloge zuordnen oder, wenn Sie Deckblätter für generische Fragebögen erzeugen wollen, bei allen " +
                  "die Zuordnungen löschen und zusätzlich generische Fragebögen erzeugen.";
         }

         // The title is filled only here, with the same 120-column wrapping that onActivate
         // applies to name, and the shorter status is set for getLongMessage.
         result.title = Stuff.wrap( result.name, 120, true );
         result.status =
            "Einem Teil der gewählten Veranstaltungen, für die noch kein Fragebogen erzeugt wurde, sind Fragenkataloge zugeordnet, " +
               "dem Rest nicht. Dadurch können weder veranstaltungsspezifische Fragebögen noch Deckblätter für generische Fragebögen " +
               "erzeugt werden.";
      }

      return result;
   }


   @Override
   public final Component createPanel()
   {
      final JPanel panel;

      // wrapAfter(1) puts each added component on its own row, and here only the one label is
      // added.
      panel = new JPanel( new MigLayout( new LC().wrapAfter( 1 ) ) );
      panel.add( UiFactory.createLabel( message ) );

      return panel;
   }


   @Override
   public final String getTitle()
   {
      return summary;
   }


   @Override                       // NO_UCD
   public final ProgressTask getTask()
   {
      // No progress task is attached to this page, so callers get null.
      return null;
   }
}
