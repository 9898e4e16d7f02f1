package app.jalbeno;

import android.graphics.RectF;
import android.util.Log;
import android.widget.ImageView;

import com.fensatix.finddiffssmi6.FTDActivity;

public class MatrixChangeListener implements h.a.a.a.d_2.OnMatrixChangedListener{

    public final FTDActivity activity;
    public final h.a.a.a.d_2 attacher;

    public MatrixChangeListener(FTDActivity activity, h.a.a.a.d_2 attacher) {
        this.activity = activity;
        this.attacher = attacher;
    }

    @Override
    public void a(RectF rect) {
        // the other attacher's listener is detached while syncing so the change is not echoed back
        if (attacher.g() == activity.leftImage) {
            h.a.a.a.d_2.OnMatrixChangedListener tempMat = activity.rightAttacher.o;
            activity.rightAttacher.o = null;
            activity.rightAttacher.b(attacher.d());
            activity.rightAttacher.o = tempMat;
            activity.diffAttacher.b(attacher.d());
        } else if (attacher.g() == activity.rightImage) {
            h.a.a.a.d_2.OnMatrixChangedListener tempMat = activity.leftAttacher.o;
            activity.leftAttacher.o = null;
            activity.leftAttacher.b(attacher.d());
            activity.leftAttacher.o = tempMat;
            activity.diffAttacher.b(attacher.d());
        }

        if (activity.scaleX == 0f) {
            activity.scaleX = rect.width() / activity.getImageWidth();
            activity.scaleY = rect.height() / activity.getImageHeight();
            Log.e("ftd6 log:","onMatrixChanged ratioW: " + activity.scaleX + " (" + rect.width() + "/" + activity.getImageWidth() + ")");
            Log.e("ftd6 log:","onMatrixChanged ratioH: " + activity.scaleY + " (" + rect.height() + "/" + activity.getImageHeight() + ")");
        }
        activity.updateMarkPositions();
    }
}
