/*
 * Maps a position in the filtered question list of one block to that question's id.
 */
package app.survey;

import java.util.ArrayList;
import java.util.Iterator;

public final class CatalogIndexLookup implements IdLookup
{
    private ArrayList items;

    public CatalogIndexLookup(String s)
    {
        // The string is parsed as a block id; the exam's ordered questions for it are copied so
        // that removing from the copy leaves the exam's list untouched.
        items = new ArrayList(KlausApplication.getExam().
                              getOrderedBlocks(new Integer(s)));
        for (Iterator i = items.iterator(); i.hasNext(); )
        {
            Question q = (Question) i.next();
            // Free-text questions and questions that are not multiple choice are dropped, so
            // indexes count only the remaining ones.
            if (!q.isMChoice() || q.isFreeText())
            {
                i.remove();
            }
        }

    }

    public final Integer lookupId(String in)
    {
        // The input is a zero-based index into the filtered list; a non-numeric or out-of-range
        // value throws.
        return ((Question) items.get(Integer.parseInt(in))).getId();
    }


}
