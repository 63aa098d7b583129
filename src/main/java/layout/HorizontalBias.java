/*
 * Horizontal alignment that, unlike DirectionalHorizontalBias, ignores the layout direction, so a
 * given bias stays on the same screen side in both Ltr and Rtl.
 */
package layout;

import direction.LayoutDirection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HorizontalBias implements HorizontalAlignment {
  public final float bias;

  public HorizontalBias(final float bias) {
    this.bias = bias;
  }

  @Override
  public int align(final int size, final int space, @NotNull final LayoutDirection layoutDirection) {
    // The offset is (1 + bias) * (space - size) / 2, rounded. For example, a bias of 1 with size
    // 30 in space 100 gives 70.
    return Math.round(((1.0F + this.bias) * ((float)(space - size) / 2.0F)));
  }

  @NotNull
  public String toString() {
    StringBuilder builder = new StringBuilder("Horizontal(bias=");
    builder.append(this.bias);
    builder.append(')');
    return builder.toString();
  }

  @Override
  public boolean equals(@Nullable final Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof HorizontalBias)) {
      return false;
    } else {
      final HorizontalBias that = (HorizontalBias)other;
      return Float.compare(this.bias, that.bias) == 0;
    }
  }

  @Override
  public int hashCode() {
    return Float.hashCode(this.bias);
  }
}
