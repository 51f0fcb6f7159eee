package com.garlevio.android.voicestorm.activity;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs each test in its own app process, as Android starts the app: Robolectric creates a new
 * Application for every test but keeps the app's classes loaded, so their static state (the
 * singletons the app sets up once per process: analytics providers, timers, job queues...) would
 * carry over from earlier tests. Here each test gets its own class loader.
 */
public class AppProcessRunner extends RobolectricTestRunner {

    public AppProcessRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // A class name no class has, one per test: the configuration differs, so Robolectric
        // loads the app anew for the test.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass("process." + method.getDeclaringClass().getName() + "." + method.getName())
                .build();
    }
}
