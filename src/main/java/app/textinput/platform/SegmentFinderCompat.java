/*
 * Static helpers for grapheme-cluster segment finding. One builds a GraphemeClusterSegmentFinder
 * for text measured with a paint, and one casts an Object to SegmentFinder, throwing
 * ClassCastException for any other type.
 */
package app.textinput.platform;

import android.text.GraphemeClusterSegmentFinder;
import android.text.SegmentFinder;
import android.text.TextPaint;

public abstract class SegmentFinderCompat {
    public static GraphemeClusterSegmentFinder newGraphemeClusterSegmentFinder(CharSequence charSequence, TextPaint textPaint) {
        return new GraphemeClusterSegmentFinder(charSequence, textPaint);
    }

    public static SegmentFinder asSegmentFinder(Object obj) {
        return (SegmentFinder) obj;
    }

    /**
     * Has an empty body, so calling it has no effect.
     */
    public static void noop() {
    }
}
