/*
 * Lists jobs in a RecyclerView and marks the selected job with a check icon. Unless that job is
 * the crossfader, it also shows a coloured label for the current deck. A click on any row goes
 * through JobViewHolder to the OnJobDeckListener, with that row's job and the adapter's single
 * currentDeck value. The job array, selected job and deck are kept as given to the constructor and
 * never changed here.
 */
package com.belberio.android.seldenor.library.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import sdk.mixfader.android.library.core.R;
import sdk.mixfader.android.library.core.SettingStrings;
import app.seldenor.model.SeldeNorAssignment;

public class JobDeckAdapter extends RecyclerView.Adapter<JobDeckAdapter.JobViewHolder> {
    private Context context;
    /**
     * Deck number, read in onBindViewHolder: 0 means deck A, and any other value means deck B.
     */
    private int currentDeck;
    private int[] jobs;
    private OnJobDeckListener listener;
    private int selectedJob;

    public interface OnJobDeckListener {
        void onJobDeckSelected(int job, int deck);
    }

    public class JobViewHolder extends RecyclerView.ViewHolder {
        public ImageView checkIcon;
        public TextView deckName;
        public TextView jobName;

        public JobViewHolder(View itemView) {
            super(itemView);
            this.checkIcon = (ImageView) itemView.findViewById(R.id.img_check);
            this.jobName = (TextView) itemView.findViewById(R.id.tv_job_name);
            this.deckName = (TextView) itemView.findViewById(R.id.tv_deck);
        }

        /**
         * Replaces the row's click listener on each bind, so a recycled row reports the job it now
         * shows. A null listener makes clicks do nothing.
         */
        public void setJobClickListener(final int job) {
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (JobDeckAdapter.this.listener != null) {
                        JobDeckAdapter.this.listener.onJobDeckSelected(job, JobDeckAdapter.this.currentDeck);
                    }
                }
            });
        }
    }

    public JobDeckAdapter(Context context, int[] jobs, int selectedJob, int currentDeck, OnJobDeckListener listener) {
        this.context = context;
        this.jobs = jobs;
        this.selectedJob = selectedJob;
        this.currentDeck = currentDeck;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.jobs.length;
    }

    @Override
    public void onBindViewHolder(JobViewHolder holder, int position) {
        int job = this.jobs[position];
        // Every branch sets both visibilities, because a recycled row may still show the icon or
        // label from the job it held before.
        if (job == this.selectedJob) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            if (job != SeldeNorAssignment.TYPE_CROSSFADER) {
                // For example, currentDeck 0 picks the deck A string and the dark deck A colour,
                // while 1 or any other value picks deck B's string and colour.
                int deckStr = this.currentDeck == 0 ? SettingStrings.deck_a : SettingStrings.deck_b;
                String deckName = this.context.getResources().getString(deckStr);
                String deck = deckName.substring(0, 1).toUpperCase() + deckName.substring(1);
                int colorRes = this.currentDeck == 0 ? R.color.primary_dark_deck_a : R.color.primary_dark_deck_b;
                holder.deckName.setVisibility(View.VISIBLE);
                holder.deckName.setText(deck);
                holder.deckName.setTextColor(ContextCompat.getColor(this.context, colorRes));
            } else {
                holder.deckName.setVisibility(View.GONE);
            }
        } else {
            holder.checkIcon.setVisibility(View.GONE);
            holder.deckName.setVisibility(View.GONE);
        }
        holder.jobName.setText(SeldeNorAssignment.getRoleName(this.context, job));
        holder.setJobClickListener(job);
    }

    @Override
    public JobViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.row_job, parent, false);
        return new JobViewHolder(view);
    }
}
