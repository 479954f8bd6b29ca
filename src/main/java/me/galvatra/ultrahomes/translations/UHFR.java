/*
 * Holds the plugin's French messages under the same constant names as the English enum, so both
 * register the same keys. get wraps one constant as a Translation, and translations wraps all
 * constants in declaration order.
 */
package me.galvatra.ultrahomes.translations;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import me.galvatra.milkalib.translations.ITranslation;
import me.galvatra.milkalib.translations.Translation;
import me.galvatra.milkalib.translations.TranslationsManager;

/**
 * French messages of UltraHomes, with & colour codes. %name% is replaced by the home's name.
 */
public enum UHFR implements ITranslation {

    UNKNOWN_PLAYER("&c&lCe joueur est inconnu."),
    LIMIT_REACHED("&c&lVous avez atteint votre limite de homes."),
    HOME_SUCCESSFULLY_SET("&a&lLe home &e%name% &a&la été défini."),
    UNKNOWN_HOME("&c&lLe home &e%name% &c&ln'existe pas."),
    HOME_SUCCESSFULLY_DELETED("&a&lLe home &e%name% &a&la été supprimé."),
    ALREADY_TELEPORTING("&c&lVous êtes déjà en cours de téléportation."),
    TELEPORTATION_CANCELLED("&c&lTéléportation annulée, vous avez bougé.");

    private final String content;
    /**
     * This field is per constant. Setting the manager on one message does not set it on the
     * others.
     */
    private TranslationsManager manager;

    UHFR(String content) {
        this.content = content;
    }

    @Override
    public Locale getLanguage() {
        // Each call creates a new fr_FR Locale.
        return new Locale("fr", "FR");
    }

    @Override
    public Translation get() {
        return new Translation(this, this.name(), content);
    }

    @Override
    public List<Translation> translations() {
        // Gives the full list whichever constant it is called on, because values() belongs to the
        // enum type.
        return Arrays.stream(values()).map(UHFR::get).collect(Collectors.toList());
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
        // Builds a Translation and returns its translate result, not the raw content field.
        return this.get().translate();
    }

}
