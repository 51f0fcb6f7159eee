package app.ui;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;

import app.api.requests.ApiClient;
import app.api.requests.ClientConfig;
import app.api.requests.NetworkClient;
import app.data.ViewModelKeyProvider;
import app.keys.DefaultKeys;
import json.ServiceModule;
import json.SystemProvider;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.login.LoginWebViewModel;
import com.garlevio.android.voicestorm.settings.SettingsActivity;
import com.garlevio.android.voicestorm.settings.SettingsFragment;
import com.garlevio.android.voicestorm.settings.SettingsViewModel;

import java.util.Map;
import java.util.Set;

/**
 * Holds the object graph as nested components: application, then activity-retained, then activity
 * and view model, then fragment. Each inner component keeps references to the components above it.
 */
public abstract class HiltComponents {

  /**
   * This is the only way to get a builder, because the builder's constructor is private.
   */
  public static ApplicationComponentBuilder builder() {
    return new ApplicationComponentBuilder();
  }

  public static final class ApplicationComponentBuilder {
    private xf.a_2 module;

    private ApplicationComponentBuilder() {
    }

    public ApplicationComponentBuilder setModule(xf.a_2 module) {
      this.module = (xf.a_2) zf.b_2.b(module);
      return this;
    }

    /**
     * A single build() call creates one ApplicationComponentImpl. All retained, activity,
     * view-model and fragment components created from it share that instance.
     */
    public ApplicationComponent build() {
      zf.b_2.a(module, xf.a_2.class);
      return new ApplicationComponentImpl(module);
    }
  }

  private static final class ApplicationComponentImpl extends ApplicationComponent {
    private final xf.a_2 module;

    /**
     * Lets the nested builders and providers be handed this component explicitly, including from
     * inside initialize().
     */
    private final ApplicationComponentImpl self = this;

    private og.a_2 networkClientProvider;

    private og.a_2 clientConfigProvider;

    /**
     * The provider with id 0 reads networkClientProvider when its get() runs. So
     * networkClientProvider is assigned first, and both fields must be set before any get() call.
     */
    private void initialize(final xf.a_2 module) {
      this.networkClientProvider = zf.a_2.a(new ApplicationSwitchingProvider(self, 1));
      this.clientConfigProvider = zf.a_2.a(new ApplicationSwitchingProvider(self, 0));
    }

    private ApplicationComponentImpl(xf.a_2 module) {
      this.module = module;

      // initialize() must finish before onAppReady() can inject anything, since injectApp reads
      // clientConfigProvider.
      initialize(module);
    }

    @Override
    public void onAppReady(VoiceStormApp app) {
      injectApp(app);
    }

    @Override
    public vf.b_2 retainedBuilder() {
      return new ActivityRetainedComponentBuilderImpl(self);
    }

    @Override
    public Set getEmptyKeys() {
      return com.google.common.collect.l1_2.H();
    }

    /**
     * Returns the same app instance it was given, after setting its ClientConfig.
     */
    private VoiceStormApp injectApp(VoiceStormApp app) {
      AppConfigurator.injectClientConfig(app, (ClientConfig) clientConfigProvider.get());
      return app;
    }

    /**
     * Selects what to build by the integer id. The ids used in initialize() must match the cases
     * in get().
     */
    private static final class ApplicationSwitchingProvider implements og.a_2 {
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
            // ClientConfig depends on the network client, which it obtains through
            // networkClientProvider rather than constructing one itself.
            return new ClientConfig(SystemProvider.provide(),
                (ApiClient) applicationComponent.networkClientProvider.get());

          case 1:
            return new NetworkClient(ServiceModule.provide());

          // Any id other than 0 or 1 is a wiring error, not a runtime condition.
          default: throw new AssertionError(id);
        }
      }
    }

    private static final class ActivityRetainedComponentBuilderImpl implements vf.b_2 {
      private final ApplicationComponentImpl applicationComponent;

      private ActivityRetainedComponentBuilderImpl(ApplicationComponentImpl applicationComponent) {
        this.applicationComponent = applicationComponent;
      }

      /**
       * Every call creates a new retained component, each with its own lifecycle provider.
       */
      @Override
      public ComponentBase build() {
        return new ActivityRetainedComponentImpl(applicationComponent);
      }
    }

    private static final class ActivityComponentBuilderImpl implements vf.a_2 {
      private final ApplicationComponentImpl applicationComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponent;

      private Activity activity;

      private ActivityComponentBuilderImpl(ApplicationComponentImpl applicationComponent,
          ActivityRetainedComponentImpl activityRetainedComponent) {
        this.applicationComponent = applicationComponent;
        this.activityRetainedComponent = activityRetainedComponent;
      }

      /**
       * The activity must be supplied through this method before build().
       */
      @Override
      public ActivityComponentBuilderImpl a(Activity activity) {
        this.activity = (Activity) zf.b_2.b(activity);
        return this;
      }

      @Override
      public ObserverBase build() {
        zf.b_2.a(activity, Activity.class);
        return new ActivityComponentImpl(applicationComponent, activityRetainedComponent, activity);
      }
    }

    /**
     * Both the SavedStateHandle and the registry owner are set through a() and b(), and both are
     * checked in build().
     */
    private static final class ViewModelComponentBuilderImpl implements vf.d {
      private final ApplicationComponentImpl applicationComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponent;

      private SavedStateHandle savedStateHandle;

      private rf.c_2 savedStateRegistryOwner;

      private ViewModelComponentBuilderImpl(ApplicationComponentImpl applicationComponent,
          ActivityRetainedComponentImpl activityRetainedComponent) {
        this.applicationComponent = applicationComponent;
        this.activityRetainedComponent = activityRetainedComponent;
      }

      @Override
      public ViewModelComponentBuilderImpl a(SavedStateHandle handle) {
        this.savedStateHandle = (SavedStateHandle) zf.b_2.b(handle);
        return this;
      }

      @Override
      public ViewModelComponentBuilderImpl b(rf.c_2 owner) {
        this.savedStateRegistryOwner = (rf.c_2) zf.b_2.b(owner);
        return this;
      }

      @Override
      public ViewModelComponent build() {
        zf.b_2.a(savedStateHandle, SavedStateHandle.class);
        zf.b_2.a(savedStateRegistryOwner, rf.c_2.class);
        return new ViewModelComponentImpl(applicationComponent, activityRetainedComponent, savedStateHandle, savedStateRegistryOwner);
      }
    }

    private static final class FragmentComponentBuilderImpl implements vf.c_2 {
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
      public FragmentComponentBuilderImpl a(Fragment fragment) {
        this.fragment = (Fragment) zf.b_2.b(fragment);
        return this;
      }

      @Override
      public SheetBase build() {
        zf.b_2.a(fragment, Fragment.class);
        return new FragmentComponentImpl(applicationComponent, activityRetainedComponent, activityComponent, fragment);
      }
    }

    /**
     * Scoped to one view-model request. The providers it creates are bound to this component and
     * to the retained component it was built from.
     */
    private static final class ViewModelComponentImpl extends ViewModelComponent {
      private final ApplicationComponentImpl applicationComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponent;

      private final ViewModelComponentImpl self = this;

      private og.a_2 loginWebViewModelProvider;

      private og.a_2 settingsViewModelProvider;

      private ViewModelComponentImpl(ApplicationComponentImpl applicationComponent,
          ActivityRetainedComponentImpl activityRetainedComponent,
          SavedStateHandle savedStateHandleParam,
          rf.c_2 savedStateRegistryOwnerParam) {
        this.applicationComponent = applicationComponent;
        this.activityRetainedComponent = activityRetainedComponent;

        initialize(savedStateHandleParam, savedStateRegistryOwnerParam);

      }

      private void initialize(final SavedStateHandle savedStateHandleParam,
          final rf.c_2 savedStateRegistryOwnerParam) {
        // These providers are not wrapped, so each get() constructs a new view model instance.
        this.loginWebViewModelProvider = new ViewModelSwitchingProvider(applicationComponent, activityRetainedComponent, self, 0);
        this.settingsViewModelProvider = new ViewModelSwitchingProvider(applicationComponent, activityRetainedComponent, self, 1);
      }

      @Override
      public Map getViewModelProviders() {
        // The keys are fully qualified class names. Renaming or moving either view model class
        // without updating its key here unlinks it from its provider.
        return com.google.common.collect.c1_2.u("com.garlevio.android.voicestorm.login.LoginWebViewModel", loginWebViewModelProvider, "com.garlevio.android.voicestorm.settings.SettingsViewModel", settingsViewModelProvider);
      }

      private static final class ViewModelSwitchingProvider implements og.a_2 {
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
          // The case ids must match the ones passed in initialize(): 0 for login and 1 for
          // settings.
          switch (id) {
            case 0: // com.garlevio.android.voicestorm.login.LoginWebViewModel
            // Both view models are built from the application module set on the builder, not from
            // the SavedStateHandle passed to this component.
            return new LoginWebViewModel(xf.b_2.a(applicationComponent.module));

            case 1: // com.garlevio.android.voicestorm.settings.SettingsViewModel
            return new SettingsViewModel(xf.c_2.a(applicationComponent.module));

            default: throw new AssertionError(id);
          }
        }
      }
    }

    /**
     * Has no factory of its own; it reuses the hosting activity's, so fragments see the same
     * view-model keys.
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
      public wf.a_2.c_2 getHiltInternalFactoryFactory() {
        return activityComponent.getHiltInternalFactoryFactory();
      }

      @Override
      public void injectSettingsFragment(SettingsFragment fragment) {
      }
    }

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
       * Each call builds a fresh ViewModelComponentBuilderImpl tied to this activity's retained
       * component. It is paired with the union of both key sets.
       */
      @Override
      public wf.a_2.c_2 getHiltInternalFactoryFactory() {
        return wf.b_2.a(getViewModelKeys(), new ViewModelComponentBuilderImpl(applicationComponent, activityRetainedComponent));
      }

      @Override
      public vf.c_2 fragmentComponentBuilder() {
        return new FragmentComponentBuilderImpl(applicationComponent, activityRetainedComponent, self);
      }

      @Override
      public void injectSettingsActivity(SettingsActivity activity) {
      }

      /**
       * Merges the two provided key sets into one set, so a key present in both appears once.
       */
      public Set getViewModelKeys() {
        return com.google.common.collect.l1_2.L(ViewModelKeyProvider.provide(), DefaultKeys.provide());
      }
    }

    /**
     * Outlives individual activity instances. Each activity component it builds shares this
     * retained lifecycle.
     */
    private static final class ActivityRetainedComponentImpl extends ComponentBase {
      private final ApplicationComponentImpl applicationComponent;

      private final ActivityRetainedComponentImpl self = this;

      private og.a_2 provideActivityRetainedLifecycleProvider;

      private ActivityRetainedComponentImpl(ApplicationComponentImpl applicationComponent) {
        this.applicationComponent = applicationComponent;

        initialize();

      }

      private void initialize() {
        // Only one provider id exists here; its switch must keep case 0 in step with this call.
        this.provideActivityRetainedLifecycleProvider = zf.a_2.a(new ActivityRetainedSwitchingProvider(applicationComponent, self, 0));
      }

      @Override
      public vf.a_2 activityComponentBuilder() {
        return new ActivityComponentBuilderImpl(applicationComponent, self);
      }

      @Override
      public rf.a_2 getActivityRetainedLifecycle() {
        return (rf.a_2) provideActivityRetainedLifecycleProvider.get();
      }

      private static final class ActivityRetainedSwitchingProvider implements og.a_2 {
        private final ApplicationComponentImpl applicationComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        private final int id;

        ActivityRetainedSwitchingProvider(ApplicationComponentImpl applicationComponent,
            ActivityRetainedComponentImpl activityRetainedComponent, int id) {
          this.applicationComponent = applicationComponent;
          this.activityRetainedComponent = activityRetainedComponent;
          this.id = id;
        }

        @Override
        public Object get() {
          switch (id) {
            case 0:
            return dagger.hilt.android.internal.managers.c_2.a();

            default: throw new AssertionError(id);
          }
        }
      }
    }
  }
}
