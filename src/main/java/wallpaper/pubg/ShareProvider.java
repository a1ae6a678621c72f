package wallpaper.pubg;

import android.support.v4.content.FileProvider;

/**
 * FileProvider for the share authority, pubg.pubgwallpaper. The support library's FileProvider
 * takes one authority per declaration, so the set-as-wallpaper authority (wallpaper.pubg) and
 * this one each have a provider class of their own.
 */
public class ShareProvider extends FileProvider {
}
