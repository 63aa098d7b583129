/*
 * Layout modifier node that holds a mutable z index. It measures its child with the incoming
 * constraints unchanged and reports a layout exactly the size of the child.
 */
package layout;

import app.functional.Placeable;

import app.functional.ProgressListener;

import app.functional.ThemeMode;

import app.functional.TimelineOrder;

import node.LayoutModifier;

import placement.PlacementBlock;

import collections.EmptyMap;

import org.jetbrains.annotations.NotNull;

public final class ZIndexModifier extends ModifierNode implements LayoutModifier {
  public float zIndex;

  public final String toString() {
    Object builder = new StringBuilder("ZIndexModifier(zIndex=");
    ((StringBuilder)builder).append(this.zIndex);
    ((StringBuilder)builder).append(')');
    return builder.toString();
  }

  @NotNull
  @Override
  public ThemeMode measure(
      @NotNull final TimelineOrder scope,
      @NotNull final ProgressListener measurable,
      final long constraints
  ) {
      Placeable placeable = measurable.measure(constraints);
      int width = placeable.width;
      int height = placeable.height;
      // Both the placeable and this node are handed to the placement block, and the layout is
      // given the child's width and height with an empty map.
      PlacementBlock placementBlock = new PlacementBlock(16, placeable, this);
      return scope.layout(width, height, EmptyMap.INSTANCE, placementBlock);
  }
}
