package me.galvatra.milkalib.translations;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import me.galvatra.milkalib.MilkaPlugin;

/**
 * Texts by locale ("en_US", "fr_FR") and id. The plugin's language is read at each lookup, so a
 * reload that changes it takes effect at once.
 */
public class TranslationsManager {

    private static final String DEFAULT_LOCALE = "en_US";

    private final MilkaPlugin plugin;
    private final Map<String, Map<String, Translation>> translations = new HashMap<>();

    public TranslationsManager(MilkaPlugin plugin) {
        this.plugin = plugin;
    }

    public void registerTranslation(Class<? extends ITranslation> clazz) {
        for (ITranslation t : clazz.getEnumConstants()) {
            t.setManager(this);
            Translation translation = t.get();
            translations.computeIfAbsent(t.getLanguage().toString(), k -> new HashMap<>()).put(translation.getId(), translation);
        }
    }

    public String translate(String id) {
        return translate(id, null);
    }

    /**
     * The text for the plugin's language, else the English one, else def.
     */
    public String translate(String id, String def) {
        String text = find(plugin.getLanguage(), id);
        if (text == null) text = find(DEFAULT_LOCALE, id);
        return text == null ? def : text;
    }

    private String find(String locale, String id) {
        return Optional.ofNullable(translations.get(locale)).map(m -> m.get(id)).map(Translation::translate).orElse(null);
    }
}
