/*
 * Plain lowercase string values shared as static fields, each field named after its own value with
 * a VALUE_ prefix, for example VALUE_SPLASH holding splash.
 */
package co.zalmera.util.analytics;

public class FirebaseAnalyticsConstants {

    public static String VALUE_LEADERBOARDS = "leaderboards";
    public static String VALUE_PLAY_GAME = "play_game";
    public static String VALUE_BOTTOM_BAR_NEXT_GAME = "bottom_bar_next_game";
    public static String VALUE_FAVORITE_GAMES = "favorite_games";
    public static String VALUE_CONTEST = "contest";
    public static String VALUE_DEEP_LINK = "deep_link";
    public static String VALUE_SPLASH = "splash";
    public static String VALUE_PLAY_GAME_REMINDER_NOTIFICATION = "play_game_reminder_notification";
    public static String VALUE_ONESIGNAL_NOTIFICATION = "onesignal_notification";

}
