/*
 * Formats an Evaluation as its lecturer's display name; any other object fails the cast.
 */
package app.survey;


final class LecturerNameMapper implements ValueFormatter {

  LecturerNameMapper() {}

  @Override
  public final String format(Object obj) {
    Evaluation ev= (Evaluation) obj;
    return ev.getLecturer().getDisplayName();
  }

}
