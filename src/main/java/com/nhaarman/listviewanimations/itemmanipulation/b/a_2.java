package com.nhaarman.listviewanimations.itemmanipulation.b;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;

import b.f.a.c.c_2;
import b.g.a.j;
import b.g.a.n;

/**
 * A {@link b.f.a.b_2} that animates newly inserted items: their height grows and they fade in.
 *
 * @see b.f.a.c.c_2
 */
public class a_2<T> extends b.f.a.b_2 {

    private final c_2<T>  d;
    /**
     * Tracks the positions whose insertion animation is still running.
     */
    private final com.nhaarman.listviewanimations.itemmanipulation.b.b_2<T> e;

    private long c = 300;

    /**
     * Constructs a new {@link a_2} instance.
     *
     * @param baseAdapter the {@link BaseAdapter} to decorate
     * @throws IllegalArgumentException                if baseAdapter does not
     *                                                 implement {@link c_2}.
     */
    public a_2(@NonNull final BaseAdapter baseAdapter) {
        super(baseAdapter);

        // The wrapped adapter must be a c_2, otherwise construction fails with
        // IllegalArgumentException.
        BaseAdapter dataSetChangedObserver = c();
        if (!(dataSetChangedObserver instanceof c_2)) {
            throw new IllegalArgumentException("BaseAdapter should implement Insertable!");
        }
        d = ((c_2<T>) dataSetChangedObserver);
        e = new com.nhaarman.listviewanimations.itemmanipulation.b.b_2<>(d);
    }

    @Override
    public View getView(final int position, final View convertView, @NonNull final ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Only positions still tracked as inserted are animated. Every other view is returned
        // unchanged.
        if (e.a().contains(position)) {
            // Measure the full height the inserted view will grow to
            view.measure(View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED));
            n heightAnimator = n.b(1, view.getMeasuredHeight());
            heightAnimator.a(new b_2(view));

            b.g.a.a_2[] childAnimators = a(view, parent);
            // One extra slot holds the height animator at index 0, followed by the subclass
            // animators. With the default empty array the length is 1.
            b.g.a.a_2[] animators2 = new b.g.a.a_2[childAnimators.length + 1];
            // Add height animator as first one
            animators2[0] = heightAnimator;
            // Copy child animators
            System.arraycopy(childAnimators, 0, animators2, 1, childAnimators.length);

            b.g.a.c_2 animators = new b.g.a.c_2();
            animators.b(animators2);

            b.g.c.a_2.a(view, 0.0F);
            j alpha = j.a(view, "alpha", 0.0F, 1.0F);

            b.g.a.c_2 animatorSet = new b.g.a.c_2();
            animatorSet.a(animators, alpha);
            animatorSet.a(c);
            // The callback removes this position from the tracker, which may release pending
            // insertions.
            animatorSet.a(new a_3(position));
            animatorSet.b();
        }
        return view;
    }

    /**
     * Wraps the given {@link ListView} and sets it on this {@link a_2} instance.
     *
     * @param listView the {@link ListView} instance for this {@link a_2}
     *                 instance.
     */
    public void a(final ListView listView) {
        a(new b.f.a.c.a_2(listView));
    }

    /**
     * Returns the animators animate on the provided view.
     * Subclasses can override this method to provide their own animations.
     *
     * @param view the view on which the animations should be animated
     * @return the animators animate on the provided view
     */
    protected b.g.a.a_2[] a(final View view, @NonNull final ViewGroup parent) {
        // By default no extra animators are added, so only the height and alpha change.
        return new b.g.a.a_2[0];
    }

    private static class b_2 implements n.g_2 {

        private final View a;

        b_2(final View view) {
            this.a = view;
        }

        @Override
        public void a(final n animation) {
            ViewGroup.LayoutParams layoutParams = a.getLayoutParams();
            // The animated value is cast to int, so fractional heights are truncated.
            layoutParams.height = (int) animation.c();
            a.setLayoutParams(layoutParams);
        }
    }

    private class a_3 extends b.g.a.b_2 {

        private final int a;

        a_3(final int position) {
            this.a = position;
        }

        @Override
        public void c(b.g.a.a_2 animation) {
            // Removing the last tracked position makes the tracker apply its pending insertions.
            a_2.this.e.a(a);
        }
    }
}
