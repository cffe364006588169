// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): true when all permissions are granted; otherwise asks for them through the fragment.
package io.rong.imkit.utilities;

import android.content.pm.PackageManager;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import java.util.ArrayList;
import java.util.List;

public class PermissionCheckUtil {
    public static boolean requestPermissions(Fragment fragment, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions)
            if (ContextCompat.checkSelfPermission(fragment.requireContext(), p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        if (missing.isEmpty()) return true;
        fragment.requestPermissions(missing.toArray(new String[0]), 100);
        return false;
    }
}
