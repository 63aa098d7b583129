/*
 * CancellationException that carries a reason and a time in milliseconds. getMessage returns the
 * reason, and toString starts with "TimeoutCancellationException(", the reason and a comma.
 */
package app.session;

import common.PathUtils;

import java.util.concurrent.CancellationException;

public final class TimeoutCancellation extends CancellationException {
    public final String reason;
    public final int timeMillis;

    @Override
    public final Throwable fillInStackTrace() {
        return this;
    }

    public TimeoutCancellation(String s, int i) {
        super(s);
        reason = s;
        timeMillis = i;
    }

    @Override
    public final String getMessage() {
        return reason;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("TimeoutCancellationException(");
        sb.append(reason);
        sb.append(", ");
        return PathUtils.appendInt(sb, timeMillis, ')');
    }
}
