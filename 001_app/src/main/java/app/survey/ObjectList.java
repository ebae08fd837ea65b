/*
 * Raw data export dialog, built with argument 1, whose course list is the inherited courses field.
 */
package app.survey;

import java.util.List;

import org.apache.log4j.Logger;

public class ObjectList extends RawDataExportDialog
{

    public ObjectList()
    {
        super(1);
    }

    @Override
    protected final List getCourses()
    {
        return (List) courses;
    }

    static {
        Logger.getLogger(ObjectList.class);
    }
}
