/*
 * Fills the level pack list: getView builds each row's icon, title, star threshold, finished
 * count, status text and up to two buttons from the application object. Rows are indexed into
 * app.getLevelPacksFor(true, true), so getCount has to match that list. Icons go through the
 * singleton Universal Image Loader with disk caching only. Remote icon URLs are built by
 * resolveIconUrl and stored back on the application, so they can be reused while the disk cache
 * holds the file.
 */
package app.zallavio.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import app.dialog.AppUtils;

import com.brirelin.common.rest.RestUtils;
import com.brirelin.template.ftclike.FTCGameLikeApplication;
import com.brirelin.template.zallavio.storage.LevelPack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.fensatix.finddiffssmi6.R;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class LevelPackAdapter extends BaseAdapter {
	public FTCGameLikeApplication app;
	public Activity activity;
	public LayoutInflater inflater;
	/**
	 * Static, so every adapter shares it; it is bumped after each new icon URL is built, to number
	 * the debug info sent with that request.
	 */
	public static long requestCounter; 
	
	/**
	 * Fades an icon in over 500 ms the first time its URI finishes loading; later loads of the
	 * same URI appear without animation.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

	    /**
	     * Shared by every listener instance; URIs are only ever added, so each distinct icon
	     * animates once per process.
	     */
	    public static final List<String> animatedUris = Collections.synchronizedList(new LinkedList<String>());

	    @Override
	    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	        // A failed load gives no bitmap, so the URI is not recorded and can still animate on a
	        // later successful load.
	        if (loadedImage != null) {
	            if (!animatedUris.contains(imageUri)) {
	                FadeInBitmapDisplayer.animate(view, 500);
	                animatedUris.add(imageUri);
	            }
	        }
	    }
	}
	
	private class ViewHolder
	{
		public ImageView iconView;
		public TextView nameView, starsView, countView, statusView;
		public View container;
		public ImageButton actionButton, secondActionButton;
	}
	
	public DisplayImageOptions displayOptions;
	public ImageLoadingListener displayListener;

	/**
	 * Logs the loader and its memory cache, then empties the loader's memory cache; the disk cache
	 * is left alone.
	 */
	public void clearImageCache() {
		String activeStr = "FTCGameLikeLevelPackAdapter onDestroy imageLoader:" +
				imageLoader + " ";
		activeStr +=  imageLoader.getMemoryCache();
		Log.e("varrav_tmplt_old", activeStr);
		imageLoader.clearMemoryCache();
	}
	
	public LevelPackAdapter(final FTCGameLikeApplication app,
			final Activity activity, final LayoutInflater inflater) {
		super();
		this.app = app;
		this.activity = activity;
		this.inflater = inflater;

		// Placeholders: ic_empty while loading, thumb_none for a null or empty URI, and
		// thumb_empty when loading fails. Bitmaps are kept on disk only, not in memory.
		DisplayImageOptions.Builder displayBuilder = new DisplayImageOptions.Builder();
		displayBuilder.showImageOnLoading(R.drawable.ic_empty);
		displayBuilder.showImageForEmptyUri(R.drawable.thumb_none);
		displayBuilder.showImageOnFail(R.drawable.thumb_empty);
		displayBuilder.cacheInMemory(false);
		displayBuilder.cacheOnDisk(true);

		// Decode bitmaps as RGB_565
		displayBuilder.bitmapConfig(Bitmap.Config.RGB_565);
		displayOptions = displayBuilder.build();

		displayListener = new AnimateFirstDisplayListener();

		StorageUtils.getCacheDirectory(this.app, true);
		// Bitmaps held in the memory cache are capped at 160 by 160 pixels.
		ImageLoaderConfiguration.Builder runtimeConfig = new ImageLoaderConfiguration.Builder(app);
		runtimeConfig.memoryCacheExtraOptions(160, 160);
		// ImageLoader is a process-wide singleton, so this setup and clearImageCache affect every
		// user of it.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(runtimeConfig.build());
	}

	@Override
	public int getCount() {
		// Must equal the size of getLevelPacksFor(true, true), which getView indexes by position;
		// a larger count would make get(position) throw.
		return app.getLevelPackCount(true, true);
	}

	@Override
	public Object getItem(int index) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public ImageLoader imageLoader;
	
	/**
	 * Puts weight and a space in front of the resource text when weight is present. For example,
	 * weight "3 MB" and text "Download" give "3 MB Download"; a null weight returns the text
	 * alone.
	 */
	public String getLabelWithWeight(final int resId, final String weight) {
		String retStr = app.getString(resId);
		if (weight != null) {
			retStr = weight + " " + retStr;
		}
		return retStr;
	}
	
	/**
	 * Reuses the URL stored on the application when the disk cache already holds a file under it,
	 * so the cached image is found by the same key. Otherwise it builds a new REST URL for
	 * levelpackicon/iconName and stores it back for next time.
	 */
	public String resolveIconUrl(final String iconName) {
		String iconUrl = app.getLevelPackUrl(iconName);
		boolean isUrlCached = false;
		if (iconUrl != null) {
            try {
    	        File imageFile = imageLoader.getDiskCache().get(iconUrl);
    	        if (imageFile != null) {
    	        	isUrlCached = imageFile.isFile();
    	        }
    		} catch (Exception e) {
    			Log.e("varrav_tmplt_old", "in isCached e:" + e, e);
            }
		}
		if (isUrlCached) {
			return iconUrl;
		}
		iconUrl = RestUtils.getRestCmd("levelpackicon/" + iconName, app.getDownloadServerChooser(), app.getRequestDebugInfo(requestCounter++));
		app.setLevelPackUrl(iconName, iconUrl);
		return iconUrl;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LevelPack pack = app.getLevelPacksFor(true, true).getLevelPacks().get(position);
		final String packId = pack.getId();
		final String iconName;
		// A pack without its own icon name uses its id as the icon name.
		if (pack.getIcon() == null) {
			iconName = packId;
		} else {
			iconName = pack.getIcon();
		}

		String iconUrl = null;
		// Under-construction packs use local art: exactly "uc_tmpl" maps to a drawable resource,
		// and any name containing "uc_game" maps to a packaged asset. Other names fall through to
		// the normal lookup.
		if (pack.isUnderConstruction()) {
			if (iconName.equals("uc_tmpl")) {
				iconUrl = "drawable://" + R.drawable.uc_tmpl;
			} else if (iconName.contains("uc_game")) {
				iconUrl = "assets://uc_game.png";
			}
		}
		if (iconUrl == null) {
			final LevelPack cache = app.getBundledLevelPacks().getPack(packId);
			if (cache != null) {
				final String oldLogoName = cache.getIcon() == null ? packId : cache.getIcon(); 
				if (oldLogoName.equals(iconName)) {
					iconUrl = "assets://" + iconName + "_icon.png";
				} else {
					iconUrl = resolveIconUrl(iconName);
				}
			} else {
				iconUrl = resolveIconUrl(iconName);
			}
		}

		String title = app.getLevelPackTitle(pack, null);
		
		// If the application gives no title, a string resource named after the pack id is tried;
		// getIdentifier returns 0 when none exists, and then the pack description is used.
		if (title == null) {
			final String PACKAGE_NAME = app.getPackageName();
			final int stringId = app.getResources().getIdentifier(pack.getId(), "string", PACKAGE_NAME); 
			if (stringId == 0) {
				title = pack.getDesc();
			} else {
				title = app.getResources().getString(stringId);
			}
		}
		
		final String weight = pack.getWeight();
	
		ViewHolder holder;
		// A new row is inflated and its views are cached in a ViewHolder; a recycled row reuses
		// the holder stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.level_pack_row, parent, false);
			
			holder = new ViewHolder();
			holder.nameView = (TextView)convertView.findViewById(R.id.text);
			final TextView descView = (TextView)convertView.findViewById(R.id.packDescText);
			holder.starsView = (TextView)convertView.findViewById(R.id.packStatusText);
			holder.countView = (TextView)convertView.findViewById(R.id.packCountText);
			holder.statusView = (TextView)convertView.findViewById(R.id.packProgressText);
			holder.iconView = (ImageView)convertView.findViewById(com.brirelin.common.R.id.image);
			holder.container = convertView.findViewById(R.id.packStars);

			holder.actionButton = (ImageButton)convertView.findViewById(R.id.packResetButton);
			holder.secondActionButton = (ImageButton)convertView.findViewById(R.id.packActionButton);
			// Buttons must not take focus from the list row
			holder.actionButton.setFocusable(false);
			holder.secondActionButton.setFocusable(false);

			final TableRow row3 = (TableRow)convertView.findViewById(R.id.tableRow2);
			final TableRow row2 = (TableRow)convertView.findViewById(R.id.tableRow1);
			final TableRow row4 = (TableRow)convertView.findViewById(R.id.tableRow3);


			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		
		// Each branch sets both visibility and listener; otherwise a recycled row would keep a
		// button or listener bound to the pack it showed before.
		if (pack.isUnderConstruction()) {
			holder.actionButton.setVisibility(View.INVISIBLE);
			holder.secondActionButton.setVisibility(View.INVISIBLE);
			holder.actionButton.setOnClickListener(null);
			holder.secondActionButton.setOnClickListener(null);
		} else {
			// The reset button appears only for embedded or purchased packs that also have saved
			// data.
			final boolean allowProgressReset = app.isEmbedded(packId) || app.isPurchased(packId);
			if (allowProgressReset && app.hasSavedData(packId)) {
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.actionButton.setOnClickListener(new ConfirmActionDialogListener(this, title, packId));
			} else {
				holder.actionButton.setVisibility(View.INVISIBLE);
				holder.actionButton.setOnClickListener(null);
			}

			// The second button appears only when isEmbedded and isEmbeddedPack are false,
			// isPurchased is true and hasUnzippedData is true.
			final boolean hideRecycleButton =
					app.isEmbedded(packId) || app.isEmbeddedPack(packId) || !app.isPurchased(packId) || !app.hasUnzippedData(packId);
			if (hideRecycleButton) {
				holder.secondActionButton.setVisibility(View.INVISIBLE);
				holder.secondActionButton.setOnClickListener(null);
			} else {
				holder.secondActionButton.setVisibility(View.VISIBLE);
				holder.secondActionButton.setOnClickListener(new ConfirmSecondActionDialogListener(this, title, packId));
			}

		}

		final ImageView iconView = holder.iconView;
		holder.nameView.setText(title);

		final int starThreshold = pack.getStarThreshold();
		final boolean isInternalPack = app.isEmbedded(packId);
		final boolean isCustomLevelPack = app.isEmbeddedPack(packId);
		// For unpurchased packs the star threshold is coloured by whether total stars reach it:
		// threshold 30 with 25 total stars shows red, and 30 or more shows green.
		// Under-construction packs stay light gray.
		if (!app.isPurchased(packId)) {
			if (pack.isUnderConstruction()) {
				holder.starsView.setText(String.valueOf(starThreshold));
				holder.starsView.setTextColor(Color.LTGRAY);
				holder.statusView.setTextColor(Color.MAGENTA);
				holder.statusView.setText(app.getString(R.string.pack_status_under_construction));
			} else {
				holder.starsView.setText(String.valueOf(starThreshold));
				if (app.getTotalStars() >= starThreshold) {
					holder.starsView.setTextColor(Color.GREEN);
				} else {
					holder.starsView.setTextColor(Color.RED);
				}
				// Unpurchased packs for which isEmbeddedPack holds show available, except that an
				// embedded one without unzipped data shows ok; all others show the download label
				// with weight.
				if (isCustomLevelPack) {
					if (isInternalPack) {
						if (app.hasUnzippedData(packId)) {
							holder.statusView.setTextColor(Color.CYAN);
							holder.statusView.setText(app.getString(R.string.pack_status_available));
						} else {
							holder.statusView.setTextColor(Color.GRAY);
							holder.statusView.setText(app.getString(R.string.pack_status_ok));
						}
					} else {
						holder.statusView.setTextColor(Color.CYAN);
						holder.statusView.setText(app.getString(R.string.pack_status_available));
					}
				} else {
					holder.statusView.setTextColor(Color.WHITE);
					holder.statusView.setText(getLabelWithWeight(R.string.pack_status_download, weight));
				}
			}
			holder.countView.setText(app.getFinishedCount(packId) + " / " + pack.getLevelCount());
			holder.countView.setTextColor(Color.GRAY);
		} else {
			holder.starsView.setText(String.valueOf(starThreshold));
			holder.starsView.setTextColor(Color.GRAY);
			holder.countView.setText(app.getFinishedCount(packId) + " / " + pack.getLevelCount());
			// Purchased packs with data (unzipped or embedded) colour the count white when every
			// level is finished, e.g. 10 / 10, and yellow otherwise, e.g. 7 / 10.
			if (app.hasUnzippedData(packId) || isInternalPack) {
				holder.countView.setTextColor(app.getFinishedCount(packId) == pack.getLevelCount() ? Color.WHITE : Color.YELLOW);
				// Update status -1 shows unknown, 0 shows ok, and any other value shows the update
				// label with weight in red.
				switch(app.getPackUpdateStatus(packId)) {
				case -1:
					holder.statusView.setTextColor(Color.GRAY);
					holder.statusView.setText(app.getString(R.string.pack_status_unknown));
					break;
				case 0:
					holder.statusView.setTextColor(Color.GRAY);
					holder.statusView.setText(app.getString(R.string.pack_status_ok));
					break;
				default:
					holder.statusView.setTextColor(Color.RED);
					holder.statusView.setText(getLabelWithWeight(R.string.pack_status_update, weight));
					break;
				}
			} else {
				holder.countView.setTextColor(Color.GRAY);
				// Purchased packs without data show downloading while a download exists, available
				// when isEmbeddedPack holds, and otherwise the download label in red.
				if (app.hasDownload(packId)) {
					holder.statusView.setTextColor(Color.YELLOW);
					holder.statusView.setText(getLabelWithWeight(R.string.pack_status_downloading, weight));
				} else if (isCustomLevelPack) {
					holder.statusView.setTextColor(Color.CYAN);
					holder.statusView.setText(app.getString(R.string.pack_status_available));
				} else {
					holder.statusView.setTextColor(Color.RED);
					holder.statusView.setText(getLabelWithWeight(R.string.pack_status_download, weight));
				}
			}
		}

		final int starsInMedal = app.getPackStars(packId);
		AppUtils.setStars(holder.container, starsInMedal);
		// Loads the icon asynchronously with the shared options and fade-in listener; the
		// placeholders show until the load finishes.
		imageLoader.displayImage(iconUrl, iconView, displayOptions, displayListener);

		return convertView;
	}
}
