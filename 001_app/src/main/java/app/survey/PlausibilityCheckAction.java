/*
 * Collects the free-text questions whose maximum score from ScoreCalculator exceeds the integer
 * value of their weight. If any are found, it shows one dialog listing them; with none, it shows
 * nothing.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

final class PlausibilityCheckAction extends ProgressTask {
   PlausibilityCheckAction(ExamView examView) {}


   public final int getPriority() {
        return 0;
    }


    public final String getActionName() {
        return Messages.getMessage("klausurview.plauscheckaction.ti");
    }

    public final void execute() {
        Vector vector;
        vector = ExamPerspective.getQuestions();
        List list;
        list = new ArrayList();
        Iterator iterator;
        iterator = vector.iterator();
        while (iterator.hasNext()) {
           Question question;
           question = (Question) iterator.next();
            if (question.isFreeText() && ScoreCalculator.getMaxScore(question) > question.getWeight().intValue()) {
                list.add(question);
            }
        }
        if (!list.isEmpty()) {
            StringBuffer stringbuffer;
            stringbuffer = new StringBuffer();
            stringbuffer.append(Messages.getMessage("klausurview.plauscheckaction.er.message.intro"));
            Question question;
            // The loop's update step appends the closing tag after each body, so every question
            // becomes one list item. Each holds the question text abbreviated by Stuff.abbreviate
            // with limit 150, and the items sit between the intro and outro messages.
            for (Iterator iterator1 = list.iterator(); iterator1.hasNext(); stringbuffer.append("</li>")) {
                question = (Question) iterator1.next();
                stringbuffer.append("<li>");
                stringbuffer.append(Stuff.abbreviate(question.getText(), 150));
            }

            stringbuffer.append(Messages.getMessage("klausurview.plauscheckaction.er.message.outro"));
            UiFactory.openDialog(Messages.getMessage("klausurview.plauscheckaction.er.title"), stringbuffer.toString());
        }
    }
}
