/*
 * Emulates the View transform properties on a view by attaching to it a zero-duration, fill-after
 * Animation whose applyTransformation writes the stored alpha and a matrix built from pivot,
 * rotation, scale and translation. getInstance keeps one animation per view and replaces it when
 * the view carries a different animation. Each geometry setter captures the current transformed
 * bounds, updates its field, then invalidates the parent over the union of old and new bounds.
 * applyMatrix is shared by drawing and by the bounds computation.
 */
package ui.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Applies alpha, pivot, rotation, scale and translation to a view through a
 * zero-duration animation that keeps its transformation after it ends.
 */
public final class ViewTransformAnimation extends Animation {

	/**
	 * Parses the SDK level string and compares it with Honeycomb (API 11).
	 */
	public static final boolean isLegacySdk = Integer.valueOf(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB;
	/**
	 * Views are weak keys, so an entry can go once its view is no longer otherwise referenced.
	 */
	private static final WeakHashMap<View, ViewTransformAnimation> instances = new WeakHashMap<>();

	private final Camera camera = new Camera();
	private final WeakReference<View> viewRef;

	private float alpha = 1, scaleX = 1, scaleY = 1;
	private float rotationZ, rotationX, rotationY, translationX, translationY;
	private float pivotX, pivotY;
	/**
	 * While false, the pivot is the view centre computed on every call; after either pivot setter
	 * runs, both stored pivots are used, so setPivotX(10) alone on a 100x50 view pivots at (10, 0)
	 * instead of (50, 25).
	 */
	private boolean pivotCustom = false;

	/**
	 * baseBounds holds the transformed bounds before a change, dirtyBounds those after it, and
	 * transformMatrix is scratch space for computeBounds.
	 */
	private final RectF baseBounds = new RectF();
	private final RectF dirtyBounds = new RectF();
	private final Matrix transformMatrix = new Matrix();

	private ViewTransformAnimation(View view) {
		super();
		// Zero duration with fill-after applies the transformation at once and keeps it after the
		// animation ends.
		setDuration(0);
		setFillAfter(true);
		view.setAnimation(this);
		viewRef = new WeakReference<>(view);
	}

	public static ViewTransformAnimation getInstance(View target) {
		ViewTransformAnimation anim = instances.get(target);
		// A new instance is also needed when the view's animation was replaced or cleared, since
		// the old one would no longer be drawn.
		if (anim == null || anim != target.getAnimation()) {
			anim = new ViewTransformAnimation(target);
			instances.put(target, anim);
		}
		return anim;
	}

	private void invalidateParent() {
		View view = viewRef.get();
		if (view != null && view.getParent() != null) {
			RectF dirty = dirtyBounds;
			computeBounds(dirty, view);
			// The union redraws both the area the view left and the area it now covers; floor and
			// ceil round the edges outward.
			dirty.union(baseBounds);
			((View) view.getParent()).invalidate(
					(int) Math.floor(dirty.left),
					(int) Math.floor(dirty.top),
					(int) Math.ceil(dirty.right),
					(int) Math.ceil(dirty.bottom));
		}
	}

	private void captureBounds() {
		View view = viewRef.get();
		if (view != null) {
			computeBounds(baseBounds, view);
		}
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		View view = viewRef.get();
		if (view != null) {
			t.setAlpha(alpha);
			applyMatrix(t.getMatrix(), view);
		}
	}

	// Getters

	public float getPivotX() {
		return pivotX;
	}

	public float getPivotY() {
		return pivotY;
	}

	// Public android.view.View compatible API

	public float getRotationZ() {
		return rotationZ;
	}

	public float getRotationX() {
		return rotationX;
	}

	public float getRotationY() {
		return rotationY;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public int getScrollX() {
		View view = viewRef.get();
		return view == null ? 0 : view.getScrollX();
	}

	public int getScrollY() {
		View view = viewRef.get();
		return view == null ? 0 : view.getScrollY();
	}

	public float getTranslationX() {
		return translationX;
	}

	public float getTranslationY() {
		return translationY;
	}

	public float getX() {
		View view = viewRef.get();
		return view == null ? 0 : view.getLeft() + translationX;
	}

	public float getY() {
		View view = viewRef.get();
		return view == null ? 0 : view.getTop() + translationY;
	}

	// Setters

	public void setPivotX(float pivotX) {
		// The early return needs pivotCustom, so the first call switches to a custom pivot even
		// when the value equals the stored one.
		if (pivotCustom && this.pivotX == pivotX) {
			return;
		}
		captureBounds();
		pivotCustom = true;
		this.pivotX = pivotX;
		invalidateParent();
	}

	public void setPivotY(float pivotY) {
		if (pivotCustom && this.pivotY == pivotY) {
			return;
		}
		captureBounds();
		pivotCustom = true;
		this.pivotY = pivotY;
		invalidateParent();
	}

	public void setRotationZ(float rotationZ) {
		if (this.rotationZ == rotationZ) {
			return;
		}
		captureBounds();
		this.rotationZ = rotationZ;
		invalidateParent();
	}

	public void setRotationX(float rotationX) {
		if (this.rotationX == rotationX) {
			return;
		}
		captureBounds();
		this.rotationX = rotationX;
		invalidateParent();
	}

	public void setRotationY(float rotationY) {
		if (this.rotationY == rotationY) {
			return;
		}
		captureBounds();
		this.rotationY = rotationY;
		invalidateParent();
	}

	public void setScaleX(float scaleX) {
		if (this.scaleX == scaleX) {
			return;
		}
		captureBounds();
		this.scaleX = scaleX;
		invalidateParent();
	}

	public void setScaleY(float scaleY) {
		if (this.scaleY == scaleY) {
			return;
		}
		captureBounds();
		this.scaleY = scaleY;
		invalidateParent();
	}

	public void setX(float x) {
		View view = viewRef.get();
		if (view != null) {
			// Converts an absolute position to a translation from the layout position: left 20 and
			// setX(50) give translationX 30.
			setTranslationX(x - view.getLeft());
		}
	}

	public void setY(float y) {
		View view = viewRef.get();
		if (view != null) {
			setTranslationY(y - view.getTop());
		}
	}

	public void setTranslationX(float translationX) {
		if (this.translationX == translationX) {
			return;
		}
		captureBounds();
		this.translationX = translationX;
		invalidateParent();
	}

	public void setTranslationY(float translationY) {
		if (this.translationY == translationY) {
			return;
		}
		captureBounds();
		this.translationY = translationY;
		invalidateParent();
	}

	// View-specific API

	public float getAlpha() {
		return alpha;
	}

	public void setAlpha(float alpha) {
		if (this.alpha == alpha) {
			return;
		}
		// Alpha does not move the bounds, so only the view itself is invalidated.
		this.alpha = alpha;
		View view = viewRef.get();
		if (view != null) {
			view.invalidate();
		}
	}

	public void setScrollY(int scrollY) {
		View view = viewRef.get();
		if (view != null) {
			view.scrollTo(view.getScrollX(), scrollY);
		}
	}

	public void setScrollX(int scrollX) {
		View view = viewRef.get();
		if (view != null) {
			view.scrollTo(scrollX, view.getScrollY());
		}
	}

	/**
	 * Maps the view's own rectangle through the same matrix used for drawing, then offsets it into
	 * parent coordinates; the swaps keep left below right and top below bottom.
	 */
	private void computeBounds(RectF rect, View view) {
		rect.set(0, 0, view.getWidth(), view.getHeight());
		Matrix matrix = this.transformMatrix;
		matrix.reset();
		applyMatrix(matrix, view);
		matrix.mapRect(rect);
		rect.offset(view.getLeft(), view.getTop());
		float swap;
		if (rect.right < rect.left) {
			swap = rect.right;
			rect.right = rect.left;
			rect.left = swap;
		}
		if (rect.bottom < rect.top) {
			swap = rect.bottom;
			rect.bottom = rect.top;
			rect.top = swap;
		}
	}

	private void applyMatrix(Matrix m, View view) {
		final float w = view.getWidth();
		final float h = view.getHeight();
		final boolean ca = pivotCustom;
		final float px = ca ? pivotX : w / 2.0f;
		final float py = ca ? pivotY : h / 2.0f;
		final float rx = rotationX, ry = rotationY;
		final float rz = rotationZ;
		if (rx != 0 || ry != 0 || rz != 0) {
			final Camera camera = this.camera;
			camera.save();
			camera.rotateX(rx);
			camera.rotateY(ry);
			// The Z angle is negated before it goes to the Camera.
			camera.rotateZ(-rz);
			camera.getMatrix(m);
			camera.restore();
			// Translating by minus the pivot before the rotation and back after it makes the
			// rotation turn about the pivot instead of the origin.
			m.preTranslate(-px, -py);
			m.postTranslate(px, py);
		}
		final float sx = scaleX, sy = scaleY;
		if (sx != 1.0f || sy != 1.0f) {
			m.postScale(sx, sy);
			// postScale scales about the origin, so this shift keeps the pivot fixed: with w 100,
			// px 50 and sx 2 the shift is -0.5*(200-100) = -50, and the centre at 50 maps to 100
			// and back to 50.
			m.postTranslate(-(px / w) * ((sx * w) - w), -(py / h) * ((sy * h) - h));
		}
		m.postTranslate(translationX, translationY);
	}
}
