/*
 * Alignment on the vertical axis only; align takes no layout direction, so the result is the same
 * in Ltr and Rtl.
 */
package layout;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VerticalBias {
  public final float bias;

  public VerticalBias(final float bias) {
    this.bias = bias;
  }

  public final int align(final int size, final int space) {
    // The offset is round((1 + bias) * (space - size) / 2). A bias of -1 gives 0, and a bias of 1
    // with size 10 in space 50 gives 40.
    return Math.round((1.0F + this.bias) * ((float)(space - size) / 2.0F));
  }

  @NotNull
  public String toString() {
    StringBuilder builder = new StringBuilder("Vertical(bias=");
    builder.append(this.bias);
    builder.append(')');
    return builder.toString();
  }

  @Override
  public boolean equals(@Nullable final Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof VerticalBias)) {
      return false;
    } else {
      final VerticalBias that = (VerticalBias)other;
      return Float.compare(this.bias, that.bias) == 0;
    }
  }

  @Override
  public int hashCode() {
    return Float.hashCode(this.bias);
  }
}
