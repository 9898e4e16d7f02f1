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

public class PFDLevelPackActivity extends FTCGameLikeLevelPackActivity {

	@Override
	public void initViews() {
		setContentView(2131361829);
	}

	@Override
	public BaseAdapter createAdapter() {
		if (levelPackAdapter == null) {
			levelPackAdapter = new PfdPackAdapter(getSimpleApplication(), this,
					getLayoutInflater());
		}
		return levelPackAdapter;
	}

	@Override
	public void onLevelItemClick(View v, int position) {
		try {

			PFDLevelPack levelPack = (PFDLevelPack) getSimpleApplication().getLevelPacksFor(true,
					true).getPfdPacks().get(position);
			String gamePackId = levelPack.getId();
			final boolean crapFreeVersion = getSimpleApplication().isEmbedded(
					gamePackId);
			final boolean crapMainGame = getSimpleApplication()
					.isEmbeddedPack(gamePackId);
			{
				Map<String, String> params = new HashMap<String, String>();
				params.put("zallaVioId", gamePackId);
				FlurryAgent.logEvent("ClickPFDZallaVio", params);
			}

			boolean addonInstalled = getSimpleApplication().isAppInstalled(
					levelPack.getPackageId());

			if (levelPack.isUnderConstruction()) {
				showInfoDialog(getString(2131493138),
						getString(2131493133), null);
			} else if (addonInstalled || getSimpleApplication().isDownloadForced()) {
				if (crapFreeVersion) {

					getSimpleApplication().setCurrentLevelPackId(gamePackId);

					final Intent intent = new Intent(getActivity(),
                            TemplateApplication.instance.getGameActivityClass());
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);

				} else if (!crapMainGame) {
					if (!getSimpleApplication().isPurchased(gamePackId)) {
						showPackDialog(levelPack,
								getString(2131492954),
								String.format(
										getString(2131492950),
										getSimpleApplication().getLevelPackTitle(levelPack, levelPack.getDesc())));
					} else if (getSimpleApplication().hasUnzippedData(
							gamePackId)) {
						if (getSimpleApplication().hasNoLevels(gamePackId)) {
							showPackDialog(levelPack,
									getString(2131492940),
									getString(2131493136));
						} else if (getSimpleApplication().needsUpdate(
								gamePackId)) {
							showPackDialog(levelPack,
									getString(2131492956),
									getString(2131493132));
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
							showConfirmDialog(this
									.getString(2131492897),
									this.getString(2131493015),
									pfdPackCheckRunnable, null);

						} else {
							showPackDialog(levelPack,
									getString(2131493095),
									getString(2131493013));
						}
					}
				} else {
					final Runnable pfdInfoRunnable = new PurchaseDialogListener(this);

					showConfirmDialog(
							getString(2131493142),
							getString(2131493005),
							pfdInfoRunnable, null);

				}
			} else {
				// the add-on app is missing: offer to get it from the market
				final MarketOpenRunnable marketOpenRunnable = new MarketOpenRunnable(
						this, levelPack);

				final AnswerNoRunnable answerNoRunnable = new AnswerNoRunnable(
						this);

				showConfirmDialog(
						getString(2131493056),
						String.format(
								getString(2131493054),
								LocaleUtils.localize(
										LocaleUtils.getLocale(getSimpleApplication()),
										levelPack.getConditionDesc(), getString(2131493055))),
						marketOpenRunnable, answerNoRunnable);

			}
		} catch (Exception e) {
			Log.e("varrav_tmplt_old", "onClick position:" + position + " e:" + e, e);
		}

	}

	@Override
	public void onCategorySelected(DownloadInfo downInfo) {
		createAdapter().notifyDataSetChanged();

		LevelPack levelPack = getSimpleApplication().getPfdPack(
				downInfo.levelPackId, true, false);
		if (levelPack != null) {
			Toast.makeText(getActivity(),
					String.format(
							getString(2131493003),
							getSimpleApplication().getLevelPackTitle(levelPack, levelPack.getDesc())
					),
					Toast.LENGTH_LONG).show();
		}
	}
}
