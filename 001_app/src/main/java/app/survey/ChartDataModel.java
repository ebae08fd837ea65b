/*
 * Builds chart data for the spread of total scores over all sessions from KlausMain.getSessions.
 * The constructor first sums the weights of ExamPerspective.getSelectableQuestions to get the
 * highest reachable score. It then counts sessions per ScoreCalculator.getTotalScore in a map and
 * fills three parallel vectors (labels, positions, counts) with one entry per score from 0 to that
 * maximum. bounds is computed by meanAndStdDev over these per-score vectors. When annotations are
 * requested, the vectors are rebuilt with one entry per grade block, and the getters hand out the
 * fields directly.
 */
package app.survey;

import de.talvano.zensus.gui.KlausMain;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public final class ChartDataModel extends ScoreStatistics
{

    @Override
    public final List getAnswers()
    {
        return labels;
    }

    @Override
    public final List getCounts()
    {
        return counts;
    }

    @Override
    public final List getWeights()
    {
        return positions;
    }

    @Override
    public final Object getValue()
    {
        return null;
    }

    @Override
    public final double getMinimum()
    {
        return bounds[0];
    }

    @Override
    public final double getMaximum()
    {
        return bounds[1];
    }

    @Override
    public final int getCount()
    {
        return 0;
    }

    @Override
    public final int getIndex()
    {
        return 1;
    }

    @Override
    public final int getRank()
    {
        return labels.size();
    }

    @Override
    public final double[] getHistogram()
    {
        return bounds;
    }

    @Override
    public final double getMean()
    {
        return 1.0D;
    }

    public ChartDataModel(boolean generateAnnotations)
    {
        labels = new Vector();
        positions = new Vector();
        counts = new Vector();
        Vector allQuestions = ExamPerspective.getSelectableQuestions();
        int totalScore = 0;
        java.util.Iterator questionIterator = allQuestions.iterator();
        while(questionIterator.hasNext()) 
        {
            Question question;
            question = (Question)questionIterator.next();
            // The maximum score is the sum of all question weights; for example, weights 2, 3 and
            // 5 give 10, so the per-score loop below makes 11 entries, 0 through 10.
            totalScore += question.getWeight().intValue();
        }
        List availableSessions = KlausMain.getSessions();
        HashMap scoreCountMap = new HashMap();
        Evaluation evaluation;
        for(java.util.Iterator questionnaireIterator = availableSessions.iterator(); questionnaireIterator.hasNext(); )
        {
            evaluation = (Evaluation)questionnaireIterator.next();
            Integer scoreValue = ScoreCalculator.getTotalScore(evaluation);
            Integer scoreCount = (Integer)scoreCountMap.get(scoreValue);
            Integer newCountValue;
            // The first session with a score stores ONE, and each later one replaces the entry
            // with the count plus one, so the map ends up holding session counts keyed by total
            // score.
            newCountValue = scoreCount != null ? scoreCount.intValue() + 1 : ONE;
            scoreCountMap.put(scoreValue, newCountValue);
        }

        // Every score from 0 to the maximum gets an entry even with no sessions, so the three
        // vectors stay aligned index by index; a score above the maximum stays in the map but is
        // never charted.
        for(int rawScore = 0; rawScore <= totalScore; rawScore++)
        {
            labels.add((new StringBuilder()).append("").append(rawScore).toString());
            positions.add(Integer.valueOf(rawScore));
            // rawScore autoboxes to an Integer key, matching the Integer keys from getTotalScore;
            // a score no session reached counts as ZERO.
            Integer scoreCount = (Integer)scoreCountMap.get(rawScore);
            if(scoreCount == null)
                counts.add(ZERO);
            else
                counts.add(scoreCount);
        }

        // Computed before the optional regrouping, so bounds keeps reflecting the per-score data
        // even when the vectors are later replaced by blocks.
        bounds = meanAndStdDev(counts, positions);
        // Regroup the counts by grade block, each placed in the middle of its score range
        if(generateAnnotations)
        {
            // The per-score entries are dropped; from here on each index of the three vectors
            // describes one grade block.
            labels.clear();
            positions.clear();
            counts.clear();
            QuestionCatalog exam = KlausApplication.getExam();
            scoreCountMap.clear();
            for(int i = 0; i < availableSessions.size(); i++)
            {
                evaluation = (Evaluation)availableSessions.get(i);
                Integer scoreValue = ScoreCalculator.getTotalScore(evaluation);
                // Each session is mapped to the block its total score belongs to, and the count
                // map is now keyed by block object instead of score.
                CacheEntry question = exam.getBlockById(scoreValue);
                Integer scoreCount = (Integer)scoreCountMap.get(question);
                Integer newCountValue;
                newCountValue = scoreCount != null ? scoreCount.intValue() + 1 : ONE;
                scoreCountMap.put(question, newCountValue);
            }

            int upperScoreBound = totalScore;
            int blockCount = exam.countBlocks();
            // Blocks are walked from the last index down to 0, so the vectors list blocks in
            // reverse index order.
            for(int blockIndex = blockCount - 1; blockIndex >= 0; blockIndex--)
            {
                CacheEntry block = exam.getBlock(blockIndex);
                labels.add(block.getName());
                Integer scoreCount = (Integer)scoreCountMap.get(block);
                if(scoreCount == null)
                    counts.add(ZERO);
                else
                    counts.add(scoreCount);
                int lowerScoreBound;
                // With a single block, block 0 takes this first branch, so the last-block rule
                // only applies when there are at least two blocks.
                if(blockIndex == 0)
                    lowerScoreBound = block.getOrder().intValue() / 2;
                else
                if(blockIndex == blockCount - 1)
                    lowerScoreBound = (exam.getBlock(blockIndex - 1).getOrder().intValue() + 1 + upperScoreBound) / 2;
                else
                    lowerScoreBound = (exam.getBlock(blockIndex - 1).getOrder().intValue() + 1 + block.getOrder().intValue()) / 2;
                // Integer midpoint of the block's range; for a middle block with previous order 4
                // and own order 10 this gives (4 + 1 + 10) / 2 = 7.
                positions.add(Integer.valueOf(lowerScoreBound));
            }

        }
    }

    /**
     * The three vectors are parallel: the same index gives one bar's label text, x position and
     * count.
     */
    private Vector labels;
    private Vector positions;
    private Vector counts;
    /**
     * Filled by meanAndStdDev; element 0 backs getMinimum, element 1 backs getMaximum, and
     * getHistogram returns the whole array.
     */
    private double bounds[];
    private static final Integer ONE;
    private static final Integer ZERO;

    static 
    {
        ONE = Integer.valueOf(1);
        ZERO = Integer.valueOf(0);
    }
}
