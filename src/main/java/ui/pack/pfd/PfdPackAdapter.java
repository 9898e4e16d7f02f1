/*
 * Fills a list with one row per PFD level pack. For each position it looks up the pack, picks an
 * icon location and a display title, then sets the colored status, level-count and progress texts
 * from the application's purchase, embed, download, unzip and update state. Rows are recycled
 * through a ViewHolder kept as the view tag. The remove and action buttons get new
 * RemoveClickListener or ActionClickListener instances bound to this adapter. Their confirm
 * handlers call into the application, then call notifyDataSetChanged so the visible rows are
 * rebound. The static accessors hand the inherited activity and app fields to those listeners.
 */
package ui.pack.pfd;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.util.Log;

import app.zallavio.ui.LevelPackAdapter;

import com.brirelin.template.ftclike.FTCGameLikeApplication;
import com.brirelin.template.zallavio.storage.LevelPack;
import com.brirelin.template.zallavio.storage.PFDLevelPack;
import com.fensatix.finddiffssmi6.R;


public class PfdPackAdapter extends LevelPackAdapter {
    public PfdPackAdapter(FTCGameLikeApplication application, Activity activity, LayoutInflater inflater) {
        super(application, activity, inflater);
    }

    // Accessors used by the dialog click listeners

    public static Activity getActivity(PfdPackAdapter pfdPackAdapter) {
        return pfdPackAdapter.activity;
    }

    /**
     * Every getAppFor accessor returns the same app field and differs only in name; callers may
     * use any of them.
     */
    public static FTCGameLikeApplication getAppForActionOk(PfdPackAdapter pfdPackAdapter) {
        return pfdPackAdapter.app;
    }

    public static FTCGameLikeApplication getAppForActionMessage(PfdPackAdapter pfdPackAdapter) {
        return pfdPackAdapter.app;
    }

    public static FTCGameLikeApplication getAppForActionConfirm(PfdPackAdapter pfdPackAdapter) {
        return pfdPackAdapter.app;
    }

    public static FTCGameLikeApplication getAppForActionCancel(PfdPackAdapter pfdPackAdapter) {
        return pfdPackAdapter.app;
    }

    public static FTCGameLikeApplication getAppForRemoveTitle(PfdPackAdapter pfdPackAdapter) {
        return pfdPackAdapter.app;
    }

    public static FTCGameLikeApplication getAppForRemoveMessage(PfdPackAdapter pfdPackAdapter) {
        return pfdPackAdapter.app;
    }

    public static FTCGameLikeApplication getAppForRemoveOk(PfdPackAdapter pfdPackAdapter) {
        return pfdPackAdapter.app;
    }

    public static FTCGameLikeApplication getAppForRemoveConfirm(PfdPackAdapter pfdPackAdapter) {
        return pfdPackAdapter.app;
    }

    public static FTCGameLikeApplication getAppForRemoveCancel(PfdPackAdapter pfdPackAdapter) {
        return pfdPackAdapter.app;
    }

    /**
     * Returns the same activity field as getActivity.
     */
    public static Activity getHostActivity(PfdPackAdapter pfdPackAdapter) {
        return pfdPackAdapter.activity;
    }

    public static FTCGameLikeApplication getAppForActionTitle(PfdPackAdapter pfdPackAdapter) {
        return pfdPackAdapter.app;
    }

    @Override
    public int getCount() {
        // getView indexes getLevelPacksFor(true, true).getPfdPacks() by position, so this count
        // uses the same flag pair to line up with that list.
        return this.app.getPfdPackCount(true, true);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // An exception anywhere while building a row is caught at the end, logged with its stack
        // trace, and null is returned in place of the view.
        try {
            ViewHolder viewHolder;
            PFDLevelPack pack = this.app.getLevelPacksFor(true, true).getPfdPacks().get(position);
            String id = pack.getId();
            // A missing icon name falls back to the pack id; for example, a pack "p1" with no icon
            // uses "p1".
            String icon = pack.getIcon() == null ? id : pack.getIcon();
            LevelPack pfdPack = this.app.getBundledLevelPacks().getPFDPack(id);
            // Use the bundled asset icon only when the stored pack still has the same icon
            icon = pfdPack != null ? (pfdPack.getIcon() == null ? id : pfdPack.getIcon()).equals(icon) ? "assets://" + icon + "_icon.png" : resolveIconUrl(icon) : resolveIconUrl(icon);
            // The title comes first from the application. Failing that, it comes from a string
            // resource named exactly like the pack id, and last from the pack description.
            // getIdentifier returns 0 when no such resource exists.
            String localizedTitle = this.app.getLevelPackTitle(pack, null);
            if (localizedTitle == null) {
                String packageName = this.app.getPackageName();
                int identifier = this.app.getResources().getIdentifier(pack.getId(), "string", packageName);
                localizedTitle = identifier == 0 ? pack.getDesc() : this.app.getResources().getString(identifier);
            }
            // A row is inflated only when no recycled view is passed in. Its child lookups are
            // cached in a ViewHolder set as the tag, so recycled rows skip findViewById.
            if (view == null) {
                view = this.inflater.inflate(R.layout.pfd_pack_row, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.titleView = (TextView) view.findViewById(R.id.text);
                TextView updatedView = (TextView) view.findViewById(R.id.packDescText);
                viewHolder.statusView = (TextView) view.findViewById(R.id.packStatusText);
                viewHolder.levelsView = (TextView) view.findViewById(R.id.packCountText);
                viewHolder.progressView = (TextView) view.findViewById(R.id.packProgressText);
                viewHolder.iconView = (ImageView) view.findViewById(com.brirelin.common.R.id.image);
                TableRow row3 = (TableRow) view.findViewById(R.id.tableRow2);
                TableRow row1 = (TableRow) view.findViewById(R.id.tableRow1);
                TableRow row2 = (TableRow) view.findViewById(R.id.tableRow3);
                viewHolder.removeButton = (ImageButton) view.findViewById(R.id.packResetButton);
                viewHolder.actionButton = (ImageButton) view.findViewById(R.id.packActionButton);
                // The buttons are made non-focusable so the row itself can still receive list item
                // clicks; a focusable child would take them.
                viewHolder.removeButton.setFocusable(false);
                viewHolder.actionButton.setFocusable(false);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // The listeners are cleared as well as hidden, because a recycled row may still hold
            // listeners bound to the pack it showed before.
            if (pack.isUnderConstruction()) {
                viewHolder.removeButton.setVisibility(View.INVISIBLE);
                viewHolder.actionButton.setVisibility(View.INVISIBLE);
                viewHolder.removeButton.setOnClickListener(null);
                viewHolder.actionButton.setOnClickListener(null);
            } else {
                // The remove button shows only when the pack is embedded or purchased and also has
                // saved data. For example, a purchased pack with no saved data gets no button.
                if ((this.app.isEmbedded(id) || this.app.isPurchased(id)) && this.app.hasSavedData(id)) {
                    viewHolder.removeButton.setVisibility(View.VISIBLE);
                    // A new listener is made on each bind so it carries this row's current title
                    // and id, not a recycled row's.
                    viewHolder.removeButton.setOnClickListener(new RemoveClickListener(this, localizedTitle, id));
                } else {
                    viewHolder.removeButton.setVisibility(View.INVISIBLE);
                    viewHolder.removeButton.setOnClickListener(null);
                }
                // The action button shows only when the pack is neither embedded nor an embedded
                // pack, is purchased, and has unzipped data. Any one failing condition hides it.
                if ((this.app.isEmbedded(id) || this.app.isEmbeddedPack(id) || !this.app.isPurchased(id) || !this.app.hasUnzippedData(id))) {
                    viewHolder.actionButton.setVisibility(View.INVISIBLE);
                    viewHolder.actionButton.setOnClickListener(null);
                } else {
                    viewHolder.actionButton.setVisibility(View.VISIBLE);
                    viewHolder.actionButton.setOnClickListener(new ActionClickListener(this, localizedTitle, id));
                }
            }
            ImageView imageView = viewHolder.iconView;
            viewHolder.titleView.setText(localizedTitle);
            String weight = pack.getWeight();
            boolean isEmbedded = this.app.isEmbedded(id);
            boolean isEmbeddedPack = this.app.isEmbeddedPack(id);
            // The status texts follow three cases: not purchased and under construction, not
            // purchased, and purchased.
            if (!this.app.isPurchased(id)) {
                if (pack.isUnderConstruction()) {
                    viewHolder.statusView.setText(this.app.getString(R.string.pfd_app_required));
                    viewHolder.statusView.setTextColor(Color.LTGRAY);
                    viewHolder.progressView.setTextColor(Color.MAGENTA);
                    viewHolder.progressView.setText(this.app.getString(R.string.pack_status_under_construction));
                } else {
                    viewHolder.statusView.setText(this.app.getString(R.string.pfd_app_required));
                    // Green means the app with the pack's package id is installed on the device;
                    // red means it is not.
                    if (this.app.isAppInstalled(pack.getPackageId())) {
                        viewHolder.statusView.setTextColor(Color.GREEN);
                    } else {
                        viewHolder.statusView.setTextColor(Color.RED);
                    }
                    // For an unpurchased embedded pack, the progress reads ok in gray if it is
                    // also embedded, or available in cyan if not. Any other pack shows the
                    // download label with its weight.
                    if (isEmbeddedPack) {
                        if (isEmbedded) {
                            viewHolder.progressView.setTextColor(Color.GRAY);
                            viewHolder.progressView.setText(this.app.getString(R.string.pack_status_ok));
                        } else {
                            viewHolder.progressView.setTextColor(Color.CYAN);
                            viewHolder.progressView.setText(this.app.getString(R.string.pack_status_available));
                        }
                    } else {
                        viewHolder.progressView.setTextColor(Color.WHITE);
                        viewHolder.progressView.setText(getLabelWithWeight(R.string.pack_status_download, weight));
                    }
                }
                // The level count reads finished / total, for example "3 / 10".
                viewHolder.levelsView.setText(this.app.getFinishedCount(id) + " / " + pack.getLevelCount());
                viewHolder.levelsView.setTextColor(Color.GRAY);
            } else {
                viewHolder.statusView.setText(this.app.getString(R.string.pfd_app_required));
                viewHolder.statusView.setTextColor(Color.GRAY);
                viewHolder.levelsView.setText(this.app.getFinishedCount(id) + " / " + pack.getLevelCount());
                boolean unzipped = this.app.hasUnzippedData(id);
                int incompleteColor = Color.YELLOW;
                // For a purchased pack with neither unzipped data nor embedded status, the
                // progress shows downloading in yellow if a download exists. Failing that, it
                // shows available for an embedded pack, and last the download label in red.
                if (!unzipped && !isEmbedded) {
                    viewHolder.levelsView.setTextColor(Color.GRAY);
                    if (this.app.hasDownload(id)) {
                        viewHolder.progressView.setTextColor(Color.YELLOW);
                        viewHolder.progressView.setText(getLabelWithWeight(R.string.pack_status_downloading, weight));
                    } else if (isEmbeddedPack) {
                        viewHolder.progressView.setTextColor(Color.CYAN);
                        viewHolder.progressView.setText(this.app.getString(R.string.pack_status_available));
                    } else {
                        viewHolder.progressView.setTextColor(Color.RED);
                        viewHolder.progressView.setText(getLabelWithWeight(R.string.pack_status_download, weight));
                    }
                } else {
                    // The count is white only when every level is finished and yellow otherwise:
                    // 10 / 10 is white, 7 / 10 is yellow.
                    viewHolder.levelsView.setTextColor(this.app.getFinishedCount(id) == pack.getLevelCount() ? Color.WHITE : incompleteColor);
                    // An update status of -1 reads unknown and 0 reads ok. Any other value shows
                    // the update label with the weight in red.
                    int updateStatus = this.app.getPackUpdateStatus(id);
                    if (updateStatus == -1) {
                        viewHolder.progressView.setTextColor(Color.GRAY);
                        viewHolder.progressView.setText(this.app.getString(R.string.pack_status_unknown));
                    } else if (updateStatus == 0) {
                        viewHolder.progressView.setTextColor(Color.GRAY);
                        viewHolder.progressView.setText(this.app.getString(R.string.pack_status_ok));
                    } else {
                        viewHolder.progressView.setTextColor(Color.RED);
                        viewHolder.progressView.setText(getLabelWithWeight(R.string.pack_status_update, weight));
                    }
                }
            }
            // The inherited image loader gets either the asset path or the resolved URL chosen
            // above, along with the inherited display options and listener.
            imageLoader.displayImage(icon, imageView, displayOptions, displayListener);
            return view;
        } catch (Exception e) {
            Log.e("sample_tmplt_old", "Ex in PFDLevelPackAdapter e:" + e, e);
            return null;
        }
    }

    /**
     * Holds one row's child views so they are looked up only once, when the row is inflated.
     */
    private class ViewHolder {
        public TextView titleView;
        public ImageView iconView;
        public TextView statusView;
        public TextView levelsView;
        public TextView progressView;
        public ImageButton removeButton;
        public ImageButton actionButton;
    }
}
