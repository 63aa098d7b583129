/*
 * Gson TypeToken capturing the same list-of-string-keyed-maps type as MapListTypeToken.
 */
package app.sync;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public final class MapListTypeTokenAlt extends TypeToken<List<? extends Map<String, ? extends Object>>> {
}
