/*
 * Plain data holder that Gson fills by field name from the app list JSON keys name, iconId and
 * appPackage; it has getters only.
 */
package wallpaper.pubg;

/**
 * One of the maker's other apps, as Gson reads it from the app list: its name, the download id
 * of its icon and its package name.
 */
public class Wallpaper {

    private String name;
    private String iconId;
    private String appPackage;

    public String getName() {
        return name;
    }

    public String getIconId() {
        return iconId;
    }

    public String getAppPackage() {
        return appPackage;
    }
}
