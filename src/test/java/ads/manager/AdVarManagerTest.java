/*
 * Checks which ad part AdVarManager.choseAd returns per placement after a fixed JSON config is fed
 * in as the ad server's response. Each test draws many times with a seeded random and counts the
 * results. The cases are weighted choice between parts, exclusion by ad type, filtering by locale,
 * and the site default when a block is missing, has probability 0 or loses all its parts. The last
 * case is self-promo parts whose apps are not yet rewarded. FakeAdManagerHelper stands in for the
 * application.
 */
package ads.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brirelin.common.Constants.AD_TYPE;
import com.brirelin.common.Constants.AD_WHERE;
import com.brirelin.common.Constants.NOT_REWARDABLE_PROCESS;
import com.brirelin.coins.RewardData;
import com.brirelin.common.ads.storage.v2.AdPart;
import com.brirelin.common.ads.storage.v2.AdSelfPromoBannerPart;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Which ad AdVarManager.choseAd picks for a placement of a config received from the ad server. */
@RunWith(RobolectricTestRunner.class)
public class AdVarManagerTest {
    /**
     * Four blocks: main_menu_banner with weights 30, 10 and 0; game_win_screen_banner with one
     * part limited to RU and one excluding ru; level_packs_list_banner at probability 0; and
     * new_ver_notice with two self-promo parts of weight 60 each. There is no block for
     * END_PACK_TEXT_DIALOG.
     */
    private static final String CONFIG = "{\"version\":2,\"adVarServers\":[],\"blocks\":{"
            + "\"main_menu_banner\":{\"probability\":100,\"type\":\"banner\",\"parts\":["
            + "{\"adType\":\"admob\",\"id\":\"a\",\"weight\":30},{\"adType\":\"vungle\",\"id\":\"v\",\"weight\":10},"
            + "{\"adType\":\"chartboost\",\"id\":\"c\",\"weight\":0}]},"
            + "\"game_win_screen_banner\":{\"probability\":100,\"type\":\"banner\",\"parts\":["
            + "{\"adType\":\"admob\",\"id\":\"ru\",\"weight\":10,\"loc\":{\"locType\":\"in\",\"locs\":[\"RU\"]}},"
            + "{\"adType\":\"admob\",\"id\":\"not_ru\",\"weight\":10,\"loc\":{\"locType\":\"out\",\"locs\":[\"ru\"]}}]},"
            + "\"level_packs_list_banner\":{\"probability\":0,\"type\":\"banner\",\"parts\":[{\"adType\":\"admob\",\"id\":\"a\",\"weight\":10}]},"
            + "\"new_ver_notice\":{\"probability\":100,\"type\":\"banner\",\"parts\":["
            + "{\"adType\":\"self_game\",\"id\":\"s1\",\"weight\":60,\"packageId\":\"p.one\"},"
            + "{\"adType\":\"self_game\",\"id\":\"s2\",\"weight\":60,\"packageId\":\"p.two\"}]}}}";

    private AdVarManager manager;

    @Before
    public void receiveConfig() {
        // Built with the fake helper and no reward callback. postExecute then delivers CONFIG as
        // the server response. The random is replaced with seed 7 afterwards, so the draws below
        // repeat exactly from run to run.
        manager = new AdVarManager(RuntimeEnvironment.getApplication(), new FakeAdManagerHelper(), null,
                false, false, null, false, false, false);
        new AdVarDataCallback(manager).postExecute(CONFIG);
        manager.random = new Random(7);
    }

    private Map<String, Integer> draw(AD_WHERE where, Set<AD_TYPE> excluded, NOT_REWARDABLE_PROCESS process, int times) {
        Map<String, Integer> counts = new HashMap<>();
        for (int i = 0; i < times; i++) {
            AdPart part = manager.choseAd(where, excluded, process, false, null, null);
            // Self-promo parts are counted by package id and others by part id. A key that is
            // never drawn is absent, so counts.get returns null for it.
            String key = part instanceof AdSelfPromoBannerPart ? ((AdSelfPromoBannerPart) part).getPackageId() : part.getId();
            counts.merge(key, 1, Integer::sum);
        }
        return counts;
    }

    @Test
    public void partsAreChosenByWeightAndExcludedTypesAreLeftOut() {
        Map<String, Integer> counts = draw(AD_WHERE.MAIN_MENU_BANNER, null, NOT_REWARDABLE_PROCESS.SKIP, 4000);
        assertEquals(null, counts.get("c"));
        // Weights 30 and 10 give admob 30 / 40 = 0.75, about 3000 of 4000 draws. The 0-weight
        // chartboost part never appears, so a and v add up to all 4000.
        assertTrue(counts.toString(), Math.abs(counts.get("a") - 3000) < 150);
        assertEquals(4000, counts.get("a") + counts.get("v"));

        assertEquals(Collections.singletonMap("v", 100),
                draw(AD_WHERE.MAIN_MENU_BANNER, Collections.singleton(AD_TYPE.ADMOB), NOT_REWARDABLE_PROCESS.SKIP, 100));
    }

    @Test
    public void localeFilterKeepsOnlyPartsForTheUsersLanguage() {
        // Under the test's default locale, only the part excluding ru is kept.
        assertEquals(Collections.singletonMap("not_ru", 100),
                draw(AD_WHERE.GAME_WIN_SCREEN_BANNER, null, NOT_REWARDABLE_PROCESS.SKIP, 100));
    }

    @Test
    public void siteDefaultWhenBlockIsMissingBlockedOrAllExcluded() {
        Set<AD_TYPE> all = Set.of(AD_TYPE.ADMOB, AD_TYPE.VUNGLE, AD_TYPE.CHARTBOOST);
        assertEquals(Collections.singletonMap("ad_si", 100), draw(AD_WHERE.LEVEL_PACKS_LIST_BANNER, null, NOT_REWARDABLE_PROCESS.SKIP, 100));
        assertEquals(Collections.singletonMap("ad_si", 10), draw(AD_WHERE.END_PACK_TEXT_DIALOG, null, NOT_REWARDABLE_PROCESS.SKIP, 10));
        assertEquals(Collections.singletonMap("ad_si", 10), draw(AD_WHERE.MAIN_MENU_BANNER, all, NOT_REWARDABLE_PROCESS.SKIP, 10));
        // A null placement also yields a part of type SITE.
        assertEquals(AD_TYPE.SITE, manager.choseAd(null, null, NOT_REWARDABLE_PROCESS.SKIP, false, null, null).getAdType());
    }

    @Test
    public void selfPromoNotRewardedYetIsSkippedOrDivided() {
        manager.rewardManager.rewardData.getRewarded().put("p.one", new RewardData.RewardAppData(50, "One", "x"));

        // With SKIP, p.two is left out because it is not yet rewarded, so all 100 draws give
        // p.one.
        assertEquals(Collections.singletonMap("p.one", 100), draw(AD_WHERE.NEW_VER_NOTICE, null, NOT_REWARDABLE_PROCESS.SKIP, 100));

        Map<String, Integer> counts = draw(AD_WHERE.NEW_VER_NOTICE, null, NOT_REWARDABLE_PROCESS.DEVIDE, 1400);
        assertTrue(counts.toString(), Math.abs(counts.get("p.two") - 200) < 60); // weight 60 / 6 against 60
    }
}
