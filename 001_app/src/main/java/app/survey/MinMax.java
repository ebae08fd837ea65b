/*
 * Maps a value to its percent position in the range: min 2, max 6, value 5 gives 75; equal bounds
 * give 0.
 */
package app.survey;

/**
 * Minimum und Maximum eines Wertebereichs
 */
final class MinMax
{
    double min;
    double max;
    boolean initialized = false;

    double normalize(double w)
    {
        if (max == min)
        {
            return 0d;
        }
        return 100 * (w - min) / (max - min);
    }

    @Override
    public String toString()
    {
        return "MinMax (" + min + "," + max + ")";
    }
}
