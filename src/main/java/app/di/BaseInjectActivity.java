/*
 * Injects each subclass during onCreate, after the framework setup, so AppHolder.initialize must
 * run before any such activity starts.
 */
package app.di;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseInjectActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inject(AppHolder.getInstance().getAppComponent());
    }

    protected abstract void inject(AppComponent component);
}
