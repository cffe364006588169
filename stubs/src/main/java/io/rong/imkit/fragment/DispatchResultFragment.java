// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): a kit fragment (base of the kit's settings screens) that gets activity results.
package io.rong.imkit.fragment;

public abstract class DispatchResultFragment extends UriFragment {
}
