/*
 * Enables the click and success sounds once the sound pool reports them loaded, by matching each
 * finished sample id against the ids the activity stored.
 */
package app.jalbeno;

import android.media.SoundPool;

import com.fensatix.finddiffssmi6.FTDActivity;

public class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

    public final FTDActivity activity;

    public SoundLoadListener(FTDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadComplete(SoundPool sPool, int sampleId, int status) {
        if (sampleId == activity.clickSoundId)
            activity.clickSoundEnabled = true;
        if (sampleId ==activity.successSoundId)
            activity.successSoundEnabled = true;
    }
}
