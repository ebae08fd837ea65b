/*
 * Base for item handlers: subclasses supply start and handle, while onFinish is an empty hook they
 * may override.
 */
package app.survey;

public abstract class AbstractJobHandler implements ItemHandler {
   public abstract void handle(Evaluation eval, Person ze);

   public abstract void start();

   public void onFinish() {
   }
}
