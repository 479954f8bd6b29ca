/*
 * Holds the English messages used for command handling, registered under the en_US locale by
 * MilkaPlugin.initCommands. Each constant's id is its name. toString returns the constant's own
 * text without asking the manager, so it stays English whatever the plugin's language is.
 * MilkaCommand and MainCommand pass both the id and this text to message.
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
 * English command messages. The & colour codes are kept in the text, and %syntax% and %description%
 * are left for the caller to replace.
 */
public enum CommandsEn implements ITranslation {

    NO_PERMISSION("&c&lYou don't have permission to do this."),
    COMMAND_NOT_SUPPORTED("&c&lThis command is reserved for players."),
    COMMAND_ERROR("&c&lAn error occurred. Please contact an administrator."),
    UNKNOWN_COMMAND("&c&lUnknown command ! Please try /help"),
    /**
     * %syntax% is filled by MilkaCommand.execute with the command's syntax string.
     */
    COMMAND_SYNTAX_ERROR("&cWrong usage ! &7Try to use the command like this : &a%syntax%"),
    /**
     * Sent once for each registered command in MainCommand's help listing, with both placeholders
     * filled.
     */
    COMMAND_SYNTAX_HELP("&a%syntax% &b» &7%description%"),
    RELOADED("&a&lThe plugin has been reloaded !");

    private final String content;
    private TranslationsManager manager;

    CommandsEn(String content) {
        this.content = content;
    }

    @Override
    public Locale getLanguage() {
        // Locale.toString gives en_US, the key under which TranslationsManager stores these
        // entries and its fallback locale.
        return new Locale("en", "US");
    }

    @Override
    public Translation get() {
        // Builds a new Translation on each call; the constant name as id is what lets another
        // locale's enum supply the same ids.
        return new Translation(this, this.name(), content);
    }

    @Override
    public List<Translation> translations() {
        return Arrays.stream(values()).map(CommandsEn::get).collect(Collectors.toList());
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
