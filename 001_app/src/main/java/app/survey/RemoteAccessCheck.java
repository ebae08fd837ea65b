package app.survey;

import org.apache.tapestry.IRequestCycle;

/**
 * Lets a visitor see the results of an evaluation only from the IP networks that its portal
 * setting "ipRestrRes" names: ALL opens them to everyone, NONE to no one, otherwise a list of IP
 * ranges.
 */
public final class RemoteAccessCheck implements CycleComponent {

    private static final String NOT_FROM_HERE = "errorMsg.resultsNotAvailableFromWhereYouAre";

    private Evaluation2 evaluation;

    private IRequestCycle cycle;

    public RemoteAccessCheck(Evaluation2 evaluation, IRequestCycle cycle) {
        this.evaluation = evaluation;
        this.cycle = cycle;
    }

    /**
     * @return null when the visitor's address may see the results, else the error message key
     */
    @Override
    public final String getName() {
        String restriction = WebPortalParams.getIpRestriction(evaluation);
        restriction = restriction == null ? "" : restriction.trim();
        if (restriction.equalsIgnoreCase("ALL")) {
            return null;
        }
        if (restriction.length() == 0 || restriction.equalsIgnoreCase("NONE")) {
            return NOT_FROM_HERE;
        }
        ItemListParser ranges;
        try {
            ranges = new ItemListParser(restriction);
        } catch (IllegalArgumentException e) {
            // A setting that cannot be read opens nothing.
            return NOT_FROM_HERE;
        }
        String address = cycle.getRequestContext().getRequest().getRemoteAddr();
        return AddressRangeChecker.matchesAddress(ranges, address) ? null : NOT_FROM_HERE;
    }

    @Override
    public final IRequestCycle getRequestCycle() {
        return cycle;
    }
}
