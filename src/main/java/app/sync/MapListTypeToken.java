/*
 * Gson TypeToken subclass capturing List<? extends Map<String, ? extends Object>> at runtime.
 */
package app.sync;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public final class MapListTypeToken extends TypeToken<List<? extends Map<String, ? extends Object>>> {
}
