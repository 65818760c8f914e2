package android.app.wallpaper;

/**
 * Stands in for the SDK 36 class that Robolectric 4.18.1's WallpaperManager shadow needs on the
 * SDK 35 host: without it WallpaperManager.getInstance throws NoClassDefFoundError.
 */
public final class WallpaperDescription {
}
