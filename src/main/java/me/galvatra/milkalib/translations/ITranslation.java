/*
 * Contract for locale-bound message sets: each entry yields one Translation, lists all its
 * siblings, and carries a manager.
 */
package me.galvatra.milkalib.translations;

import java.util.List;
import java.util.Locale;

public interface ITranslation {

    Locale getLanguage();

    Translation get();

    List<Translation> translations();

    void setManager(TranslationsManager manager);

    TranslationsManager getManager();

}
