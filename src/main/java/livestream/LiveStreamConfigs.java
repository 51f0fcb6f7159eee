/*
 * Turns a start-live-stream response into an RTSP stream configuration and a stream object built
 * from it. buildConfiguration fills in the host, port, context, buffer time, stream name, license
 * key and a parameter string. It also adds the app's package name as the bundle ID when package
 * info is available. createStream then wraps that configuration in a connection.
 */
package livestream;

import android.content.Context;
import android.content.pm.PackageInfo;

import app.dsapi.AccountPersister;

import com.garlevio.dsapi.v1.type.DsApiStartLiveStream;
import com.veldano.streaming.R5Connection;
import com.veldano.streaming.R5Stream;
import com.veldano.streaming.R5StreamProtocol;
import com.veldano.streaming.config.R5Configuration;

public abstract class LiveStreamConfigs {

    public static R5Configuration buildConfiguration(Context context, DsApiStartLiveStream dsApiStartLiveStream) {
        // Uses the port listed under "rtsp" when the response has one, otherwise 8554; for
        // example, ports {rtsp=1935} gives 1935 and an empty map gives 8554.
        int port = dsApiStartLiveStream.ports.containsKey("rtsp") ?
                dsApiStartLiveStream.ports.get("rtsp") : 8554;

        R5Configuration config = new R5Configuration(R5StreamProtocol.RTSP,
                dsApiStartLiveStream.host,
                port,
                dsApiStartLiveStream.contextName);
        config.setBufferTime(dsApiStartLiveStream.bufferTimeSeconds);
        config.setStreamName(dsApiStartLiveStream.streamName);
        config.setLicenseKey(dsApiStartLiveStream.licenseKey);
        config.setParameters(buildParameters(dsApiStartLiveStream));

        PackageInfo packageInfo = AccountPersister.getPackageInfo(context);
        // Package info may be null, in which case the bundle ID is simply left unset.
        if (packageInfo != null) {
            config.setBundleID(packageInfo.packageName);
        }
        return config;
    }

    private static String buildParameters(DsApiStartLiveStream dsApiStartLiveStream) {
        // Builds semicolon-separated key=value pairs; for example, token abc and stream s1 give
        // "token=abc;stream=s1;activitySource=Android".
        return new StringBuilder()
                .append("token").append("=").append(dsApiStartLiveStream.token)
                .append(';')
                .append("stream").append("=").append(dsApiStartLiveStream.streamName)
                .append(';')
                .append("activitySource").append("=").append("Android")
                .toString();
    }

    public static R5Stream createStream(R5Configuration config) {
        R5Stream stream = new R5Stream(new R5Connection(config));
        stream.setLogLevel(R5Stream.LOG_LEVEL_INFO);
        return stream;
    }

    public static String getPlaceholderToken() {
        return null;
    }
}
