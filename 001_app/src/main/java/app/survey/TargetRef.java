/*
 * Serializable reference to an evaluation block, an event or an access key, with public id fields
 * and resolvers that load the referenced objects. evalId takes precedence over eventId; when only
 * eventId is set, the block is reached through the event's evaluation. The name is kept as empty
 * rather than null and is used to find an access token.
 */
package app.survey;

import java.io.Serializable;

public final class TargetRef implements Serializable
{
    public Integer evalId;
    public Integer eventId;
    public Integer genericId;
    private String name;
    public String description;
    public String label;

    /**
	 * @return Returns the name.
	 */
    public final String getName()
    {
        // Never returns null; a name that was never set yields "".
        return name == null || name.length() == 0 ? "" : name;
    }
    /**
	 * @param name The name to set.
	 */
    public final void setName(String name)
    {
        // Null or whitespace-only input stores ""; any other input is stored untrimmed, so " a "
        // stays " a ".
        if (name == null || name.trim().isEmpty())
        {
            this.name = "";
        }
        else
        {
            this.name = name;
        }
    }
    public final Integer resolveEvalId()
    {
        if (evalId != null)
        {
        	return evalId;
        }
        else if (eventId != null)
        {
            // Loads the event only to reach its block's id.
            return Evaluation.loadFromDatabase(eventId).getEvaluation().getId();
        }
        else
        {
            return null;
        }
    }

    public final Evaluation2 resolveEvaluation()
    {
        if (evalId != null)
        {
        	return Evaluation2.loadFromDatabase(evalId);
        }
        else
        {
            Evaluation event;
            if ((event = resolveEvent()) != null)
            {
                return event.getEvaluation();
            }
            else
            {
                return null;
            }
        }
    }
    public final Evaluation resolveEvent()
    {
        if (eventId != null)
        {
        	return Evaluation.loadFromDatabase(eventId);
        }
        else
        {
            return null;
        }
    }

    public final AccessToken resolveKey()
    {
        // getName never returns null, so only the length test decides; an empty name gives null
        // without a lookup.
        if (getName() != null && getName().length() > 0)
        {
            return AccessToken.find(getName());
        }
        else
        {
            return null;
        }
    }
}
