/*
 * Mix count and has-mixes flag, read by Gson from nbmixes and hasmixes or set through the nested
 * Builder. The two values are stored independently and no code ties them together, so a count of 3
 * with hasMixes false is accepted.
 */
package com.belberio.android.sdk.multisource.edjingmix.model.dist;

import com.google.gson.annotations.SerializedName;

public class OldRenvozaMixInfo
{

    @SerializedName("nbmixes")
    private int         mNbMixes;

    @SerializedName("hasmixes")
    private boolean     mHasMixes;

    /**
     * @return the nbMixes
     */
    public int getNbMixes()
    {
        return mNbMixes;
    }

    /**
     * 
     * @return the hasMixes
     */
    public boolean hasMixes()
    {
        return mHasMixes;
    }
    
    public static class Builder
    {
        private OldRenvozaMixInfo    mOldRenvozaMixInfo;

        public Builder()
        {
            mOldRenvozaMixInfo = new OldRenvozaMixInfo();
        }

        /**
         * No checks run here; unset fields keep their defaults of 0 and false.
         */
        public OldRenvozaMixInfo build()
        {
            return mOldRenvozaMixInfo;
        }

        public Builder setHasMixes(boolean hasMixes)
        {
            mOldRenvozaMixInfo.mHasMixes = hasMixes;

            return this;
        }

        public Builder setNbMixes(int nbMixes)
        {
            mOldRenvozaMixInfo.mNbMixes = nbMixes;

            return this;
        }
    }
}
