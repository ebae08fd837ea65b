/*
 * Copies the value, which must be a Collection, into a new Vector of courses.
 */
package app.survey;

import java.util.Collection;
import java.util.Vector;

public final class ListVectorAdapter extends MoveCoursesDialog
{
  @Override
  final Vector getCourses() {
    return new Vector((Collection) this.value);
  }
}
