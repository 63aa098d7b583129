/*
 * A final NullPointerException subtype that adds no state or message.
 */
package support;

public final class NullValueException extends NullPointerException { }
