/*
 * Gives access to a Tapestry request cycle and a name.
 */
package app.survey;

import org.apache.tapestry.IRequestCycle;

public interface CycleComponent
{

    IRequestCycle getRequestCycle();

    String getName();
}
