/*
 * Supplies the rows of the level pack list. Positions fall into three consecutive bands: the
 * visible (filtered) packs first, then store slots numbered past the full pack list, then
 * more-levels entries taken from the application's info list. getView works out which band and
 * pack state a position belongs to and picks a thumbnail URI. It then sets the labels, overlays,
 * star row and delete menu of a possibly recycled row to match. Thumbnails load asynchronously
 * through the shared image loader and fade in the first time each URI is shown.
 */
package app.ui.packs;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.AppUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.brirelin.common.R;
import com.brirelin.common.locale.LocaleUtils;
import com.brirelin.common.storage.MoreLevelsInfo;
import com.brirelin.template.ftclike.ftdsmi2like.FTDSmi2LikeApplication;
import com.brirelin.template.ftclike.ftdsmi2like.FTDSmi2LikeLevelPacksActivity;
import com.brirelin.template.zallavio.storage.LevelPack;
import com.brirelin.template.zallavio.storage.Round;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class LevelPackAdapter extends BaseAdapter
{
    /**
     * These fields are public because the row listeners use them: DeleteLevelClickListener and
     * ConfirmDeleteListener reach the application and activity through them.
     */
    public FTDSmi2LikeApplication application;
    public FTDSmi2LikeLevelPacksActivity activity;
    public LayoutInflater inflater;
    public ImageLoader imageLoader;
    public DisplayImageOptions displayOptions;
    public ImageLoadingListener displayListener;

    public LevelPackAdapter(final FTDSmi2LikeApplication application, final FTDSmi2LikeLevelPacksActivity activity, final LayoutInflater inflater)
    {
        // A listener is created per adapter, but the set of already-animated URIs it checks is
        // static, so all adapters share it.
        this.displayListener = new AnimateFirstDisplayListener();
        this.application = application;
        this.activity = activity;
        this.inflater = inflater;

        // Three placeholders are set: one while loading, one for an empty URI and one on failure.
        // Bitmaps are cached on disk but not in memory, and RGB_565 uses two bytes per pixel
        // instead of four.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading (R.drawable.ic_empty);
        builder.showImageForEmptyUri (R.drawable.thumb_none);
        builder.showImageOnFail (R.drawable.thumb_empty);
        builder.cacheInMemory (false);
        builder.cacheOnDisk (true);
        builder.bitmapConfig (Bitmap.Config.RGB_565);
        this.displayOptions = builder.build();

        // Images kept in the loader's memory cache are capped at 160 by 106 pixels.
        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder (application);
        configBuilder.memoryCacheExtraOptions (160, 106);
        ImageLoaderConfiguration config = configBuilder.build();

        // ImageLoader is a process-wide singleton, so this configuration applies to every user of
        // the loader, not just this adapter.
        this.imageLoader = ImageLoader.getInstance();
        this.imageLoader.init (config);
    }

    @Override
    public int getCount()
    {
        // The total is the visible packs, plus the extra slots under the all-stars filter, plus
        // the fallback count under the under-three-stars filter. For example, 5 visible packs and
        // 2 extra slots under the all-stars filter give 7.
        int count = 0;

        // A null unfiltered list yields no rows, so getView, which uses both lists without null
        // checks, is not asked for any position.
        if (this.activity.getFilteredLevelPacks (false) == null)
        {
            return 0;
        }

        count += this.activity.getFilteredLevelPacks (true).size();

        if (this.activity.isStarsFilterAll())
        {
            count += this.application.getExtraMoreLevelsCount();
        }

        if (this.activity.isStarsFilterLess3())
        {
            count += this.application.getFallbackVersion();
        }

        return count;
    }

    @Override
    public Object getItem(int position)
    {
        // Rows carry no item object, so callers must work from the position, which getItemId
        // returns unchanged.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        // Each band branch below assigns thumbUri before the image loader call at the end.
        String thumbUri;
        String packId = null;
        int levelId = -1;
        int storeDisp = -1; // 0 - free pack, 1 - store pack, 2 - pack for sale, 3 - more levels
        int packState = -1; // for store packs: 0 - installed, 1 - purchased, 2 - not purchased
        MoreLevelsInfo info = null;
        LevelPack pack = null;

        List<LevelPack> packList = this.activity.getFilteredLevelPacks (false);
        List<LevelPack> visibleList = this.activity.getFilteredLevelPacks (true);
        String locale = LocaleUtils.getLocale (this.activity.getApplicationContext());

        // Third band, the more-levels entries. It is chosen only when a fallback count exists and
        // the position lies past the visible packs plus, under the all-stars filter, the extra
        // slots.
        if (this.application.getFallbackVersion() > 0 && position > visibleList.size() + (this.activity.isStarsFilterAll() ? this.application.getExtraMoreLevelsCount() : 0) - 1)
        {
            thumbUri = "drawable://" + R.drawable.sold_more_levels;
            // tail reduces to the position minus the start of this band. For example, with 5
            // visible packs and 2 extra slots, position 7 gives tail 0, which is the first info
            // entry.
            int tail = position - (visibleList.size() + (this.activity.isStarsFilterAll() ? this.application.getExtraMoreLevelsCount() : 0) - 1) - 1;
            info = (MoreLevelsInfo)this.application.getMoreLevelsInfoList().get (tail);

            // A package id that matches the stored new version swaps in the restore image. If any
            // call in that chain throws, the error is dropped and the sold thumbnail stays.
            try
            {
                if (info.getPackageId().equals (this.application.getStoredGameVersion().getGameData().getNewVerId()))
                {
                    thumbUri = "drawable://" + R.drawable.restore_item;
                }
            }
            catch (Exception e) {}

            storeDisp = 3;
        }
        else if (position > visibleList.size() - 1)
        {
            // Second band, a store slot past the visible packs. Its number continues after the
            // unfiltered list: with 10 packs, 5 of them visible, position 5 gives levelId 11, and
            // the pack id is built from the prefix and that number.
            thumbUri = "drawable://" + R.drawable.sale_item;
            levelId = packList.size() + (position - (visibleList.size() - 1));
            packId = this.application.buildPackId (this.application.getPackIdPrefix(), levelId);
            storeDisp = 2;
        }
        else
        {
            // First band, a visible pack. Its shown number is its zero-based index plus one.
            pack = visibleList.get (position);
            levelId = pack.getIdx() + 1;
            packId = pack.getId();

            // These states are checked in order: an index below the free count means a free pack,
            // then unzipped data means installed, then purchased, and otherwise not yet bought.
            if (pack.getIdx() < this.application.getFreePackCount())
            {
                storeDisp = 0; // Free pack
                // The first round's background becomes the thumbnail, read from the app's assets
                // under a folder named by the pack id. With no rounds, a blank thumbnail is used.
                List<Round> roundList = this.activity.getDataCache().getPackRounds (packId);
                Round round = null;

                if (roundList != null && roundList.size() > 0)
                {
                    round = roundList.get (0);
                }

                if (round != null)
                {
                    thumbUri = "assets://" + packId + File.separator + round.getLevel().getBg();
                }
                else
                {
                    thumbUri = "drawable://" + R.drawable.thumb_empty;
                }
            }
            else if (this.application.hasUnzippedData (packId))
            {
                storeDisp = 1; // Installed pack
                packState = 0;
                List<Round> roundList = this.activity.getDataCache().getPackRounds (packId);
                Round round = null;

                if (roundList != null && roundList.size() > 0)
                {
                    round = roundList.get (0);
                }

                if (round != null)
                {
                    // Installed packs read their thumbnail from the unpacked pack directory on
                    // storage instead of from assets.
                    thumbUri = "file://" + round.getLevelPackDir().getPath() + File.separator + round.getLevel().getBg();
                }
                else
                {
                    thumbUri = "drawable://" + R.drawable.thumb_empty;
                }
            }
            else if (this.application.isPackPurchased (packId))
            {
                thumbUri = "drawable://" + R.drawable.sold_new;
                storeDisp = 1; // Purchased pack
                packState = 1;
            }
            else
            {
                thumbUri = "drawable://" + R.drawable.sold_large;
                storeDisp = 1; // Pack not purchased
                packState = 2;
            }
        }

        ViewHolder holder;

        // Child views are inflated and looked up only for a new row. A recycled row reuses the
        // holder stored in its tag.
        if (view == null)
        {
            view = this.inflater.inflate (R.layout.pack_row, parent, false);
            holder = new ViewHolder();
            holder.thumbnail = (ImageView)view.findViewById (R.id.image);
            holder.lockOverlay = (ImageView)view.findViewById (R.id.lock_overlay);
            holder.checkOverlay = (ImageView)view.findViewById (R.id.check_overlay);
            holder.numberLabel = (TextView)view.findViewById (R.id.number_label);
            holder.levelLabel = (TextView)view.findViewById (R.id.level_label);
            holder.statusValue = (TextView)view.findViewById (R.id.text_value);
            holder.statusLabel = (TextView)view.findViewById (R.id.text_label);
            // Both overlays are drawn partly transparent, with alpha 200 out of 255.
            holder.lockOverlay.setAlpha (200);
            holder.checkOverlay.setAlpha (200);
            holder.progressRow = view.findViewById (R.id.progress);
            holder.menuButton = (ImageButton)view.findViewById (R.id.menu_button);
            // The button is not focusable, so the list row itself stays clickable; a focusable
            // child would take focus away from the row.
            holder.menuButton.setFocusable (false);
            view.setTag (holder);
        }
        else
        {
            holder = (ViewHolder)view.getTag();
        }

        // More-levels rows keep levelId at -1, so they show the text label in place of a number.
        if (levelId > -1)
        {
            holder.numberLabel.setVisibility (View.VISIBLE);
            holder.levelLabel.setVisibility (View.INVISIBLE);
            holder.numberLabel.setText ("#" + levelId);
        }
        else
        {
            holder.numberLabel.setVisibility (View.INVISIBLE);
            holder.levelLabel.setVisibility (View.VISIBLE);
            holder.levelLabel.setText (R.string.packview_load_current_level);
        }

        // Every per-row element is reset to a default, because a recycled view keeps whatever the
        // previous position set. Each case below then hides or fills only what it needs.
        holder.lockOverlay.setVisibility (View.VISIBLE);
        holder.checkOverlay.setVisibility (View.VISIBLE);
        holder.menuButton.setVisibility (View.INVISIBLE);
        holder.menuButton.setOnClickListener (null);
        holder.progressRow.setVisibility (View.INVISIBLE);

        // For a more-levels row, the label shows the entry's text localized for the application's
        // locale, and the value is cleared.
        if (storeDisp == 3)
        {
            holder.lockOverlay.setVisibility (View.INVISIBLE);
            holder.checkOverlay.setVisibility (View.INVISIBLE);
            holder.statusLabel.setText (LocaleUtils.localize (LocaleUtils.getLocale (this.application), info.getText(), null));
            holder.statusValue.setText ("");
        }
        else if (storeDisp == 2)
        {
            // For a store slot, the value comes from the application's pack names localized for
            // this screen's locale, with "???" passed as the fallback text.
            holder.lockOverlay.setVisibility (View.INVISIBLE);
            holder.checkOverlay.setVisibility (View.INVISIBLE);
            holder.statusLabel.setText (R.string.packview_sale_title);
            holder.statusValue.setText (LocaleUtils.localize (locale, this.application.getPackNames(), "???"));
        }
        else if (storeDisp == 1)
        {
            // An installed pack gets the same star-lock display as a free pack, except that its
            // unlocked case shows the unlock title.
            if (packState == 0)
            {
                // A star-locked pack shows the star threshold and hides the check overlay. The
                // star row appears only if progress was saved.
                if (this.activity.getDataCache().isPackStarLocked (pack))
                {
                    if (this.application.hasSavedData (packId))
                    {
                        holder.progressRow.setVisibility (View.VISIBLE);
                    }

                    holder.statusLabel.setText (R.string.packview_pass_title);
                    holder.statusValue.setText (pack.getStarThreshold() + "");
                    holder.checkOverlay.setVisibility (View.INVISIBLE);
                }
                else
                {
                    holder.progressRow.setVisibility (View.VISIBLE);
                    holder.statusLabel.setText (R.string.packview_unlock_title);
                    holder.statusValue.setText (this.activity.getDataCache().getPackTitle (packId));
                    holder.lockOverlay.setVisibility (View.INVISIBLE);
                }
            }
            else if (packState == 1)
            {
                // A purchased pack that is not installed hides both overlays and shows the
                // purchased-store text.
                holder.statusLabel.setText (R.string.packview_store_title);
                holder.statusValue.setText (R.string.sold_buy);
                holder.lockOverlay.setVisibility (View.INVISIBLE);
                holder.checkOverlay.setVisibility (View.INVISIBLE);
            }
            else if (packState == 2)
            {
                holder.statusLabel.setText (R.string.packview_store_title);

                // A pending download for this pack switches the value text from buy to buying.
                if (!this.application.hasDownload (packId))
                {
                    holder.statusValue.setText (R.string.packview_buy);
                }
                else
                {
                    holder.statusValue.setText (R.string.packview_buying);
                }

                holder.lockOverlay.setVisibility (View.INVISIBLE);
                holder.checkOverlay.setVisibility (View.INVISIBLE);
            }
        }
        else if (storeDisp == 0)
        {
            // A locked free pack shows the star threshold, while an unlocked one shows its title
            // and always shows the star row.
            if (this.activity.getDataCache().isPackStarLocked (pack))
            {
                if (this.application.hasSavedData (packId))
                {
                    holder.progressRow.setVisibility (View.VISIBLE);
                }

                holder.statusLabel.setText (R.string.packview_pass_title);
                holder.statusValue.setText (pack.getStarThreshold() + "");
                holder.checkOverlay.setVisibility (View.INVISIBLE);
            }
            else
            {
                holder.statusLabel.setText (R.string.packview_starter_title);
                holder.statusValue.setText (this.activity.getDataCache().getPackTitle (packId));
                holder.progressRow.setVisibility (View.VISIBLE);
                holder.lockOverlay.setVisibility (View.INVISIBLE);
            }
        }

        // The delete menu appears only on free or installed packs that have saved progress. It
        // passes the shown number and the pack id to the confirmation dialog.
        if ((storeDisp == 0 || (storeDisp == 1 && packState == 0)) && this.application.hasSavedData (packId))
        {
            holder.menuButton.setVisibility (View.VISIBLE);
            holder.menuButton.setOnClickListener (new DeleteLevelClickListener (this, levelId, packId));
        }

        // Stars are filled only when an earlier branch made the row visible, so rows without it
        // skip the star lookup.
        if (holder.progressRow.getVisibility() == View.VISIBLE)
        {
            AppUtils.setStars (holder.progressRow, this.activity.getDataCache().getPackStars (packId));
        }

        // The image loads asynchronously. The options supply the placeholders, and the listener
        // fades the image in on its first display.
        this.imageLoader.displayImage (thumbUri, holder.thumbnail, this.displayOptions, this.displayListener);
        return view;
    }

    /**
     * Holds the row's child views so that recycled rows skip findViewById.
     */
    private class ViewHolder
    {
        TextView statusValue;
        TextView statusLabel;
        TextView numberLabel;
        TextView levelLabel;
        ImageView thumbnail;
        ImageView lockOverlay;
        ImageView checkOverlay;
        View progressRow;
        ImageButton menuButton;
    }

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener
    {
        /**
         * The list is static, so the record of animated URIs is shared by every adapter. It is
         * synchronized and entries are only ever added.
         */
        public static final List<String> shownUris = Collections.synchronizedList (new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
        {
            // The fade-in runs for 500 ms only on the first successful load of each URI. Later
            // displays of the same URI, such as after scrolling back, appear at once.
            if (loadedImage != null && !AnimateFirstDisplayListener.shownUris.contains (imageUri))
            {
                FadeInBitmapDisplayer.animate (view, 500);
                AnimateFirstDisplayListener.shownUris.add (imageUri);
            }
        }
    }
}
