/*
 * Holds the French counterpart of InventoriesEn, with the same constant names and so the same ids,
 * under fr_FR. Once registered, TranslationsManager.translate picks this text when the plugin's
 * language is fr_FR. toString ignores the language and always returns the French text.
 */
package me.galvatra.milkalib.translations.fr;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import me.galvatra.milkalib.translations.ITranslation;
import me.galvatra.milkalib.translations.Translation;
import me.galvatra.milkalib.translations.TranslationsManager;

/**
 * French inventory messages, with & colour codes.
 */
public enum InventoriesFr implements ITranslation {

    /**
     * The name must match the English constant, since the name is the id the lookup matches on.
     */
    INVENTORY_OPEN_ERROR("&c&lImpossible d'ouvrir cet inventaire. Veuillez contacter un administrateur.");

    private final String content;
    private TranslationsManager manager;

    InventoriesFr(String content) {
        this.content = content;
    }

    @Override
    public Locale getLanguage() {
        // Gives fr_FR, the string TranslationsManager compares with getLanguage, so a plugin
        // returning "fr" falls back to English.
        return new Locale("fr", "FR");
    }

    @Override
    public Translation get() {
        return new Translation(this, this.name(), content);
    }

    @Override
    public List<Translation> translations() {
        return Arrays.stream(values()).map(InventoriesFr::get).collect(Collectors.toList());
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
