/*
 * Interface resolving a value from one evaluation and a list from another.
 */
package app.survey;

import java.util.List;

interface ValueResolver
{
  Object resolveValue(Evaluation result);

  List resolveList(Evaluation2 result, Object value);
}
