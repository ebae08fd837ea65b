/*
 * Contract for a no-argument action that returns nothing.
 */
package app.survey;

public interface Callback {
  
  public void run();

}
