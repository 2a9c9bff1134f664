package app.resources;

/**
 * Resource ids used by the dranera settings screen and file provider paths.
 */
public final class DraneraResourceIds {

    public static final int provider_paths = 2132148228;
    public static final int activity_dranera_settings = 2132148224;

    /**
     * Not instantiable; holds constants only.
     */
    private DraneraResourceIds() {
    }
}
