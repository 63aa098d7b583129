/*
 * Builds a ScrollCaptureTarget for Android scroll capture and hands it to a consumer.
 * findCaptureTarget collects candidates from scrollsource.items(), sorts them, and wraps the last
 * one in a ScrollCaptureCallback bound to a new coroutine scope built from the given context. The
 * target's visible rect comes from the candidate's coordinates measured in their root, and its
 * scroll bounds come from the candidate's bounds.
 */
package app.scroll;

import android.graphics.Point;
import android.view.ScrollCaptureTarget;
import android.view.View;

import app.audio.CaptureTargetFactory;

import collection.ItemVector;

import common.SharedUtils;

import coroutines.CoroutineContext;

import geometry.ScrollBounds;

import graphics.ColorFactory;

import java.util.function.Consumer;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import layout.ExportEncoder;

import node.PixelBuffer;

import packing.PackUtils;

import runtime.ComposeNodes;
import runtime.EmptyComposerValue;
import runtime.MutableState;

import semantics.ScrollSource;

import shapes.ExportResult;

import util.Closer;

import walker.ScreenHost;

public final class ScrollCaptureRequester {

    /**
     * Compose mutable state that the constructor creates as false; findCaptureTarget does not read
     * it, but each callback it builds receives this requester.
     */
    public final MutableState capturing;

    public final void findCaptureTarget(View view, ScrollSource scrollsource, CoroutineContext coroutinecontext, Consumer<ScrollCaptureTarget> consumer) {
        // The backing array starts with 16 slots.
        ItemVector candidates = new ItemVector(new CaptureCandidate[16]);
        ScreenHost.visit(scrollsource.items(), 0, new AddReference(1, 8, ItemVector.class, candidates, "add", "add(Ljava/lang/Object;)Z"));
        candidates.sortWith(Closer.compareBy(CandidateSelectors.primaryKey, CandidateSelectors.secondaryKey));
        // The last candidate after sorting is the one used for capture.
        Object last;
        if (candidates.isEmpty()) {
            last = null;
        } else {
            int lastIndex = candidates.size - 1;
            last = candidates.content[lastIndex];
        }
        CaptureCandidate candidate = (CaptureCandidate) last;
        // With no candidate the consumer is never called, so no target is handed over.
        if (candidate == null) {
            return;
        }
        CoroutineScope scope = CoroutineScopeKt.CoroutineScope(coroutinecontext);
        ScrollBounds bounds;
        ScrollCaptureCallback callback = new ScrollCaptureCallback(candidate.node, bounds = candidate.bounds, scope, this);
        PixelBuffer coordinates = candidate.coordinates;
        ExportResult rect = ExportEncoder.rootOf(coordinates).boundsOf(coordinates, true);
        // Unpacking takes the high 32 bits as x and the low 32 bits as y, so a packed value of
        // 0x0000000A00000014 becomes Point(10, 20).
        long offset = PackUtils.pack(bounds.left, bounds.top);
        ScrollCaptureTarget target = CaptureTargetFactory.create(view, ColorFactory.toAndroidRect(SharedUtils.roundToIntRect(rect)),
                new Point((int) (offset >> 32), (int) (offset & 0xffffffffL)), callback);
        target.setScrollBounds(ColorFactory.toAndroidRect(bounds));
        consumer.accept(target);
    }

    public ScrollCaptureRequester() {
        capturing = ComposeNodes.mutableStateOf(Boolean.valueOf(false), EmptyComposerValue.INSTANCE);
    }
}
