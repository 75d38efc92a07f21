/*
 * Reads the default server base URL from the string resource endpoint_url.
 */
package br.com.welvanix.branovia.bahia.util;

import android.content.Context;

import br.com.welvanix.branovia.bahia.R;

public class EndpointUtil {

    /** The default server base URL (res/values/endpoints.xml); it ends with "/". */
    public static String getEndpoint(Context context) {
        return context.getString(R.string.endpoint_url);
    }
}
