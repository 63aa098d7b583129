/*
 * Two-axis alignment that maps a horizontal and a vertical bias to the top-left offset of an item
 * inside a larger space; -1, 0 and 1 mean start, center and end. align reads the width from the
 * high 32 bits and the height from the low 32 bits of both sizes, and returns the packed, rounded
 * offset. equals and hashCode compare both biases with Float.compare.
 */
package layout;

import sync.InitialSyncContinuation;

import direction.LayoutDirection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BiasAlignment implements SyncItemKind {
  public final float horizontalBias;
  public final float verticalBias;

  public BiasAlignment(final float horizontalBias, final float verticalBias) {
    this.horizontalBias = horizontalBias;
    this.verticalBias = verticalBias;
  }

  @Override
  public long align(final long size, final long space, @NotNull final LayoutDirection layoutDirection) {
    float centerY = (float)((int)(space & 4294967295L) - (int)(size & 4294967295L)) / 2.0F;
    // In any direction other than Ltr the horizontal bias is negated, so start means the right
    // edge. For example, a bias of -1 with 80 free pixels gives 0 in Ltr and 80 in Rtl.
    float horizontalBias = layoutDirection == LayoutDirection.Ltr ? this.horizontalBias : this.horizontalBias * -1;
    float centerX = (1.0F + horizontalBias) * (float)((int)(space >> 32) - (int)(size >> 32)) / 2.0F;
    // The vertical bias is never mirrored. For example, a bias of 0 with 40 free gives 20.
    float verticalBias = (1.0F + this.verticalBias) * centerY;
    return InitialSyncContinuation.packOffset(
        Math.round(centerX),
        Math.round(verticalBias)
    );
  }

  @NotNull
  public String toString() {
    StringBuilder builder = new StringBuilder("BiasAlignment(horizontalBias=");
    builder.append(this.horizontalBias);
    builder.append(", verticalBias=");
    builder.append(this.verticalBias);
    builder.append(')');
    return builder.toString();
  }

  @Override
  public boolean equals(@Nullable final Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof BiasAlignment)) {
      return false;
    } else {
      final BiasAlignment that = (BiasAlignment)other;
      if (Float.compare(this.horizontalBias, that.horizontalBias) != 0) {
        return false;
      } else {
        return Float.compare(this.verticalBias, that.verticalBias) == 0;
      }
    }
  }

  @Override
  public int hashCode() {
    int result = Float.hashCode(this.horizontalBias) * 31;
    return result + Float.hashCode(this.verticalBias);
  }
}
