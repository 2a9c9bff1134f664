package sdk.config.distribution;

/**
 * Store the app ships through, mapped to the store_distribution value in event configs.
 */
public enum StoreDistribution {
    GOOGLE,
    HUAWEI
}
