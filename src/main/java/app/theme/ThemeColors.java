package app.theme;

import androidx.compose.ui.graphics.ColorKt;

/**
 * Static color constants for the app theme, each stored as the packed long that ColorKt.Color
 * returns. onSurface and surfaceVariant are built from the same value, so they are always equal.
 */
public abstract class ThemeColors {
    public static final long darkBackground;
    public static final long accentGreen = ColorKt.Color(4278249078L);
    public static final long amber = ColorKt.Color(4294945600L);
    public static final long brightGreen = ColorKt.Color(4279441443L);
    public static final long grey = ColorKt.Color(4287536046L);
    public static final long onSurface = ColorKt.Color(4280693322L);
    public static final long red = ColorKt.Color(4294922834L);
    public static final long shadow = ColorKt.Color(855697014);
    public static final long slate = ColorKt.Color(4284114554L);
    public static final long successGreen = ColorKt.Color(4278241363L);
    public static final long surface = ColorKt.Color(4279902772L);
    public static final long surfaceVariant = ColorKt.Color(4280693322L);
    public static final long white = ColorKt.Color(4294967295L);

    static {
        // darkBackground is final, so this block must assign it exactly once before the class
        // finishes initializing.
        long color = ColorKt.Color(4278914580L);
        darkBackground = color;
    }

    public static final long getAccentGreen() {
        return accentGreen;
    }

    public static final long getDarkBackground() {
        return darkBackground;
    }

    public static final long getGrey() {
        return grey;
    }

    public static final long getOnSurface() {
        return onSurface;
    }

    public static final long getShadow() {
        return shadow;
    }

    public static final long getSurface() {
        return surface;
    }

    public static final long getSurfaceVariant() {
        return surfaceVariant;
    }

    public static final long getWhite() {
        return white;
    }
}
