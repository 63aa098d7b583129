/*
 * Inspects a value that may be a kotlin.Result.Failure: isFailure tests its type, and
 * exceptionOrNull returns its exception, otherwise null.
 */
package support;

import java.io.Serializable;
import kotlin.Result.Failure;

public abstract class FailureUtils implements Serializable {

    public static final Throwable exceptionOrNull(Object value) {
        return value instanceof Failure ? ((Failure) value).exception : null;
    }

    public static final boolean isFailure(Object value) {
        return value instanceof Failure;
    }
}
