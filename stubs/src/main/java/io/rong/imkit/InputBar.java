// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): the input bar's layout styles.
package io.rong.imkit;

public class InputBar {
    public enum Style { STYLE_SWITCH_CONTAINER_EXTENSION }
}
