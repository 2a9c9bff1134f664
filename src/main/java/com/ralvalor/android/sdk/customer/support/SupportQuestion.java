package com.ralvalor.android.sdk.customer.support;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A question of the support form: the title shown, the title written in the mail, an optional
 * hint (0 = none) and the minimum answer length (0 = none).
 */
public class SupportQuestion implements Parcelable {

    private final int titleRes;
    private final int mailTitleRes;
    private final int hintRes;
    private final int minLength;

    public SupportQuestion(int titleRes, int mailTitleRes, int hintRes, int minLength) {
        this.titleRes = titleRes;
        this.mailTitleRes = mailTitleRes;
        this.hintRes = hintRes;
        this.minLength = minLength;
    }

    private SupportQuestion(Parcel in) {
        this.titleRes = in.readInt();
        this.mailTitleRes = in.readInt();
        this.hintRes = in.readInt();
        this.minLength = in.readInt();
    }

    public int getTitle() {
        return titleRes;
    }

    public String getText(Context context) {
        return context.getString(mailTitleRes);
    }

    public int getHintRes() {
        return hintRes;
    }

    public int getMinLength() {
        return minLength;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(titleRes);
        dest.writeInt(mailTitleRes);
        dest.writeInt(hintRes);
        dest.writeInt(minLength);
    }

    public static final Parcelable.Creator<SupportQuestion> CREATOR = new Parcelable.Creator<SupportQuestion>() {
        @Override
        public SupportQuestion createFromParcel(Parcel source) {
            return new SupportQuestion(source);
        }

        @Override
        public SupportQuestion[] newArray(int size) {
            return new SupportQuestion[size];
        }
    };
}
