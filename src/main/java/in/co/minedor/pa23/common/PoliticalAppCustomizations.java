/*
 * Holds static settings: a reassignable city code "9", two reassignable flags that both start
 * false, and final allowed-value arrays, of which only the block array has entries, "6" and "7".
 */
package in.co.minedor.pa23.common;

public final class PoliticalAppCustomizations {

    private static final String TAG = PoliticalAppCustomizations.class.getSimpleName();

    // It is a city code
    public static String restrictToCityCode = "9";


    public static boolean isOnlyRural = false;
    public static boolean isOnlyUrban = false;


    public static final String allowedWardNumbersArray[] = new String[] {};

    public static final String allowedBlocksArray[] = new String[] {"6","7"};

    public static final String allowedGramPanchayatArray[] = new String[] {};

    public static final String allowedPanchayatVillageArray[] = new String[] {};


    public static final String allowedPinCodeArray[] = new String[] {};




}
