/*
 * Reads and writes an evaluation's parallel-course property as a lecturer grouping mode, and
 * decides, behind a feature flag, whether parallel handling applies.
 */
package app.survey;

import de.talvano.zensus.Initializer;

public final class ParallelCourseUtil {

  public static LecturerGroupingMode getMode(Evaluation eval) {
    String ch = eval.getProperty(EventAttribute.PARALLEL_VERANST);
    if (ch.isEmpty()) {
      return LecturerGroupingMode.ALL_DOZ_TOGETHER;
    }
    return LecturerGroupingMode.fromCode(ch);
  }

  public static void setMode(Evaluation eval, LecturerGroupingMode m) {
    eval.setProperty(EventAttribute.PARALLEL_VERANST, m.getCode());
    eval.finish();
  }

  public static boolean isEnabledFor(Evaluation eval) {
    // True only with the feature on, at least one additional lecturer, and a stored code equal to
    // the lecturer-select code.
    return Initializer.isFeatureEnabled(FeatureFlag.PARALLELE_VERANSTALTUNGEN)
        && eval.countAdditionalLecturers() > 0
        && eval.getProperty(EventAttribute.PARALLEL_VERANST).equals(LecturerGroupingMode.DOZ_SELECT.getCode());
  }

  public static boolean hasParallel(Evaluation eval) {
    // False with the flag off; otherwise compares the raw property with the all-together code,
    // without the empty-value default that getMode applies.
    return Initializer.isFeatureEnabled(FeatureFlag.PARALLELE_VERANSTALTUNGEN) ? !eval.getProperty(
                                                                                                   EventAttribute.PARALLEL_VERANST).equals(LecturerGroupingMode.ALL_DOZ_TOGETHER.getCode())
                                                                               : Boolean.FALSE;
  }

}
