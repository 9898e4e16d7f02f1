/*
 * Base game screen for one level pack. It loads the rounds of the application's current pack into
 * the level set and picks the next unfinished round. It also saves every round's state back as one
 * pack save and logs round and pack events to analytics. onCreate restores the pack id from saved
 * state, then builds an image loader from the subclass's size and ByteTransformer before handing
 * off to the superclass. The consent listener is set in onResume and removed in onPause. At the
 * end of a pack, setLoading shows either a self-promo or an unlock dialog.
 */
package com.brirelin.template.ftclike;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import ads.manager.SelfPromoManager;

import app.consent.EncryptedUriLoader;
import app.dialog.ScaleMode;
import app.io.ByteTransformer;
import app.zallavio.ui.MoreLevelsListener;
import app.ui.EventLogger;
import app.ui.ItemList;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.flurry.android.FlurryAgent;
import com.brirelin.common.Constants;
import com.brirelin.common.consent.IConsentUpdateStatusListener;
import com.brirelin.template.ASimpleGameActivity;
import com.brirelin.template.zallavio.storage.ILevel;
import com.brirelin.template.zallavio.storage.ILevelSD;
import com.brirelin.template.zallavio.storage.LevelPackSD;
import com.brirelin.template.zallavio.storage.Round;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class FTCGameLikeActivity<L extends ILevel, LSD extends ILevelSD> extends ASimpleGameActivity<Round<L, LSD>> implements
        View.OnClickListener, ImageLoadingListener, IConsentUpdateStatusListener {

    /**
     * Subclassing lets the activity build its own loader instance with new, which onCreate does,
     * instead of relying on a shared one; onDestroy then destroys it.
     */
    public static class FTCImageLoader extends ImageLoader {

    }

    /**
     * Built in onCreate with EXACTLY scaling and both memory and disk caching turned off.
     */
    public DisplayImageOptions displayOptions;

    public View gameOverlayView;
    public ImageLoader imageLoader;
    public SelfPromoManager textDialogAd;
    public SoundPool soundPool;
    public int clickSoundId, successSoundId;

    /**
     * Both flags start false, so playSound drops the matching sound until a subclass sets its flag
     * to true.
     */
    public boolean clickSoundEnabled = false;
    public boolean successSoundEnabled = false;

    public float scaleX, scaleY;

    /**
     * Returned by getLoadedImageCount; nothing in this class changes it.
     */
    public int loadedImageCount;

    @Override
    public void setupLevels(ItemList levelSet) {
        // The rounds come from whichever pack id the application holds as current, which the pack
        // list screen sets just before it starts this activity.
        List<Round<L, LSD>> rounds = getGameApp().getRounds(getGameApp().getCurrentLevelPackId());
        if (rounds != null) {
            for (Round<L, LSD> round : rounds) {
                levelSet.items.add(round);
            }
        } else {
            // A null list leaves levelSet empty and only tells the user the resources were not
            // found.
            Toast.makeText(getActivity(), getString(R.string.all_resources_not_found), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void consentStatusUpdated() {
        // Called back by the application after a consent refresh that onResume requests; it
        // retries the consent step for dialog ads with this activity.
        getGameApp().tryToCallDialogAdConsent(this);
    }

    public void playSound(int soundId) {
        if (!getGameApp().getStatisticsEnabled()) {
            return;
        }
        try {
            // Volume is the music stream's current level divided by its maximum. For example, 5 of
            // 15 plays both channels at about 0.33, with priority 1, no loop and normal rate.
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            float curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float volume = curVolume / maxVolume;
            // The id checks come after the volume lookup, so a disabled click or success sound
            // returns without playing.
            if (soundId == clickSoundId && !clickSoundEnabled) {
                return;
            }
            if (soundId == successSoundId && !successSoundEnabled) {
                return;
            }
            // Any failure here, including a null soundPool, is caught and ignored, so a sound
            // problem never interrupts the game.
            soundPool.play(soundId, volume, volume, 1, 0, 1f);
        } catch (Exception e) {
        }
    }

    @Override
    public void onNoLevel() {
        // The logo is hidden only when level packs are not enabled.
        if (!getGameApp().isLevelPackEnabled()) {
            View logoView = findViewById(R.id.logo);
            if (logoView != null) {
                logoView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void refreshUi() {
        // Progress is saved first, so the round state is stored even if the analytics below fail.
        saveProgress();
        int roundCount = getGameApp().nextRndCount();

        try {
            // The level event key joins the pack id and the level's background with an underscore;
            // the catch keeps a missing level from stopping the round events.
            ILevel level = getCurrentLevel().getLevel();
            String levelString = getGameApp().getCurrentLevelPackId() + "_" + level.getBg();
            Map<String, String> roundParams = new HashMap<String, String>();
            roundParams.put("Level", levelString);
            FlurryAgent.logEvent("LevelComplete", roundParams);
        } catch (Exception e) {
        }
        try {
            // Worked example: round 11 logs Round_less_20 and Round_first_level_in_pack, and round
            // 20 logs Round_less_20 and Round_last_level_in_pack. Round 25 logs none of the three.
            if (roundCount <= 20) {
                String roundString = "" + roundCount;
                Map<String, String> roundParams = new HashMap<String, String>();
                roundParams.put("Round_less_20", roundString);
                FlurryAgent.logEvent("EndRound", roundParams);
            }
            if ((roundCount - 1) % 10 == 0) {
                String roundString = "" + roundCount;
                Map<String, String> roundParams = new HashMap<String, String>();
                roundParams.put("Round_first_level_in_pack", roundString);
                FlurryAgent.logEvent("EndRound", roundParams);
            }
            if (roundCount % 10 == 0) {
                String roundString = "" + roundCount;
                Map<String, String> roundParams = new HashMap<String, String>();
                roundParams.put("Round_last_level_in_pack", roundString);
                FlurryAgent.logEvent("EndRound", roundParams);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void initViews() {
        initContentView();
    }

    public void initContentView() {
        setContentView(R.layout.activity_base);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            if (savedInstanceState != null) {
                // Restores the key written by onSaveInstanceState, but only when the application
                // has no current pack. A pack chosen since then is therefore not overwritten.
                String packName = savedInstanceState.getString("level_id_to_play", null);
                if (packName != null && getGameApp().getCurrentLevelPackId() == null) {
                    getGameApp().setCurrentLevelPackId(packName);
                }
            }
        } catch (Exception e) {
        }

        // The end-of-pack self-promo manager is released and set to null in onDestroy.
        textDialogAd = new SelfPromoManager(Constants.AD_WHERE.END_PACK_TEXT_DIALOG, null, this,
                getGameApp().getAdManager(), getGameApp(), null, null);

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.cacheInMemory(false);
        builder.cacheOnDisk(false);
        displayOptions = builder.build();

        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(getGameApp());

        // The subclass's image size caps decoded images held in the loader's memory cache.
        int width = getImageWidth();
        int height = getImageHeight();

        configBuilder.memoryCacheExtraOptions(width, height);
        // Images are fetched through a downloader given the application and the subclass's
        // ByteTransformer.
        configBuilder.imageDownloader(new EncryptedUriLoader(getGameApp(), getDisplayOptions()));
        ImageLoaderConfiguration config = configBuilder.build();

        imageLoader = new FTCImageLoader();
        imageLoader.init(config);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The superclass is called last, after the ad manager, display options and image loader
        // fields are already set.
        super.onCreate(savedInstanceState);
    }

    public abstract int getImageWidth();

    public abstract int getImageHeight();

    public abstract ByteTransformer getDisplayOptions();

    @Override
    public void onDestroy() {
        // The image loader's memory cache is cleared before the loader itself is destroyed.
        textDialogAd.onDestroy();
        textDialogAd = null;
        imageLoader.clearMemoryCache();
        imageLoader.destroy();

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Progress is not saved while replaying, so a replay does not overwrite stored round
        // state.
        if (!getGameApp().isReplaying()) {
            saveProgress();
        }

        super.onPause();

        // Paired with the listener set in onResume, so consent callbacks only reach a visible
        // activity.
        getGameApp().removeConsentUpdateListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        getGameApp().setConsentUpdateListener(this);
        // Its result comes back through consentStatusUpdated.
        getGameApp().tryToUpdateConsentStatus();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            String packName = getGameApp().getCurrentLevelPackId();
            if (packName != null) {
                outState.putString("level_id_to_play", packName);
            }
        } catch (Exception e) {
        }

        super.onSaveInstanceState(outState);
    }

    public int getLoadedImageCount() {
        return loadedImageCount;
    }

    public void saveProgress() {
        // A new pack save is built from scratch on every call, holding each round's save object in
        // level-set order.
        LevelPackSD newSD = new LevelPackSD<LSD>();
        for (Round<L, LSD> rnd : levelSet.items) {
            LSD levelSD = rnd.getLevelSD();
            newSD.addLevelSD(levelSD);
        }
        getGameApp().saveLevelPackSD(newSD);
    }

    @Override
    public Round<L, LSD> createLevel(int roundIndex) {
        // Returns null when the index is past the list. Otherwise it returns the first round, in
        // list order, whose idx is at least roundIndex and that is not finished. Example: with
        // round idx 0, 1 and 2 and round 1 finished, index 1 yields round 2. If no round
        // qualifies, the result is null.
        if (roundIndex >= levelSet.items.size()) {
            return null;
        }
        for (Round<L, LSD> round : levelSet.items) {
            if (roundIndex <= round.getIdx() && !round.getLevelSD().isFinnished()) {
                return round;
            }
        }
        return null;
    }

    @Override
    public FTCGameLikeApplication getGameApp() {
        return (FTCGameLikeApplication) getApplication();
    }

    public Bitmap loadScaledBitmap(int drawableId, float scaleX, float scaleY) {
        Resources res = getResources();
        // With AS_IS the sample scale is 1 and the whole bitmap becomes the source. Only scaleX
        // and scaleY shape the result.
        ScaleMode scaleBitmapToFit = ScaleMode.AS_IS;
        // target size for the FIT and CROP sampling modes
        final int targetWidth = -1;
        final int targetHeight = -1;

        // first decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode with inJustDecodeBounds reads only the size into options and returns no
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, drawableId, options);

        // calculate an inSampleSize to use for the real decoding
        options.inJustDecodeBounds = false;
        final int originalWidth = options.outWidth;
        final int originalHeight = options.outHeight;

        float scale;
        if (scaleBitmapToFit == ScaleMode.FIT) {
            scale = (float) originalWidth / originalHeight > (float) targetWidth / targetHeight ? originalWidth / targetWidth : originalHeight / targetHeight;
        } else if (scaleBitmapToFit == ScaleMode.CROP) {
            scale = (float) originalWidth / originalHeight > (float) targetWidth / targetHeight ? originalHeight / targetHeight : originalWidth / targetWidth;
        } else {
            scale = 1;
        }

        // decode bitmap with inSampleSize set
        options.inSampleSize = (int) scale;
        // Second decode with the flag cleared and inSampleSize 1, giving the full-size bitmap.
        Bitmap unscaledBitmap = BitmapFactory.decodeResource(res, drawableId, options);

        Log.d("varrav_tmplt_old", "unscaledBitmap resId:" + drawableId + " w:" + unscaledBitmap.getWidth() + " h:"
                + unscaledBitmap.getHeight());

        // Target size is the decoded size times the factors, truncated. For example, 200x100 with
        // scaleX 1.5 and scaleY 0.5 gives 300x50.
        int w = (int) (unscaledBitmap.getWidth() * scaleX);
        int h = (int) (unscaledBitmap.getHeight() * scaleY);

        Bitmap scaledBitmap;
        Rect srcRect;
        if (scaleBitmapToFit == ScaleMode.CROP) {
            int srcWidth = unscaledBitmap.getWidth();
            int srcHeight = unscaledBitmap.getHeight();
            if (((float) srcWidth / srcHeight) > ((float) w / h)) {
                int dstWidth = (int) (srcHeight * ((float) w / h));
                int margin = (srcWidth - dstWidth) / 2;
                srcRect = new Rect(margin, 0, dstWidth + margin, srcHeight);
            } else {
                int dstHeight = (int) (srcWidth / ((float) w / h));
                int margin = (srcHeight - dstHeight) / 2;
                srcRect = new Rect(0, margin, srcWidth, dstHeight + margin);
            }
        } else {
            srcRect = new Rect(0, 0, unscaledBitmap.getWidth(), unscaledBitmap.getHeight());
        }

        Rect dstRect;
        if (scaleBitmapToFit == ScaleMode.FIT) {
            if (((float) unscaledBitmap.getWidth() / unscaledBitmap.getHeight()) > ((float) w / h)) {
                dstRect = new Rect(0, 0, w, (int) (w / ((float) unscaledBitmap.getWidth() / unscaledBitmap.getHeight())));
            } else {
                dstRect = new Rect(0, 0, (int) (h * ((float) unscaledBitmap.getWidth() / unscaledBitmap.getHeight())), h);
            }
        } else {
            dstRect = new Rect(0, 0, w, h);
        }

        // The decoded bitmap is drawn into a new ARGB_8888 bitmap the size of dstRect, with bitmap
        // filtering for smoother scaling.
        scaledBitmap = Bitmap.createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.drawBitmap(unscaledBitmap, srcRect, dstRect, new Paint(Paint.FILTER_BITMAP_FLAG));

        Log.d("varrav_tmplt_old", "scaledBitmap resId:" + drawableId + " w:" + scaledBitmap.getWidth() + " h:"
                + scaledBitmap.getHeight());

        // The full-size bitmap is recycled once drawn, so only the scaled copy is handed back and
        // owned by the caller.
        unscaledBitmap.recycle();

        return scaledBitmap;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    @Override
    public int getNextButtonDelay() {
        // Delay in milliseconds, here 3 seconds, returned to the superclass for the next button.
        return 3000;
    }

    @Override
    public int getWinCheckDelay() {
        return 0;
    }

    @Override
    public void setLoading(boolean hasLowerNetworkChange) {
        updateResourcesLocale();

        try {
            // Logs pack completion with the current pack id and its star total as text; the catch
            // keeps a logging failure from blocking the dialogs below.
            EventLogger.logEvent("PackComplete", new String[]{"ZallaVio", "stars"},
                    new String[]{getGameApp().getCurrentLevelPackId(),
                            getGameApp().getPackStars(getGameApp().getCurrentLevelPackId()) + ""});
        } catch (Exception e) {
        }
        // The unlock dialog appears only when the flag is false, there is no current pack id and
        // more levels are enabled. Every other case picks a self-promo.
        if (hasLowerNetworkChange) {
            textDialogAd.chooseSelfPromo(false);
        } else {
            if (getGameApp().getCurrentLevelPackId() != null) {
                textDialogAd.chooseSelfPromo(false);
            } else {
                if (getGameApp().isMoreLevelsEnabled()) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    alert.setTitle(getString(R.string.dont_be_left_behind));
                    alert.setMessage(getString(R.string.please_unlock_more_levels));
                    alert.setPositiveButton(getString(R.string.unlock),
                            new MoreLevelsListener(this));
                    alert.show();
                } else {
                    textDialogAd.chooseSelfPromo(false);
                }
            }
        }
    }
}
