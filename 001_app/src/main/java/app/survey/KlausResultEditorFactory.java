/*
 * Resolver that wraps the given composite key in a new ResultParam flagged stale; attach does
 * nothing.
 */
package app.survey;

final class KlausResultEditorFactory
  implements ItemResolver
{
  @Override
  public final void attach(ValueSource switcher) {}
  
  @Override
  public final StepListener lookup(Object last)
  {
    CompositeKey key = (CompositeKey)last;
    ResultParam resultParam;
    (resultParam = new ResultParam()).key = key;
    resultParam.stale = true;
    return resultParam;
  }
}
