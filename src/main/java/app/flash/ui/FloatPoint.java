/*
 * Immutable pair of float coordinates with value equality. equals uses Float.compare, so NaN
 * equals NaN while 0.0f and -0.0f differ, which stays consistent with hashCode (x hash times 31
 * plus y hash).
 */
package app.flash.ui;

public final class FloatPoint {
    public final float x;
    public final float y;

    public FloatPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FloatPoint)) {
            return false;
        }
        FloatPoint floatPoint = (FloatPoint) obj;
        return Float.compare(this.x, floatPoint.x) == 0 && Float.compare(this.y, floatPoint.y) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.y) + (Float.hashCode(this.x) * 31);
    }

    @Override
    public final String toString() {
        return "CP(x=" + this.x + ", y=" + this.y + ")";
    }
}
