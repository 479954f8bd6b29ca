/*
 * Holds the English inventory messages and follows the same pattern as CommandsEn: the en_US
 * locale, the constant name as id, and toString returning the English text directly. Once
 * registered, they are the fallback that TranslationsManager uses when the plugin's language has
 * no text for an id.
 */
package me.galvatra.milkalib.translations.en;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import me.galvatra.milkalib.translations.ITranslation;
import me.galvatra.milkalib.translations.Translation;
import me.galvatra.milkalib.translations.TranslationsManager;

/**
 * English inventory messages, with & colour codes.
 */
public enum InventoriesEn implements ITranslation {

    /**
     * Shares its name, and so its id, with InventoriesFr.INVENTORY_OPEN_ERROR, so
     * TranslationsManager can choose between the two by locale.
     */
    INVENTORY_OPEN_ERROR("&c&lThis inventory cannot be opened. Please contact an administrator.");

    private final String content;
    private TranslationsManager manager;

    InventoriesEn(String content) {
        this.content = content;
    }

    @Override
    public Locale getLanguage() {
        // Its toString, en_US, matches TranslationsManager's default locale, which is used when
        // the French text is missing.
        return new Locale("en", "US");
    }

    @Override
    public Translation get() {
        return new Translation(this, this.name(), content);
    }

    @Override
    public List<Translation> translations() {
        return Arrays.stream(values()).map(InventoriesEn::get).collect(Collectors.toList());
    }

    @Override
    public void setManager(TranslationsManager manager) {
        this.manager = manager;
    }

    @Override
    public TranslationsManager getManager() {
        return this.manager;
    }

    @Override
    public String toString() {
        return this.get().translate();
    }

}
