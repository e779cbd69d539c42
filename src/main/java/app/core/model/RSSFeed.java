/*
 * Mutable holder for one feed entry's date, description, image URL and title, each a String read
 * and written through plain accessors with no checks.
 */
package app.core.model;

public final class RSSFeed {
    /**
     * Each field starts null and stays null until its setter runs; the date is kept as an unparsed
     * string.
     */
    private String date;
    private String description;
    private String imageUrl;
    private String title;

    public final String getDate() {
        return this.date;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setDate(String str) {
        this.date = str;
    }

    public final void setDescription(String str) {
        this.description = str;
    }

    public final void setImageUrl(String str) {
        this.imageUrl = str;
    }

    public final void setTitle(String str) {
        this.title = str;
    }
}
