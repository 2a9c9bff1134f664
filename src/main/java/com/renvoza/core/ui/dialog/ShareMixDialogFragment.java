/*
 * Shows a custom progress dialog for sharing a mix, with a cancel button, a title and a progress
 * bar driven by a nested animator. onCreateDialog builds that animator through its builder, after
 * which setProgress feeds it values and onDestroyView stops it; setProgress calls made before the
 * dialog is created are dropped. setTitle and the animator's start and cancel all go through one
 * handler, created with the fragment on its constructing thread, so that view work runs on that
 * thread in the order posted.
 */
package com.renvoza.core.ui.dialog;

import android.animation.AnimatorSet;
import android.animation.IntEvaluator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import app.resources.Ids;
import app.resources.LayoutIds;

@SuppressLint("ValidFragment")
public class ShareMixDialogFragment extends DialogFragment {
	private ShareProgressAnimator progressHolder;
	private TextView title;
	private Handler handler = new Handler();

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(LayoutIds.dialog_share_mix, null);
		view.findViewById(Ids.dialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the fragment itself, which leads to onDestroyView and so cancels the
				// animation.
				dismiss();
			}
		});
		builder.setView(view);
		ProgressBar progressBar = (ProgressBar) view.findViewById(Ids.progressBar);
		TextView hintProgressBar = (TextView)view.findViewById(Ids.hintProgressBar);
		title = (TextView)view.findViewById(Ids.dialog_title);
		AlertDialog dialog = builder.create();
		ShareProgressAnimator.ShareProgressAnimatorBuilder shareProgressAnimatorBuilder = new ShareProgressAnimator.ShareProgressAnimatorBuilder();
		shareProgressAnimatorBuilder.setProgressBar(progressBar);
		shareProgressAnimatorBuilder.setHintView(hintProgressBar);
		shareProgressAnimatorBuilder.setHandler(handler);
		progressHolder = shareProgressAnimatorBuilder.build();
		return dialog;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (progressHolder != null) {
			progressHolder.cancel();
		}
	}

	public void setProgress(float progress){
		if (progressHolder != null) {
			progressHolder.updateProgress(progress);
		}
	}

	public void setTitle(final String title) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				ShareMixDialogFragment.this.title.setText(title);
			}
		});
	}

	private static class ShareProgressAnimator {
		private ProgressBar progressBar;
		private float progress;

		private AnimatorSet animatorSet;
		private IntEvaluator evaluator;

		private boolean started;
		private StringBuilder percentText= new StringBuilder();
		private TextView hintView;
		private Handler handler;

		public void updateProgress(float progress) {
			this.progress = progress;
            // Only the first call starts the animation; later calls just replace the stored
            // fraction, which the evaluator reads on every frame.
            if (!started) {
                started = true;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
						// The set repeats forever, so it keeps redrawing until cancel runs.
						animatorSet.start();
					}
                });
			}
		}

		/**
		 * Posted through the handler so it runs after any pending start.
		 */
		public void cancel() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					animatorSet.cancel();
				}
			});
		}

		/**
		 * Needs the progress bar, hint view and handler already set, which build checks before
		 * calling it.
		 */
		private void setupAnimator() {
			// Ignores the animation fraction and shows the last reported progress instead
			evaluator = new IntEvaluator() {
				@Override
				public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
					percentText.setLength(0);
					percentText.append((int) (progress * 100));
					percentText.append("%");
					hintView.setText(percentText.toString());
					// With progress 0.5 the hint shows 50% and the bar gets 0 + 0.5 * (1000 - 0) =
					// 500, so a fraction of 1.0 gives 100% and 1000.
					return (int) (startValue + progress * (endValue - startValue));
				}
			};
			ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", 0, 1000);
			// The endless five-second cycle only keeps frames coming; its fraction has no effect
			// on what is shown.
			animator.setDuration(5000);
			animator.setRepeatMode(ObjectAnimator.RESTART);
			animator.setRepeatCount(ObjectAnimator.INFINITE);
			animator.setEvaluator(evaluator);

			animatorSet = new AnimatorSet();
			animatorSet.playTogether(animator);
		}

		/**
		 * Fills a fresh animator field by field, then build checks the three parts and wires the
		 * animation.
		 */
		public static class ShareProgressAnimatorBuilder {
			private ShareProgressAnimator holder;

			public ShareProgressAnimatorBuilder() {
				holder = new ShareProgressAnimator();
			}

			public ShareProgressAnimatorBuilder setProgressBar(ProgressBar progressBar) {
				holder.progressBar = progressBar;
				return this;
			}

			public ShareProgressAnimatorBuilder setHintView(TextView hintView) {
				holder.hintView = hintView;
				return this;
			}

			public ShareProgressAnimatorBuilder setHandler(Handler handler) {
				holder.handler = handler;
				return this;
			}

			public ShareProgressAnimator build() {
				// Each missing part throws IllegalArgumentException naming the setter to call.
				if (holder.progressBar == null) {
					throw new IllegalArgumentException("setProgressBar(ProgressBar)");
				} else if (holder.hintView == null) {
					throw new IllegalArgumentException("setHintProgressBar(TextView)");
				} else if (holder.handler == null) {
					throw new IllegalArgumentException("setHandler(Handler)");
				}
				holder.setupAnimator();
				return holder;
			}
		}
	}
}
