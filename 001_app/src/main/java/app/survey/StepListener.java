/*
 * Callback interface for a step, with begin and finish calls and a factory for the step's main
 * panel.
 */
package app.survey;

public interface StepListener {
   void finish();

   Object createMainPanel();

   void begin();
}
