package app.survey;

/**
 * Static helpers for random values.
 */
public final class RandomUtil extends RandomStrings {

    /**
     * Returns a random string built for a length between 5 and 9. The bounds are not used.
     *
     * @return a random text
     */
    public static String randomText(int minLength, int maxLength) {
        // The value falls in 0..7 and values below 5 get 5 added, so lengths are 5 to 9 (for
        // example 3 becomes 8). Math.abs(Integer.MIN_VALUE) stays negative, but its remainder is
        // 0, so it gives length 5.
        int length = Math.abs(random.nextInt()) % 8;
        if (length < 5) {
            length += 5;
        }
        return randomString(length);
    }

    /**
     * @param lowerBound any integer (inclusive)
     * @param upperBound any integer (exclusive), larger than lowerBound.
     * @return a value <code>r</code> with <code>random(min, max) >= min</code> and <code>random(min, max) < max</code>
     */
    public static int randomInt(int lowerBound, int upperBound) {
        // Equal bounds are returned directly because nextInt(0) throws. An upper bound below the
        // lower bound makes nextInt throw.
        if (lowerBound == upperBound) {
            return lowerBound;
        }
        return random.nextInt(upperBound - lowerBound) + lowerBound;
    }

    /**
     * @param chance an integer between 0 and 100 (inclusive).
     * @return a value that is true with a total chance of <code>chance</code> percent.
     */
    public static boolean chance(int chance) {
        if (chance < 0 || chance > 100) {
            throw new IllegalArgumentException("Prozentzahl nicht zwischen 0 und 100!");
        }
        // randomInt(0, 100) yields 0..99, so a chance of 0 is never true and 100 is always true.
        // For 30, the values 0..29 hit.
        return randomInt(0, 100) < chance;
    }

    /**
     * A convenient way of finding out random flags.
     *
     * @return true or false, each with a chance of 50%.
     */
    public static boolean randomBoolean() {
        return random.nextBoolean();
    }
}
