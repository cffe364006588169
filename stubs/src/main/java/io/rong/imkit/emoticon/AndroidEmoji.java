// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): emoji in texts; the system font draws them, so nothing is replaced.
package io.rong.imkit.emoticon;

import android.text.Spannable;

public class AndroidEmoji {
    public static void ensure(Spannable spannable) {
    }
}
