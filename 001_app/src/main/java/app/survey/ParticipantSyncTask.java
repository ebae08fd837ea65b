/*
 * Progress task that brings the number of evaluations for the open evaluation to a target: one for
 * the fixed answer sheet look, otherwise the exam's permutation count. Missing entries are created
 * as new sessions, and surplus ones are deleted from the start of the list together with their
 * lecturer; perspectives are refreshed afterwards.
 */
package app.survey;

import de.talvano.zensus.gui.KlausMain;

import java.util.List;

final class ParticipantSyncTask extends ProgressTask
{
  ParticipantSyncTask()
  {
  }

  @Override
  public final void execute()
  {
    final List evals = Evaluation.findIdsByEvaluation(MainFrame.requireOpenEvaluation());
    final int currentSize = evals.size();
    int wishSize;
    if (KlausApplication.getLookSetting() == AnswerSheetType.FIXED)
    {
      wishSize = 1;
    }
    else
    {
      // Math.max keeps the target at one when countPermutations returns zero or less.
      wishSize = Math.max(1, KlausApplication.getExam().countPermutations());
    }

    // anzahl der benoetigten Evals ist groesser
    if (currentSize < wishSize)
    {
      for (int i = currentSize; i < wishSize; ++i)
      {
        KlausMain.createSession("", "", 0, "");
      }
    }
    // mehr evaluations als Teilnehmer
    else if (currentSize > wishSize)
    {
      final int deleteLength = currentSize - wishSize;
      for (int i = 0; i < deleteLength; ++i)
      {
        Evaluation eval = (Evaluation) evals.get(i);
        Person lecturer = eval.getLecturer();
        eval.delete();

        lecturer.delete();
      }
    }

    MainFrame.refreshPerspectivesStatic();
  }

  @Override
  public final int getPriority()
  {
    return 0;
  }

  @Override
  public final String getActionName()
  {
    return Messages.getMessage("klausgenericparticipant.creating.participants");
  }
}
