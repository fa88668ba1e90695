// Stand-in for the crop library's Uri helper: finds the image Uri an Intent carries.
package com.isseiaoki.simplecropview.c;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class b {
    public static Uri a(Context context, Intent intent) {
        Uri uri = intent.getData();
        return uri != null ? uri : (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
    }
}
