package com.ralvalor.android.sdk.customer.support;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Configuration of the support form: the category tree, the mail address and FAQ link (string
 * resources), the colours and the orientation (0 free, 1 portrait, 2 landscape).
 * Travels to CustomerSupportActivity as a Parcelable extra.
 *
 * @see Builder
 */
public class SupportConfig implements Parcelable {

    private final int emailRes;
    private final int linkRes;
    private final SupportCategory rootCategory;
    private final int foregroundColor;
    private final int accentColor;
    private final int backgroundColor;
    private final int primaryColor;
    private final int orientation;

    private SupportConfig(Builder builder) {
        this.emailRes = builder.emailRes;
        this.linkRes = builder.linkRes;
        this.rootCategory = builder.rootCategory;
        this.foregroundColor = builder.foregroundColor;
        this.accentColor = builder.accentColor;
        this.backgroundColor = builder.backgroundColor;
        this.primaryColor = builder.primaryColor;
        this.orientation = builder.orientation;
    }

    private SupportConfig(Parcel in) {
        this.emailRes = in.readInt();
        this.linkRes = in.readInt();
        this.rootCategory = in.readParcelable(SupportCategory.class.getClassLoader());
        this.foregroundColor = in.readInt();
        this.accentColor = in.readInt();
        this.backgroundColor = in.readInt();
        this.primaryColor = in.readInt();
        this.orientation = in.readInt();
    }

    public int getOrientation() {
        return orientation;
    }

    public int getToolbarColor() {
        return primaryColor;
    }

    public int getToolbarTextColor() {
        return foregroundColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTextColor() {
        return foregroundColor;
    }

    public int getAccentColor() {
        return accentColor;
    }

    public int getInputColor() {
        return accentColor;
    }

    public SupportCategory getRootCategory() {
        return rootCategory;
    }

    public String getEmail(Context context) {
        return context.getString(emailRes);
    }

    public String getLink(Context context) {
        return context.getString(linkRes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(emailRes);
        dest.writeInt(linkRes);
        dest.writeParcelable(rootCategory, flags);
        dest.writeInt(foregroundColor);
        dest.writeInt(accentColor);
        dest.writeInt(backgroundColor);
        dest.writeInt(primaryColor);
        dest.writeInt(orientation);
    }

    public static final Parcelable.Creator<SupportConfig> CREATOR = new Parcelable.Creator<SupportConfig>() {
        @Override
        public SupportConfig createFromParcel(Parcel source) {
            return new SupportConfig(source);
        }

        @Override
        public SupportConfig[] newArray(int size) {
            return new SupportConfig[size];
        }
    };

    public static class Builder {

        private final int emailRes;
        private final SupportCategory rootCategory;
        private int linkRes;
        private int foregroundColor = Color.BLACK;
        private int accentColor = Color.BLUE;
        private int backgroundColor = Color.WHITE;
        private int primaryColor = Color.LTGRAY;
        private int orientation;

        /**
         * @param emailRes string resource of the address the mail is written to
         * @param rootCategory root of the category tree
         */
        public Builder(int emailRes, SupportCategory rootCategory) {
            if (rootCategory == null) {
                throw new IllegalArgumentException("the root category cannot be null.");
            }
            this.emailRes = emailRes;
            this.rootCategory = rootCategory;
        }

        /**
         * String resource of the link opened when the FAQ did not help.
         */
        public Builder setLink(int linkRes) {
            this.linkRes = linkRes;
            return this;
        }

        public Builder setForegroundColor(int color) {
            this.foregroundColor = color;
            return this;
        }

        public Builder setAccentColor(int color) {
            this.accentColor = color;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder setPrimaryColor(int color) {
            this.primaryColor = color;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public SupportConfig build() {
            return new SupportConfig(this);
        }
    }
}
