/*
 * Defines the columns offered by this chooser model. Seven columns are built in a fixed order, and
 * each column gets this model.
 */
package app.survey;

import java.util.ArrayList;
import java.util.Collection;

public final class ExportTypeList extends VaWithDozChooserModel
{

    public ExportTypeList(Collection collection)
    {
        super(collection);	
    }
    @Override
    public final ArrayList createRows()
    {
        ArrayList list;
       	(list = new ArrayList()).add(new RatingCountColumn(this));
        list.add(new QuestionNrColumn(this));
        list.add(new NumberColumn(this));
        list.add(new CourseNameColumn(this));
        list.add(new CategoryColumn(this));
        list.add(new CourseTypeColumn(this));
        list.add(new LecturerColumn(this));
        return list;
    }
}
