// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): finds the kit's resources (stubs/res, linked
// into the app) by name, so the stand-in needs no R class of its own.
package io.rong.imkit.utilities;

import android.content.Context;
import android.content.res.Resources;

public class RongUtils {
    public static int resId(Context context, String type, String name) {
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        if (id == 0) throw new Resources.NotFoundException(type + "/" + name);
        return id;
    }
}
