/*
 * Supplies the rows of the levels list in three parts: one row per round from the activity, then a
 * placeholder row per remaining round while unfinished levels exist, then one row per more-levels
 * info when the fallback version is above 0. Each row's thumbnail is loaded through the
 * process-wide Universal Image Loader, which the constructor configures. getCount and getView both
 * use getLevelRowCount, so they agree on where level rows end and offer rows begin.
 */
package app.ui.handlers;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.brirelin.common.R;
import com.brirelin.common.locale.LocaleUtils;
import com.brirelin.common.storage.MoreLevelsInfo;
import com.brirelin.template.ftclike.ftd3like.FTD3LikeApplication;
import com.brirelin.template.ftclike.ftd3like.FTD3LikeLevelsActivity;
import com.brirelin.template.zallavio.storage.Round;

import java.io.File;
import java.util.List;

/**
 * Rows of the levels screen: the levels, the levels still to come, then the "more levels" offers.
 */
public class LevelsAdapter extends BaseAdapter
{
    public FTD3LikeApplication application;
    public FTD3LikeLevelsActivity activity;
    public LayoutInflater inflater;
    public ImageLoader imageLoader;
    public DisplayImageOptions displayOptions;

    public LevelsAdapter(final FTD3LikeApplication application, final FTD3LikeLevelsActivity activity, final LayoutInflater inflater)
    {
        this.application = application;
        this.activity = activity;
        this.inflater = inflater;

        // Thumbnails show ic_empty while loading, thumb_none for an empty URI and thumb_empty on
        // failure. They are cached on disk only and decoded as RGB_565, which uses 2 bytes per
        // pixel instead of the 4 of ARGB_8888.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading (R.drawable.ic_empty);
        builder.showImageForEmptyUri (R.drawable.thumb_none);
        builder.showImageOnFail (R.drawable.thumb_empty);
        builder.cacheInMemory (false);
        builder.cacheOnDisk (true);
        builder.bitmapConfig (Bitmap.Config.RGB_565);
        this.displayOptions = builder.build();

        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder (application);
        // Caps images kept in the memory cache at 160 by 106 pixels.
        configBuilder.memoryCacheExtraOptions (160, 106);
        ImageLoaderConfiguration config = configBuilder.build();

        // ImageLoader is a singleton shared by the process, and init is called on it every time an
        // adapter is built.
        this.imageLoader = ImageLoader.getInstance();
        this.imageLoader.init (config);
    }

    /**
     * Counts the level part of the list: all rounds, plus the remaining rounds as placeholders
     * only while unfinished levels exist, or 0 when the rounds list is null. Example: 10 rounds,
     * unfinished levels and 5 remaining gives 15.
     */
    public int getLevelRowCount()
    {
        List<Round> rounds = this.activity.getRounds (true);
        if (rounds == null)
        {
            return 0;
        }
        return rounds.size() + (this.activity.hasUnfinishedLevels() ? this.application.getRemainingRounds() : 0);
    }

    @Override
    public int getCount()
    {
        int count = getLevelRowCount();

        // Offer rows are added only when the fallback version is positive.
        if (this.application.getFallbackVersion() > 0)
        {
            count += this.application.getMoreLevelsInfoList().size();
        }

        return count;
    }

    @Override
    public Object getItem(int position)
    {
        // Rows are built from the position alone, so no item object is exposed.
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
        List<Round> rounds = this.activity.getRounds (true);
        int levelRowCount = getLevelRowCount();
        Round round = null;
        String thumbUri;
        String label;

        // The row type is chosen by position. With 10 rounds and 15 level rows, positions 15 and
        // up are offers (offer index is position minus 15), 10 to 14 are not-ready placeholders,
        // and 0 to 9 are rounds.
        if (position > levelRowCount - 1)
        {
            MoreLevelsInfo info = (MoreLevelsInfo)this.application.getMoreLevelsInfoList().get (position - levelRowCount);
            thumbUri = "drawable://" + R.drawable.sold_more_levels;
            label = LocaleUtils.localize (LocaleUtils.getLocale (this.application), info.getText(), null);
        }
        else if (position > rounds.size() - 1)
        {
            thumbUri = "drawable://" + R.drawable.sale_item;
            label = this.activity.getString (R.string.level_not_ready_message);
        }
        else
        {
            round = rounds.get (position);
            label = "";

            // A round that is not downloaded shows the sold_new image. A downloaded round loads
            // its background from the pack directory on disk, or from assets when it has no pack
            // directory.
            if (round.getLevelSD().isNotDownloaded())
            {
                thumbUri = "drawable://" + R.drawable.sold_new;
            }
            else if (round.getLevelPackDir() != null)
            {
                thumbUri = "file://" + round.getLevelPackDir().getPath() + File.separator + round.getLevel().getBg();
            }
            else
            {
                thumbUri = "assets://" + round.getLevel().getBg();
            }
        }

        ViewHolder holder;

        // Views are recycled: a row is inflated, and its sub-views cached in a ViewHolder tag,
        // only when no view is passed in.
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
            holder.progressRow = view.findViewById (R.id.progress);
            holder.menuButton = (ImageButton)view.findViewById (R.id.menu_button);
            // Stops the row button from taking focus, so the list row itself still receives
            // clicks.
            holder.menuButton.setFocusable (false);
            view.setTag (holder);
        }
        else
        {
            holder = (ViewHolder)view.getTag();
        }

        // Every part of the row is reset on each call because a recycled view may still show an
        // earlier row's state.
        holder.levelLabel.setVisibility (View.INVISIBLE);
        holder.progressRow.setVisibility (View.INVISIBLE);
        holder.menuButton.setVisibility (View.INVISIBLE);
        holder.statusLabel.setText (label);
        holder.statusValue.setText ("");

        if (round != null)
        {
            holder.numberLabel.setVisibility (View.VISIBLE);
            // Numbers are shown from 1, so index 0 displays #1.
            holder.numberLabel.setText ("#" + (round.getIdx() + 1));
            holder.lockOverlay.setVisibility (round.getLevelSD().isNotDownloaded() ? View.VISIBLE : View.INVISIBLE);
            holder.checkOverlay.setVisibility (round.getLevelSD().isFinnished() ? View.VISIBLE : View.INVISIBLE);
        }
        else
        {
            holder.numberLabel.setVisibility (View.INVISIBLE);
            holder.lockOverlay.setVisibility (View.INVISIBLE);
            holder.checkOverlay.setVisibility (View.INVISIBLE);
        }

        this.imageLoader.displayImage (thumbUri, holder.thumbnail, this.displayOptions);
        return view;
    }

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
}
