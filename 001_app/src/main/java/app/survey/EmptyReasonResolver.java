package app.survey;

import de.talvano.zensus.paper.NeedsCorrectionReason;

import java.util.HashMap;
import java.util.List;

/**
 * Returns a fixed correction reason for an empty list and delegates otherwise.
 */
final class EmptyReasonResolver extends ValidationFilter {

	@Override
    public NeedsCorrectionReason evaluate(final String text, final List set, final HashMap map) {
    	
	    // An empty list decides on its own: a question taking several marks gives needsCorrectionDiffer,
	    // anything else needsCorrectionAll. Only non-empty lists reach the superclass.
	    return set.isEmpty() ? RecoParams.isTextValid(text)
		    ? RecoParams.needsCorrectionDiffer : RecoParams.needsCorrectionAll
		    : super.evaluate(text, set, map);
    }
}
