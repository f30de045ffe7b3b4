/*
 * Parses a form-encoded login reply such as oauth_token=a&oauth_token_secret=b&free_trial=1 into a
 * LoginResponse by splitting it into key=value pairs and picking three keys out of them.
 */
package app.api;

import com.cytaren.android.network.LoginResponse;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

public final class LoginResponseParser {
    public static final LoginResponseParser INSTANCE = new LoginResponseParser();

    private LoginResponseParser() {
    }

    public final LoginResponse parseLoginResponse(String response) throws URISyntaxException {
        Intrinsics.checkNotNullParameter(response, "response");
        List responseParams = StringsKt.split(response, new String[]{"&"}, false, 0);
        Map mappedResponseParams = new HashMap();
        Iterator iterator = responseParams.iterator();
        while (iterator.hasNext()) {
            List keyValue = StringsKt.split((String) iterator.next(), new String[]{"="}, false, 0);
            // Values are stored as split, with no URL decoding, and a repeated key keeps its last
            // value.
            mappedResponseParams.put(keyValue.get(0), keyValue.get(1));
        }
        // A key missing from the reply leaves that field null.
        return new LoginResponse((String) mappedResponseParams.get("oauth_token"), (String) mappedResponseParams.get("oauth_token_secret"), (String) mappedResponseParams.get("free_trial"));
    }
}
