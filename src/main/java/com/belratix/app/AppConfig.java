/*
 * Holds build-wide constants, logging switches and a name-to-class registry for the app. Most
 * values are compile-time constants. ENABLE_IAP and MARKET_SOURCE are plain mutable statics, so
 * other code can change them at run time. nameClassMap stays empty until init() is called, so any
 * lookup by simple name needs init() to have run first.
 */
package com.belratix.app;

import java.util.HashMap;

public class AppConfig
{
    final public static String  BASE_HOST       = "game.example";

    final public static String  EMULATOR_UDID = "200142d4efd4c87b";

    /**
     * The qualified name AppConfig.IS_QA lets this initializer read a field declared further down.
     * The trailing && false makes the flag false whatever IS_QA holds.
     */
    final public static boolean MEM_USAGE_LOGGING = !AppConfig.IS_QA && false;

    public static final String LOG_TAG = "GameApp";

    public static boolean ENABLE_IAP = true;

    public static String MARKET_SOURCE = "androidmarket";

    /**
     * Each of these flags is !IS_QA && false, so all of them are false in every build. Changing
     * the last literal is what turns one on.
     */
    public static final boolean API_LOGGING = !AppConfig.IS_QA && false;
    public static final boolean C2DM_LOGGING = !AppConfig.IS_QA && false;
    public static final boolean IAP_LOGGING = !AppConfig.IS_QA && false;
    public static final boolean GL_LOGGING = !AppConfig.IS_QA && false;
    public static final boolean INFO_LOGGING = !AppConfig.IS_QA && false;
    public static final boolean ACTION_LOGGING = !AppConfig.IS_QA && false;
    public static final boolean INPUT_LOGGING = !AppConfig.IS_QA && false;
    public static final boolean MUSIC_LOGGING = !AppConfig.IS_QA && false;
    public static final boolean ENABLE_TOAST = !AppConfig.IS_QA && false;

    public static final String OS_NAME = "Android";
    /**
     * Zero-pads the SDK level to two digits and joins it to the release string. For example,
     * SDK_INT 9 and RELEASE "2.3" give "09_2.3".
     */
    public static final String OS_VERSION = String.format("%02d_%s", android.os.Build.VERSION.SDK_INT, android.os.Build.VERSION.RELEASE);

    public static final String CLIENT_VERSION = "1.0.4.2";
    public static final String CLIENT_CONTENT_CDN_VERSION = "1020";

    public static final boolean IS_QA = false;
    /**
     * Evaluates to true while IS_QA is false, and false once IS_QA is true.
     */
    public static final boolean DISABLE_OFFLINE_CACHE = !IS_QA && true;

    public static final boolean ARTIST_BUILD = false;

    /**
     * Keys are simple class names that resolve to model classes, including one from the base util
     * package. The map starts empty.
     */
    public static final HashMap<String, Class<?>> nameClassMap = new HashMap<String, Class<?>>();
    /**
     * Fills nameClassMap. Calling it again puts the same keys back, and HashMap.put replaces each
     * existing entry, so repeat calls leave the same contents.
     */
    public static void init() {
        nameClassMap.put("AppConstants", com.belratix.app.model.AppConstants.class);
        nameClassMap.put("Board", com.belratix.app.model.Board.class);
        nameClassMap.put("CategorySlot", com.belratix.dolphin.model.CategorySlot.class);
        nameClassMap.put("GameAppDescription", com.belratix.dolphin.model.GameAppDescription.class);
        nameClassMap.put("GiftItem", com.belratix.dolphin.model.GiftItem.class);
        nameClassMap.put("Item", com.belratix.app.model.Item.class);
        nameClassMap.put("ItemMastery", com.belratix.dolphin.model.ItemMastery.class);
        nameClassMap.put("LoginInfo", com.belratix.dolphin.model.LoginInfo.class);
        nameClassMap.put("ProfileInfo", com.belratix.dolphin.model.ProfileInfo.class);
        nameClassMap.put("MandatoryNotice", com.belratix.dolphin.model.MandatoryNotice.class);
        nameClassMap.put("SaleNotice", com.belratix.dolphin.model.SaleNotice.class);
        nameClassMap.put("GiftSaleNotice", com.belratix.dolphin.model.GiftSaleNotice.class);
        nameClassMap.put("OptionalNotice", com.belratix.dolphin.model.OptionalNotice.class);
        nameClassMap.put("ReceivedGiftItem", com.belratix.dolphin.model.ReceivedGiftItem.class);
        nameClassMap.put("UserInfo", com.belratix.dolphin.model.UserInfo.class);
        nameClassMap.put("UserItem", com.belratix.dolphin.model.UserItem.class);
        nameClassMap.put("UserItemMastery", com.belratix.dolphin.model.UserItemMastery.class);
        nameClassMap.put("ProductInfo", com.belratix.base.util.ProductInfo.class);
        nameClassMap.put("Quest", com.belratix.dolphin.model.Quest.class);
        nameClassMap.put("QuestPart", com.belratix.dolphin.model.QuestPart.class);
    }
}
