package wallpaper.pubg.a;

public class StoreUrls {

      public static String developerUrl = "https://play.google.com/store/apps/developer?id=Sample+Studio";
     /**
      * Ends in "id=", so a package name must be appended.
      */
     public static String appDetailsUrl = "https://play.google.com/store/apps/details?id=";
}
