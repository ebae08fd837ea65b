/*
 * Computes exam scores per participant session, plus item statistics across all sessions. A
 * question's score comes from database ratings: free text through a weight lookup, multiple choice
 * through a scoring Choice. Totals sum these over ExamPerspective's question list. Both are
 * memoized in static maps keyed by session and stay as they are until clearCaches runs. Averages,
 * maxima, variances, item-rest correlation and reliability are built on these cached values, while
 * the count methods query raw data directly.
 */
package app.survey;

import de.talvano.zensus.Initializer;
import de.talvano.zensus.gui.KlausMain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ScoreCalculator 
{
  private static final Logger LOG = Logger.getLogger(ScoreCalculator.class);

  /**
   * Fetched once when the class loads; each query method below borrows a statement from it and
   * returns it in a finally block.
   */
  private static ConnectionPool database = Initializer.getDataModel();
  private static final Integer zero = Integer.valueOf(0);
  
  
  /**
   * Maps a session to its Integer total and is filled by getTotalScore.
   */
  private static HashMap participantTotals = new HashMap();
  /**
   * Maps a session to an inner map from Question to Integer score; inner maps are created on
   * demand.
   */
  private static HashMap participantQuestionScores = new HashMap();
  
  /**
   * Empties both caches and then asks the application to refresh its perspectives, so views
   * recompute from current data.
   */
  public static void clearCaches()
  {
  	participantTotals.clear();
  	participantQuestionScores.clear();
    KlausApplication.refreshPerspectivesStatic();
  }
  
  public static Integer getQuestionScore(final Evaluation session, Question question)
  {
  	HashMap map = (HashMap) participantQuestionScores.get(session);

  	if(map == null)
  	{
  		map = new HashMap();
  		participantQuestionScores.put(session, map);
  	}
  	
  	Integer ret = (Integer) map.get(question);
  	
  	if(ret != null)
  	{
  		return ret;
  	}
    
    // A free-text score is the weight of the stored rating's matching answer.
    if(question.isFreeText())
    {
    	ret = ScoreCalculator.getFreeTextScore(question, session);
    }
    else
    {
      // An answer counts as right only when its value is exactly 1; for example values {A:1, B:0,
      // C:1} give rights [A, C].
      List rights = new ArrayList();
      
      List rightAnswers = question.getAnswers();

  		for (Iterator iter = rightAnswers.iterator(); iter.hasNext();)
      {
        Object element = iter.next();
        
        String answer = (String) element;
        
        boolean right = question.getAnswerValue(answer).intValue() == 1;
        
        if(right)
        {
        	rights.add(element);
        }
      } 
      
      // Single-answer questions always use singleChoiceScheme. Multiple-answer ones use the configured algorithm.
      Choice algo = ReportTypes.singleChoiceScheme;
      
      if(question.allowsMultipleAnswers())
      {
      	algo = KlausApplication.getScoringAlgorithm();
      }

      // Questions that are neither free text nor MCHOICE make getSelectedAnswers throw
      // IllegalArgumentException here.
      List answers = getSelectedAnswers(question, session);
      
      // An empty selection returns zero before the cache step, so it is queried again on each
      // call.
      if(answers.isEmpty())
      {
        return zero;
      }
      
      // The scheme gets all answers, the right ones, the chosen ones and the integer weight.
      ret = algo.resolve(question.getAnswers(), rights, answers, question.getWeight().intValue());
    }
    
    map.put(question, ret);
    
    return ret;
  }
  
  private static Integer getFreeTextScore(Question question, Evaluation session)
  {
    if(!question.isFreeText())
    {
      throw new IllegalArgumentException("Question must be free text question");
    }
    
    DbStatement query = null;
    try 
    {
      // Joins this session's rating for the question to the possible answer it matches and reads
      // that answer's weight; the question id is bound twice, once for each table.
      query = database.getPreparedStatement("SELECT istmoeglich.gewicht FROM istmoeglich, bewertung " +
          "WHERE istmoeglich.frageid=? AND " +
          " bewertung.antwort = istmoeglich.antwort " +
          "and bewertung.veranstaltungid=? " +
          " AND bewertung.klickfrageid=?");
    
      query.setInt(1, question.getId().intValue());      
      query.setInt(2, session.getId().intValue());      
      query.setInt(3, question.getId().intValue());      
      
      ResultReader resultSet = query.executeQuery();

      // Only the first row counts, and no row gives zero.
      if (resultSet.next()) 
      {
        return Integer.valueOf(resultSet.getInt(1));
      }
      
      return zero;
    } 
    finally 
    {
      database.returnPreparedStatement(query);
    }    
  }
  
  public static List getSelectedAnswers(Question question, Evaluation session)
  {
    if (question.getType() != QuestionType.MCHOICE)
    {
    	throw new IllegalArgumentException(question.getType() + " ist not supported here");
    }
    
    DbStatement query = null;
    
    try 
    {
      // Selects every stored answer for this session, question and the session lecturer's person
      // id.
      DbStatement statement = query = database.getPreparedStatement("SELECT antwort "
          + " FROM bewertung WHERE  veranstaltungid=? "
          + " AND personid=? "
          + " AND klickfrageid=?");
    
      statement.setInt(1, session.getId().intValue());      
      statement.setInt(2, session.getLecturer().getId().intValue());     
      statement.setInt(3, question.getId().intValue());      
      
      query = statement;
      
      ResultReader  resultSet = statement.executeQuery();
      
      // One entry per stored row, so a multiple selection yields several strings and no rows
      // yields an empty list.
      List ret = new Vector(3);

      while (resultSet.next()) 
      {
        ret.add(resultSet.getString(1));
      }
      
      return ret;
    } 
    finally 
    {
      database.returnPreparedStatement(query);
    }
  }
  
  public static Integer getTotalScore(Evaluation session)
  {
  	Integer ret = (Integer) participantTotals.get(session);
  	
  	if(ret != null)
  	{
  		return ret;
  	}    
        
    // Each getQuestionScore call below also fills the per-question cache for this session.
    int add = 0;
    
    List questions = ExamPerspective.getQuestions();

    for (Iterator iter = questions.iterator(); iter.hasNext();)
    {
      Question question = (Question) iter.next();
      
      add += getQuestionScore(session, question).intValue();
    }    
    
    ret = Integer.valueOf(add);
    
    participantTotals.put(session, ret);
    
    return ret;
  }

	/**
	 * True only when the total is strictly positive; zero or a negative total gives false.
	 */
	public static boolean hasScore(Evaluation session) 
	{
    if(getTotalScore(session).intValue() > 0)
    {
    	return true;
    }
    else
    {
    	return false;
    }
	}
	
	public static Double getAverageScore() 
	{
		int total = 0;
		
		List parts = KlausMain.getSessions();

		int count = 0;
		
		for (Iterator iter = parts.iterator(); iter.hasNext();) 
		{
			Evaluation participation = (Evaluation) iter.next();	
			
			total += getTotalScore(participation).intValue();
			
			count ++;
		}
		
		// No sessions returns 0 rather than dividing by zero, and a negative sum is also reported
		// as 0; for example totals 4, 6 and 11 give 21/3 = 7.0.
		if(count == 0 || total < 0)
		{
		  return Double.valueOf(0);
		}
		
		return Double.valueOf((double) total / count);
	}
	
	/**
	 * The highest score any session reached on the question, never below 0; with no sessions the
	 * result is 0.
	 */
	public static int getMaxScore(Question question) 
	{
		int ret = 0;
		
		List sessions = KlausMain.getSessions();
		
		for (Iterator iter = sessions.iterator(); iter.hasNext();) 
		{
			Evaluation session = (Evaluation) iter.next();
			
			int score = getQuestionScore(session, question).intValue();
			
			if(score > ret)
			{
				ret = score;
			}
		}
		
		return ret;
	}

	/**
	 * Rates up to amount existing sessions of the open evaluation, then creates sessions with
	 * random data until amount is reached. For example, 3 existing sessions with amount 5 rates
	 * those 3 and creates 2 more; an amount below the list size creates none.
	 */
	public static void fillParticipants(int amount) 
	{
		Evaluation2 exam = MainFrame.requireOpenEvaluation();
		
		List list = Evaluation.findIdsByEvaluation(exam);
		
		for (int i = 0; i < list.size() && i < amount; i++) 
		{
			Evaluation session = (Evaluation) list.get(i);
			
			DatabaseSeeder.rateEvent(session, 1);
		}
			
		for (int i = list.size(); i < amount ; i++) 
		{
			Evaluation session = KlausMain.createSession(
			    SurveyDataGenerator.randomFirstName(),
					SurveyDataGenerator.randomLastName(), 
					RandomUtil.randomInt(100, 1000), 
					RandomUtil.randomText(5, 8));

			
			DatabaseSeeder.rateEvent(session, 1);			
		}			
	}

	/**
	 * Multiple choice adds its highest answer value times its weight, free text adds its weight,
	 * and other types add nothing; for example MC with top value 1 and weight 2 plus free text
	 * with weight 3 gives 5.
	 */
	public static int getMaxTotalPoints() 
	{
		QuestionCatalog exam = KlausApplication.getExam();

		int ret = 0;
		
		for (int i = 0; i < exam.countElements(); i++) 
		{
			Question question = exam.getElement(i);
			
			if(question.getType() == QuestionType.MCHOICE)
			{
				// A question with an empty answer list makes Collections.max throw
				// NoSuchElementException.
				Integer ans = question.getAnswerValue((String) Collections.max(question.getAnswers(), new ChoiceCountComparator(question)));
				
				ret += ans.intValue() * question.getWeight().intValue();
			}
			else if(question.getType() == QuestionType.FREETEXT)
			{
				 ret += question.getWeight().intValue();
			}
		}
		
		return ret;
	}

  /**
   * @return range plus amount of duplicates
   */
  public static int[] getScoreRange() 
  {
    QuestionCatalog exam = KlausApplication.getExam();    
    
    // min starts high so the first value replaces it; with no blocks the result is {100000, 0, 0}.
    int max = 0;
    int min = 100000;
    
    HashSet set = new HashSet();
    int duplicates = 0;
    
    for (int i = 0; i < exam.countBlocks(); i++) 
    {
      CacheEntry group = exam.getBlock(i);
      
      int value = group.getOrder();
      
      if(value > max)
      {
        max = value;
      }      

      if(value <= min)
      {
        min = value;
      }    
      
      // Each repeat counts once more, so orders 1, 2, 2, 3 give {1, 3, 1} and a value seen three
      // times adds 2.
      if(set.contains(Integer.valueOf(value)))
      {
        duplicates ++;
      }
      
      set.add(Integer.valueOf(value));
    }

    return new int[] {min, max, duplicates};
  }  
	
	/**
	 * The mean score is divided by the weight; for example weight 4 with scores 2 and 4 gives mean
	 * 3 and a result of 0.75.
	 */
	public static double getAverageQuestionScore(Question question) 
	{
		double max = question.getWeight().doubleValue();
		
		double total = 0;
		
		List sessions = KlausMain.getSessions();

		int count = 0;
		
		for (Iterator iter = sessions.iterator(); iter.hasNext();) 
		{
			Evaluation session = (Evaluation) iter.next();	
			
			total += getQuestionScore(session, question).doubleValue();
			
			count ++;
		}
		
		if(count == 0)
		{
			return 0;
		}
		
		double avg = total / count;

		return avg / max;
	}
	
  /**
   * Correlates the item with the rest of the test; fewer than two sessions gives 0.
   */
  public static double getCorrelation(Question question)
  {
  	List sessions = KlausMain.getSessions();
  	
  	if(sessions.size() < 2)
  	{
  		return 0;
  	}

    double[] questionSet = new double[sessions.size()]; 

    double[] restTestSet = new double[sessions.size()];
    
    int index = 0;
    
		for (Iterator iter = sessions.iterator(); iter.hasNext();) 
		{
			Evaluation element = (Evaluation) iter.next();	

	    questionSet[index] = getQuestionScore(element, question).doubleValue();

	    // Subtracting the item's own score keeps it from being correlated with itself.
	    restTestSet[index] = getTotalScore(element).doubleValue() - questionSet[index]; 

	    index ++;
		}    
		
    return pearsonCorrelationCoefficient(questionSet, restTestSet);
  }
  
  /**
   * Computes valid/(valid-1) * (1 - sum of item variances / total variance). NaN variances are
   * skipped and not counted in valid; for example 3 valid items summing to 2 with total 4 give 1.5
   * * 0.5 = 0.75.
   */
  public static double getReliability(double totalVariance, double[] variances)
  {
    if(variances == null || variances.length < 2)
    {
      return 0;
    }
    
    int length = variances.length;

    double cumulatedVariance = 0;
    
    int exceptions = 0;
    
    for(int i = 0; i < length; i++)
    {
      double d = variances[i];
      
      if(!Double.isNaN(d))
      {
        cumulatedVariance += d; 
      }
      else
      {
        exceptions ++;
      }
    }
    
    int valid = length - exceptions;
    
    if(valid < 2)
    {
      return 0;
    }
    
    // The 1d forces floating-point division; with 3 valid items, integer division would give 1
    // instead of 1.5.
    return (valid / (valid - 1d)) * (1 - cumulatedVariance / totalVariance);
  }  
  
  /**
   * Counts rawdata rows for this question whose answer equals optionValue.
   */
  public static int countAnswers(Question question, String optionValue) 
  {
    DbStatement query = null;
    
    try 
    {
      query = database.getPreparedStatement("SELECT count(antwort) "
          + " FROM rawdata WHERE frageid=? AND " +
          " antwort = ?");
    
      query.setInt(1, question.getId().intValue());      
      query.setString(2, optionValue);      
      
      ResultReader rs = query.executeQuery();

      if (rs.next()) 
      {
        return rs.getInt(1);
      }
      
      return 0;
    } 
    finally 
    {
      database.returnPreparedStatement(query);
    }
  }
  
  public static int countAllAnswers(Question question) 
  {
    DbStatement query = null;
    
    try 
    {
      query = database.getPreparedStatement("SELECT count(antwort) "
          + " FROM rawdata WHERE frageid=?");
    
      query.setInt(1, question.getId().intValue());      
      
      ResultReader rs = query.executeQuery();

      if (rs.next()) 
      {
        return rs.getInt(1);
      }
      
      return 0;
    } 
    finally 
    {
      database.returnPreparedStatement(query);
    }
  }	
  
  /**
   * Sample variance of the session totals, 0 when there are no sessions.
   */
  public static double getTotalVariance()
  {
    double avg = getAverageScore();
    
    List exs = KlausMain.getSessions();
    
    if(exs.isEmpty())
    {
      return 0;
    }
    
    double[] totals = new double[exs.size()];
    
    for(int i = 0; i < totals.length; i++)
    {
      totals[i] = getTotalScore((Evaluation) exs.get(i)).doubleValue();
    }
    
    double sd = getStandardDeviation(avg, totals);

    return sd * sd;
  }  
  
  public static double[] getItemVariances()
  {
    List questions = ExamPerspective.getQuestions();
    
    if(questions.isEmpty())
    {
      return null;
    }
    
    List sessions = KlausMain.getSessions();
    
    if(sessions.isEmpty())
    {
      return null;
    }
    
    double[] variances = new double[questions.size()];
    
    for(int i=0; i < questions.size(); i++)
    {
      Question question = (Question) questions.get(i);

      int total = 0;
      int count = 0;

      for (Iterator iter = KlausMain.getSessions().iterator(); iter.hasNext();)
      {
        total += getQuestionScore((Evaluation) iter.next(), question).intValue();

        count ++;
      }

      // A negative total is treated as a mean of 0.
      double avg = count != 0 && total >= 0 ? (double) total / count : 0.0;
      
      double[] var = new double[sessions.size()];
      
      for(int k = 0; k < var.length; k++)
      {
        var[k] = getQuestionScore((Evaluation) sessions.get(k), question).doubleValue();
      }
      
      double sd = getStandardDeviation(avg, var);
      
      variances[i] = sd * sd;
    }
    
    return variances;
  }  
  
  /**
   * Sample standard deviation with divisor n-1; fewer than two values gives 0. For example {2, 4}
   * with mean 3 gives sqrt(2/1) ≈ 1.414.
   */
  private static double getStandardDeviation(double mean, double[] data)
  {
    if(data.length < 2)
    {
      return 0;
    }
    
    double cumulativeDeviation = 0;
    
    int length = data.length;

    for(int i = 0; i < length; i++)
    {
      double x = data[i];
      
      double dev = x - mean;

      cumulativeDeviation += dev * dev;
    }    
    
    double variance = cumulativeDeviation / (length - 1);
      
    return Math.sqrt(variance);
  }
  
  private static double pearsonCorrelationCoefficient( double[] x, double[] y ) 
  {
      if( x == null || y == null || x.length != y.length ) 
      {
          throw new IllegalArgumentException( "Parameters must be not null and match in length" );
      }

      int count = x.length;

      if( count < 2 ) 
      {
          return 0.0d;
      }

      double sumOfXs = 0.0d;
      double sumOfYs= 0.0d;

      for( int i = 0; i < count; i++ ) 
      {
          sumOfXs += x[ i ];
          sumOfYs += y[ i ];
      }

      double meanOfXs = sumOfXs / count;
      double meanOfYs = sumOfYs / count;

      double sumOfSquaresOfXs = 0.0d;
      double sumOfSquaresOfYs = 0.0d;
      double sumOfProducts = 0.0d;

      for( int i = 0; i < count; i++ ) 
      {
          sumOfSquaresOfXs += ( x[ i ] - meanOfXs ) * ( x[ i ] - meanOfXs );
          sumOfSquaresOfYs += ( y[ i ] - meanOfYs ) * ( y[ i ] - meanOfYs );
          sumOfProducts += ( x[ i ] - meanOfXs ) * ( y[ i ] - meanOfYs );
      }

      // The power -1/2 means dividing by the square root of the product; if either array is
      // constant, that product is 0 and the result is NaN.
      return sumOfProducts * Math.pow( sumOfSquaresOfXs * sumOfSquaresOfYs, - 1 / 2d );
  }
}
