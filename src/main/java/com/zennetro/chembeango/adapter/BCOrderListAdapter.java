/*
 * Binds a list of order beans to rows of one layout, showing order details plus status labels and
 * action buttons chosen from each order's status, price-confirmation, payment and shipping fields.
 * The role, set in the constructor or by setRole, picks the buyer or seller combination of labels
 * and buttons and decides where the creator name comes from. Rows are recycled through a Holder
 * stored as the view tag, so a reused row first has all status views hidden and then only the ones
 * the current order needs are turned on. Button and contract-link taps pass the row's bean to the
 * BCOrderListAdapterI listener, if one is set.
 */
package com.zennetro.chembeango.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.dto.BCOrderListBean;
import com.zennetro.chembeango.dto.LoginResponse;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.TimeUtils;

import io.rong.imkit.widget.AsyncImageView;

import java.util.List;

public class BCOrderListAdapter extends BaseAdapter {

    /**
     * The context is used for inflating rows and, for the buyer view, is cast to BaseActivity to
     * read shared preferences.
     */
    private Context context;
    /**
     * The caller's list is kept, not copied, so getCount, getItem and getView always read whatever
     * it holds at the moment they run.
     */
    private List<BCOrderListBean> list;
    /**
     * Receives row actions; while it is null, taps on buttons and the contract link do nothing.
     */
    private BCOrderListAdapterI bcOrderListAdapterI;
    public BCOrderListAdapterI getBcOrderListAdapterI() {
        return bcOrderListAdapterI;
    }
    public void setBcOrderListAdapterI(BCOrderListAdapterI bcOrderListAdapterI) {
        this.bcOrderListAdapterI = bcOrderListAdapterI;
    }


    // 0 and 2: buyer view, 1: seller view
    private int role;
    /**
     * Affects only rows bound after the call; rows already on screen keep their old look until
     * they are bound again.
     */
    public void setRole(int role) {
        this.role = role;
    }

    /**
     * Leaves role at its default 0, so rows use the buyer view.
     */
    public BCOrderListAdapter(List<BCOrderListBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public BCOrderListAdapter(List<BCOrderListBean> list, Context context,int role) {
        this.list = list;
        this.context = context;
        this.role = role;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;

        if (convertView == null) {
            holder = new Holder();
            // Inflated without a parent, so the layout's root layout parameters are not applied
            // from the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bc_order_list_buyer, null);

            holder.timeTv = (TextView) convertView.findViewById(R.id.order_list_buyer_timeTv);
            holder.order_codeTv = (TextView) convertView.findViewById(R.id.order_list_buyer_order_codeTv);

            holder.nicknameTv = (TextView) convertView.findViewById(R.id.order_list_buyer_nicknameTv);
            holder.sellerNameTv = (TextView) convertView.findViewById(R.id.order_list_buyer_sellerNameTv);
            holder.imgurlIv = (AsyncImageView) convertView.findViewById(R.id.order_list_buyer_imgurlIv);
            holder.casTv = (TextView) convertView.findViewById(R.id.order_list_buyer_casTv);
            holder.reqquoTv = (TextView) convertView.findViewById(R.id.order_list_buyer_reqquoTv);
            holder.totalTv = (TextView) convertView.findViewById(R.id.order_list_buyer_totalTv);

            holder.commentBt = (TextView) convertView.findViewById(R.id.order_list_commentBt);
            holder.payBt = (TextView) convertView.findViewById(R.id.order_list_payBt);
            holder.cancelBt = (TextView) convertView.findViewById(R.id.order_list_cancelBt);
            holder.confirmGoodsBt = (TextView) convertView.findViewById(R.id.order_list_confirmGoodsBt);
            holder.changePriceBt = (TextView) convertView.findViewById(R.id.order_list_changePriceBt);
            holder.sendGoodsBt = (TextView) convertView.findViewById(R.id.order_list_sendGoodsBt);
            holder.confirmOrderBt = (TextView) convertView.findViewById(R.id.order_list_confirmOrderBt);

            holder.wait_sellet_confirmOrderTv = (TextView) convertView.findViewById(R.id.order_list_wait_sellet_confirmOrderTv);
            holder.no_payTv = (TextView) convertView.findViewById(R.id.order_list_no_payTv);
            holder.payedTv = (TextView) convertView.findViewById(R.id.order_list_payedTv);
            holder.no_send_goodsTv = (TextView) convertView.findViewById(R.id.order_list_no_send_goodsTv);
            holder.finishTv = (TextView) convertView.findViewById(R.id.order_list_finishTv);
            holder.logisticsTv = (TextView) convertView.findViewById(R.id.order_list_logisticsTv);
            holder.cancelTv = (TextView) convertView.findViewById(R.id.order_list_cancelTv);

            holder.buttonsLy = (LinearLayout) convertView.findViewById(R.id.order_list_buttonsLy);
            holder.contractTv = (TextView) convertView.findViewById(R.id.order_list_contractTv);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
            // A reused row may still show labels, buttons or a hidden button bar from the order it
            // showed before. Everything is reset here because the status logic below only ever
            // switches views to VISIBLE and never hides them again.
            holder.buttonsLy.setVisibility(View.VISIBLE);
            setVisibles(View.GONE,
                    holder.wait_sellet_confirmOrderTv,
                    holder.no_payTv,
                    holder.payedTv,
                    holder.no_send_goodsTv,
                    holder.finishTv,
                    holder.logisticsTv,
                    holder.cancelTv,

                    holder.commentBt,
                    holder.payBt,
                    holder.cancelBt,
                    holder.confirmGoodsBt,
                    holder.changePriceBt,
                    holder.sendGoodsBt,
                    holder.confirmOrderBt
                    );
        }


        // Final so the click listeners created below capture this row's bean.
        final BCOrderListBean bean = list.get(position);

        holder.timeTv.setText(TimeUtils.change1(bean.getCreate_date()));
        holder.order_codeTv.setText(DataUtils.getInstance().getString("order_id_m") + bean.getOrder_code());
        holder.sellerNameTv.setText(DataUtils.getInstance().getString("seller_m") + bean.getCname());
        holder.imgurlIv.setAvatar(bean.getImgurl(), R.drawable.appicon);

        holder.casTv.setText(bean.getCas() + "  " + bean.getEn_name());

        // Drops the text after the last comma before display; for example "10,bottle" gives
        // lastIndexOf 2 and substring(0, 2) yields "10". An empty or null value is shown as it is.
        String reqquo = bean.getReqquo();
        if (!TextUtils.isEmpty(reqquo)) {
            int i = reqquo.lastIndexOf(",");
            reqquo = reqquo.substring(0,i);
        }
        holder.reqquoTv.setText(DataUtils.getInstance().getString("shuliang_m") + reqquo);
        holder.totalTv.setText(DataUtils.getInstance().getString("total_m") + bean.getTotal() + bean.getTotal_unit());

        // In the buyer view the creator name is the value stored under LoginResponse.USER_NAME in
        // the activity's shared preferences, falling back to the noUserName text, so the context
        // must be a BaseActivity here or the cast fails. The seller view shows the order's own
        // nickname and company name instead.
        if (role == 0 || role == 2) {
            holder.nicknameTv.setText(DataUtils.getInstance().getString("create_order_user_m")
                    + ((BaseActivity)context).sharedPreferences.getString(LoginResponse.USER_NAME,
                    DataUtils.getInstance().getString("noUserName")));
        }else if (role == 1) {
            holder.nicknameTv.setText(DataUtils.getInstance().getString("create_order_user_m") + bean.getNickname() + "\t\t" + bean.getCname());
        }

        // The seller line is shown only to buyer roles; the seller view already puts the company
        // name in the nickname line.
        if (role == 0 || role == 2)
            holder.sellerNameTv.setVisibility(View.VISIBLE);
        else
            holder.sellerNameTv.setVisibility(View.GONE);


        // All label and button texts are fetched from DataUtils by key on every bind, not once per
        // inflated row.
        holder.wait_sellet_confirmOrderTv.setText(DataUtils.getInstance().getString("wait_seller_confirm_order"));
        holder.no_payTv.setText(DataUtils.getInstance().getString("no_pay"));
        holder.payedTv.setText(DataUtils.getInstance().getString("payed"));
        holder.no_send_goodsTv.setText(DataUtils.getInstance().getString("no_send_goods"));
        holder.finishTv.setText(DataUtils.getInstance().getString("finish"));
        holder.logisticsTv.setText(DataUtils.getInstance().getString("logistics"));
        holder.cancelTv.setText(DataUtils.getInstance().getString("hasCanceled"));

        holder.commentBt.setText(DataUtils.getInstance().getString("comment2"));
        holder.payBt.setText(DataUtils.getInstance().getString("pay"));
        holder.cancelBt.setText(DataUtils.getInstance().getString("cancel_order"));
        holder.confirmGoodsBt.setText(DataUtils.getInstance().getString("confirm_get_goods"));
        holder.changePriceBt.setText(DataUtils.getInstance().getString("change_price"));
        holder.sendGoodsBt.setText(DataUtils.getInstance().getString("send_goods"));
        holder.confirmOrderBt.setText(DataUtils.getInstance().getString("confirm_order"));
        holder.contractTv.setText(DataUtils.getInstance().getString("look_contract"));

        // Draws the contract label underlined; this is redone on every bind.
        holder.contractTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Seller decision tree. Example: status "new", ensureprice 1, pay_status 0, ship_status 0
        // shows the unpaid and not-shipped labels with change price, send goods and cancel
        // buttons. Status values other than new, cancelled and finish, or flag values other than 0
        // and 1, switch nothing on.
        if (role == 1) {
            if (bean.getStatus().equals("new")) {
                // Price not yet confirmed: the seller can still change the price or confirm the
                // order.
                if (bean.getEnsureprice() == 0) {
                    holder.wait_sellet_confirmOrderTv.setVisibility(View.VISIBLE);
                    holder.no_send_goodsTv.setVisibility(View.VISIBLE);
                    holder.changePriceBt.setVisibility(View.VISIBLE);
                    holder.confirmOrderBt.setVisibility(View.VISIBLE);
                } else if (bean.getEnsureprice() == 1) {
                    // Unpaid orders keep the change-price button; once shipped (ship_status not 0)
                    // the logistics label replaces not-shipped and send goods is dropped.
                    if (bean.getPay_status() == 0) {
                        if (bean.getShip_status() == 0) {
                            holder.no_payTv.setVisibility(View.VISIBLE);
                            holder.no_send_goodsTv.setVisibility(View.VISIBLE);
                            holder.changePriceBt.setVisibility(View.VISIBLE);
                            holder.sendGoodsBt.setVisibility(View.VISIBLE);
                            holder.cancelBt.setVisibility(View.VISIBLE);
                        } else {
                            holder.no_payTv.setVisibility(View.VISIBLE);
                            holder.logisticsTv.setVisibility(View.VISIBLE);
                            holder.changePriceBt.setVisibility(View.VISIBLE);
                            holder.cancelBt.setVisibility(View.VISIBLE);
                        }
                    } else if (bean.getPay_status() == 1) {
                        // Paid orders lose the change-price button; send goods stays only until
                        // shipping.
                        if (bean.getShip_status() == 0) {
                            holder.payedTv.setVisibility(View.VISIBLE);
                            holder.no_send_goodsTv.setVisibility(View.VISIBLE);
                            holder.sendGoodsBt.setVisibility(View.VISIBLE);
                            holder.cancelBt.setVisibility(View.VISIBLE);
                        } else {
                            holder.payedTv.setVisibility(View.VISIBLE);
                            holder.logisticsTv.setVisibility(View.VISIBLE);
                            holder.cancelBt.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else if (bean.getStatus().equals("cancelled")) {
                // A cancelled order hides the whole button bar, not just single buttons.
                holder.cancelTv.setVisibility(View.VISIBLE);
                holder.buttonsLy.setVisibility(View.GONE);
            } else if (bean.getStatus().equals("finish")) {
                // Finished orders show only the finish label and the comment button.
                holder.finishTv.setVisibility(View.VISIBLE);
                holder.commentBt.setVisibility(View.VISIBLE);

            }
        }else if (role == 0 || role == 2) {

            // Buyer decision tree with the same branches as the seller's but different buttons.
            // Example: status "new", ensureprice 1, pay_status 1, ship_status 1 shows the paid and
            // logistics labels with confirm goods and cancel buttons.
            if (bean.getStatus().equals("new")) {
                // While the seller has not confirmed the price the buyer can only cancel.
                if (bean.getEnsureprice() == 0) {
                    holder.wait_sellet_confirmOrderTv.setVisibility(View.VISIBLE);
                    holder.cancelBt.setVisibility(View.VISIBLE);
                    holder.no_send_goodsTv.setVisibility(View.VISIBLE);
                } else if (bean.getEnsureprice() == 1) {
                    // Unpaid orders offer pay; shipped ones (ship_status not 0) also offer confirm
                    // goods.
                    if (bean.getPay_status() == 0) {
                        if (bean.getShip_status() == 0) {
                            holder.no_payTv.setVisibility(View.VISIBLE);
                            holder.no_send_goodsTv.setVisibility(View.VISIBLE);
                            holder.payBt.setVisibility(View.VISIBLE);
                            holder.cancelBt.setVisibility(View.VISIBLE);
                        } else {
                            holder.no_payTv.setVisibility(View.VISIBLE);
                            holder.logisticsTv.setVisibility(View.VISIBLE);
                            holder.confirmGoodsBt.setVisibility(View.VISIBLE);
                            holder.payBt.setVisibility(View.VISIBLE);
                            holder.cancelBt.setVisibility(View.VISIBLE);
                        }
                    } else if (bean.getPay_status() == 1) {
                        if (bean.getShip_status() == 0) {
                            holder.payedTv.setVisibility(View.VISIBLE);
                            holder.no_send_goodsTv.setVisibility(View.VISIBLE);
                            holder.cancelBt.setVisibility(View.VISIBLE);
                        } else {
                            holder.payedTv.setVisibility(View.VISIBLE);
                            holder.logisticsTv.setVisibility(View.VISIBLE);
                            holder.confirmGoodsBt.setVisibility(View.VISIBLE);
                            holder.cancelBt.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else if (bean.getStatus().equals("cancelled")) {
                holder.cancelTv.setVisibility(View.VISIBLE);
                holder.buttonsLy.setVisibility(View.GONE);
            } else if (bean.getStatus().equals("finish")) {
                holder.finishTv.setVisibility(View.VISIBLE);
                holder.commentBt.setVisibility(View.VISIBLE);
            }
        }

        // Applied after the order code text has been set.
        DataUtils.stringValueTheme(holder.order_codeTv);

        // Listeners are replaced on every bind so a reused row's controls act on the current bean
        // rather than on the order the row showed before. Each one checks the listener at tap
        // time, so a listener set after binding still receives taps.
        holder.commentBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bcOrderListAdapterI != null)
                    bcOrderListAdapterI.comment(bean);
            }
        });
        holder.payBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bcOrderListAdapterI != null)
                    bcOrderListAdapterI.pay(bean);
            }
        });
        holder.cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bcOrderListAdapterI != null)
                    bcOrderListAdapterI.cancel(bean);
            }
        });
        holder.confirmGoodsBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bcOrderListAdapterI != null)
                    bcOrderListAdapterI.confirmGoods(bean);
            }
        });
        holder.changePriceBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bcOrderListAdapterI != null)
                    bcOrderListAdapterI.changePrice(bean);
            }
        });
        holder.sendGoodsBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bcOrderListAdapterI != null)
                    bcOrderListAdapterI.sendGoods(bean);
            }
        });
        holder.confirmOrderBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bcOrderListAdapterI != null)
                    bcOrderListAdapterI.confirmOrder(bean);
            }
        });
        // The contract link is wired for every order, including cancelled ones whose button bar is
        // hidden.
        holder.contractTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bcOrderListAdapterI != null)
                    bcOrderListAdapterI.getContractUrl(bean);
            }
        });

        return convertView;
    }

    /**
     * Applies one visibility to any number of views; used to reset a reused row in a single call.
     */
    private void setVisibles(int visibility, View... views){
        for(View view : views)
            view.setVisibility(visibility);
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    class Holder {
        TextView timeTv, order_codeTv, nicknameTv, sellerNameTv, casTv, reqquoTv, totalTv;
        AsyncImageView imgurlIv;
        TextView commentBt,payBt,cancelBt,confirmGoodsBt,changePriceBt,sendGoodsBt,confirmOrderBt;
        TextView wait_sellet_confirmOrderTv,no_payTv,payedTv,no_send_goodsTv,
                finishTv,logisticsTv,cancelTv,contractTv;
        LinearLayout buttonsLy;
    }

    /**
     * Each method gets the bean of the row whose control was tapped. Which controls can be tapped
     * depends on role and status; for example changePrice and confirmOrder are shown to seller
     * rows in the new state, and pay to buyer rows with a confirmed price that is still unpaid.
     */
    public interface BCOrderListAdapterI{
        void comment(BCOrderListBean bean);
        void pay(BCOrderListBean bean);
        void cancel(BCOrderListBean bean);
        void confirmGoods(BCOrderListBean bean);
        void changePrice(BCOrderListBean bean);
        void sendGoods(BCOrderListBean bean);
        void confirmOrder(BCOrderListBean bean);
        void getContractUrl(BCOrderListBean bean);
    }
}
