/*
 * Alignment with a fixed horizontal bias and a vertical bias pinned to -1, so items are always
 * placed on the top row. The layout direction is ignored, so a bias of -1 is always the left edge,
 * unlike in BiasAlignment.
 */
package layout;

import sync.InitialSyncContinuation;

import sync.SyncResult;

import direction.LayoutDirection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BiasAbsoluteAlignment implements SyncItemKind {
  public final float horizontalBias;

  public BiasAbsoluteAlignment(final float horizontalBias) {
    this.horizontalBias = horizontalBias;
  }

  @Override
  public long align(final long size, final long space, @NotNull final LayoutDirection layoutDirection) {
    // Computes the free space per axis as space minus size, with width in the high 32 bits and
    // height in the low 32 bits. For example, a space of 100x50 and a size of 20x10 give 80x40.
    long offset = SyncResult.packSize((int)(space >> 32) - (int)(size >> 32), (int)(space & 4294967295L) - (int)(size & 4294967295L));
    // The horizontal offset is (1 + bias) * free / 2, so a bias of 1 with 80 free gives 80. The
    // vertical factor (1 + -1) is 0, so y is always 0.
    return InitialSyncContinuation.packOffset(
        Math.round(((1.0F + this.horizontalBias) * ((float)(int)(offset >> 32) / 2.0F))),
        Math.round(((1.0F + -1.0F) * ((float)(int)(offset & 4294967295L) / 2.0F)))
    );
  }

  @NotNull
  public String toString() {
    StringBuilder builder = new StringBuilder("BiasAbsoluteAlignment(horizontalBias=");
    builder.append(this.horizontalBias);
    builder.append(", verticalBias=");
    builder.append(-1.0F);
    builder.append(')');
    return builder.toString();
  }

  @Override
  public boolean equals(@Nullable final Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof BiasAbsoluteAlignment)) {
      return false;
    } else {
      final BiasAbsoluteAlignment that = (BiasAbsoluteAlignment)other;
      if (Float.compare(this.horizontalBias, that.horizontalBias) != 0) {
        return false;
      } else {
        return Float.compare(-1.0F, -1.0F) == 0;
      }
    }
  }

  @Override
  public int hashCode() {
    int result = Float.hashCode(this.horizontalBias) * 31;
    return result + Float.hashCode(-1.0F);
  }
}
