/*
 * Wires the app's dependency graph as a chain of nested components, built top-down. The static
 * builder takes an ApplicationContextModule and yields an application component whose providers
 * create one NetworkClient and one ApiClient, and whose onAppReady hands that ApiClient to the
 * app. From it an activity-retained component is built, from that activity components, and from
 * those fragment components and, through the view-model factory, view-model components. Each child
 * keeps references to its parents so it can reach their module and providers. The cached state
 * lives in the application component's two providers and the retained component's lifecycle
 * provider.
 */
package app.ui;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;

import app.api.requests.ApiClient;
import app.api.requests.ClientConfig;
import app.api.requests.NetworkClient;
import app.api.requests.Logger;
import app.data.ViewModelKeyProvider;
import app.keys.DefaultKeys;
import json.GsonProvider;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.login.LoginWebViewModel;
import com.garlevio.android.voicestorm.settings.SettingsActivity;
import com.garlevio.android.voicestorm.settings.SettingsFragment;
import com.garlevio.android.voicestorm.settings.SettingsViewModel;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

public abstract class HiltComponents {

  /**
   * Entry point of the graph; the returned builder needs setModule before build, or build fails
   * its builder requirement check.
   */
  public static ApplicationComponentBuilder builder() {
    return new ApplicationComponentBuilder();
  }

  public static final class ApplicationComponentBuilder {
    /**
     * Stays null until setModule; setModule rejects null and build rejects a missing module, so
     * every built component holds one.
     */
    private ApplicationContextModule module;

    private ApplicationComponentBuilder() {
    }

    public ApplicationComponentBuilder setModule(ApplicationContextModule module) {
      this.module = (ApplicationContextModule) Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * Each call makes a new component with its own providers, so the single ApiClient and
     * NetworkClient are single per component, not per process.
     */
    public InjectableActivityBase build() {
      Preconditions.checkBuilderRequirement(module, ApplicationContextModule.class);
      return new ApplicationComponentImpl(module);
    }
  }

  private static final class ApplicationComponentImpl extends InjectableActivityBase {
    private final ApplicationContextModule module;

    /**
     * Handed to the switching providers so they can read this component's provider fields when
     * get() runs rather than when they are created.
     */
    private final ApplicationComponentImpl self = this;

    /**
     * Raw Provider wrapped by DoubleCheck in initialize: the first get() builds the NetworkClient
     * and later calls return that same instance.
     */
    private Provider networkClientProvider;

    private Provider apiClientProvider;

    /**
     * Both providers are wrapped with DoubleCheck, making each lazily created once for this
     * component. The assignment order is not load-bearing, because the ApiClient case reads
     * networkClientProvider only inside get(), after both fields are set.
     */
    private void initialize(final ApplicationContextModule module) {
      this.networkClientProvider = DoubleCheck.provider(new ApplicationSwitchingProvider(self, 1));
      this.apiClientProvider = DoubleCheck.provider(new ApplicationSwitchingProvider(self, 0));
    }

    private ApplicationComponentImpl(ApplicationContextModule module) {
      this.module = module;

      // initialize() must finish before onAppReady() can inject anything, since injectApp reads
      // apiClientProvider.
      initialize(module);
    }

    @Override
    public void onAppReady(VoiceStormApp app) {
      injectApp(app);
    }

    /**
     * Each call returns a new builder, and each build on it yields a separate retained component
     * with its own lifecycle provider.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedComponentBuilderImpl(self);
    }

    /**
     * Returns an empty immutable set, so no entries are registered under this setting.
     */
    @Override
    public Set getDisableFragmentGetContextFix() {
      return ImmutableSet.of();
    }

    /**
     * Returns the same app instance it was given, after setting its ApiClient.
     */
    private VoiceStormApp injectApp(VoiceStormApp app) {
      // The cast is needed because the provider is raw; since the provider is cached, repeated
      // calls hand the same ApiClient to the app.
      AppConfigurator.setApiClient(app, (ApiClient) apiClientProvider.get());
      return app;
    }

    /**
     * One Provider class that picks what to build from id: 0 builds the ApiClient, 1 the
     * NetworkClient, and any other id throws AssertionError. It builds a new object on every
     * get(), so single instances come only from the DoubleCheck wrapper applied in initialize.
     */
    private static final class ApplicationSwitchingProvider implements Provider {
      private final ApplicationComponentImpl applicationComponent;

      private final int id;

      ApplicationSwitchingProvider(ApplicationComponentImpl applicationComponent, int id) {
        this.applicationComponent = applicationComponent;
        this.id = id;
      }

      @Override
      public Object get() {
        switch (id) {
          case 0:
            // The ApiClient depends on the network client, which it obtains through
            // networkClientProvider rather than constructing one itself.
            return new ApiClient(new Logger(),
                (ClientConfig) applicationComponent.networkClientProvider.get());

          // Built around the Gson from GsonProvider.INSTANCE; reached through the cached
          // networkClientProvider, so the ApiClient receives this same instance.
          case 1:
            return new NetworkClient(GsonProvider.INSTANCE.getGson());

          default: throw new AssertionError(id);
        }
      }
    }

    /**
     * Has no inputs to set; build only ties a new retained component to this application
     * component.
     */
    private static final class ActivityRetainedComponentBuilderImpl implements ActivityRetainedComponentBuilder {
      private final ApplicationComponentImpl applicationComponent;

      private ActivityRetainedComponentBuilderImpl(ApplicationComponentImpl applicationComponent) {
        this.applicationComponent = applicationComponent;
      }

      @Override
      public ComponentBase build() {
        return new ActivityRetainedComponentImpl(applicationComponent);
      }
    }

    /**
     * Builder for activity components; activity() must be given a non-null activity before build,
     * which checks it again as a builder requirement.
     */
    private static final class ActivityComponentBuilderImpl implements ActivityComponentBuilder {
      private final ApplicationComponentImpl applicationComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponent;

      private Activity activity;

      private ActivityComponentBuilderImpl(ApplicationComponentImpl applicationComponent,
          ActivityRetainedComponentImpl activityRetainedComponent) {
        this.applicationComponent = applicationComponent;
        this.activityRetainedComponent = activityRetainedComponent;
      }

      @Override
      public ActivityComponentBuilderImpl activity(Activity activity) {
        this.activity = (Activity) Preconditions.checkNotNull(activity);
        return this;
      }

      @Override
      public ObserverBase build() {
        Preconditions.checkBuilderRequirement(activity, Activity.class);
        return new ActivityComponentImpl(applicationComponent, activityRetainedComponent, activity);
      }
    }

    /**
     * Both savedStateHandle and viewModelLifecycle must be set, each non-null, before build; every
     * build creates a view-model component with its own providers.
     */
    private static final class ViewModelComponentBuilderImpl implements ViewModelComponentBuilder {
      private final ApplicationComponentImpl applicationComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponent;

      private SavedStateHandle savedStateHandle;

      /**
       * Holds the ViewModelLifecycle passed to viewModelLifecycle(), despite the field name.
       */
      private ViewModelLifecycle savedStateRegistryOwner;

      private ViewModelComponentBuilderImpl(ApplicationComponentImpl applicationComponent,
          ActivityRetainedComponentImpl activityRetainedComponent) {
        this.applicationComponent = applicationComponent;
        this.activityRetainedComponent = activityRetainedComponent;
      }

      @Override
      public ViewModelComponentBuilderImpl savedStateHandle(SavedStateHandle handle) {
        this.savedStateHandle = (SavedStateHandle) Preconditions.checkNotNull(handle);
        return this;
      }

      @Override
      public ViewModelComponentBuilderImpl viewModelLifecycle(ViewModelLifecycle owner) {
        this.savedStateRegistryOwner = (ViewModelLifecycle) Preconditions.checkNotNull(owner);
        return this;
      }

      @Override
      public InjectableFragmentBase build() {
        Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
        Preconditions.checkBuilderRequirement(savedStateRegistryOwner, ViewModelLifecycle.class);
        return new ViewModelComponentImpl(applicationComponent, activityRetainedComponent, savedStateHandle, savedStateRegistryOwner);
      }
    }

    /**
     * Created by an activity component and carries the whole parent chain, so the fragment
     * component can delegate to that activity component.
     */
    private static final class FragmentComponentBuilderImpl implements FragmentComponentBuilder {
      private final ApplicationComponentImpl applicationComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponent;

      private final ActivityComponentImpl activityComponent;

      private Fragment fragment;

      private FragmentComponentBuilderImpl(ApplicationComponentImpl applicationComponent,
          ActivityRetainedComponentImpl activityRetainedComponent,
          ActivityComponentImpl activityComponent) {
        this.applicationComponent = applicationComponent;
        this.activityRetainedComponent = activityRetainedComponent;
        this.activityComponent = activityComponent;
      }

      @Override
      public FragmentComponentBuilderImpl fragment(Fragment fragment) {
        this.fragment = (Fragment) Preconditions.checkNotNull(fragment);
        return this;
      }

      @Override
      public SheetBase build() {
        Preconditions.checkBuilderRequirement(fragment, Fragment.class);
        return new FragmentComponentImpl(applicationComponent, activityRetainedComponent, activityComponent, fragment);
      }
    }

    /**
     * Maps view-model class names to providers and builds each view model from the application
     * component's module, passing the Application or the Context. Instances are made by the
     * activity component's view-model factory through ViewModelComponentBuilderImpl.
     */
    private static final class ViewModelComponentImpl extends InjectableFragmentBase {
      private final ApplicationComponentImpl applicationComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponent;

      private final ViewModelComponentImpl self = this;

      private Provider loginWebViewModelProvider;

      private Provider settingsViewModelProvider;

      private ViewModelComponentImpl(ApplicationComponentImpl applicationComponent,
          ActivityRetainedComponentImpl activityRetainedComponent,
          SavedStateHandle savedStateHandleParam,
          ViewModelLifecycle savedStateRegistryOwnerParam) {
        this.applicationComponent = applicationComponent;
        this.activityRetainedComponent = activityRetainedComponent;

        initialize(savedStateHandleParam, savedStateRegistryOwnerParam);

      }

      /**
       * Neither provider is wrapped in DoubleCheck, so every get() returns a new view model; ids 0
       * and 1 must match the cases in ViewModelSwitchingProvider.get.
       */
      private void initialize(final SavedStateHandle savedStateHandleParam,
          final ViewModelLifecycle savedStateRegistryOwnerParam) {
        this.loginWebViewModelProvider = new ViewModelSwitchingProvider(applicationComponent, activityRetainedComponent, self, 0);
        this.settingsViewModelProvider = new ViewModelSwitchingProvider(applicationComponent, activityRetainedComponent, self, 1);
      }

      /**
       * Keys are fully qualified class names; ImmutableMap.of rejects duplicate keys, so each view
       * model must appear once.
       */
      @Override
      public Map getHiltViewModelMap() {
        return ImmutableMap.of("com.garlevio.android.voicestorm.login.LoginWebViewModel", loginWebViewModelProvider, "com.garlevio.android.voicestorm.settings.SettingsViewModel", settingsViewModelProvider);
      }

      private static final class ViewModelSwitchingProvider implements Provider {
        private final ApplicationComponentImpl applicationComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        private final ViewModelComponentImpl viewModelComponent;

        private final int id;

        ViewModelSwitchingProvider(ApplicationComponentImpl applicationComponent,
            ActivityRetainedComponentImpl activityRetainedComponent,
            ViewModelComponentImpl viewModelComponent, int id) {
          this.applicationComponent = applicationComponent;
          this.activityRetainedComponent = activityRetainedComponent;
          this.viewModelComponent = viewModelComponent;
          this.id = id;
        }

        @Override
        public Object get() {
          // Id 0 receives the module's Application, id 1 its Context; any other id throws
          // AssertionError.
          switch (id) {
            case 0: // com.garlevio.android.voicestorm.login.LoginWebViewModel
            return new LoginWebViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationComponent.module));

            case 1: // com.garlevio.android.voicestorm.settings.SettingsViewModel
            return new SettingsViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponent.module));

            default: throw new AssertionError(id);
          }
        }
      }
    }

    /**
     * Has no providers of its own and forwards view-model factory requests to its activity
     * component, so a fragment's factory is built from the same keys and parent chain as its
     * activity's.
     */
    private static final class FragmentComponentImpl extends SheetBase {
      private final ApplicationComponentImpl applicationComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponent;

      private final ActivityComponentImpl activityComponent;

      private final FragmentComponentImpl self = this;

      private FragmentComponentImpl(ApplicationComponentImpl applicationComponent,
          ActivityRetainedComponentImpl activityRetainedComponent,
          ActivityComponentImpl activityComponent, Fragment fragmentParam) {
        this.applicationComponent = applicationComponent;
        this.activityRetainedComponent = activityRetainedComponent;
        this.activityComponent = activityComponent;


      }

      @Override
      public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        return activityComponent.getHiltInternalFactoryFactory();
      }

      /**
       * Empty body: SettingsFragment receives no members from this component.
       */
      @Override
      public void injectSettingsFragment(SettingsFragment fragment) {
      }
    }

    /**
     * Activity-level component that builds the view-model factory and hands out fragment builders
     * bound to itself and its parents.
     */
    private static final class ActivityComponentImpl extends ObserverBase {
      private final ApplicationComponentImpl applicationComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponent;

      private final ActivityComponentImpl self = this;

      private ActivityComponentImpl(ApplicationComponentImpl applicationComponent,
          ActivityRetainedComponentImpl activityRetainedComponent, Activity activityParam) {
        this.applicationComponent = applicationComponent;
        this.activityRetainedComponent = activityRetainedComponent;


      }

      /**
       * Builds a new factory on each call from the view-model keys and a new
       * ViewModelComponentBuilderImpl; that builder is what later creates view-model components.
       */
      @Override
      public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelComponentBuilderImpl(applicationComponent, activityRetainedComponent));
      }

      @Override
      public FragmentComponentBuilder fragmentComponentBuilder() {
        return new FragmentComponentBuilderImpl(applicationComponent, activityRetainedComponent, self);
      }

      /**
       * Empty body: SettingsActivity receives no members from this component.
       */
      @Override
      public void injectSettingsActivity(SettingsActivity activity) {
      }

      /**
       * Set of the two provided keys; if both providers return equal values, ImmutableSet.of keeps
       * just one.
       */
      public Set getViewModelKeys() {
        return ImmutableSet.of(ViewModelKeyProvider.provide(), DefaultKeys.provide());
      }
    }

    /**
     * Holds one cached ActivityRetainedLifecycle and creates activity component builders that
     * point back to this component.
     */
    private static final class ActivityRetainedComponentImpl extends ComponentBase {
      private final ApplicationComponentImpl applicationComponent;

      private final ActivityRetainedComponentImpl self = this;

      private Provider provideActivityRetainedLifecycleProvider;

      private ActivityRetainedComponentImpl(ApplicationComponentImpl applicationComponent) {
        this.applicationComponent = applicationComponent;

        initialize();

      }

      /**
       * DoubleCheck makes the lifecycle created on the first get() and returned again on later
       * calls for this component.
       */
      private void initialize() {
        this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new ActivityRetainedSwitchingProvider(applicationComponent, self, 0));
      }

      @Override
      public ActivityComponentBuilder activityComponentBuilder() {
        return new ActivityComponentBuilderImpl(applicationComponent, self);
      }

      @Override
      public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        return (ActivityRetainedLifecycle) provideActivityRetainedLifecycleProvider.get();
      }

      private static final class ActivityRetainedSwitchingProvider implements Provider {
        private final ApplicationComponentImpl applicationComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        private final int id;

        ActivityRetainedSwitchingProvider(ApplicationComponentImpl applicationComponent,
            ActivityRetainedComponentImpl activityRetainedComponent, int id) {
          this.applicationComponent = applicationComponent;
          this.activityRetainedComponent = activityRetainedComponent;
          this.id = id;
        }

        /**
         * Handles only id 0, delegating to the library factory for the ActivityRetainedLifecycle;
         * other ids throw AssertionError.
         */
        @Override
        public Object get() {
          switch (id) {
            case 0:
            return ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

            default: throw new AssertionError(id);
          }
        }
      }
    }
  }
}
