/*
 * Callback for changes of an enabled state and a visibility state.
 */
package app.survey;

public interface EnableListener {
  void onEnabledChanged(boolean enabled);

  void onVisibleChanged(boolean visible);
}
