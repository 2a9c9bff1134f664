/*
 * Shared fields for every data item: a type code, a cover string for a size, and a source id and
 * data id; Utils compares items by those ids.
 */
package com.sdk.android.djit.datamodels;

public interface Data {

    public int getDataType();

    public String getCover(int width,int height);

    public int getSourceId();

    public void setSourceId(int sourceId);

    public String getDataId();

    public static class Utils {

        public static boolean equals(Data data, Data otherData){
            if(data==otherData)
                return true;
            if(data==null||otherData==null)
                return false;
            // Two items are equal only when both their data ids and their source ids match.
            return !(!data.getDataId().equals(otherData.getDataId()) || data.getSourceId() != otherData.getSourceId());
        }

    }
}
