package app.image;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;

/**
 * Makes the provider badge transformation of a channel avatar.
 */
public final class ProviderTransforms {

    private ProviderTransforms() {
    }

    /**
     * The badge of the provider's channel icon, its disabled form when enabled is false; no badge
     * for a provider with no icon.
     */
    public static ProviderTransform create(String provider, boolean enabled) {
        return new ProviderTransform(ChannelTypeHelper.getChannelIconResId(VoiceStormApp.instance, provider, enabled));
    }
}
