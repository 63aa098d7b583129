/*
 * Second Gson TypeToken for Map<String, ? extends Object>, matching MapTypeToken.
 */
package app.sync;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class MapTypeTokenAlt extends TypeToken<Map<String, ? extends Object>> {
}
