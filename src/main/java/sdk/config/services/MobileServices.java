package sdk.config.services;

/**
 * Device services in use; in event configs HMS maps to huawei and any other value to google.
 */
public enum MobileServices {
    GMS,
    HMS
}
