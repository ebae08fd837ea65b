/*
 * Decides whether a request may open a course's survey, where getName returns null when access is
 * granted and an error message key otherwise. The restriction mode set for the course's evaluation
 * selects an IP check, a token check, or both checks.
 */
package app.survey;

import java.util.Iterator;
import java.util.Vector;

import org.apache.tapestry.IRequestCycle;

public final class AccessValidator implements CycleComponent
{
  private Evaluation evaluation;
  private AccessToken token;
  private IRequestCycle cycle;
  
  public AccessValidator(Evaluation evaluation, AccessToken accesToken, IRequestCycle cycle)
  {
    this.evaluation = evaluation;
    this.token = accesToken;
    this.cycle = cycle;
  }
  
  public final String getName()
  {
    String restriction = WebPortalParams.getRequestToken(this.evaluation.getEvaluation());
    if (restriction.equals("Nur mittels IP-Netzbeschränkung")) {
      return checkIpRestriction();
    }
    if (restriction.equals("Nur mittels Token")) {
      return checkTokens();
    }
    // Any other mode lets either check grant access. The IP check runs first, and the token check
    // runs only when the IP check returns an error key.
    if (checkIpRestriction() == null) {
      return null;
    }
    return checkTokens();
  }
  
  private String checkIpRestriction()
  {
    RemoteAccessCheck accessCheck = new RemoteAccessCheck(this.evaluation.getEvaluation(), this.cycle);
    return accessCheck.getName();
  }
  
  private String checkTokens()
  {
    AuthDomain tokenRange = this.token.getDomain();
    if ((tokenRange.hasVeranstaltung(this.evaluation.getId())) || 
      (tokenRange.hasEvaluation(this.evaluation.getEvaluation().getId()))) {
      return null;
    }
    // When the token's domain does not name this course or its evaluation directly, the token
    // still passes if its domain holds any evaluation that findByCourse returns for this course.
    Vector evaluations = Evaluation2.findByCourse(this.evaluation);
    for (Iterator it = evaluations.iterator(); it.hasNext();)
    {
    	Evaluation2 eval = (Evaluation2)it.next();
      if (tokenRange.hasEvaluation(eval.getId())) {
        return null;
      }
    }
    return "errorMsg.tokenNotValid";
  }
  
public final IRequestCycle getRequestCycle()
{
	return cycle;
}
}
