package com.belberio.android.sdk.end.events.model;

import com.google.gson.annotations.SerializedName;

/**
 * Represent event coming from advertisement.
 */
public final class AdEvent extends Event {

    /**
     * Action values for the "action" field; the validating constructors check only what checkValue
     * enforces, not membership in this set.
     */
    public static final String ADS_ACTION_REQUESTED = "requested";
    public static final String ADS_ACTION_FILLED = "filled";
    public static final String ADS_ACTION_CLICKED = "clicked";
    public static final String ADS_ACTION_DISPLAYED = "displayed";
    public static final String ADS_ACTION_TIMEOUT = "timeout";
    public static final String ADS_ACTION_DISMISSED = "dismissed";
    public static final String ADS_ACTION_FAILED = "failed";

    @SerializedName("action")
    protected final String mAction;

    @SerializedName("ad_network")
    private final String mAdNetwork;
    @SerializedName("placement")
    private final String mPlacement;
    @SerializedName("advertiser_placement")
    private final String mAdvertiserPlacement;

    /**
     * Null whenever the six-argument constructor is used, as are the error code and message.
     */
    @SerializedName("advertisement_id")
    private final String mAdvertisementUuid;
    @SerializedName("error_code")
    private final String mErrorCode;
    @SerializedName("error_message")
    private final String mErrorMessage;

    /**
     * Advertisement Event Constructor.
     *
     * @param adNetwork           the ad network the event is linked to.
     * @param placement           From which advertiser placement this event occur.
     * @param advertiserPlacement the placement id of the ad on the network platform.
     * @param action              the action the user committed.
     * @param advertisementUuid   the unique id when the ad load (can be null if unloaded)
     * @param errorCode           the error code in case of failed delivery
     * @param errorMessage        the error message in case of failed delivery
     * @param properties          Extra properties that can be used to provide more information in some cases.
     * @param timestamp           timestamp in seconds
     */
    public AdEvent(int id, String adNetwork, String placement, String advertiserPlacement, String action, String advertisementUuid, String errorCode, String errorMessage, String properties, long timestamp) {
        // This database-restore constructor skips the field validation that the public creation
        // constructors perform; only the kind is checked by super.
        super(id, KIND_ADVERTISEMENT, properties, timestamp);
        mAction = action;
        mAdNetwork = adNetwork;
        mAdvertiserPlacement = advertiserPlacement;
        mPlacement = placement;
        mAdvertisementUuid = advertisementUuid;
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    public AdEvent(String adNetwork, String placement, String advertiserPlacement, String action, String properties, long timestamp) {
        super(KIND_ADVERTISEMENT, properties, timestamp);
        // Only these four fields are validated; the properties argument is never checked.
        EventValidator.checkValue(adNetwork);
        EventValidator.checkValue(placement);
        EventValidator.checkValue(advertiserPlacement);
        EventValidator.checkValue(action);

        mAction = action;
        mAdNetwork = adNetwork;
        mAdvertiserPlacement = advertiserPlacement;
        mPlacement = placement;

        mAdvertisementUuid = null;
        mErrorCode = null;
        mErrorMessage = null;
    }

    /**
     * Same checks as the shorter constructor; the uuid and error fields may be null.
     */
    public AdEvent(String adNetwork, String placement, String advertiserPlacement, String action, String advertisementUuid, String errorCode, String errorMessage, String properties, long timestamp) {
        super(KIND_ADVERTISEMENT, properties, timestamp);
        EventValidator.checkValue(adNetwork);
        EventValidator.checkValue(placement);
        EventValidator.checkValue(advertiserPlacement);
        EventValidator.checkValue(action);

        mAction = action;
        mAdNetwork = adNetwork;
        mAdvertiserPlacement = advertiserPlacement;
        mPlacement = placement;
        mAdvertisementUuid = advertisementUuid;
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    public String getAdAction() {
        return mAction;
    }

    public String getAdNetwork() {
        return mAdNetwork;
    }

    /**
     * Returns the advertiser placement, not mPlacement; getPlacement returns the latter.
     */
    public String getAdPlacement() {
        return mAdvertiserPlacement;
    }

    public String getAdvertisementUuid() {
        return mAdvertisementUuid;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public String getPlacement() {
        return mPlacement;
    }

    @Override
    public String toString() {
        // Prints no id, unlike Event.toString.
        return "Event{" +
                "mKind='" + mKind + '\'' +
                ", mProperties='" + mProperties + '\'' +
                ", mTimestamp='" + mTimestamp + '\'' +
                ", mAdNetwork='" + mAdNetwork + '\'' +
                ", mPlacement='" + mPlacement + '\'' +
                ", mAdvertiserPlacement='" + mAdvertiserPlacement + '\'' +
                ", mAction='" + mAction + '\'' +
                ", mAdvertisementUuid='" + mAdvertisementUuid + '\'' +
                ", mErrorCode='" + mErrorCode + '\'' +
                ", mErrorMessage='" + mErrorMessage + '\'' +
                '}';
    }
}
