/*
 * Builds and reads links for a Tapestry service named "pex": the first parameter becomes the
 * single service parameter and the rest become link parameters. Incoming parameters come back from
 * the "sp" request parameter.
 */
package app.survey;

import java.util.StringTokenizer;

import org.apache.tapestry.ApplicationRuntimeException;
import org.apache.tapestry.IComponent;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.Tapestry;
import org.apache.tapestry.engine.ExternalService;
import org.apache.tapestry.engine.ILink;

public final class PexService extends ExternalService
{

    public final ILink getLink(final IRequestCycle cycle, final IComponent component, final Object[] params)
    {
        // At least one parameter is required because the first one becomes the service parameter;
        // it is cast to String, so a non-String value throws ClassCastException.
        if ((params == null) || (params.length == 0))
        {
            throw new ApplicationRuntimeException(Tapestry.format("service-requires-parameters", "pex"));
        }

        final String[] serviceParameters = new String[1];
        serviceParameters[0] = (String) params[0];

        final Object[] linkParameters = new Object[params.length - 1];

        // Drops the first element, so {"P", 4, 7} yields service parameter "P" and link parameters
        // {4, 7}.
        System.arraycopy(params, 1, linkParameters, 0, params.length - 1);

        return constructLink(cycle, "pex", serviceParameters, linkParameters, true);
    }

    protected final Object[] getParameters(final IRequestCycle cycle)
    {
        return cycle.getRequestContext().getParameters("sp");
    }

    public final String getName()
    {
        return "pex";
    }

    public static Integer[] parseIntegers(String str)
    {
        if (str == null)
        {
            return null;
        }
        if (str.startsWith("S"))
        {
            str = str.substring(1);
        }
        // The delimiter string is a set of characters, so any '#' or 'X' separates tokens;
        // "S1#X#2" becomes "1#X#2" and gives {1, 2}.
        final StringTokenizer st = new StringTokenizer(str, "#X#");
        final Integer n[] = new Integer[st.countTokens()];

        for (int i = 0; i < n.length; i++)
        {
            try
            {
                n[i] = Integer.valueOf(st.nextToken());
            }
            catch (NumberFormatException e)
            {
                // One malformed token makes the whole result null rather than a partly filled
                // array.
                return null;
            }
        }

        return n;
    }
}
