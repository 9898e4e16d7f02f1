/*
 * Runs a spot-the-difference game screen: the level's background image is shown twice, a tap on
 * either copy is matched against the level's difference zones, and each found difference is marked
 * on both copies. setupAds builds the overlay, buttons, sounds and GameScene. onLevelLoaded clears
 * old marks and starts loading the background and diff images. onLoadingComplete copies the
 * background into the right view and, once two loads have finished, attaches zoom controllers and
 * enables the buttons. Marks live in leftMarks and rightMarks and are placed by
 * updateMarkPositions, while message 1 on uiHandler rebuilds them from saved progress.
 */
package com.fensatix.finddiffssmi6;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.io.ByteTransformer;
import app.dialog.AppUtils;
import app.consent.EncryptedUriLoader;
import app.jalbeno.GameScene;
import app.jalbeno.MatrixChangeListener;
import app.jalbeno.NewVersionClickListener;
import app.jalbeno.NoOpClickListener;
import app.jalbeno.PlaceItemRunnable;
import app.jalbeno.ResetStateRunnable;
import app.jalbeno.AppConstants.SceneState;
import app.jalbeno.SceneLoopThread;
import app.jalbeno.SoundLoadListener;

import com.fensatix.finddiffssmi6.zallavio.storage.GameData;
import com.fensatix.finddiffssmi6.zallavio.storage.Level;
import com.fensatix.finddiffssmi6.zallavio.storage.LevelItem;
import com.fensatix.finddiffssmi6.zallavio.storage.LevelItemZone;
import com.fensatix.finddiffssmi6.zallavio.storage.LevelSD;
import com.brirelin.common.locale.LocaleUtils;
import com.brirelin.template.ASimpleMainActivity;
import com.brirelin.template.ftclike.ftd3like.FTD3LikeApplication;
import com.brirelin.template.ftclike.ftdsmi2like.FTDSmi2LikeActivity;
import com.brirelin.template.ftclike.ftdsmi2like.FTDSmi2LikeApplication;
import com.brirelin.template.ftclike.nopacks.NoPacksMainActivity;
import com.brirelin.template.zallavio.storage.Round;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import uk.co.senab.photoview.PhotoViewAttacher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FTDActivity extends FTDSmi2LikeActivity<Level, LevelSD> implements PhotoViewAttacher.OnPhotoTapListener, PhotoViewAttacher.IZoomSemaphore, ByteTransformer {

	public GameScene gameScene;

	public Button skipButton;
	public ImageButton zoomButton, hintButton;
	public TextView foundText;

	/**
	 * Count of misses in a row, each within 3000 ms of the one before, plus the millisecond time
	 * of the last miss; onPhotoTap uses both to decide when to show the suggestion dialog.
	 */
	public int missCount = 0;
	public long lastMissTime = 0;

	/**
	 * One cached bitmap per mark type 0..3, loaded on first use in addMarkViews and scaled by
	 * scaleX and scaleY.
	 */
	public Bitmap[] markBitmaps = new Bitmap[4];

	/**
	 * Each pair ties a found item to its mark view in the left image's parent; every read and
	 * write locks on the list itself.
	 */
	public List<Pair<LevelItem, View>> leftMarks = new ArrayList<Pair<LevelItem, View>>();

	public List<Pair<LevelItem, View>> rightMarks = new ArrayList<Pair<LevelItem, View>>();

	public ImageView leftImage, rightImage, diffImage, hintView;

	public PhotoViewAttacher leftAttacher, rightAttacher, diffAttacher;

	/**
	 * Pixel size of the scaled hint arrow bitmap, set in createHintView.
	 */
	public int hintWidth, hintHeight;

	/**
	 * Places each mark over its item at the attacher's current zoom and pan: x = (item.x * scaleX
	 * - markWidth / 2) * zoom + displayRect.left. For example, item x 100, scaleX 1.5, mark width
	 * 40, zoom 2 and left -50 give (150 - 20) * 2 - 50 = 210.
	 */
	public void updateMarkPositions() {
		float bmpWidth;
		float bmpHeight;

		if (leftAttacher == null) {
			Log.e("ftdsmi6 dev:", "!!!mAttacher == null");
			return;
		}

		RectF displayRect = leftAttacher.getDisplayRect();
		float zoom = leftAttacher.getScale();
		// A null display rect means the attacher has no measured drawable yet, so the marks keep
		// their old layout.
		if (displayRect == null) {
			return;
		}

		synchronized (leftMarks) {
			for (Pair<LevelItem, View> p : leftMarks) {
				if (p == null) {
					continue;
				}

				LevelItem item = p.first;
				ImageView imageView = (ImageView) p.second;

				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
				int bmpOldWidth = imageView.getDrawable().getIntrinsicWidth();
				int bmpOldHeight = imageView.getDrawable().getIntrinsicHeight();
				// The view grows with zoom and the matrix below stretches the bitmap to fill it,
				// because mark views use ScaleType.MATRIX and would otherwise draw the bitmap at
				// its original size.
				lp.width = (int) ((bmpWidth = bmpOldWidth * zoom));
				lp.height = (int) ((bmpHeight = bmpOldHeight * zoom));
				lp.leftMargin = (int) ((item.getX() * scaleX - bmpOldWidth / 2) * zoom + displayRect.left);
				lp.topMargin = (int) ((item.getY() * scaleY - bmpOldHeight / 2) * zoom + displayRect.top);

				Matrix imgMatrix = imageView.getImageMatrix();

				RectF scaleSrc = new RectF(0, 0, bmpOldWidth, bmpOldHeight);
				RectF scaleDest = new RectF(0, 0, bmpWidth, bmpHeight);
				// Source and target rects share one aspect ratio, so CENTER gives a plain scale by
				// the zoom factor.
				imgMatrix.setRectToRect(scaleSrc, scaleDest, Matrix.ScaleToFit.CENTER);
				imageView.setImageMatrix(imgMatrix);
			}
		}

		// The right copy is placed with its own attacher's rect and scale, so it can differ from
		// the left one.
		displayRect = rightAttacher.getDisplayRect();
		zoom = rightAttacher.getScale();
		if (displayRect == null) {
			return;
		}

		synchronized (rightMarks) {
			for (Pair<LevelItem, View> p : rightMarks) {
				if (p == null) {
					continue;
				}

				LevelItem item = p.first;
				ImageView imageView = (ImageView) p.second;

				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
				int bmpOldWidth = imageView.getDrawable().getIntrinsicWidth();
				int bmpOldHeight = imageView.getDrawable().getIntrinsicHeight();
				lp.width = (int) ((bmpWidth = bmpOldWidth * zoom));
				lp.height = (int) ((bmpHeight = bmpOldHeight * zoom));
				lp.leftMargin = (int) ((item.getX() * scaleX - bmpOldWidth / 2) * zoom + displayRect.left);
				lp.topMargin = (int) ((item.getY() * scaleY - bmpOldHeight / 2) * zoom + displayRect.top);

				Matrix imgMatrix = imageView.getImageMatrix();

				RectF scaleSrc = new RectF(0, 0, bmpOldWidth, bmpOldHeight);
				RectF scaleDest = new RectF(0, 0, bmpWidth, bmpHeight);
				imgMatrix.setRectToRect(scaleSrc, scaleDest, Matrix.ScaleToFit.CENTER);
				imageView.setImageMatrix(imgMatrix);
			}
		}

		((ViewGroup) leftImage.getParent()).requestLayout();
		((ViewGroup) leftImage.getParent()).invalidate();
		((ViewGroup) rightImage.getParent()).requestLayout();
		((ViewGroup) rightImage.getParent()).invalidate();
	}

	public ImageView getHintImageView() {
		return hintView;
	}

	public PhotoViewAttacher getLeftAttacher() {
		return leftAttacher;
	}

	public void hideHint() {
		setHintVisibility(View.INVISIBLE);
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.ftd_activity_game);
	}

	@Override
	public void onClick(View v) {
		Log.d("ftdsmi6 dev:", "Game onClick view:" + v);

		switch (v.getId()) {
		case R.id.skipButton:
			// Skip opens a purchase dialog at the app's skip cost and hands it a
			// ResetStateRunnable for this activity.
			showPurchaseDialog(getGameApp().getSkipCost(), getString(R.string.promptPurchaseSkipDefaultText), "Skip Level",
					new ResetStateRunnable(FTDActivity.this));
			break;
		case R.id.hintButton:
			// The hint arrow is created on the first press only and is added to the left image's
			// parent.
			if (hintView == null) {
				createHintView(leftImage);
			}

			List<LevelItem> notFoundItems = new ArrayList<LevelItem>();
			for (LevelItem item : getCurrentLevel().getLevel().getItems()) {
				if (!item.isFound()) {
					notFoundItems.add(item);
				}
			}

			// A random unfound item is chosen for the hint; if every item is found, nothing
			// happens.
			if (!notFoundItems.isEmpty() && hintView != null) {
				Collections.shuffle(notFoundItems);
				LevelItem hintItem = notFoundItems.get(0);

				showHintDialog(getGameApp().getHintCost(), getString(R.string.promptPurchaseHintDefaultText), "Show Area",
						new PlaceItemRunnable(FTDActivity.this, hintItem));
			}
			break;
		case R.id.zoomButton:
			// Cycles only the left image's zoom through 1.0, 1.8 and 2.6, matching the min, mid
			// and max set in attachZoom; a scale of 2.0, for example, jumps to 2.6, and 2.6 or
			// more returns to 1.0.
			if (leftAttacher.getScale()<1.8f) {
				leftAttacher.setScale(1.8f, true);
			} else if (leftAttacher.getScale()<2.6f) {
				leftAttacher.setScale(2.6f, true);
			} else {
				leftAttacher.setScale(1.0f, true);
			}
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (gameScene != null) {
			gameScene.onActiveChanged(false);
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();

		// Starts a new thread running the scene logic, setting running to true first; onStop and
		// handleBackPressed clear that flag.
		if (gameScene != null) {
			if (gameScene.logic != null) {
				gameScene.logic.running = true;
				gameScene.logic.thread = new Thread(gameScene.logic);
				gameScene.logic.thread.start();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (gameScene != null) {
			// Each resume resets the scene.
			gameScene.reset();
		}
	}

	@Override
	public void onStart() {
		Log.d("ftdsmi6 dev:", "FTDActivity onStart");

		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (gameScene != null) {
			if (gameScene.logic != null) {
				gameScene.logic.running = false;
			}
		}
	}

	@Override
	public void handleBackPressed() {
		// Clears the logic's running flag before finishing, as onStop does.
		if (gameScene != null && gameScene.logic != null) {
			gameScene.logic.running = false;
		}
		finish();
	}

	public void setHintVisibility(int visibility) {
		// Changes and redraws the view only when the visibility actually differs, and does nothing
		// before the hint view exists.
		if (hintView != null && hintView.getVisibility() != visibility) {
			hintView.setVisibility(visibility);
			hintView.invalidate();
		}
	}

	/**
	 * Fills the no-level screen. Update info is hidden when there is no game data, or when the
	 * data is initial and has no expected update date. Otherwise it shows pack counts and the
	 * localized update date, and keeps the more-apps button only when a new version id is set and
	 * that app is not installed.
	 */
	@Override
	public void onNoLevel() {
		super.onNoLevel();
		TextView textTotalRounds = (TextView) findViewById(R.id.textTotalLevels);
		TextView textTotalLevels = (TextView) findViewById(R.id.textTotalLevelsWord);
		TextView textExpectedUpdate = (TextView) findViewById(R.id.textExpectedUpdate);

		View separator = findViewById(R.id.buttonSeparatorVertical);
		View buttonMoreApps = findViewById(R.id.buttonMoreApps);

		GameData gameData = getGameApp().getStoredGameVersion().getGameData();

		if (gameData==null || (gameData.isInitial() && gameData.getExpectedUpdateDate()==null)) {
			findViewById(R.id.layoutUpdateTextContainer).setVisibility(View.INVISIBLE);
			if (separator!=null) {
				separator.setVisibility(View.INVISIBLE);
			}
			if (buttonMoreApps!=null) {
				buttonMoreApps.setVisibility(View.INVISIBLE);
			}

		} else {
			textTotalRounds.setText("" + getGameApp().getPackCount());

			textTotalLevels.setText("" + getGameApp().getTotalPackCount());

			textExpectedUpdate.setText(LocaleUtils.localize(LocaleUtils.getLocale(getGameApp()),
					gameData.getExpectedUpdateDate(), getString(R.string.date_format)));

			String newVerId = gameData.getNewVerId();
			if (newVerId != null && !getGameApp().isAppInstalled(newVerId)) {
				if (buttonMoreApps != null) {
					buttonMoreApps.setOnClickListener(new NewVersionClickListener(this, newVerId));
				}
			} else {
				if (separator != null)
					separator.setVisibility(View.INVISIBLE);
				if (buttonMoreApps != null)
					buttonMoreApps.setVisibility(View.INVISIBLE);
			}
		}

		// The current pack's star rating is set in every branch.
		AppUtils.setStars(findViewById(R.id.ratingStars), getGameApp().getPackStars(getGameApp().getCurrentLevelPackId()));

	}

	@Override
	public FTDSmi2LikeApplication<Level, LevelSD, GameData> getGameApp() {
		return (FTDSmi2LikeApplication<Level, LevelSD, GameData>) getApplication();
	}

	/**
	 * Posts code m to uiHandler, which handles only code 1; uiHandler is created in setupAds, so
	 * that must run first.
	 */
	public void sendUiMessage(int m) {
		Message msg = uiHandler.obtainMessage(m);
		uiHandler.sendMessage(msg);
	}

	@Override
	public void setupAds(ViewGroup layout) {

		// Builds the whole game overlay. Its three buttons start disabled and are enabled in
		// onLoadingComplete once both images have loaded.
		gameOverlayView = getLayoutInflater().inflate(R.layout.ftd_activity_game_overlay, null);

		uiHandler = new UIHandler();

		skipButton = (Button) gameOverlayView.findViewById(R.id.skipButton);
		hintButton = (ImageButton) gameOverlayView.findViewById(R.id.hintButton);
		zoomButton = (ImageButton) gameOverlayView.findViewById(R.id.zoomButton);

		skipButton.setOnClickListener(this);
		hintButton.setOnClickListener(this);
		zoomButton.setOnClickListener(this);

		hintButton.setEnabled(false);
		skipButton.setEnabled(false);
		zoomButton.setEnabled(false);

		foundText = (TextView) gameOverlayView.findViewById(R.id.foundLevelsText);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Up to 10 streams at once; the two load ids are later passed to playSound.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
		clickSoundId = soundPool.load(this, R.raw.click_snd, 1);
		successSoundId = soundPool.load(this, R.raw.rschecklist_11, 1);

		leftImage = (ImageView) gameOverlayView.findViewById(R.id.leftImage);
		rightImage = (ImageView) gameOverlayView.findViewById(R.id.rightImage);
		diffImage = (ImageView) gameOverlayView.findViewById(R.id.diffImage);

		// The scene is created after the image views are looked up, since init receives this
		// activity.
		gameScene = new GameScene();
		gameScene.init(this);

		layout.addView(gameOverlayView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

	}

	// displayOptions для диффа
	public DisplayImageOptions displayOptions2;

	// attacher управляет зумом
	public final PhotoViewAttacher attachZoom(ImageView imageView, boolean ontouch, boolean addMatrixListener) {
		// Each attacher reports to this activity as its zoom semaphore. Each new zoom level is
		// passed to checkZoomLevels against the other two before it is stored, setting min 1.0,
		// mid 1.8 and max 2.6 in turn.
		PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
		attacher.zoomSemaphore = this;

		attacher.setScaleType(ScaleType.FIT_XY);

		PhotoViewAttacher.checkZoomLevels(1.0f, attacher.midScale, attacher.maxScale);
		attacher.minScale = 1.0f;
		PhotoViewAttacher.checkZoomLevels(attacher.minScale, 1.8f, attacher.maxScale);
		attacher.midScale = 1.8f;
		PhotoViewAttacher.checkZoomLevels(attacher.minScale, attacher.midScale, 2.6f);
		attacher.maxScale = 2.6f;

		// Tappable images report taps to onPhotoTap; otherwise the view's touch listener is
		// cleared so it ignores gestures.
		if (ontouch) {
			attacher.photoTapListener = this;
		} else {
			imageView.setOnTouchListener(null);
		}

		if (addMatrixListener) {
			attacher.matrixChangeListener = new MatrixChangeListener(this, attacher);
		}

		return attacher;
	}

	/**
	 * Scales the arrow by the mean of scaleX and scaleY, e.g. 1.5 and 1.0 give 1.25, and adds it
	 * to the image's parent at wrap_content size.
	 */
	public void createHintView(ImageView imageView) {
		hintView = new ImageView(this);
		float scale = (scaleY + scaleX) / 2.0f;

		RelativeLayout.LayoutParams paramsHint = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		hintView.setScaleType(ScaleType.MATRIX);

		Bitmap bmHint = loadScaledBitmap(R.drawable.hint_arrow, scale, scale);

		hintWidth = bmHint.getWidth();
		hintHeight = bmHint.getHeight();

		hintView.setImageBitmap(bmHint);

		ViewGroup parent = (ViewGroup) imageView.getParent();

		parent.addView(hintView, paramsHint);
	}

	/**
	 * Adds one mark view over each image for the item. Both views share the same cached bitmap.
	 */
	public final void addMarkViews(ViewGroup parentLeft, ViewGroup parentRight, LevelItem item) {

		int markResId;

		int markType = item.getMarkType();

		float scaleX = this.scaleX;
		float scaleY = this.scaleY;

		Bitmap markIcon;

		// An out-of-range mark type is logged and falls back to type 0, so the array index is
		// always valid.
		if (markType < 0 || markType > markBitmaps.length - 1) {
			Log.e("ftdsmi6 dev:", "bad markType markType: " + markType);
			markType = 0;
		}

		if (markBitmaps[markType] != null) {
			markIcon = markBitmaps[markType];
		} else {
			markResId = R.drawable.mark2;

			switch (markType) {
			case 0:
				markResId = R.drawable.mark2;
				break;
			case 1:
				markResId = R.drawable.mark;
				break;
			case 2:
				markResId = R.drawable.mark4;
				break;
			case 3:
				markResId = R.drawable.mark3;
				break;
			default:
				Log.e("ftdsmi6 dev:", "unknown markType in getMarkBitmap" + " markType: " + markType);
			}

			// Stored so each type is decoded only once per activity.
			markBitmaps[markType] = loadScaledBitmap(markResId, scaleX, scaleY);
			markIcon = markBitmaps[markType];
		}

		if (markIcon != null) {
			RelativeLayout.LayoutParams paramLeft = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			ImageView leftMarkIcon = new ImageView(FTDActivity.this);
			leftMarkIcon.setScaleType(ScaleType.MATRIX);
			leftMarkIcon.setImageBitmap(markIcon);
			parentLeft.addView(leftMarkIcon, paramLeft);

			RelativeLayout.LayoutParams paramRight = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			ImageView rightMarkIcon = new ImageView(FTDActivity.this);
			rightMarkIcon.setScaleType(ScaleType.MATRIX);
			rightMarkIcon.setImageBitmap(markIcon);
			parentRight.addView(rightMarkIcon, paramRight);

			// New marks have no margins yet, so updateMarkPositions must run after this to place
			// them.
			synchronized (leftMarks) {
				leftMarks.add(new Pair<LevelItem, View>(item, leftMarkIcon));
			}
			synchronized (rightMarks) {
				rightMarks.add(new Pair<LevelItem, View>(item, rightMarkIcon));
			}
		} else {
			Log.e("ftdsmi6 dev:", "markIcon== null  " + item);
		}
	}

	@Override
	public void onLevelLoaded(int roundIndex, Round<Level, LevelSD> round, boolean restarting) {
		// Resets the load count that onLoadingComplete checks, then removes every mark view from
		// both parents before the lists are cleared.
		this.loadedImageCount = 0;

		ViewGroup parent = (ViewGroup) leftImage.getParent();

		synchronized (leftMarks) {
			for (Pair<LevelItem, View> p : leftMarks) {
				if (p != null) {
					parent.removeView(p.second);
				}
			}
			leftMarks.clear();
		}

		parent = (ViewGroup) rightImage.getParent();
		synchronized (rightMarks) {
			for (Pair<LevelItem, View> p : rightMarks) {
				if (p != null) {
					parent.removeView(p.second);
				}
			}
			rightMarks.clear();
		}

		/* Hide the layout */
		leftImage.setVisibility(View.INVISIBLE);
		rightImage.setVisibility(View.INVISIBLE);
		diffImage.setVisibility(View.INVISIBLE);

		String uriBg;
		String uriDiff;

		String packId = getGameApp().getCurrentLevelPackId();

		if (!round.isExternal()) {
			uriBg = getUriPrefix(true) + (packId == null ? "" : packId + "/") + round.getLevel().getBg();
			uriDiff = getUriPrefix(true) + (packId == null ? "" : packId + "/") + round.getLevel().getDiff();
		} else {
			uriBg = getUriPrefix(false) + round.getLevelPackDir().getPath() + File.separator + round.getLevel().getBg();
			uriDiff = getUriPrefix(false) + round.getLevelPackDir().getPath() + File.separator + round.getLevel().getDiff();
		}

		// Only the background is loaded for the left view; the right view gets the same bitmap in
		// onLoadingComplete, so two loads complete a level.
		imageLoader.displayImage(uriBg, leftImage, displayOptions, this);

		// Built once, as a copy of displayOptions with a true downloader extra, and used only for
		// the diff image.
		if (displayOptions2 == null) {
			DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
			builder.cloneFrom(displayOptions);
			builder.extraForDownloader(new Boolean(true));
			displayOptions2 = builder.build();
		}

		imageLoader.displayImage(uriDiff, diffImage, displayOptions2, this);

		// The logic state is kept when the level is only being restarted.
		if (!restarting) {
			gameScene.logic.reset();
		}

		setAuthorLinks(round.getLevel().getAuthor(), round.getLevel().getAuthorLink(), false);
	}

	@Override
	public byte[] transform(byte[] imageData) throws IOException {
		byte[] key = getGameApp().encodeBytes(imageData);

		String policy = getGameApp().getCurrentLevelPackId();

		// Starts at 5 and becomes 7 for keys longer than 512 bytes; the helper calls below use it
		// and its neighbours as arguments.
		int VER_CODE_PRM = 5;

		if (key.length > 512) {
			VER_CODE_PRM = 7;
		}

		final String payload = EncryptedUriLoader.buildPayload(policy,
				FTD3LikeApplication.countByteMatches(key, VER_CODE_PRM), SceneLoopThread.chooseCharset(policy,
				FTD3LikeApplication.countByteMatches(key, VER_CODE_PRM - 1), VER_CODE_PRM + 1));

		int[] seq = NoPacksMainActivity.computeChecksum(payload,
				SceneLoopThread.chooseCharset(null, FTD3LikeApplication.countByteMatches(key, VER_CODE_PRM + 1) + policy.length(),
				VER_CODE_PRM - 1));

		ASimpleMainActivity.shuffleBytes(key, seq[0], seq[1]);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < key.length; i++) {

			if (i % (seq[1] + 1) != 0) {
				out.write(key[i]);
			}

		}
		out.flush();

		byte[] result = out.toByteArray();

		byte[] resultReversed = new byte[result.length];
		for (int i = 0; i < result.length; i++) {
			resultReversed[i] = result[result.length - 1 - i];
		}
		return resultReversed;
	}

	@Override
	public int getImageWidth() {
		// Level coordinates use a fixed 720 by 480 space, which turns tap fractions into zone
		// coordinates.
		return 720;
	}

	@Override
	public int getImageHeight() {
		return 480;
	}

	@Override
	public void onLoadingComplete(String imageUri, final View view, Bitmap loadedImage) {
		// The left view's bitmap is copied to the right view. Once two loads have finished, new
		// attachers are made for all three views; only the left and right ones take taps and track
		// matrix changes.
		loadedImageCount++;

		if (view == leftImage) {
			rightImage.setImageBitmap(loadedImage);
		}

		if (loadedImageCount >= 2) {

			leftAttacher = attachZoom(leftImage, true, true);

			rightAttacher = attachZoom(rightImage, true, true);

			diffAttacher = attachZoom(diffImage, false, false);

			/* Show the layout */
			leftImage.setVisibility(View.VISIBLE);
			rightImage.setVisibility(View.VISIBLE);
			diffImage.setVisibility(View.VISIBLE);

			hintButton.setEnabled(true);
			skipButton.setEnabled(true);
			zoomButton.setEnabled(true);
		}

	}

	// приходит из PhotoViewAttacher
	@Override
	public void onPhotoTap(View view, float xUnit, float yUnit) {
		// Taps are ignored on the diff image, on a finished or skipped level and while the scene
		// is restarting. The fractions become level pixels, e.g. 0.5 and 0.25 give 360 and 120.
		if (view == leftImage || view == rightImage) {
			if (!getCurrentLevel().isFinishedOrSkipped() && gameScene.logic.state != SceneState.SCENE_STATE_RESTARTING) {

				int xPx = (int) ((float) getImageWidth() * xUnit);
				int yPx = (int) ((float) getImageHeight() * yUnit);

				Level level = getCurrentLevel().getLevel();

				LevelItem foundPickedItem = null;

				try {
					LevelItem nearestItem = null;
					float minDistance = Float.MAX_VALUE;
					// Among unfound items, picks the one whose zone centre is nearest the tap,
					// counting only zones whose radius contains the tap; with two overlapping
					// zones 10 and 25 px away, the first one's item wins.
					for (LevelItem item : level.getItems()) {
						if (item.isFound()) {
							continue;
						}

						for (LevelItemZone zone : item.getZones()) {
							float radius = zone.getR();

							float zx = zone.getX();
							float zy = zone.getY();

							if ((float) Math.sqrt((yPx - zy) * (yPx - zy) + (xPx - zx) * (xPx - zx)) <= radius) {

								float zoneX = zone.getX();
								float zoneY = zone.getY();
								float itemDistance = (float) Math.sqrt((yPx - zoneY) * (yPx - zoneY) + (xPx - zoneX) * (xPx - zoneX));

								if (itemDistance < minDistance) {
									minDistance = itemDistance;
									nearestItem = item;
								}
							}
						}
					}
					foundPickedItem = nearestItem;
				} catch (Exception e) {
				}

				// A hit marks the item found and updates the counter text. It also plays the
				// success sound, resets the blink counter, hides the hint and adds marks. The find
				// is saved by index, the marks are placed, and the level is flagged finished once
				// all items are found.
				if (foundPickedItem != null) {
					foundPickedItem.setFound(true);
					foundText.setText(String.format(getString(R.string.foundNPhotosMsgText), getCurrentLevel().getLevel().getFoundCount(), getCurrentLevel().getLevel().getItems()
							.size()));

					playSound(successSoundId);
					gameScene.logic.blinkCounter = 0;

					hideHint();

					addMarkViews((ViewGroup) leftImage.getParent(), (ViewGroup) rightImage.getParent(), foundPickedItem);

					getCurrentLevel().getLevelSD().setDifferenceFound(foundPickedItem.getIdx());
					updateMarkPositions();

					if (getCurrentLevel().getLevel().isAllItemsFound()) {
						getCurrentLevel().setFinishedOrSkipped(true);
					}
				} else {
					playSound(clickSoundId);

					// Misses at 0 s, 1 s and 2 s count 1, 2, 3 and open the suggestion dialog,
					// resetting the count to 0; a miss more than 3 s after the last starts again
					// at 1.
					if (System.currentTimeMillis() - lastMissTime < 3000L) {
						missCount++;
						if (missCount >= 3) {
							missCount = 0;

							new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.suggestExternalZallaVioTitle))
									.setMessage(getString(R.string.suggestExternalZallaVioMessageText))
									.setPositiveButton(getString(R.string.suggestExternalZallaVioButtonText), new NoOpClickListener(this)).show();
						}

					} else {
						missCount = 1;

					}

					lastMissTime = System.currentTimeMillis();
				}

				onBackToMenu();
			}
		}
	}

	/**
	 * Bound to the looper of the thread that creates it in setupAds. Message 1 restores progress:
	 * each item is initialised with its index and saved found flag, and found items get marks
	 * before the marks are placed and the counter is set.
	 */
	public final class UIHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:

				int idx = 0;
				LevelSD levelSD = getCurrentLevel().getLevelSD();
				for (LevelItem item : getCurrentLevel().getLevel().getItems()) {
					boolean found = levelSD.isDifferenceFound(idx);
					item.init(idx, found);

					if (found) {
						addMarkViews((ViewGroup) leftImage.getParent(), (ViewGroup) rightImage.getParent(), item);
					}
					idx++;
				}

				updateMarkPositions();

				foundText.setText(String.format(getString(R.string.foundNPhotosMsgText), getCurrentLevel().getLevel().getFoundCount(), getCurrentLevel().getLevel().getItems()
						.size()));

				break;
			default:
				break;
			}
		}

	}

	@Override
	public boolean canZoom() {
		return true;
	}

	/**
	 * true gives the assets prefix, false the file prefix.
	 */
	public String getUriPrefix(boolean fileOrAssets) {
		if (fileOrAssets) {
			return "assets://";
		} else {
			return "file://";
		}
	}

	@Override
	public float getScale() {
		return 3.0f;
	}

	@Override
	public ByteTransformer getDisplayOptions() {
		return this;
	}

	/**
	 * Created in setupAds; sendUiMessage depends on it.
	 */
	public UIHandler uiHandler;

}
