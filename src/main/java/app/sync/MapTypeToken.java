/*
 * Gson TypeToken subclass capturing Map<String, ? extends Object> at runtime.
 */
package app.sync;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class MapTypeToken extends TypeToken<Map<String, ? extends Object>> {
}
