package pairs;

import p3.e_2;

/**
 * Holds two ints with no equals override, so comparison is by identity.
 */
public final class IntPair {
    public final int first;
    public final int second;

    // The marker argument is not used.
    public IntPair(int first, int second, e_2 marker) {
        this.first = first;
        this.second = second;
    }
}
