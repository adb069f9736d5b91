package storage;

/**
 * String key/value store. The put and remove calls return true once the change reached storage;
 * getValue returns null for an absent key.
 */
public interface KeyValueStore {
    boolean putValue(String key, String value);

    boolean removeValue(String key);

    String getValue(String key);
}
