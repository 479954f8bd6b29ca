/*
 * Contract for a locale-bound translation source that can be attached to a translations manager.
 */
package me.galvatra.milkalib.translations;

import java.util.List;
import java.util.Locale;

public interface TranslationImpl {

    Locale getLanguage();

    Translation get();

    List<Translation> translations();

    void setManager(TranslationsManager manager);
    TranslationsManager getManager();
}
