/*
 * Declares one no-argument, no-result refresh callback for implementers to define.
 */
package wallpaper.pubg;

public interface Refreshable {
    void refresh();
}
