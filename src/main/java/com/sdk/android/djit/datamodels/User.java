/*
 * User data item that adds a name to the shared fields.
 */
package com.sdk.android.djit.datamodels;

public interface User extends Data {

    String getName();

}
