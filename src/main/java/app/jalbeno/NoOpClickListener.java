/*
 * Dialog click listener whose constructor and onClick both do nothing; the activity argument is
 * ignored.
 */
package app.jalbeno;

import android.content.DialogInterface;

import com.fensatix.finddiffssmi6.FTDActivity;

public class NoOpClickListener implements DialogInterface.OnClickListener {

    public NoOpClickListener(FTDActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
