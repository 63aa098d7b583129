/*
 * Horizontal alignment on one axis that turns a bias into a pixel offset and mirrors it for
 * non-Ltr layouts.
 */
package layout;

import direction.LayoutDirection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DirectionalHorizontalBias implements HorizontalAlignment {
  public final float bias;

  public DirectionalHorizontalBias(final float bias) {
    this.bias = bias;
  }

  @Override
  public int align(final int size, final int space, @NotNull final LayoutDirection layoutDirection) {
    // The sign flips under any direction other than Ltr, so start (-1) sits against the right edge
    // there.
    float bias = layoutDirection == LayoutDirection.Ltr ? this.bias : this.bias * -1;
    // The offset is (1 + bias) times half the free space, rounded. For size 20 in space 100 this
    // gives 0, 40 or 80 for a bias of -1, 0 or 1 in Ltr. A size larger than the space yields a
    // negative offset.
    return Math.round(((1.0F + bias) * ((float)(space - size) / 2.0F)));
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
    } else if (!(other instanceof DirectionalHorizontalBias)) {
      return false;
    } else {
      final DirectionalHorizontalBias that = (DirectionalHorizontalBias)other;
      return Float.compare(this.bias, that.bias) == 0;
    }
  }

  @Override
  public int hashCode() {
    return Float.hashCode(this.bias);
  }
}
