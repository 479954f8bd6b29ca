/*
 * Fills the annotated fields of a subclass from its YAML file. The inherited load reads the file;
 * loadFields then walks the subclass's declared fields and, for each one carrying @Configurable,
 * reads its key with a getter chosen by the field's type.
 */
package me.galvatra.milkalib.configuration.wrapper;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.List;

import me.galvatra.milkalib.configuration.Configurable;
import me.galvatra.milkalib.utils.logger.MilkaLogger;

/**
 * A YAML file whose subclass's @Configurable fields are filled from it by key.
 */
public abstract class ConfigurableFileWrapper extends YamlFileWrapper {

    public ConfigurableFileWrapper(File file, URL resource) {
        super(file, resource);
    }

    /**
     * Sets every @Configurable field of the subclass from get(), read by the field's type.
     */
    public void loadFields() {
        // getDeclaredFields sees only fields declared by the runtime class itself, so annotated
        // fields of an intermediate superclass are not filled.
        for (Field field : getClass().getDeclaredFields()) {
            Configurable configurable = field.getAnnotation(Configurable.class);
            if (configurable == null) continue;
            field.setAccessible(true);
            try {
                // A value that does not fit the field, such as a String reaching an int field
                // through the fallback, raises IllegalArgumentException; it is logged and that
                // field keeps its value.
                field.set(this, read(field.getType(), configurable.key()));
            } catch (IllegalAccessException | IllegalArgumentException e) {
                MilkaLogger.error("Cannot set " + field.getName() + " from " + configurable.key() + " : " + e.getMessage());
            }
        }
    }

    private Object read(Class<?> type, String key) {
        // For a missing key, primitive getters give 0 or false unless the packed defaults hold the
        // key. For example, a missing int key whose default is 5 yields 5.
        if (type == boolean.class) return get().getBoolean(key);
        if (type == int.class) return get().getInt(key);
        if (type == long.class) return get().getLong(key);
        if (type == double.class) return get().getDouble(key);
        if (type == String.class) return get().getString(key);
        // Any List field gets a list of strings, whatever element type it declares.
        if (type == List.class) return get().getStringList(key);
        return get().get(key);
    }
}
