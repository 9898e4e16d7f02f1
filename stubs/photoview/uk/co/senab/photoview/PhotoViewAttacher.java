/* Stand-in for PhotoView's PhotoViewAttacher (uk.co.senab.photoview, not served): only the members this app calls. */
package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Zoom and pan for an ImageView through its image matrix.
 * The shown matrix is the base matrix (drawable fitted to the view) followed by the
 * user's zoom/pan matrix.
 */
public class PhotoViewAttacher {

    /** Called with the display rect after each matrix change. */
    public interface OnMatrixChangedListener {
        void onMatrixChanged(RectF displayRect);
    }

    /** Called on a confirmed single tap inside the picture, x and y as fractions 0..1 of it. */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    /** Asked before a double-tap or pinch zoom; false forbids it. */
    public interface IZoomSemaphore {
        boolean canZoom();
    }

    /** Live attacher of each view, so that a new one detaches the previous. */
    private static final Map<ImageView, PhotoViewAttacher> ATTACHED = new WeakHashMap<ImageView, PhotoViewAttacher>();

    /** Minimum, medium and maximum scale. */
    public float minScale = 1.0f;
    public float midScale = 1.75f;
    public float maxScale = 3.0f;

    public OnMatrixChangedListener matrixChangeListener;
    public OnPhotoTapListener photoTapListener;
    public IZoomSemaphore zoomSemaphore;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final float[] values = new float[9];
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private boolean attached = true;
    private boolean laidOut;
    private int lastWidth;
    private int lastHeight;

    private final View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                int oldLeft, int oldTop, int oldRight, int oldBottom) {
            onViewLaidOut();
        }
    };

    private final Runnable firstLayout = new Runnable() {
        @Override
        public void run() {
            onViewLaidOut();
        }
    };

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        PhotoViewAttacher previous = ATTACHED.put(imageView, this);
        if (previous != null) {
            previous.detach();
        }

        Gestures gestures = new Gestures();
        gestureDetector = new GestureDetector(imageView.getContext(), gestures);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), gestures);
        scaleDetector.setQuickScaleEnabled(false);

        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(gestures);
        imageView.addOnLayoutChangeListener(layoutListener);
        // the view may be laid out already: report the first matrix once the caller has set its listeners
        imageView.post(firstLayout);
        update();
    }

    /** Throws IllegalArgumentException unless min < mid < max. */
    public static void checkZoomLevels(float minZoom, float midZoom, float maxZoom) {
        if (minZoom >= midZoom) {
            throw new IllegalArgumentException("MinZoom has to be less than MidZoom");
        }
        if (midZoom >= maxZoom) {
            throw new IllegalArgumentException("MidZoom has to be less than MaxZoom");
        }
    }

    /** Sets how the drawable is fitted to the view at scale 1. */
    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        update();
    }

    /** The ImageView this attacher drives. */
    public ImageView getImageView() {
        return imageView;
    }

    /** The drawable's bounds in view coordinates, or null without a drawable. */
    public RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getDrawMatrix().mapRect(rect);
        return rect;
    }

    /** Current user zoom. */
    public float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Zooms to scale around the view centre (applied at once; animate is not used). */
    public void setScale(float scale, boolean animate) {
        // The zoom is always applied at once here, unlike PhotoView, which animates it when
        // animate is true.
        setScale(scale, imageView.getWidth() / 2f, imageView.getHeight() / 2f);
    }

    /** A copy of the user zoom/pan matrix. */
    public Matrix getSuppMatrix() {
        return new Matrix(suppMatrix);
    }

    /** Sets the user zoom/pan matrix; false when there is no drawable. */
    public boolean setSuppMatrix(Matrix matrix) {
        if (imageView.getDrawable() == null) {
            return false;
        }
        suppMatrix.set(matrix);
        checkBoundsAndApply();
        return true;
    }

    private void detach() {
        attached = false;
        imageView.removeOnLayoutChangeListener(layoutListener);
        imageView.removeCallbacks(firstLayout);
    }

    private void onViewLaidOut() {
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        if (!attached || width <= 0 || height <= 0) {
            return;
        }
        if (laidOut && width == lastWidth && height == lastHeight) {
            return;
        }
        laidOut = true;
        lastWidth = width;
        lastHeight = height;
        update();
    }

    /** Refits the base matrix and resets the user matrix to scale 1. */
    private void update() {
        updateBaseMatrix();
        suppMatrix.reset();
        checkBoundsAndApply();
    }

    private void updateBaseMatrix() {
        baseMatrix.reset();
        Drawable drawable = imageView.getDrawable();
        float viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        float viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        float drawableWidth = drawable.getIntrinsicWidth();
        float drawableHeight = drawable.getIntrinsicHeight();
        if (drawableWidth <= 0 || drawableHeight <= 0) {
            return;
        }
        RectF src = new RectF(0, 0, drawableWidth, drawableHeight);
        RectF dst = new RectF(0, 0, viewWidth, viewHeight);
        switch (scaleType) {
        case FIT_XY:
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
            break;
        case FIT_START:
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.START);
            break;
        case FIT_END:
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.END);
            break;
        default:
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
            break;
        }
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private boolean zoomAllowed() {
        return zoomSemaphore == null || zoomSemaphore.canZoom();
    }

    /** Scales the user matrix to scale (kept within min..max) around a point of the view. */
    private void setScale(float scale, float focusX, float focusY) {
        float target = Math.max(minScale, Math.min(maxScale, scale));
        float factor = target / getScale();
        suppMatrix.postScale(factor, factor, focusX, focusY);
        checkBoundsAndApply();
    }

    /** Keeps the picture over the view (centred where smaller), shows it and tells the listener. */
    private void checkBoundsAndApply() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            float viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
            float viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
            suppMatrix.postTranslate(boundsDelta(rect.left, rect.right, viewWidth),
                    boundsDelta(rect.top, rect.bottom, viewHeight));
        }
        imageView.setImageMatrix(getDrawMatrix());
        if (matrixChangeListener != null && rect != null) {
            matrixChangeListener.onMatrixChanged(getDisplayRect());
        }
    }

    private static float boundsDelta(float start, float end, float viewSize) {
        float size = end - start;
        if (size <= viewSize) {
            return (viewSize - size) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }

    /** Touch handling: single tap, double tap, drag and pinch. */
    private class Gestures extends GestureDetector.SimpleOnGestureListener
            implements ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!attached || imageView.getDrawable() == null) {
                return false;
            }
            scaleDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            RectF rect = getDisplayRect();
            if (photoTapListener != null && rect != null && rect.contains(event.getX(), event.getY())) {
                photoTapListener.onPhotoTap(imageView, (event.getX() - rect.left) / rect.width(),
                        (event.getY() - rect.top) / rect.height());
                return true;
            }
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            if (!zoomAllowed()) {
                return false;
            }
            float scale = getScale();
            if (scale < midScale) {
                // Double-tap zoom jumps straight to the next level in this stub, while PhotoView
                // animates the step.
                setScale(midScale, event.getX(), event.getY());
            } else if (scale < maxScale) {
                setScale(maxScale, event.getX(), event.getY());
            } else {
                setScale(minScale, event.getX(), event.getY());
            }
            return true;
        }

        /**
         * This stub has no fling, so a drag stops when the finger lifts, unlike PhotoView, which
         * keeps the picture moving.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (scaleDetector.isInProgress() || getScale() <= minScale) {
                return false;
            }
            // The parent is never asked to stop intercepting, unlike PhotoView, so an enclosing
            // pager may take over a drag.
            suppMatrix.postTranslate(-distanceX, -distanceY);
            checkBoundsAndApply();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return zoomAllowed();
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            setScale(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }
}
