/*
 * Android activity base for list screens that ties lifecycle callbacks to the application object,
 * which it reaches through getSimpleApplication by casting getApplication. On start and on stop it
 * asks the update system to change its specific params, but only when one exists. On resume it
 * registers itself as the consent listener and requests a consent status update, and on pause it
 * unregisters, so consent callbacks reach it only while it is in the foreground. When the status
 * changes, the application is asked to show the ad consent dialog for this activity.
 */
package com.brirelin.template.zallavio;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import app.zallavio.ui2.DownloadInfo;

import com.bravaren.template.BaseActivity;
import com.brirelin.common.consent.IConsentUpdateStatusListener;
import com.brirelin.template.ASimpleApplication;

public abstract class AAbstractLevelListActivity extends BaseActivity implements IConsentUpdateStatusListener {

  public abstract BaseAdapter createAdapter();

  /**
   * Returns a new adapter from createAdapter on each call rather than one that is cached, so
   * repeated calls give separate instances.
   */
  public BaseAdapter getListAdapter() {
    return createAdapter();
  }

  public abstract void onLevelPackDownloaded(final DownloadInfo downloadInfo);

  public abstract void onLevelItemClick(View view, int position);

  public ASimpleApplication getSimpleApplication() {
    return (ASimpleApplication) this.getApplication();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onStart() {
    super.onStart();
    if (getSimpleApplication().getUpdateSystem() != null) {
      getSimpleApplication().getUpdateSystem().changeSpecificUpdateParams();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    getSimpleApplication().setConsentUpdateListener(this);
    getSimpleApplication().tryToUpdateConsentStatus();

  }

  @Override
  public void onPause() {
    super.onPause();
    getSimpleApplication().removeConsentUpdateListener(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    if (getSimpleApplication().getUpdateSystem() != null) {
      getSimpleApplication().getUpdateSystem().changeSpecificUpdateParams();
    }
  }

  @Override
  public void consentStatusUpdated() {
    getSimpleApplication().tryToCallDialogAdConsent(this);
  }
}
