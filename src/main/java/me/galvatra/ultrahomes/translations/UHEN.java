/*
 * Lists the plugin's English messages as enum constants and hands them to the translations
 * library. get wraps one constant as a Translation keyed by its constant name. translations does
 * the same for all constants in declaration order.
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
 * English messages of UltraHomes, with & colour codes. %name% is replaced by the home's name.
 */
public enum UHEN implements ITranslation {

    UNKNOWN_PLAYER("&c&lThis player is unknown."),
    LIMIT_REACHED("&c&lYou have reached your homes limit."),
    HOME_SUCCESSFULLY_SET("&a&lThe home &e%name% &a&lhas been set."),
    UNKNOWN_HOME("&c&lThe home &e%name% &c&ldoes not exist."),
    HOME_SUCCESSFULLY_DELETED("&a&lThe home &e%name% &a&lhas been deleted."),
    ALREADY_TELEPORTING("&c&lYou are already teleporting."),
    TELEPORTATION_CANCELLED("&c&lTeleportation cancelled, you moved.");

    private final String content;
    /**
     * Each constant has its own copy of this field, so setManager on one constant leaves the other
     * constants' managers unchanged.
     */
    private TranslationsManager manager;

    UHEN(String content) {
        this.content = content;
    }

    @Override
    public Locale getLanguage() {
        return new Locale("en", "US");
    }

    @Override
    public Translation get() {
        return new Translation(this, this.name(), content);
    }

    @Override
    public List<Translation> translations() {
        // values() is static, so every constant returns the same list.
        return Arrays.stream(values()).map(UHEN::get).collect(Collectors.toList());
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
        // A new Translation is built on each call and its translate result is returned.
        // Concatenating a constant into a string therefore goes through the library every time.
        return this.get().translate();
    }

}
