/*
 * Switches the session delegate between a no-op default and one built from the session feature
 * configuration. An atomic flag records whether configure has run since the last reset. configure
 * and reset each replace the delegate first and then set the flag, so the flag changes only after
 * the new delegate is in place.
 */
package sdk.session

import app.feature.AboutViewModel
import app.feature.BasePostViewModel
import app.feature.EmptyFeature
import app.shared.AppInstances
import config.SdkConfiguration
import core.SdkCore
import delegate.SessionDelegate
import delegates.ConfiguredSessionDelegate
import delegates.NoOpSessionDelegate
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Holds the session delegate: a default one until [configure] builds one from the
 * configuration, and again after [reset].
 */
class SdkSessionManager constructor(
  private val sdkCore: SdkCore,
) {

  private val configured = AtomicBoolean(false)
  private var delegate: SessionDelegate = NoOpSessionDelegate()

  fun configure(configuration: SdkConfiguration.Feature.SessionFeature) {
    delegate = createDelegate(configuration)
    configured.set(true)
  }

  fun reset() {
    delegate = NoOpSessionDelegate()
    configured.set(false)
  }

  /**
   * The built delegate shares this manager's sdkCore, and the configured base URL reaches it only
   * through the media URL resolver.
   */
  private fun createDelegate(configuration: SdkConfiguration.Feature.SessionFeature): SessionDelegate {
    val baseUrl = configuration.baseUrl
    return ConfiguredSessionDelegate(
      sdkCore = sdkCore,
      featureConfigurationResolver = EmptyFeature(),
      mediaUrlResolver = BasePostViewModel(baseUrl),
      secretResolver = AboutViewModel(),
      currentThread = AppInstances.current(),
    )
  }

  companion object
}
