// Stand-in for BasePopup 2.x (not served by any registry): a PopupWindow around the view onCreateContentView()
// makes (called in the constructor, as 2.x does), shown on the screen or beside an anchor view as the popup gravity
// says; onDestroy() runs when the owning activity is destroyed.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public abstract class BasePopupWindow {
    private final Context mContext;
    private final PopupWindow mPopupWindow;
    private int mPopupGravity = Gravity.NO_GRAVITY;

    public BasePopupWindow(Context context) {
        mContext = context;
        View contentView = onCreateContentView();
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
        Activity activity = getActivity();
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.getLifecycle().removeObserver(this);
                        dismiss();
                        onDestroy();
                    }
                }
            });
        }
    }

    public abstract View onCreateContentView();

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(getContext()).inflate(layoutId, null);
    }

    public Context getContext() {
        return mContext;
    }

    private Activity getActivity() {
        Context c = mContext;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    public BasePopupWindow setPopupGravity(int popupGravity) {
        mPopupGravity = popupGravity;
        return this;
    }

    /** shows the popup on the screen, placed by the popup gravity (centred if none) */
    public void showPopupWindow() {
        Activity activity = getActivity();
        if (activity == null) return;
        int gravity = mPopupGravity == Gravity.NO_GRAVITY ? Gravity.CENTER : mPopupGravity;
        mPopupWindow.showAtLocation(activity.getWindow().getDecorView(), gravity, 0, 0);
    }

    public void showPopupWindow(int anchorViewResid) {
        Activity activity = getActivity();
        View anchor = activity == null ? null : activity.findViewById(anchorViewResid);
        if (anchor != null) showPopupWindow(anchor);
        else showPopupWindow();
    }

    /** shows the popup beside the anchor: the gravity says which side (below if none), centred on the other axis */
    public void showPopupWindow(View anchorView) {
        if (anchorView == null) {
            showPopupWindow();
            return;
        }
        View content = mPopupWindow.getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = content.getMeasuredWidth(), h = content.getMeasuredHeight();
        int[] loc = new int[2];
        anchorView.getLocationOnScreen(loc);
        int aw = anchorView.getWidth(), ah = anchorView.getHeight();
        int horizontal = mPopupGravity & Gravity.HORIZONTAL_GRAVITY_MASK, vertical = mPopupGravity & Gravity.VERTICAL_GRAVITY_MASK;
        int x = loc[0] + (aw - w) / 2, y = loc[1] + ah;
        if (horizontal == Gravity.LEFT) x = loc[0] - w;
        else if (horizontal == Gravity.RIGHT) x = loc[0] + aw;
        if (vertical == Gravity.TOP) y = loc[1] - h;
        else if (vertical == Gravity.CENTER_VERTICAL || (vertical == 0 && horizontal != 0 && horizontal != Gravity.CENTER_HORIZONTAL))
            y = loc[1] + (ah - h) / 2;
        mPopupWindow.showAtLocation(anchorView, Gravity.LEFT | Gravity.TOP, x, y);
    }

    public void dismiss() {
        if (mPopupWindow.isShowing()) mPopupWindow.dismiss();
    }

    /** called once the owning activity is destroyed */
    public void onDestroy() {
    }
}
