package me.galvatra.milkalib.translations;

/**
 * One message of an ITranslation: its id (the constant name) and its text.
 */
public class Translation {

    private final ITranslation translation;
    private final String id;
    private final String content;

    public Translation(ITranslation translation, String id, String content) {
        this.translation = translation;
        this.id = id;
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public String translate() {
        return content;
    }
}
