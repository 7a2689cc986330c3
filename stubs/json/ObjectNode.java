// Stand-in for a JSON library's object node; parses and writes through org.json.
package json;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ObjectNode {
    public final Map<String, ValueNode> members = new LinkedHashMap<>();

    public static ObjectNode parse(String text) throws JSONException {
        var node = new ObjectNode();
        var object = new JSONObject(text);
        for (var keys = object.keys(); keys.hasNext(); ) {
            var key = keys.next();
            node.members.put(key, new ValueNode(object.get(key)));
        }
        return node;
    }

    public int getInt(String key, int fallback) {
        var node = members.get(key);
        return node != null && node.value instanceof Number ? ((Number) node.value).intValue() : fallback;
    }

    @Override
    public String toString() {
        var object = new JSONObject();
        try {
            for (var member : members.entrySet()) {
                object.put(member.getKey(), member.getValue().value);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return object.toString();
    }
}
