package com.brirelin.common;

public class Constants {

    /** Package id used instead of the real one in requests (debug only), null in release */
    public static String ___DBG_PACKAGE_ID = null;

    /**
     * Ad vendors. Ordinals are used by the code: 0 is the blank ("no ad") banner, 1 the self promo, 2 AdMob.
     */
    public enum AD_TYPE {
        SITE("site", false, false),
        SELF_GAME("self_game", false, true),
        ADMOB("admob", true, true),
        CHARTBOOST("chartboost", true, true),
        VUNGLE("vungle", true, true);

        public String id;
        public boolean monetary;
        public boolean requiredOnline;

        private AD_TYPE(String _id, boolean _monetary, boolean _requiredOnline) {
            id = _id;
            monetary = _monetary;
            requiredOnline = _requiredOnline;
        }

        public String getId() {
            return id;
        }

        public boolean isMonetary() {
            return monetary;
        }

        public boolean isRequiredOnline() {
            return requiredOnline;
        }

        public static AD_TYPE getValueById(String id) {
            for (AD_TYPE value : values()) {
                if (value.id.equals(id)) {
                    return value;
                }
            }
            return null;
        }
    }

    /**
     * Ad places. Ordinals are used by the code: 0, 1, 4 banners, 2 the interstitial, 3 the rewarded video,
     * 5 limited like the interstitial, 6 and 7 text dialogs, the rest are not limited.
     */
    public enum AD_WHERE {
        GAME_WIN_SCREEN_BANNER("game_win_screen_banner"),
        MAIN_MENU_BANNER("main_menu_banner"),
        GAME_WIN_SCREEN_INTERSTITIAL("game_win_screen_interstitial"),
        GAME_DEFAULT_REWARDED_VIDEO("game_default_rewarded_video"),
        LEVEL_PACKS_LIST_BANNER("level_packs_list_banner"),
        UNUSED_5("unused_5"),
        EXIT_GAME_TEXT_DIALOG("exit_game_text_dialog"),
        END_PACK_TEXT_DIALOG("end_pack_text_dialog"),
        COINS_FOR_APPS_LIST("coins_for_apps_list"),
        MORE_LEVELS_LIST_BUTTON("more_levels_list_button"),
        NEW_VER_NOTICE("new_ver_notice");

        public String id;

        private AD_WHERE(String _id) {
            id = _id;
        }

        public String getId() {
            return id;
        }

        public static AD_WHERE getValueById(String id) {
            for (AD_WHERE value : values()) {
                if (value.id.equals(id)) {
                    return value;
                }
            }
            return null;
        }
    }

    /** Ad block types ("type" of a block in the ad config) */
    public enum AD_BLOCK_TYPE {
        INTERSTITIAL("interstitial"),
        DIALOG("dialog"),
        LIST("list"),
        BANNER("banner"),
        REWARDED_VIDEO("rewarded_video");

        public String id;

        private AD_BLOCK_TYPE(String _id) {
            id = _id;
        }

        public String getId() {
            return id;
        }

        public static AD_BLOCK_TYPE getValueById(String id) {
            for (AD_BLOCK_TYPE value : values()) {
                if (value.id.equals(id)) {
                    return value;
                }
            }
            return null;
        }
    }

    /** Ad part subtypes ("subType" of a part in the ad config) */
    public enum AD_PART_SUBTYPE {
        INTERSTITIAL("interstitial");

        public String id;

        private AD_PART_SUBTYPE(String _id) {
            id = _id;
        }

        public String getId() {
            return id;
        }

        public static AD_PART_SUBTYPE getValueById(String id) {
            for (AD_PART_SUBTYPE value : values()) {
                if (value.id.equals(id)) {
                    return value;
                }
            }
            return null;
        }
    }

    /** How self promo ads not rewarded yet are weighted: 0 skipped, 1 weight divided */
    public enum NOT_REWARDABLE_PROCESS {
        SKIP,
        DEVIDE
    }

    /** Events stored and reported once per privacy policy */
    public enum PrivacyEvent {
        LEVEL_STARTED("level_started", "Level started"),
        LEVEL_FINISHED("level_finished", "Level finished"),
        LEVEL_SKIPED("level_skiped", "Level skipped"),
        CONTINUE_PRESSED("continue_pressed", "Continue pressed"),
        PLAY_BUTTON_PRESSED("play_button_pressed", "Play button pressed");

        public String id;
        public String name;

        private PrivacyEvent(String _id, String _name) {
            id = _id;
            name = _name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /** In-game promo dialog types */
    public enum IngamePromoDlgType {
        NONE("none"),
        ANCLIX("anclix"),
        ADVAR("advar");

        public String id;

        private IngamePromoDlgType(String _id) {
            id = _id;
        }

        public String getId() {
            return id;
        }
    }

    /** Apps For Coins list types */
    public enum AppsForCoinsListType {
        ANCLIX("anclix"),
        ADVAR("advar");

        public String id;

        private AppsForCoinsListType(String _id) {
            id = _id;
        }

        public String getId() {
            return id;
        }
    }

    /** Interstitial management types */
    public enum InterstitialManagerType {
        AUTO_CACHE("auto_cache");

        public String id;

        private InterstitialManagerType(String _id) {
            id = _id;
        }

        public String getId() {
            return id;
        }
    }
}
