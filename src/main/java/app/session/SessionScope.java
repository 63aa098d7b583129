/*
 * CoroutineScope subtype that declares no members of its own.
 */
package app.session;

import kotlinx.coroutines.CoroutineScope;

public interface SessionScope extends CoroutineScope {
}
