/*
 * Deletes the text and image comments, as chosen by deleteTexts and deleteImages, of every session
 * of one evaluation, passing deleteMode on to both delete calls, then reloads that evaluation's
 * participants. The evaluation is the bound value, or the open evaluation when none is bound.
 */
package app.survey;

import java.util.List;

public final class DeletePrivateCommentsTask extends ObjectBoundAction
{
    public boolean deleteTexts = false;
    public boolean deleteImages = false;
    public boolean deleteMode = false;

    @Override
    public final String getLabel()
    {
        return "Nicht-Öffentliche Kommentare der Evaluation löschen";
    }

    @Override
    public final void execute()
    {
        Evaluation2 activeEvaluation = (Evaluation2) value;
        if (activeEvaluation == null)
        {
            activeEvaluation = MainFrame.requireOpenEvaluation();
        }
        List<Evaluation> sessions = Evaluation.findIdsByEvaluation(
            activeEvaluation);
        for (int i = 0; i < sessions.size(); ++i)
        {
            Evaluation session = sessions.get(i);
            if (deleteTexts)
            {
                // Each session takes two progress steps, text then image: with 4 sessions and i =
                // 1 the text step reports 100*2/8 = 25 and the image step 100*3/8 = 37 after
                // truncation.
                setProgressPercent(
                    (int) (100.0 * (2.0 * i) / (sessions.size() * 2.0)),
                    "Lösche nicht-öffentliche Kommentare",
                    "Text - " + session.getName2());
                Comment.deleteForEvent(session, deleteMode);
            }

            if (deleteImages)
            {
                setProgressPercent(
                    (int) (100.0 * (2.0 * i + 1.0) / (sessions.size() * 2.0)),
                    "Lösche nicht-öffentliche Kommentare",
                    "Bild - " + session.getName2());
                ImageComment.deleteForCourse(session, deleteMode);
            }
        }

        // Runs even when both flags are false and nothing was deleted.
        activeEvaluation.reloadParticipants();
    }

    @Override
    public final String getActionName()
    {
        return "Kommentare löschen";
    }

    @Override
    public final int getPriority()
    {
        return 1;
    }

    @Override
    public final String getLabel(Object value)
    {
        return null;
    }
}
