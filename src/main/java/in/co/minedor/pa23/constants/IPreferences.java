/*
 * Preference keys whose text equals their names; TestUtility writes the three path keys.
 */
package in.co.minedor.pa23.constants;

public interface IPreferences {

    String APP_LOGO_PATH = "APP_LOGO_PATH";
    String APP_BG_PATH = "APP_BG_PATH";
    String USER_PROFILE_IMAGE_PATH = "USER_PROFILE_IMAGE_PATH";
    String APP_ACTION_BAR_TITLE = "APP_ACTION_BAR_TITLE";
}
