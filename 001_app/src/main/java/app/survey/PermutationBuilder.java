/*
 * Derives question numbering and shuffled question orders for the permutations of a catalog.
 * createPermutations shuffles the catalog's elements once per name, keeping questions marked as
 * fixed at their catalog position. It then records each question's external id and a running
 * number label that only selectable questions receive. getPermutationNumbers uses stored numbers
 * for a permutation when present and otherwise numbers the ordered blocks the same way, while
 * getNumPermutations reads the stored count.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.util.ArrayList;
import java.util.Collections;

public final class PermutationBuilder {
    QuestionCatalog survey;

    public PermutationBuilder(QuestionCatalog survey) {
        this.survey = survey;
    }

    /**
     * Joins with commas and no spaces, and an empty list gives an empty string. Every element must
     * be a String or the cast throws ClassCastException.
     */
    static String join(ArrayList values) {
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < values.size(); ++i) {
            String value = (String) values.get(i);
            if (i > 0) {
                buffer.append(",");
            }

            buffer.append(value);
        }

        return buffer.toString();
    }

    final int getNumPermutations() {
        String text;
        // A missing entry counts as zero permutations. A non-numeric value makes parseInt throw
        // NumberFormatException.
        return (text = this.survey.getText(MetaKey.NUM_PERMUTATIONS)) == null ? 0 : Integer.parseInt(text);
    }

    final String[] getPermutationNumbers(int permutation) {
        String stored;
        // Storage keys are one-based, so permutation 0 reads pnums.1.
        if ((stored = this.survey.getRawText("pnums." + (permutation + 1))) == null) {
            ArrayList blocks = this.survey.getOrderedBlocks(permutation);
            String[] numbers = new String[blocks.size()];
            int number = 1;

            for (int index = 1; index <= numbers.length; ++index) {
                // Example: blocks selectable, not selectable, selectable give 1, empty, 2. Unlike
                // the labels in createPermutations, these numbers have no trailing dot.
                if (ExamPerspective.isSelectableQuestion((Question) blocks.get(index - 1))) {
                    numbers[index - 1] = "" + number;
                    ++number;
                } else {
                    numbers[index - 1] = "";
                }
            }

            return numbers;
        } else {
            return Stuff.split(stored, ",");
        }
    }

    public static ArrayList createPermutations(String[] names, QuestionCatalog catalog) {
        ArrayList result = new ArrayList();
        int count = catalog.countElements();
        String[] nameArray = names;
        int length = names.length;

        for (int n = 0; n < length; ++n) {
            String s = nameArray[n];
            ArrayList questions = new ArrayList();

            // Each name starts from a fresh copy of the catalog order, so permutations are
            // shuffled independently of one another.
            for (int i = 0; i < count; ++i) {
                questions.add(catalog.getElement(i));
            }

            Collections.shuffle(questions);

            // questions fixed in the permutation are moved back to their original position
            int index = 0;
            while (index < questions.size()) {
                Question question;
                int original;
                // A fixed question found away from its catalog index is swapped with whatever sits
                // there, and the same index is checked again. Example: catalog Q0,Q1,Q2 with Q0
                // fixed, shuffled to Q1,Q2,Q0. At index 2, Q1 is removed from 0 and Q0 inserted
                // there, then Q0 is removed from 2 and Q1 inserted, giving Q0,Q2,Q1. The re-check
                // then looks at the displaced Q1 now sitting at index 2.
                if ((question = (Question) questions.get(index)).isFixedInPermutation() && (original = catalog.indexOfElement(question)) != index) {
                    Question displaced = (Question) questions.remove(original);
                    questions.add(original, question);
                    questions.remove(index);
                    questions.add(index, displaced);
                    continue;
                }
                ++index;
            }

            ArrayList ids = new ArrayList(count);
            ArrayList labels = new ArrayList();
            int number = 1;

            // Labels carry a trailing dot, for example 1. and 2., while non-selectable questions
            // get an empty label and do not advance the counter.
            for (Question question : (ArrayList<Question>) questions) {
                ids.add(question.getExternalId());
                if (ExamPerspective.isSelectableQuestion(question)) {
                    labels.add(number + ".");
                    ++number;
                } else {
                    labels.add("");
                }
            }

            result.add(new ImportBundle(s, ids, labels));
        }

        return result;
    }
}
