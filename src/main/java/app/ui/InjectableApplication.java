/*
 * Application base that owns the Hilt root component and hands this application to it once.
 * componentHolder builds the component when generatedComponent asks for it. onCreate calls
 * injectOnce before super.onCreate, and injectOnce casts the component to AppReadyCallback and
 * passes this application as a VoiceStormApp.
 */
package app.ui;

import android.app.Application;

import com.garlevio.android.voicestorm.VoiceStormApp;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class InjectableApplication extends Application implements GeneratedComponentManagerHolder {


    private boolean injected = false;
    /**
     * The injected flag turns later calls into no-ops, so onAppReady runs at most once per
     * application instance.
     */
    protected void injectOnce() {
        if (!injected) {
            injected = true;
            ((AppReadyCallback) generatedComponent()).onAppReady(UnsafeCasts.<VoiceStormApp>unsafeCast(this));
        }
    }


    @Override
    public void onCreate() {
        injectOnce();
        super.onCreate();
    }

    /**
     * The supplier builds the root component with an ApplicationContextModule bound to this application.
     */
    private final dagger.hilt.android.internal.managers.ApplicationComponentManager componentHolder = new dagger.hilt.android.internal.managers.ApplicationComponentManager(new dagger.hilt.android.internal.managers.ComponentSupplier() {
        @Override
        public Object get() {
            return HiltComponents.builder()
                    .setModule(new ApplicationContextModule(InjectableApplication.this)).build();
        }
    });

    public final dagger.hilt.android.internal.managers.ApplicationComponentManager componentManager() {
        return componentHolder;
    }


    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

}
