package com.ralvalor.android.sdk.customer.support;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides access to open a customer support UI
 * or declare a custom listener.
 * The listener will be notified when the form is sent.
 */
@SuppressWarnings("JavaDoc")
public class CustomerSupportManager {

    /**
     * Listener contract to listen form events.
     */
    public interface Listener {

        /**
         * Notify that the feedback of the questions was submitted.
         *
         * @param categoryTitle the default category title
         * @param categoryName the child category title
         */
        void onFormSubmitted(final String categoryTitle, final String categoryName);

        /**
         * Notify that the feedback of the question was submitted with
         * a boolean flag <code>true</code> if the category is enabled,
         * <code>false</code> if the category is disabled.
         *
         * @param categoryTitle the default category title
         * @param categoryName the child category title
         * @param isEnabled the flag is true if the category is enabled
         */
        void onFormSubmittedWithFlag(final String categoryTitle, final String categoryName, final boolean isEnabled);

    }

    /**
     * Created lazily without synchronisation, so getInstance is meant to be called from one thread
     * such as the main thread.
     */
    private static CustomerSupportManager instance;

    private final List<Listener> listeners = new ArrayList<>();

    private CustomerSupportManager() {
        // You shouldn't instantiate this.
    }

    /**
     * Get manager instance.
     *
     * @return Instance.
     */
    public static CustomerSupportManager getInstance() {

        if (instance == null) {
            instance = new CustomerSupportManager();
        }

        return instance;

    }

    /**
     * Open customer support form.
     *
     * @param context Context.
     * @param config Support configuration.
     */
    public void start(Context context, SupportConfig config) {

        CustomerSupportActivity.start(context, config);

    }

    /**
     * Register a listener to be notified when the form is sent.
     *
     * @param listener Listener.
     */
    public void addListener(Listener listener) {

        listeners.add(listener);

    }

    /**
     * Unregister a previously registered listener.
     *
     * @param listener Listener.
     */
    public void removeListener(Listener listener) {

        listeners.remove(listener);

    }

    /**
     * Calls listeners in registration order on the calling thread; a listener that throws stops
     * the rest.
     */
    protected void notifyListenersWithFlag(String categoryTitle, String categoryName, boolean enabled) {

        for (Listener listener : listeners) {

            listener.onFormSubmittedWithFlag(categoryTitle, categoryName, enabled);

        }

    }

    protected void notifyListeners(String categoryTitle, String categoryName) {

        for (Listener listener : listeners) {

            listener.onFormSubmitted(categoryTitle, categoryName);

        }

    }

}
