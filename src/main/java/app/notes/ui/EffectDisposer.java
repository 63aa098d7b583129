/*
 * Teardown result for a Compose DisposableEffect, where the mode picks which cleanup dispose runs
 * on three loosely typed slots. Modes 0 and 1 detach a lifecycle observer. Mode 0 also stops an
 * AudioPlayer, and mode 1 first calls a callback. The other modes remove an entry from a list or
 * update a map. Callers of the four-argument constructor must place objects in the slots that
 * their mode casts, or dispose throws ClassCastException.
 */
package app.notes.ui;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.lifecycle.LifecycleOwner;

import app.audio.AudioPlayer;

import java.util.Map;

import kotlin.jvm.functions.Function0;

public final class EffectDisposer implements DisposableEffectResult {

	public final int mode;
	public final Object first;
	public final Object second;
	public final Object third;

	public EffectDisposer(Object first, Object second, Object third, int mode) {
		this.mode = mode;
		this.first = first;
		this.second = second;
		this.third = third;
	}

	/**
	 * Always builds mode 1 and stores the observer in the third slot, which is where the mode 1
	 * branch reads it.
	 */
	public EffectDisposer(Function0 onDispose, LifecycleOwner owner, LifecycleEventHandler observer) {
		this.mode = 1;
		this.second = onDispose;
		this.first = owner;
		this.third = observer;
	}

	@Override
	public final void dispose() {
		// The mode selects which effect is being torn down.
		switch (this.mode) {
			case 3: {
				a0.g_2 holder = (a0.g_2)this.second;
				Map savedStates = holder.a;
				a0.f_2 registryHolder = (a0.f_2)this.first;
				// Keep the registry's saved values before the holder is dropped.
				if (registryHolder.b) {
					Map saved = registryHolder.c.a();
					boolean empty = saved.isEmpty();
					Object key = registryHolder.a;
					// An empty result removes the key rather than storing an empty map.
					if (empty) {
						savedStates.remove(key);
					} else {
						savedStates.put(key, saved);
					}
				}
				// Runs whether or not the flag above was set.
				holder.b.remove(this.third);
				break;
			}
			default: {
				// Any mode outside 0 to 3 lands here, so the first slot must hold a
				// SnapshotStateList.
				SnapshotStateList list = (SnapshotStateList)this.first;
				Object item = this.second;
				list.remove(item);
				((o.l_2)this.third).d.g(item);
				break;
			}
			// Here the observer sits in the second slot and the player in the third, the reverse
			// of mode 1. The observer is removed before the player is stopped.
			case 0:
				((LifecycleOwner)this.first).getLifecycle().removeObserver((LifecycleEventHandler)this.second);
				((AudioPlayer)this.third).stop();
				break;
			// The callback runs before the observer is removed.
			case 1:
				((Function0)this.second).invoke();
				((LifecycleOwner)this.first).getLifecycle().removeObserver((LifecycleEventHandler)this.third);
				break;
			case 2: {
				R1.K navigator = (S1.n_2)this.first;
				R1.i_2 entry = (R1.i_2)this.second;
				navigator.b().b(entry);
				((SnapshotStateList)this.third).remove(entry);
			}
		}

	}
}
