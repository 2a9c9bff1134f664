/*
 * Tree node for the support form, holding string resource ids for a display name and a mail name,
 * optional child categories, optional questions and an enabled flag. Builder collects children and
 * questions into lists created on first add; the private constructors, from Builder or from a
 * Parcel, set each child's parent to the new node, so parent links are rebuilt on unparceling
 * rather than stored. List getters return fresh copies, or null when nothing was added.
 */
package com.ralvalor.android.sdk.customer.support;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a category of {@link SupportQuestion}.
 * <p>
 * A category can contains another categories.
 * </p>
 *
 * @see Builder
 */
public class SupportCategory implements Parcelable {

    public int getNameRes() {
        return nameRes;
    }

    public String getName(Context context) {
        return context.getString(nameRes);
    }

    public List<SupportQuestion> getQuestions() {
        // null rather than an empty list means no questions were added; the form then walks up
        // parents until it finds a non-empty list.
        return questions != null ? new ArrayList<>(questions) : null;
    }

    public List<SupportCategory> getCategories() {
        return categories != null ? new ArrayList<>(categories) : null;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor's read order: name id, mail name id,
        // children, questions, enabled byte; parent is not written.
        dest.writeInt(this.nameRes);
        dest.writeInt(this.mailNameRes);
        dest.writeTypedList(this.categories);
        dest.writeTypedList(this.questions);
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
    }

    public String getMailName(Context context) {
        return context.getString(mailNameRes);
    }

    public static class Builder {

        private final int nameRes;
        private final int mailNameRes;
        private List<SupportCategory> categories;
        private List<SupportQuestion> questions;
        /**
         * enabled stays false unless setEnabled is called; the form shows its feedback view only
         * for enabled leaf categories.
         */
        private boolean enabled;

        public Builder(int nameRes, int mailNameRes) {

            // Resource id 0 is rejected because getString cannot resolve it.
            if (nameRes == 0 || mailNameRes == 0) {
                throw new IllegalArgumentException("the 'name' or 'mailName' Argument cannot be null");
            }

            this.nameRes = nameRes;
            this.mailNameRes = mailNameRes;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder addCategory(SupportCategory category) {

            // Check category

            if (category == null) {
                throw new IllegalArgumentException("the category cannot be null.");
            }

            // Create list if needed

            if (categories == null) {
                // Lists are created only on first add, so a category built without children keeps
                // null and the form treats it as a leaf.
                categories = new ArrayList<>();
            }

            // Add category

            categories.add(category);
            return this;
        }

        public Builder addQuestion(SupportQuestion question) {

            // Check question

            if (question == null) {
                throw new IllegalArgumentException("the question cannot be null.");
            }

            // Create list if needed

            if (questions == null) {
                questions = new ArrayList<>();
            }

            // Add question

            questions.add(question);
            return this;
        }

        public SupportCategory build() {
            return new SupportCategory(nameRes, mailNameRes, categories, questions, enabled);
        }

    }

    private final int nameRes;

    private final int mailNameRes;

    private final List<SupportCategory> categories;

    private final List<SupportQuestion> questions;

    private final boolean enabled;

    /**
     * Set only by a parent's constructor; null for the root, which is where depth counts and path
     * walks stop.
     */
    private SupportCategory parent;

    private SupportCategory(int nameRes, int mailNameRes, List<SupportCategory> categories, List<SupportQuestion> questions, boolean enabled) {
        this.nameRes = nameRes;
        this.mailNameRes = mailNameRes;
        this.categories = categories;
        this.questions = questions;
        this.enabled = enabled;
        if (categories != null) {
            for (SupportCategory category : this.categories) {
                category.setParent(this);
            }
        }
    }

    private void setParent(SupportCategory parent) {
        this.parent = parent;
    }

    private SupportCategory(Parcel in) {
        this.nameRes = in.readInt();
        this.mailNameRes = in.readInt();
        // CREATOR recursion restores nested children, each of which has already linked its own
        // children; the loop below links this level.
        this.categories = in.createTypedArrayList(CREATOR);
        this.questions = in.createTypedArrayList(SupportQuestion.CREATOR);
        this.enabled = in.readByte() != 0;
        if (categories != null) {
            for (SupportCategory category : this.categories) {
                category.setParent(this);
            }
        }
    }

    public static final Parcelable.Creator<SupportCategory> CREATOR = new Parcelable.Creator<SupportCategory>() {
        @Override
        public SupportCategory createFromParcel(Parcel source) {
            return new SupportCategory(source);
        }

        @Override
        public SupportCategory[] newArray(int size) {
            return new SupportCategory[size];
        }
    };

    public SupportCategory getParent() {
        return parent;
    }
}
