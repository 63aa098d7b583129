/*
 * Shared alignment constants: nine two-axis BiasAlignment points, three VerticalBias values and
 * three direction-aware DirectionalHorizontalBias values. Each bias goes from -1 (start or top)
 * through 0 (center) to 1 (end or bottom). The align methods turn a bias into an offset equal to
 * (1 + bias) times half the free space. The class also acts as the SyncTask key returned by
 * BiasHolder.
 */
package layout;

import coroutines.SyncTask;

import org.jetbrains.annotations.NotNull;

public final class Alignments implements SyncTask {
  @NotNull
  public static final BiasAlignment TopStart = new BiasAlignment(-1.0F, -1.0F);
  @NotNull
  public static final BiasAlignment TopCenter = new BiasAlignment(0.0F, -1.0F);
  @NotNull
  public static final BiasAlignment TopEnd = new BiasAlignment(1.0F, -1.0F);
  @NotNull
  public static final BiasAlignment CenterStart = new BiasAlignment(-1.0F, 0.0F);
  @NotNull
  public static final BiasAlignment Center = new BiasAlignment(0.0F, 0.0F);
  @NotNull
  public static final BiasAlignment CenterEnd = new BiasAlignment(1.0F, 0.0F);
  @NotNull
  public static final BiasAlignment BottomStart = new BiasAlignment(-1.0F, 1.0F);
  @NotNull
  public static final BiasAlignment BottomCenter = new BiasAlignment(0.0F, 1.0F);
  @NotNull
  public static final BiasAlignment BottomEnd = new BiasAlignment(1.0F, 1.0F);
  @NotNull
  public static final VerticalBias Top = new VerticalBias(-1.0F);
  @NotNull
  public static final VerticalBias CenterVertically = new VerticalBias(0.0F);
  @NotNull
  public static final VerticalBias Bottom = new VerticalBias(1.0F);
  @NotNull
  public static final DirectionalHorizontalBias Start = new DirectionalHorizontalBias(-1.0F);
  @NotNull
  public static final DirectionalHorizontalBias CenterHorizontally = new DirectionalHorizontalBias(0.0F);
  @NotNull
  public static final DirectionalHorizontalBias End = new DirectionalHorizontalBias(1.0F);
  @NotNull
  public static final Alignments Key = new Alignments();
}
