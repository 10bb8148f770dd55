/*
 * Zero-argument callback whose variant picks one of five jobs: storing a quality value in a state,
 * also persisting it, building serial descriptors, or forwarding to a URL pattern or an HTTP/2
 * connection. The value, owner and target fields mean different things in each branch, so the
 * constructor used must match the branch that invoke takes.
 */
package app.actions;

import com.lansafen.music.ui.MainActivity;

import java.util.List;

import kotlinx.serialization.descriptors.SerialDescriptor;

import okhttp3.internal.http2.Http2Connection;

public final class MultiLambda implements P4.a_2 {

    public final int variant;
    public final int value;
    public final Object owner;
    public final Object target;

    public MultiLambda(int quality, MainActivity activity, O.h0_2 settings) {
        this.variant = 1;
        this.value = quality;
        this.owner = settings;
        this.target = activity;
    }

    public MultiLambda(int parameterCount, Object owner, Object target, int variant) {
        this.variant = variant;
        this.value = parameterCount;
        this.owner = owner;
        this.target = target;
    }

    public MultiLambda(k6.m_2 urlPattern, String inputUrl, int flags) {
        this.variant = 3;
        this.owner = urlPattern;
        this.target = inputUrl;
        this.value = flags;
    }

    /**
     * Sets variant 4, which invoke handles in its default branch.
     */
    public MultiLambda(Http2Connection connection, int streamId, List requestHeaders) {
        this.variant = 4;
        this.owner = connection;
        this.value = streamId;
        this.target = requestHeaders;
    }

    @Override
    public final Object invoke() {
        A4.C_2 unit = A4.C_2.a;
        int quality = this.value;

        switch (variant) {
            case 0: {
                O.h0_2 config = (O.h0_2) owner;
                int d = MainActivity.DEFAULT_ID;
                config.j(quality);
                ((O.c0_2) target).setValue(null);
                return unit;
            }
            case 1: {
                MainActivity activity = (MainActivity) target;
                int d = MainActivity.DEFAULT_ID;
                O.h0_2 settings = (O.h0_2) owner;
                settings.j(quality);
                // The same value is also written to shared preferences under "quality" with apply,
                // which does not wait for the disk write.
                activity.getSharedPrefs().edit().putInt("quality", quality).apply();
                return unit;
            }
            case 2: {
                String prefix = (String) owner;
                SerialDescriptor[] descriptors = new SerialDescriptor[quality];
                // Here value is the descriptor count, and target's e array needs at least that
                // many names. Example: prefix Track, names id and title, and count 2 give Track.id
                // and Track.title.
                for (int i = 0; i < quality; i++) {
                    String elementName = ((M6.x_2) target).e[i];
                    descriptors[i] = com.google.protobuf.B0_2.k(
                        prefix + "." + elementName, K6.j.C, new SerialDescriptor[0]);
                }
                return descriptors;
            }
            case 3: {
                String url = (String) target;
                return ((k6.m_2) owner).a(quality, url);
            }
            default: {
                List headers = (List) target;
                return Http2Connection.m((Http2Connection) owner, quality, headers);
            }
        }
    }
}
