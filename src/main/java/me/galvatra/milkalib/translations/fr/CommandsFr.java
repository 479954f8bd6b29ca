/*
 * French command messages as enum constants, each holding raw text with & color codes and, in two
 * cases, %syntax% or %description% placeholders. get wraps a constant into a Translation keyed by
 * the constant's name, translations gathers every constant that way, and toString renders a
 * constant through get.
 */
package me.galvatra.milkalib.translations.fr;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import me.galvatra.milkalib.translations.ITranslation;
import me.galvatra.milkalib.translations.Translation;
import me.galvatra.milkalib.translations.TranslationsManager;

public enum CommandsFr implements ITranslation {

    // Commands
    NO_PERMISSION("&c&lVous n'avez pas la permission de faire çeçi."),
    COMMAND_NOT_SUPPORTED("&c&lCette commande est reservée aux joueurs."),
    COMMAND_ERROR("&c&lUne erreur est survenue. Veuillez contacter un administrateur."),
    UNKNOWN_COMMAND("&c&lCommand inconnue ! Veuillez essayer /help"),
    COMMAND_SYNTAX_ERROR("&cMauvaise utilisation ! &7Essayez d'utiliser la commande comme çeçi : &a%syntax%"),
    COMMAND_SYNTAX_HELP("&a%syntax% &b» &7%description%"),
    RELOADED("&a&lLe plugin a bien été rechargé !");

    private final String content;
    /**
     * Because each enum constant is a single shared instance, this value is per constant and
     * mutable; it stays null until setManager is called on that constant.
     */
    private TranslationsManager manager;

    CommandsFr(String content) {
        this.content = content;
    }

    @Override
    public Locale getLanguage() {
        // A new Locale is built on every call, so results are equal by value but never the same
        // instance.
        return new Locale("fr", "FR");
    }

    @Override
    public Translation get() {
        return new Translation(this,this.name(),content);
    }

    @Override
    public List<Translation> translations() {
        // The receiver is ignored: any constant returns the full list, in declaration order.
        return Arrays.stream(values()).map(CommandsFr::get).collect(Collectors.toList());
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
