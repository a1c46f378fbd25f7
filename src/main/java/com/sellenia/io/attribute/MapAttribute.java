package com.sellenia.io.attribute;

import com.sellenia.io.Attribute;
import com.sellenia.io.NodeLoader;
import com.sellenia.io.NodeParseError;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A map stored as a list of keys and values, each decoded with the key or value attribute.
 */
public class MapAttribute extends Attribute {

    /** Creates the map that a map attribute fills. */
    public interface MapFactory {
        public Map createMap(Object owner);
    }

    private Attribute key;
    private Attribute value;
    private MapFactory factory;

    public MapAttribute(Field field, Attribute key, Attribute value, MapFactory factory) {
        super(field);
        this.key = key;
        this.value = value;
        this.factory = factory;
    }

    public Object decode(Object owner, Object text, NodeLoader loader) throws NodeParseError {
        List list = toList(text);
        if (list == null) {
            return null;
        }
        if (list.size() % 2 != 0) {
            throw wrongValue(text);
        }
        Map map = factory == null ? new HashMap() : factory.createMap(owner);
        for (int i = 0; i < list.size(); i += 2) {
            map.put(key.decode(owner, list.get(i), loader), value.decode(owner, list.get(i + 1), loader));
        }
        return map;
    }
}
