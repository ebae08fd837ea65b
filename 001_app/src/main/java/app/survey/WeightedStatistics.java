package app.survey;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Operations on weighted values, like median and quantiles.
 */
public abstract class WeightedStatistics {
      /**
       * Calculates the mean value over values x[n] whose distribution is weighted by the
       * weight w[n].
       */
      public static double weightedMean(Vector x, Vector w) {
            // Sums are kept in int, and x and w are read pairwise, so w needs at least as many
            // entries as x. Example x [1,3], w [1,3]: 10 / 4 = 2.5. A zero weight sum returns 0.0.
            int prod = 0, sum = 0;
            for (int i = 0; i < x.size(); i++) {
                  Integer xi = (Integer) x.elementAt(i), wi = (Integer) w.elementAt(i);

                  prod += xi.intValue() * wi.intValue();
                  sum += wi.intValue();
            }

            if (sum == 0) {
                  return 0.0;
            } else {
                  return ((double) prod) / sum;
            }
      }

      /**
       * Selects an element in the series X (i.e. the n-th element) on the basis of a vector of
       * weights.
       *
       * Example:
       * given vector X [0,1,2] and weights W [1,5,0]
       * where X[0] has weight W[0], X[1] has weight W[1] etc,
       * then.
       * - pickWeighted(X,W,0) = X[0]
       * - pickWeighted(X,W,0.05) = X[0]
       * - pickWeighted(X,W,0.10) = X[0]
       * - pickWeighted(X,W,0.50) = X[1]
       * - pickWeighted(X,W,0.90) = X[1]
       * - pickWeighted(X,W,1) = null
       */
      public static Object pickWeighted(List values, List weights, double alpha) {
            int wsum = 0;
            for (Iterator wit = weights.iterator(); wit.hasNext();) {
                  wsum += ((Integer) wit.next()).intValue();
            }

            // Picks the first value whose running weight exceeds floor(wsum * alpha). Example W
            // [1,5,0], alpha 0.5: wsum 6, i 3, running sums 1 then 6, so X[1]. With alpha 1 no sum
            // exceeds wsum, so the result is null.
            int i = (int) Math.floor(wsum * alpha), sum = 0;
            for (int k = 0; k < values.size(); k++) {
                  sum += ((Integer) weights.get(k)).intValue();
                  if (sum > i) {
                        return values.get(k);
                  }
            }

            return null;
      }

      /**
       * See {@link #quantile(List,List,double)} for details.
       * @return The result of quantile(.5), i.e. the value n where 50% of the data points are
       *         smaller or equal to n.
       */
      public static double median(List values, List weights) {
            return quantile(values, weights, 0.5);
      }

      /**
       * See {@link #quantile(List,List,double)} for details.
       * @return The result of quantile(.25), i.e. the value n where 25% of the data points
       *         are smaller or equal to n.
       */
      public static double lowerQuartile(List values, List weights) {
            return quantile(values, weights, 0.25);
      }

      /**
       * See {@link #quantile(List,List,double)} for details.
       * @return The result of quantile(.75), i.e. the value n where 75% of the data points
       *         are smaller or equal to n.
       */
      public static double upperQuartile(List values, List weights) {
            return quantile(values, weights, 0.75);
      }

      /**
       * Calculates the n-th quantile of the given data. The n-th quantile is the value m
       * such that a fraction alpha of the data lies below m.
       */
      private static double quantile(List values, List weights, double alpha) {
            Integer temp = (Integer) pickWeighted(values, weights, alpha);
            if (temp == null) {
                  return 0.0;
            }

            // indexOf finds the first equal value, so a repeated value resolves to its first
            // position.
            int division = values.indexOf(temp);
            if (division == -1) {
                  return 0.0;
            }

            double interval = 1.0 / ((Integer) weights.get(division)).intValue();

            double leftHandWeights = 0;
            int total = 0;
            for (int i = 0; i < weights.size(); i++) {
                  int weight = ((Integer) weights.get(i)).intValue();
                  total += weight;
                  if (i < division) {
                        leftHandWeights += weight;
                  }
            }

            // Each integer value spans v-0.5 to v+0.5, and the position inside that span is
            // interpolated. Example values [1,2,3], weights [1,5,0], alpha 0.5: temp 2, interval
            // 0.2, total 6, left 1, giving 1.5 + 0.2 * (3 - 1) = 1.9.
            double interpolation = interval * ((alpha * total) - leftHandWeights);
            return (-0.5 + temp.doubleValue()) + interpolation;
      }
}
