/*
 * Daily sign-in page. After views are bound, getValue creates a QianDaoPresenter, attaches this
 * fragment and asks whether the user has already signed in. onSuccess then either shows the day
 * count and fetches the balance, or registers as the sign-in view and signs the user in.
 * doSignSuccess shows the reward, new balance and day count, and getBalancnSuccess shows the
 * balance. Text is Chinese when CBGApplication.uplanguage is 1 and English otherwise, and tapping
 * the day count opens the sign-in history screen.
 */
package com.zennetro.chembeango.fragment.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.mine.QiandaoHistoryDaysActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.presenter.QianDaoPresenter;
import com.zennetro.chembeango.presenter.control.BaseView;
import com.zennetro.chembeango.presenter.model.BalanceResponse;
import com.zennetro.chembeango.presenter.model.BaseRequest;
import com.zennetro.chembeango.presenter.model.QianDaoDoSignResponse;
import com.zennetro.chembeango.presenter.model.QianDaoIsSignResponse;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_qiandaopage)
public class QianDaoPageFragment extends BaseBackFragment implements BaseView<QianDaoIsSignResponse>, QianDaoPresenter.DoSignView<QianDaoDoSignResponse>, QianDaoPresenter.BalanceView<BalanceResponse> {

    QianDaoPresenter presenter;

    @ViewById(R.id.tv_days)
    TextView tvDays;
    @ViewById(R.id.tv_money)
    TextView tvMoney;
    @ViewById(R.id.tv_get_money)
    TextView tv_get_money;

    @AfterViews
    void getValue() {
        // A new presenter is created each time the view is built, and this fragment is its
        // BaseView for the is-signed check.
        presenter = new QianDaoPresenter();
        presenter.attachView(this);
        presenter.getIsSign(new BaseRequest());

        tvDays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), QiandaoHistoryDaysActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onSuccess(QianDaoIsSignResponse response) {
        // "1" means already signed today, so only the balance is fetched; any other value makes
        // the presenter sign in now.
        if (response.getIsSigned().equals("1")) {
            String strDays = "";
            if (CBGApplication.uplanguage == 1) {
                strDays = String.format("已签到%d天", response.getSigninDay());
            } else {
                strDays = String.format("alreday punched %d days", response.getSigninDay());
            }

            tvDays.setText(strDays);
            // Each follow-up view is registered just before its call, so the reply has a target.
            presenter.setBalanceView(this);
            presenter.getBalance();
        } else {
            presenter.setDoSignView(this);
            presenter.doSign();
        }
    }


    /**
     * Failures are ignored, leaving the labels as laid out.
     */
    @Override
    public void onFailure(String msg) {

    }

    @Override
    public void doSignSuccess(QianDaoDoSignResponse response) {
        tv_get_money.setVisibility(View.VISIBLE);
        // Sets the reward line; for example, a beanCash of "5" shows as "get 5 bean cash" when
        // uplanguage is not 1.
        setMoney(tv_get_money, "今日签到获得%s化学币", response.getBeanCash(), "get %s bean cash");
        setMoney(tvMoney, "%s化学币", response.getBalance(), "%s bean cash");

        String strDays = "";
        if (CBGApplication.uplanguage == 1) {
            strDays = String.format("已签到%s天", response.getSignedDays());
        } else {
            strDays = String.format("alreday punched %s days", response.getSignedDays());
        }

        tvDays.setText(strDays);
    }

    /**
     * Chooses the Chinese or English pattern by uplanguage and inserts arg through %s.
     */
    private void setMoney(TextView target, String formatCh, String arg, String formatEn) {

        target.setText(CBGApplication.uplanguage == 1 ? String.format(formatCh, arg) : String.format(formatEn, arg));

    }

    @Override
    public void getBalancnSuccess(BalanceResponse response) {
        // The balance is concatenated with an empty string because setMoney takes a String
        // argument.
        setMoney(tvMoney, "%s化学币", response.getData().getBalance() + "", "%s bean cash");
    }
}
