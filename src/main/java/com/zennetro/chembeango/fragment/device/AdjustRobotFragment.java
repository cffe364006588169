/*
 * Lets the user jog a robot arm in four directions through a RoboticArmPresenter attached to this
 * fragment. Each button gets its own touch listener that consumes every touch event and decides
 * itself between a tap and a hold. It then calls performClick or performLongClick, so the click
 * and long-click methods below run. A tap sends moveRobot(direction, 1), reaching the 800 ms hold
 * sends (direction, 2), and releasing after a hold sends (direction, 0); directions are 1 up, 2
 * right, 3 down, 4 left.
 */
package com.zennetro.chembeango.fragment.device;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.presenter.RoboticArmPresenter;
import com.zennetro.chembeango.presenter.control.BaseView;
import com.zennetro.chembeango.util.ScreenUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.LongClick;
import org.androidannotations.annotations.ViewById;

/*
电动机天轨上下左右调整
 */
@EFragment(R.layout.fragment_adjust_robot)
public class AdjustRobotFragment extends Fragment implements BaseView {

    @ViewById(R.id.bt_up)
    MaterialButton bt_up;

    @ViewById(R.id.bt_right)
    MaterialButton bt_right;

    @ViewById(R.id.bt_down)
    MaterialButton bt_down;

    @ViewById(R.id.bt_left)
    MaterialButton bt_left;


    /**
     * Null until init runs; every button handler and touch listener calls it.
     */
    RoboticArmPresenter presenter;

    /**
     * Runs once the buttons are bound; the presenter must exist before the touch listeners are
     * set, since they call it on release.
     */
    @AfterViews
    void init() {
        presenter = new RoboticArmPresenter();
        presenter.attachView(this);
        // A separate listener per button keeps each button's press time, start point and timer
        // apart.
        bt_up.setOnTouchListener(new MyTouchListener());
        bt_right.setOnTouchListener(new MyTouchListener());
        bt_down.setOnTouchListener(new MyTouchListener());
        bt_left.setOnTouchListener(new MyTouchListener());
    }

    @Click(R.id.bt_up)
    void up() {
        presenter.moveRobot(1, 1);
    }

    @Click(R.id.bt_right)
    void right() {
        presenter.moveRobot(2, 1);
    }

    @Click(R.id.bt_down)
    void down() {
        presenter.moveRobot(3, 1);
    }

    @Click(R.id.bt_left)
    void left() {
        presenter.moveRobot(4, 1);
    }

    /**
     * Reached through performLongClick from the touch listener's timer, not from the platform's
     * own long-press detection.
     */
    @LongClick(R.id.bt_up)
    void longup() {
        presenter.moveRobot(1, 2);
    }

    @LongClick(R.id.bt_right)
    void longright() {
        presenter.moveRobot(2, 2);
    }

    @LongClick(R.id.bt_down)
    void longdown() {
        presenter.moveRobot(3, 2);
    }

    @LongClick(R.id.bt_left)
    void longleft() {
        presenter.moveRobot(4, 2);
    }

    /**
     * Presenter results and errors are ignored on this screen.
     */
    @Override
    public void onSuccess(Object result) {

    }

    @Override
    public void onFailure(String error) {

    }

    /**
     * Tracks one press on one button: ACTION_DOWN starts an 800 ms timer, moving more than
     * CLICKRANGE cancels it, and release decides by elapsed time whether the press was a tap or
     * the end of a hold.
     */
    class MyTouchListener implements View.OnTouchListener {
        //长按时间是800ms
        long longClickTime = 800;

        /**
         * 50 dp in pixels for the current screen, for example 100 px at a density of 2.
         */
        final int CLICKRANGE = ScreenUtils.dp2px(CBGApplication.getContext(), 50);

        long start, end;
        /**
         * Touch point at ACTION_DOWN, relative to the view itself.
         */
        int startX, startY;
        /**
         * Pending long-press timer; null until the first ACTION_DOWN and replaced on each press.
         */
        Disposable subscribe;

        @Override
        public boolean onTouch(final View view, MotionEvent event) {
            Log.d("aaa", "MotionEvent" + event.getAction());
            switch (event.getAction()) {
                //手指 按下
                case MotionEvent.ACTION_DOWN:
                    start = System.currentTimeMillis();
                    Log.d("aaa", start + "");
                    startX = (int) event.getX();
                    startY = (int) event.getY();
                    // The timer result is delivered on the main thread, so performLongClick runs
                    // on the UI thread.
                    subscribe = Observable.timer(longClickTime, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                    //触发长按事件
                                    view.performLongClick();
                                }
                            });
                    break;
                //手指移动
                case MotionEvent.ACTION_MOVE:
                    int moveX = (int) event.getX();
                    int moveY = (int) event.getY();
                    // 判断移动的距离是否过长
                    if (Math.abs(moveX - startX) > CLICKRANGE
                            || Math.abs(moveY - startY) > CLICKRANGE)

                    {
                        Log.d("aaa", " subscribe.dispose()" + CLICKRANGE);

                        //按下后的longclick事件清除掉
                        subscribe.dispose();
                    }
                    break;
                //手指 抬起; a gesture the system cancels ends the same way, without the tap
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Stops the timer if it has not fired; disposing one that already fired has no
                    // effect.
                    subscribe.dispose();
                    end = System.currentTimeMillis();
                    //按下时间短于长按时间则视为点击，调用view.performClick()触发点击事件
                    //去掉这个的话，点击无效
                    if (end - start < longClickTime) {
                        if (event.getAction() == MotionEvent.ACTION_UP) view.performClick();
                    } else {
                        switch (view.getId()) {
                            case R.id.bt_up:
                                presenter.moveRobot(1, 0);
                                break;
                            case R.id.bt_right:
                                presenter.moveRobot(2, 0);
                                break;
                            case R.id.bt_down:
                                presenter.moveRobot(3, 0);
                                break;
                            case R.id.bt_left:
                                presenter.moveRobot(4, 0);
                                break;
                        }

                    }
                    break;
            }
            // Returning true consumes every event, so the view's own click and long-click
            // detection never runs and only the calls above trigger them.
            return true;
        }
    }
}
