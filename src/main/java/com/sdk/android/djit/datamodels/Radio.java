/*
 * Radio data item that adds only its name to the shared fields.
 */
package com.sdk.android.djit.datamodels;

public interface Radio extends Data {

    String getRadioName();

}
