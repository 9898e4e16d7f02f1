/*
 * Keeps the left, right and difference photo views zoomed and panned together: a matrix change on
 * one side copies its supplementary matrix to the other side and to the difference view. The first
 * change also sets the activity's image-to-screen scale, and every change repositions the marks.
 */
package app.jalbeno;

import android.graphics.RectF;
import android.util.Log;
import android.widget.ImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

import com.fensatix.finddiffssmi6.FTDActivity;

public class MatrixChangeListener implements PhotoViewAttacher.OnMatrixChangedListener{

    public final FTDActivity activity;
    public final PhotoViewAttacher attacher;

    /**
     * The attacher is the one this listener is registered on; its image view decides which side is
     * the source.
     */
    public MatrixChangeListener(FTDActivity activity, PhotoViewAttacher attacher) {
        this.activity = activity;
        this.attacher = attacher;
    }

    @Override
    public void onMatrixChanged(RectF rect) {
        // the other attacher's listener is detached while syncing so the change is not echoed back
        if (attacher.getImageView() == activity.leftImage) {
            PhotoViewAttacher.OnMatrixChangedListener savedListener = activity.rightAttacher.matrixChangeListener;
            activity.rightAttacher.matrixChangeListener = null;
            activity.rightAttacher.setSuppMatrix(attacher.getSuppMatrix());
            activity.rightAttacher.matrixChangeListener = savedListener;
            activity.diffAttacher.setSuppMatrix(attacher.getSuppMatrix());
        } else if (attacher.getImageView() == activity.rightImage) {
            PhotoViewAttacher.OnMatrixChangedListener savedListener = activity.leftAttacher.matrixChangeListener;
            activity.leftAttacher.matrixChangeListener = null;
            activity.leftAttacher.setSuppMatrix(attacher.getSuppMatrix());
            activity.leftAttacher.matrixChangeListener = savedListener;
            activity.diffAttacher.setSuppMatrix(attacher.getSuppMatrix());
        }

        // Zero means the scale is not computed yet, so only the first change sets it; e.g. a rect
        // 540 wide over a 1080-wide image gives scaleX 0.5.
        if (activity.scaleX == 0f) {
            activity.scaleX = rect.width() / activity.getImageWidth();
            activity.scaleY = rect.height() / activity.getImageHeight();
            Log.e("ftd6 log:","onMatrixChanged ratioW: " + activity.scaleX + " (" + rect.width() + "/" + activity.getImageWidth() + ")");
            Log.e("ftd6 log:","onMatrixChanged ratioH: " + activity.scaleY + " (" + rect.height() + "/" + activity.getImageHeight() + ")");
        }
        // Runs on every change, after syncing, so marks follow the current zoom.
        activity.updateMarkPositions();
    }
}
