/*
 * The fixed list of game languages with their display titles, in the order values() returns them.
 */
package unnamed;

/**
 * The languages the game is translated to. name() is the stored preference and the column in
 * translation.json; title is the name shown in the language list (Thai in Latin letters, as the
 * list is drawn in the plain font, which has no Thai glyphs; only tfont has them).
 */
public enum Language {
    ENGLISH("English"), DUTCH("Nederlands"), FRENCH("Français"), GERMAN("Deutsch"), ITALIAN("Italiano"),
    RUSSIAN("Русский"), SPANISH("Español"), TURKISH("Türkçe"), PORTUGUESE("Português"), THAI("Thai"),
    INDONESIAN("Bahasa Indonesia"), FINNISH("Suomi");

    /**
     * Used only for display; the stored preference is name(), so renaming a constant changes what
     * is saved and looked up.
     */
    public final String title;

    Language(String title) {
        this.title = title;
    }
}
