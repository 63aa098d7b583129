/*
 * A third Gson TypeToken for the list-of-string-keyed-maps type.
 */
package app.sync;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public final class MapListTypeTokenAlt2 extends TypeToken<List<? extends Map<String, ? extends Object>>> {
}
