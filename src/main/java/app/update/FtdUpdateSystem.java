/*
 * Configures the shared AUpdateSystem for this game: it creates the notification channel, supplies
 * schedule hours and the sleep period from stored game data, the server chooser and REST path, and
 * fills the texts of three notification kinds. Update data arrives as JSON in doReceiveUpdateData,
 * where a stored "count" that rises triggers a bonus notification whose amount reaches
 * fillNotification through bonusCoins. Inactivity notifications rely on needNotifyInactivity
 * having copied progress into currentProgress and maxProgress beforehand. Sleep period changes are
 * detected by snapshotting the value in storeSomePreviousValuesBeforeNewGameDataApplied and
 * comparing it afterwards.
 */
package app.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.fensatix.finddiffssmi6.FTDApplication;
import com.fensatix.finddiffssmi6.R;
import com.fensatix.finddiffssmi6.zallavio.storage.GameData;
import com.fensatix.finddiffssmi6.update.persistance.UpdateData;
import com.brirelin.common.permission.ISystemPermissionManager;
import com.brirelin.common.rest.RestUtils;
import com.brirelin.common.rest.ServerChooser;
import com.brirelin.common.storage.ServerInfo;
import com.brirelin.common.update.AInactivityHandler;
import com.brirelin.common.update.AUpdateHandler;
import com.brirelin.common.update.AUpdateSystem;

public class FtdUpdateSystem extends AUpdateSystem {

    public FTDApplication app;

    /**
     * Created lazily by getRestCmd or getServerChooser, whichever runs first, and then shared by
     * both.
     */
    public ServerChooser<ServerInfo> serverChooser;
    public String channelId;

    /**
     * Copied from the application in needNotifyInactivity and read in fillNotificationInactivity;
     * both stay 0 until that copy happens.
     */
    public int currentProgress;
    public int maxProgress;

    /**
     * Set in doReceiveUpdateData just before callNotification so that fillNotification can show it
     * in the title.
     */
    public int bonusCoins = 0;
    /**
     * Sleep period snapshot taken before new game data is applied; 0 until the first snapshot.
     */
    public long lastSleepPeriod = 0;

    /**
     * Channels exist only from API 26, so older devices skip creation; any exception during setup
     * is caught and ignored, so the constructor still completes.
     */
    public FtdUpdateSystem(FTDApplication app, String channelId, String channelName, String channelDescription){

        this.app = app;
        this.channelId = channelId;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(this.channelId,
                        channelName, NotificationManager.IMPORTANCE_LOW);
                mChannel.setDescription(channelDescription);

                NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationManager.createNotificationChannel(mChannel);
                }

            }
        }
        catch(Exception e){
        }
    }

    @Override
    public Context getContext(){
        return app;
    }

    @Override
    public boolean doLog(){
        return false;
    }

    /**
     * Always answers true; its real work is the progress snapshot that fillNotificationInactivity
     * reads later.
     */
    @Override
    public boolean needNotifyInactivity(){

        currentProgress = app.getTotalLevelCount();
        maxProgress = app.getStarsCeiling();

        return true;
    }

    /**
     * Example: a snapshot of 3600000 and a stored period of 7200000 differ, so this returns true;
     * equal values return false.
     */
    @Override
    public boolean needRelaunchUpdateDueToNewGameConfigValues(){
        return lastSleepPeriod != getGameData().getUpdateSleepPeriod();
    }

    @Override
    public void storeSomePreviousValuesBeforeNewGameDataApplied(){
        lastSleepPeriod = getGameData().getUpdateSleepPeriod();
    }

    @Override
    public void relaunchUpdateWithNewValues(){
        Class notificationClass = AUpdateHandler.class;
        long whenSnooze = getGameData().getUpdateSleepPeriod();
        int minHour = getGameData().getMinUpdateHour();
        int maxHour = getGameData().getMaxUpdateHour();
        // The next run is one sleep period from now, then passed with the hour bounds and rnd to
        // snooseTimeFromNight before rescheduling.
        whenSnooze = System.currentTimeMillis() + whenSnooze;
        whenSnooze = snooseTimeFromNight(whenSnooze, minHour, maxHour, rnd);
        restartNotify(notificationClass, whenSnooze);
    }

    @Override
    public int getBootDispersionRange(){
        return 30000;
    }

    @Override
    public int getNetworkDispersionRange(){
        return 30000;
    }

    /**
     * All three notification id getters return the same value, 12345.
     */
    @Override
    public int getNotificationId(){
        return 12345;
    }

    @Override
    public int getNotificationNVId(){
        return 12345;
    }

    @Override
    public int getNotificationInactivityId(){
        return 12345;
    }

    @Override
    public String getSharedUpdateFileName(){
        return "ftdShUp.json";
    }

    @Override
    public String getChannelId(){
        return channelId;
    }

    @Override
    public int getUpdateMaxHour(){
        return getGameData().getMaxUpdateHour();
    }

    @Override
    public int getUpdateMinHour(){
        return getGameData().getMinUpdateHour();
    }

    @Override
    public long getUpdateSleepPeriod(){
        return getGameData().getUpdateSleepPeriod();
    }

    @Override
    public Class getNotificationClass(){
        return AUpdateHandler.class;
    }

    @Override
    public Class getInactivityNotificationClass(){
        return AInactivityHandler.class;
    }

    @Override
    public Class getActivityClass(){
        return app.getMainActivityClass();
    }

    @Override
    public String getAppName(){
        return app.getAppName();
    }

    @Override
    public String getThisAppPackageId(){
        return app.getPackageId();
    }

    @Override
    public boolean isAppInstalled(String packageId){
        // The installed-app list is refreshed on every lookup, so each answer reflects the current
        // device state.
        app.refreshInstalledApps();
        return app.isAppInstalled(packageId);
    }

    @Override
    public String getRestCmd(){
        String remotePlatformId = app.getPackageId();
        String restPath = "v1";
        // Example: package id a.b yields the path check/a.b/v1.
        restPath = "check/" + remotePlatformId + "/" + restPath;

        if(serverChooser == null){
            serverChooser = new ServerChooser<ServerInfo>(app.getServerInfos());
        }
        return RestUtils.getRestCmd(restPath, serverChooser, null);
    }

    @Override
    public ServerChooser getServerChooser(){
        if(serverChooser == null){
            serverChooser = new ServerChooser<ServerInfo>(app.getServerInfos());
        }

        return serverChooser;
    }

    @Override
    public ISystemPermissionManager getSystemPermissionManager(){
        return app;
    }

    @Override
    public void doReceiveUpdateData(String updateDataJson){
        try{
            Gson gson = new Gson();
            UpdateData ud = gson.fromJson(updateDataJson, UpdateData.class);
            // Read before the parse result is checked; -1 means no count has been stored yet.
            int oldCount = loadCount(-1);

            // A null parse result leaves everything unchanged.
            if(ud == null){
                return;
            }

            boolean navigate = false;
            // tryToNotifyNV runs first when getNv() is present, and its result decides whether
            // checkVersion is asked to navigate on either exit below.
            if(ud.getNv() != null){
                navigate = tryToNotifyNV(ud.getNv());
            }

            int newCount = ud.getCount();
            // Without a stored count, or if the count did not rise, nothing is stored or notified;
            // checkVersion runs only when navigation was requested, and its failures are ignored.
            if(oldCount < 0 || newCount <= oldCount){
                if(navigate){
                    try {
                        app.checkVersion(true);
                    }
                    catch (Exception e){

                    }
                }
                return;
            }

            // commit writes synchronously, so the new count is persisted before the notification
            // is built.
            getPreferences().edit().putInt("count", newCount).commit();
            // Example: stored 5 and received 8 give (8 - 5) * 10 = 30 bonus coins.
            bonusCoins = (newCount - oldCount) * 10;

            //show notification
            callNotification();

            try {
                app.checkVersion(navigate);
            }
            catch (Exception e){

            }
        }
        catch(Exception e){

            // Any failure while parsing or handling is logged together with the raw JSON.
            Log.e(logPrefix, "doReceiveUpdateData e:" + e  + " updateDataJson:" + updateDataJson);
        }
    }

    /**
     * Uses the same count key that doReceiveUpdateData and putSpecificUpdateParams write.
     */
    public int loadCount(int defValue){

        return getPreferences().getInt("count", defValue);
    }

    public void saveCount(int count){

        getPreferences().edit().putInt("count", count).commit();
    }

    /**
     * Math.abs is needed because % keeps the sign: a nextInt of -7 gives -7 % 2 = -1, made 1, so
     * icon_type is always 0 or 1.
     */
    @Override
    public void putSpecificUpdateParams(SharedPreferences.Editor editor){
        int count = app.getPackCount();
        editor.putInt("count", count);
        editor.putInt("icon_type", Math.abs(rnd.nextInt()%2));
    }

    /**
     * Returns the stored count as text, or "-1" when none is stored.
     */
    @Override
    public String ___getSpecificUpdateParam(){
        return ""  + loadCount(-1);
    }

    /**
     * The stored count only grows: with 10 stored, 12 packs saves 12, while 8 packs leaves 10;
     * with nothing stored, any count of zero or more beats -1.
     */
    @Override
    public void changeSpecificUpdateParams(){

        int newCount = app.getPackCount();
        int oldCount = loadCount(-1);
        if(newCount > oldCount){
            saveCount(newCount);
        }
    }

    @Override
    public void fillNotification(Notification.Builder mBuilder, Intent intent){

        // The title appends +bonusCoins, for example +30, so it shows the amount from the latest
        // doReceiveUpdateData.
        mBuilder.setContentTitle(app.getString(R.string.bonus_greeting_retention) + " +" + bonusCoins);
        mBuilder.setVisibility(Notification.VISIBILITY_PRIVATE);
        StringBuilder sb = new StringBuilder();
        // The text is the app name in single quotes followed by the update string.
        sb.append("'").append(app.getAppName()).append("' ").append(app.getString(R.string.update_shotahnsiya));
        mBuilder.setContentText(sb.toString());

        int drawableId = iconForType(getIconType());
        mBuilder.setSmallIcon(drawableId);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
        }
    }

    /**
     * Same text and icon as fillNotification, but without the bonus amount in the title.
     */
    @Override
    public void fillNotificationNV(Notification.Builder mBuilder, Intent intent){

        mBuilder.setContentTitle(app.getString(R.string.bonus_greeting_retention));
        mBuilder.setVisibility(Notification.VISIBILITY_PRIVATE);
        StringBuilder sb = new StringBuilder();
        sb.append("'").append(app.getAppName()).append("' ").append(app.getString(R.string.update_shotahnsiya));
        mBuilder.setContentText(sb.toString());

        int drawableId = iconForType(getIconType());
        mBuilder.setSmallIcon(drawableId);


        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
        }
    }

    @Override
    public void fillNotificationInactivity(Notification.Builder mBuilder, Intent intent){

        // Example: progress 40 against a ceiling of 50 passes 10 as the format argument; progress
        // equal to or above the ceiling shows the all-done texts instead.
        if(currentProgress < maxProgress){
            mBuilder.setContentTitle(app.getString(R.string.inactivity_title_continue_game));
            mBuilder.setVisibility(Notification.VISIBILITY_PRIVATE);
            StringBuilder sb = new StringBuilder();
            sb.append(app.getString(R.string.inactivity_title_you_hsve_open_words_levels, maxProgress - currentProgress));
            mBuilder.setContentText(sb.toString());

            int drawableId = iconForType(getIconType());
            mBuilder.setSmallIcon(drawableId);

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            }

        }
        else{

            mBuilder.setContentTitle(app.getString(R.string.was_all_done));
            mBuilder.setVisibility(Notification.VISIBILITY_PRIVATE);
            StringBuilder sb = new StringBuilder();
            sb.append(app.getString(R.string.wait_for_new_discoveries));
            mBuilder.setContentText(sb.toString());

            int drawableId = iconForType(getIconType());
            mBuilder.setSmallIcon(drawableId);

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            }
        }
    }

    // the icon depends only on the platform version, not on the type
    public final int iconForType(int type){

        int icon;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            icon = R.drawable.ic_notification;
        }
        else{
            icon = R.drawable.ic_notification_legacy;
        }

        return icon;
    }

    /**
     * Each call fetches the game data anew through the stored game version; no copy is kept in
     * this class.
     */
    public final GameData getGameData(){
        return app.getStoredGameVersion().getGameData();
    }
}
