/*
 * Callback for visibility and active-state changes, each given the new value.
 */
package app.survey;

public abstract interface ToggleStateListener
{
  public abstract void onVisibleChanged(boolean visible);
  
  public abstract void onActiveChanged(boolean active);
}
