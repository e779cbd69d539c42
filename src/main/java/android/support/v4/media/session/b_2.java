package android.support.v4.media.session;

import com.torvibex.R;

/**
 * The app's font lookup: the bundled font for a menu item's font family. A serif family gets the
 * serif font, any other family or none the sans one, so the id is never 0.
 */
public final class b_2 {
    private b_2() {
    }

    public static int b(String fontFamily) {
        String family = fontFamily == null ? "" : fontFamily.toLowerCase();
        return family.contains("serif") && !family.contains("sans") ? R.font.dejavu_serif : R.font.dejavu_sans;
    }
}
