/*
 * A parameter type holding choice keys with optional parallel captions; both constructors that
 * take two arrays throw unless the arrays have equal length.
 */
package app.survey;

import java.util.Arrays;

public final class I18nChoices extends ParamType {

  public String[] keys;
  public String[] labels;

  I18nChoices(int type, String[] options, String[] captions) {
    super(type);
    if (options.length != captions.length) {
      throw new IllegalArgumentException("differing number of i18ns than needed " +
          Arrays.toString(options) + " / " + Arrays.toString(captions));
    }
    this.keys = options;
    this.labels = captions;
  }

  /**
   * Passes 2 as the type and sets no captions, so labels is null after this constructor.
   */
  public I18nChoices(String[] options) {
    super(2);
    this.keys = options;
  }

  public I18nChoices(String[] options, String[] captions) {
    super(2);
    if (options.length != captions.length) {
      throw new IllegalArgumentException("differing number of i18ns than needed " +
          Arrays.toString(options) + " / " + Arrays.toString(captions));
    }
    this.keys = options;
    this.labels = captions;
  }

}
