/*
 * Holds the title, message, link, file uri and MIME type of one share, and is filled only through
 * the nested builder because the constructor is private. The builder writes straight into a single
 * instance, and build() checks that instance and returns the same object. Setters called after
 * build() therefore still change the bundle already returned. setMix fills the file uri, file type
 * and link from a mix in one call.
 */
package app.share;

import com.belberio.android.sdk.multisource.edjingmix.model.local.RenvozaMix;

public class ShareBundle {

    private String mTitle;
    private String mMessage;
    private String mUrl;
    private String mFileUri;
    private String mFileType;

    @Override
    public String toString() {
        return "ShareBundle{" +
                "mTitle='" + mTitle + '\'' +
                ", mMessage='" + mMessage + '\'' +
                ", mUrl='" + mUrl + '\'' +
                ", mFileUri='" + mFileUri + '\'' +
                ", mFileType='" + mFileType + '\'' +
                '}';
    }

    private ShareBundle() {

    }

    public String getUrl() {
        return mUrl;
    }

    public String getFileType() {
        return mFileType;
    }

    public String getFileUri() {
        return mFileUri;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getTitle() {
        return mTitle;
    }

    public static class ShareBundleBuilder {

        private ShareBundle building;

        public ShareBundleBuilder() {
            building = new ShareBundle();
        }

        public ShareBundleBuilder setFileType(String fileType) {
            building.mFileType = fileType;
            return this;
        }

        public ShareBundleBuilder setFileUri(String fileUri) {
            building.mFileUri = fileUri;
            return this;
        }

        public ShareBundleBuilder setMessage(String message) {
            building.mMessage = message;
            return this;
        }

        public ShareBundleBuilder setTitle(String title) {
            building.mTitle = title;
            return this;
        }

        public ShareBundleBuilder setUrl(String url){
            building.mUrl = url;
            return this;
        }

        /**
         * Overwrites any earlier file uri, file type and url. The type comes from
         * ShareIntents.getMimeType, so a format other than MP3 or WAV leaves the file type null.
         */
        public ShareBundleBuilder setMix(RenvozaMix mix){
            building.mFileUri = mix.getDataUri();
            building.mFileType = ShareIntents.getMimeType(mix.getAudioFormat());
            building.mUrl = mix.getServerShareUrl();
            return this;
        }

        /**
         * Requires a non-empty title, plus either a non-empty url or both a non-empty file uri and
         * a non-empty file type. Example: url null, file uri set and file type null throws, while
         * a url with no file passes.
         */
        public ShareBundle build() {
            if (building.mTitle == null || building.mTitle.isEmpty()) {
                throw new IllegalArgumentException("title can't be null or empty");
            }
            if((building.mUrl == null || building.mUrl.isEmpty()) &&
                    (building.mFileUri == null || building.mFileUri.isEmpty()
                        ||building.mFileType == null || building.mFileType.isEmpty())){
                throw new IllegalArgumentException("url or fileUri and fileType can't be null or empty");
            }
            return building;
        }


    }
}
