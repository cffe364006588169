/*
 * Debounces text edits. Each non-empty change cancels the pending timer and starts a new 2-second
 * one. If no other non-empty change arrives in that time, onAfterInputText receives that text on
 * the main thread. Subclasses override that hook and can use pos and data, set through the
 * constructors, to tell which item the text belongs to.
 */
package com.zennetro.chembeango.fragment.device;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class MyTextWatcher<T> implements TextWatcher {

    /**
     * pos and data are only stored here; they are there for subclasses to read.
     */
    protected int pos;
    T data;

    public MyTextWatcher(int pos) {
        this.pos = pos;
    }

    public MyTextWatcher(int pos, T data) {
        this.pos = pos;
        this.data = data;
    }

    public MyTextWatcher() {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * The pending timer, if any; disposing it stops the earlier input from being delivered.
     */
    public Disposable disposable;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is copied now, so the delayed call gets the value from this change, not later
        // edits.
        final String input = s.toString();

        // An empty change does not cancel the pending timer, so the last non-empty text is still
        // delivered after clearing the field.
        if (!TextUtils.isEmpty(input)) {
            //当输入的时候  停顿的时间内  把之前的输出结果取消输出 没有输出的开启新的一次输出
            if (disposable != null)
                disposable.dispose();

            disposable = Observable.timer(2, TimeUnit.SECONDS)//2秒以内没有发生变化就触发事件
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            onAfterInputText(input);//在一定时间后输入结束
                        }
                    });
        }
    }

    public void onAfterInputText(String s) {

    }

}
