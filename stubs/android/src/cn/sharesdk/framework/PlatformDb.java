// Stand-in for the share SDK's cn.sharesdk.framework.PlatformDb: what a platform keeps after an
// authorization (user id, union id, token), exported as one JSON object.
package cn.sharesdk.framework;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class PlatformDb {
    private final Map<String, String> values = new LinkedHashMap<>();

    void put(String key, String value) {
        values.put(key, value);
    }

    public String exportData() {
        return new JSONObject(values).toString();
    }
}
