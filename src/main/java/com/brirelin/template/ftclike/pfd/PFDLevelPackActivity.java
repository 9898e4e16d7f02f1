/*
 * Level-pack list for PFD packs. It builds a PfdPackAdapter lazily, and when an item is tapped it
 * looks up the pack at that position and logs a Flurry event with its id. It then either shows an
 * info dialog, starts the game activity, or opens a purchase, download, continue, update,
 * download-failed, new-version or market dialog. When a download finishes, the list is refreshed
 * and a toast names the pack.
 */
package com.brirelin.template.ftclike.pfd;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import app.zallavio.ui2.DownloadInfo;
import ui.pack.pfd.PfdPackCheckRunnable;
import ui.pack.pfd.MarketOpenRunnable;
import ui.pack.pfd.AnswerNoRunnable;
import app.zallavio.ui.PurchaseDialogListener;
import ui.pack.pfd.PfdPackAdapter;

import com.flurry.android.FlurryAgent;
import com.bravaren.template.TemplateApplication;
import com.brirelin.common.locale.LocaleUtils;
import com.brirelin.template.ftclike.FTCGameLikeLevelPackActivity;
import com.brirelin.template.zallavio.storage.LevelPack;
import com.brirelin.template.zallavio.storage.PFDLevelPack;

import java.util.HashMap;
import java.util.Map;
import com.fensatix.finddiffssmi6.R;

public class PFDLevelPackActivity extends FTCGameLikeLevelPackActivity {

	@Override
	public void initViews() {
		setContentView(R.layout.activity_pfd_pack_list);
	}

	@Override
	public BaseAdapter createAdapter() {
		// The adapter is cached in the inherited field, so every call returns the same instance.
		// onLevelPackDownloaded relies on this to notify the list that is actually shown.
		if (levelPackAdapter == null) {
			levelPackAdapter = new PfdPackAdapter(getSimpleApplication(), this,
					getLayoutInflater());
		}
		return levelPackAdapter;
	}

	@Override
	public void onLevelItemClick(View v, int position) {
		try {

			// The position is used as an index into this list, so it must match the order the
			// adapter shows. An out-of-range index throws and is only logged by the catch at the
			// end.
			PFDLevelPack levelPack = getSimpleApplication().getLevelPacksFor(true,
					true).getPfdPacks().get(position);
			String gamePackId = levelPack.getId();
			// isEmbedded leads straight to launching the game. isEmbeddedPack is only consulted
			// when isEmbedded is false, and it leads to the new-version dialog.
			final boolean isEmbedded = getSimpleApplication().isEmbedded(
					gamePackId);
			final boolean isEmbeddedPack = getSimpleApplication()
					.isEmbeddedPack(gamePackId);
			{
				Map<String, String> params = new HashMap<String, String>();
				params.put("zallaVioId", gamePackId);
				FlurryAgent.logEvent("ClickPFDZallaVio", params);
			}

			boolean addonInstalled = getSimpleApplication().isAppInstalled(
					levelPack.getPackageId());

			// The checks run in order: under construction comes first, then "add-on installed or
			// download forced", and otherwise the market offer.
			if (levelPack.isUnderConstruction()) {
				showInfoDialog(getString(R.string.info),
						getString(R.string.under_construction_message), null);
			} else if (addonInstalled || getSimpleApplication().isDownloadForced()) {
				if (isEmbedded) {

					// The current pack id is set before the launch. CLEAR_TOP closes any
					// activities above an existing game activity in the task instead of stacking
					// another one.
					getSimpleApplication().setCurrentLevelPackId(gamePackId);

					final Intent intent = new Intent(getActivity(),
                            TemplateApplication.instance.getGameActivityClass());
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);

				} else if (!isEmbeddedPack) {
					// For a non-embedded pack: if it is not purchased, show the purchase dialog.
					// If it is purchased and unzipped, offer to continue when there are no levels,
					// offer an update when one is needed, or else play. If it is purchased but not
					// unzipped, confirm a failed download when one exists, or else offer to start
					// one.
					if (!getSimpleApplication().isPurchased(gamePackId)) {
						showPackDialog(levelPack,
								getString(R.string.language_pack_price),
								String.format(
										getString(R.string.purchase_language_pack_message),
										getSimpleApplication().getLevelPackTitle(levelPack, levelPack.getDesc())));
					} else if (getSimpleApplication().hasUnzippedData(
							gamePackId)) {
						if (getSimpleApplication().hasNoLevels(gamePackId)) {
							showPackDialog(levelPack,
									getString(R.string.continue_download),
									getString(R.string.not_all_levels_loaded_continue));
						} else if (getSimpleApplication().needsUpdate(
								gamePackId)) {
							showPackDialog(levelPack,
									getString(R.string.start_new_game),
									getString(R.string.start_new_level_pack_message));
						} else {

							getSimpleApplication().setCurrentLevelPackId(gamePackId);

							final Intent intent = new Intent(getActivity(),
                                    TemplateApplication.instance.getGameActivityClass());
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					} else {
						if (getSimpleApplication().hasDownload(gamePackId)) {
							// ask the user whether anything went wrong with the download
							final PfdPackCheckRunnable pfdPackCheckRunnable = new PfdPackCheckRunnable(
									this, gamePackId);
							// Yes runs PfdPackCheckRunnable for this pack id. No has no action.
							showConfirmDialog(this
									.getString(R.string.download_failed),
									this.getString(R.string.download_failed_msg),
									pfdPackCheckRunnable, null);

						} else {
							showPackDialog(levelPack,
									getString(R.string.start_download),
									getString(R.string.start_pack_message));
						}
					}
				} else {
					// This path is reached for embedded-pack ids that are not isEmbedded. Yes runs
					// a PurchaseDialogListener.
					final Runnable pfdInfoRunnable = new PurchaseDialogListener(this);

					showConfirmDialog(
							getString(R.string.new_game_version),
							getString(R.string.play_message),
							pfdInfoRunnable, null);

				}
			} else {
				// the add-on app is missing: offer to get it from the market
				final MarketOpenRunnable marketOpenRunnable = new MarketOpenRunnable(
						this, levelPack);

				final AnswerNoRunnable answerNoRunnable = new AnswerNoRunnable(
						this);

				// The message embeds the pack's condition description localized for the current
				// locale. Yes runs MarketOpenRunnable and No runs AnswerNoRunnable.
				showConfirmDialog(
						getString(R.string.pfd_app_required_title),
						String.format(
								getString(R.string.pfd_app_required_message),
								LocaleUtils.localize(
										LocaleUtils.getLocale(getSimpleApplication()),
										levelPack.getConditionDesc(), getString(R.string.pfd_app_required))),
						marketOpenRunnable, answerNoRunnable);

			}
		} catch (Exception e) {
			// Any exception while handling the tap is logged with its position and swallowed, so a
			// failing tap shows nothing to the user.
			Log.e("varrav_tmplt_old", "onClick position:" + position + " e:" + e, e);
		}

	}

	@Override
	public void onLevelPackDownloaded(DownloadInfo downInfo) {
		// The list is refreshed first, so it reflects the download even when the pack lookup below
		// returns null.
		createAdapter().notifyDataSetChanged();

		LevelPack levelPack = getSimpleApplication().getPfdPack(
				downInfo.levelPackId, true, false);
		// The toast only appears when getPfdPack finds the pack for the download's id.
		if (levelPack != null) {
			Toast.makeText(getActivity(),
					String.format(
							getString(R.string.level_pack_downloaded),
							getSimpleApplication().getLevelPackTitle(levelPack, levelPack.getDesc())
					),
					Toast.LENGTH_LONG).show();
		}
	}
}
