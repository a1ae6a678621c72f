package wallpaper.pubg.a;

public class StoreUrls {

      public static String developerUrl = "https://play.google.com/store/apps/developer?id=Sample+Studio";
     /**
      * Ends in "id=", so a package name must be appended.
      */
     public static String appDetailsUrl = "https://play.google.com/store/apps/details?id=";
     /**
      * Every list and image is downloaded from here; ends in "id=", so a download id must be
      * appended. Runs and tests point it at a server on this machine.
      */
     public static String downloadUrl = "https://drive.google.com/uc?view=download&id=";

}
