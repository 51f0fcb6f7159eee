/*
 * Reads scanned QR barcodes for login and checks that their host belongs to a known server
 * environment, switching the saved active environment when the host matches a different one.
 * getHostFromBarcode and getLinkIdFromBarcode share the same host check, but the link-id method
 * first requires the raw text to match DownloadsAppLinkMatcher.pattern. Member search and loading
 * are passed on to an inner LoginViewModel that this class creates and clears itself.
 */
package com.garlevio.android.voicestorm.login

import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.api.requests.AndroidLogHandler
import app.api.requests.Logger
import app.barcode.Barcode
import app.data.CommunityRepository
import app.debug.DebugSettings
import app.deeplink.DownloadsAppLinkMatcher
import com.garlevio.android.voicestorm.VoiceStormApp

class LoginBarcodeViewModel : ViewModel() {
    private val logger = Logger("javaClass", loggingProvider = AndroidLogHandler())
    /**
     * Built eagerly with an empty Bundle and the shared repositories rather than through a
     * ViewModelProvider, so nothing but this class's onCleared ever clears it.
     */
    private val loginViewModel = LoginViewModel(VoiceStormApp.getInstance(), Bundle(), CommunityRepository.shared, LoginRepository.getInstance())

    fun getHostFromBarcode(barcode: Barcode): String? {
        // A barcode with no raw text, or one whose text parses to a URI without a host, yields
        // null before any environment is examined.
        val uriString = barcode.rawValue ?: return null
        val uri = Uri.parse(uriString)
        val host = uri.host ?: return null
        val authority = uri.authority
        val scheme = uri.scheme
        val path = uri.path
        logger.debug {
            "bar code: $uriString" +
                    "\nhost = $host" +
                    "\nauthority = $authority" +
                    "\nscheme = $scheme" +
                    "\npath = $path"
        }
        var validHost = false
        // Try the active environment first
        val debugSettings = DebugSettings()
        val activeEnvironment = debugSettings.usersEnvironmentSettings
        val baseDomain = activeEnvironment.baseDomain
        // A dot-bounded suffix test, so host "login.example.com" passes for base domain "example.com".
        if (isUnderDomain(host, baseDomain)) {
            validHost = true
        } else {
            // Every other environment whose base domain covers the host is activated and saved in
            // turn, so when several match, the last one in list order stays active.
            debugSettings.environments.let {
                it.forEach { environment ->
                    if (isUnderDomain(host, environment.baseDomain)) {
                        logger.error { "Switching environment to ${environment.name}." }
                        debugSettings.setActiveEnvironment(environment)
                        debugSettings.save()
                        validHost = true
                    }
                }
            }
        }
        // The host is returned exactly as the URI reported it, whichever environment accepted it.
        return if (validHost) {
            host
        } else {
            null
        }
    }

    fun getLinkIdFromBarcode(barcode: Barcode): Long? {
        val uriString = barcode.rawValue ?: return null
        val uri = Uri.parse(uriString)
        val host = uri.host ?: return null
        val authority = uri.authority
        val scheme = uri.scheme
        val path = uri.path
        // find() looks for the pattern anywhere in the raw text, not only in the path, and capture
        // group 1 must hold the id.
        val matcher = DownloadsAppLinkMatcher.pattern.matcher(uriString)
        if (!matcher.find()) return null
        // toLongOrNull gives null for a group that is not a number or does not fit in a Long, and
        // the method then returns null without changing the environment.
        val linkId = matcher.group(1)?.toLongOrNull() ?: return null

        logger.debug {
            "bar code: $uriString" +
                    "\nhost = $host" +
                    "\nauthority = $authority" +
                    "\nscheme = $scheme" +
                    "\npath = $path" +
                    "index = ${path?.indexOf("Link/")} - ${path?.indexOf("/member")}"
        }
        var validHost = false
        // Try the active environment first
        val debugSettings = DebugSettings()
        val activeEnvironment = debugSettings.usersEnvironmentSettings
        val baseDomain = activeEnvironment.baseDomain
        // Same environment check as getHostFromBarcode, so a link from another known environment
        // also switches and saves the active one before the id is returned.
        if (isUnderDomain(host, baseDomain)) {
            validHost = true
        } else {
            debugSettings.environments.let {
                it.forEach { environment ->
                    if (isUnderDomain(host, environment.baseDomain)) {
                        logger.error { "Switching environment to ${environment.name}." }
                        debugSettings.setActiveEnvironment(environment)
                        debugSettings.save()
                        validHost = true
                    }
                }
            }
        }
        return if (validHost) {
            linkId
        } else {
            null
        }
    }

    fun search(constraint: CharSequence?): LiveData<*> {
        // A null constraint is searched as the empty string.
        return loginViewModel.search(constraint?.toString() ?: "")
    }

    /**
     * The affiliation hash is handed unchanged to loadSphere.
     */
    fun loadMember(affiliationHash: Long): LiveData<*> {
        return loginViewModel.loadSphere(affiliationHash)
    }

    /** The inner view model stops observing the shared repositories with this one. */
    override fun onCleared() {
        loginViewModel.onCleared()
    }

    /**
     * Host "myexample.com" fails for base domain "example.com", because the suffix must be
     * preceded by a dot.
     */
    private fun isUnderDomain(host: String, baseDomain: String): Boolean =
        host == baseDomain || host.endsWith(".$baseDomain")
}
