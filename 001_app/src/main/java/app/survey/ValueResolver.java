package app.survey;

import java.util.List;

interface ValueResolver
{
  Object resolveValue(Evaluation result);

  List resolveList(EvaluationRecord result, Object value);
}
