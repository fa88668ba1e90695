// Stand-in for the crop library's Uri helper: finds the image Uri an Intent carries; it takes
// no persistable permission.
package com.isseiaoki.simplecropview.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Utils {
    public static Uri ensureUriPermission(Context context, Intent intent) {
        Uri uri = intent.getData();
        return uri != null ? uri : (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
    }
}
