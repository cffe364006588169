/*
 * Keeps one process-wide list of live Activity instances, so code that holds no reference to a
 * screen can still reach it. Screens enter through addActivity and leave through destoryActivity.
 * Every other method walks that list in insertion order and finds screens by class, mostly by
 * simple class name and in a few places by full name or instanceof. It then finishes the matches
 * or calls a refresh or callback method on them. A broadcast reaches only screens registered at
 * the moment of the call, so a screen not yet added, or already removed, misses it.
 */
package com.zennetro.chembeango;

import android.app.Activity;

import com.zennetro.chembeango.activity.MainActivity_;
import com.zennetro.chembeango.activity.beancart.ApplySupplyActivity;
import com.zennetro.chembeango.activity.beancart.BCDeatailActivity;
import com.zennetro.chembeango.activity.beancart.BCHomeActivity;
import com.zennetro.chembeango.activity.beancart.BCNewOrderActivity;
import com.zennetro.chembeango.activity.beancart.BCOrderListActivity;
import com.zennetro.chembeango.activity.beancart.SupplyConversationActivity;
import com.zennetro.chembeango.activity.beancart.SupplyInCartListActivity;
import com.zennetro.chembeango.activity.beancart.SupplyListActivity;
import com.zennetro.chembeango.activity.device.DeviceListActivity;
import com.zennetro.chembeango.activity.device.MachineHomeActivity3;
import com.zennetro.chembeango.activity.login.LoginActivity_;
import com.zennetro.chembeango.activity.message.ConversationActivity;
import com.zennetro.chembeango.activity.message.NewsDetailActivity;
import com.zennetro.chembeango.activity.message.WebViewActivity;
import com.zennetro.chembeango.activity.mine.AddressListActivity;
import com.zennetro.chembeango.activity.mine.AddressListActivity2;
import com.zennetro.chembeango.activity.mine.MyAccountActivity;
import com.zennetro.chembeango.activity.mine.MySPFilesActivity;
import com.zennetro.chembeango.activity.mine.ReChargeActivity;
import com.zennetro.chembeango.activity.mine.resume.ResumeActivity;
import com.zennetro.chembeango.activity.mine.resume.ResumeExperienceListActivity;
import com.zennetro.chembeango.activity.mine.resume.ResumeListActivity;
import com.zennetro.chembeango.activity.news.EvidenceDetailActivity;
import com.zennetro.chembeango.activity.news.NewsDraftActivity;
import com.zennetro.chembeango.activity.news.PersonalArticleActivity;
import com.zennetro.chembeango.activity.news.ShopGoodsTopicListActivity;
import com.zennetro.chembeango.activity.recruit.RecruitDetailActivity;
import com.zennetro.chembeango.activity.recruit.RecruitHomeActivity;
import com.zennetro.chembeango.activity.recruit.RecruitSearchActivity;
import com.zennetro.chembeango.activity.scanner.FlashColumnActivity2;
import com.zennetro.chembeango.activity.scanner.RepareListActivity;
import com.zennetro.chembeango.activity.shop.ShopAddressListActivity;
import com.zennetro.chembeango.activity.shop.ShopCartActivity;
import com.zennetro.chembeango.activity.shop.ShopConfirmOrderActivity;
import com.zennetro.chembeango.activity.shop.ShopCouponActivity;
import com.zennetro.chembeango.activity.shop.ShopHomeActivity;
import com.zennetro.chembeango.activity.shop.ShopOrderDetailActivity;
import com.zennetro.chembeango.activity.shop.ShopOrderPayActivity;
import com.zennetro.chembeango.activity.shop.ShopStoreActivity;
import com.zennetro.chembeango.activity.shotvideo.ShortVideoHomeActivity;
import com.zennetro.chembeango.adapter.NewsI;
import com.zennetro.chembeango.base.chat.message.BCPriceChangeMessage;
import com.zennetro.chembeango.dto.Address;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class ActivityManager {

    /**
     * Kept in insertion order, and it may hold the same activity more than once because
     * addActivity does not check for duplicates. getActivityList hands out this very list, not a
     * copy.
     */
    private List<Activity> activities = new ArrayList<>();

    /**
     * Holder class: the JVM initializes it on the first call to getInstance, which creates the
     * single ActivityManager exactly once.
     */
    static class Instance {
        private static ActivityManager sin = new ActivityManager();
    }

    public static ActivityManager getInstance() {
        return Instance.sin;
    }

    /**
     * Appends without a duplicate check and ignores null. This method and destoryActivity are
     * synchronized on the manager, so an add and a remove never run at the same time.
     */
    public synchronized void addActivity(Activity act) {
        if (act == null) {
            return;
        }
        activities.add(act);
    }

    /**
     * Removes every entry that is the same object as act, compared by identity rather than equals,
     * and finishes it first when isfinish is true. Walking from the end keeps the indices of
     * unvisited entries valid after remove(i). For example, with [A, B, A] and act A: i=2 removes
     * the last A, i=1 skips B, and i=0 removes the first A, leaving [B].
     */
    public synchronized void destoryActivity(Activity act, boolean isfinish) {
        if (act == null) {
            return;
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i) == act) {
                if (isfinish) {
                    activities.get(i).finish();
                }
                activities.remove(i);
            }
        }
    }

    /**
     * True while at least one activity is registered, whether or not it has finished, because
     * entries leave the list only through destoryActivity.
     */
    public boolean hasActivityRunning() {
        if (activities == null) {
            return false;
        }

        return !(activities.size() == 0);

    }

    /**
     * Calls finish on each registered activity but leaves every entry in the list; an entry stays
     * until destoryActivity removes it.
     */
    public void finishAll() {
        for (Activity act : activities) {
            act.finish();
        }
    }

    /**
     * Finishes each non-null entry and then ends the process with status 0. The finally block
     * makes System.exit run even when a finish call throws; the exception is printed first.
     */
    public void exit() {
        try {
            for (Activity act : activities) {
                if (act != null) {
                    act.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            System.exit(0);
        }
    }

    /**
     * Finishes each activity whose class matches none of the given classes. Called with no
     * arguments, it finishes them all. Finished activities stay in the list.
     */
    public void finishAllExcept(Class<?>... cls) {
        for (Activity act : activities) {
            boolean finish = true;
            for (Class<?> cl : cls) {
                // Comparing full class names spares only an activity whose runtime class is
                // exactly a listed class; a subclass of a listed class is still finished.
                if (cl.getName().equals(act.getClass().getName())) {
                    finish = false;
                    break;
                }
            }
            if (finish) {
                act.finish();
            }
        }
    }

    /**
     * Returns the first registered activity whose runtime class has the same full name as cls, or
     * null when none matches or the list is empty.
     */
    public Activity findActivity(Class<?> cls) {
        if (activities == null) {
            return null;
        }

        for (Activity act : activities) {
            if (act.getClass().getName().equals(cls.getName())) {
                return act;
            }
        }

        return null;
    }

    public void finishActivity(Class<?> cls) {
        for (Activity act : activities) {
            // Compares simple names only. So every activity whose runtime class shares cls's
            // simple name is finished, in any package, while a subclass with a different simple
            // name is not.
            if (act.getClass().getSimpleName().equals(cls.getSimpleName())) {
                act.finish();
            }
        }
    }

    public boolean hasActivity(Class<?> cls) {
        for (Activity act : activities) {
            // Uses the same simple-name test as finishActivity and returns true at the first
            // match.
            if (act.getClass().getSimpleName().equals(cls.getSimpleName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the live list, so anything a caller adds or removes changes what this manager sees.
     */
    public List<Activity> getActivityList() {
        return activities;
    }

    /**
     * Passes the red packet id only to conversation screens whose isThisConversation accepts
     * targetId; other conversation screens are skipped.
     */
    public void openRedPacket(String id, String targetId) {
        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(ConversationActivity.class.getSimpleName())) {
                ConversationActivity act2 = (ConversationActivity) act;
                if (act2.isThisConversation(targetId)) {
                    act2.clickRedpacket(id);
                }
            }
        }
    }

    /**
     * Like most methods below, this one matches by simple class name and then casts. Methods with
     * no return or break call every matching instance, not just the first.
     */
    public void refreshWealth() {
        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(MainActivity_.class.getSimpleName())) {
                ((MainActivity_) act).refreshWealth();
            }
        }
    }

    public void refreshConversation() {
        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(ConversationActivity.class.getSimpleName())) {
                ((ConversationActivity) act).refresh();
            }
        }
    }

    public void refreshConversationList(boolean refresh) {
        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(MainActivity_.class.getSimpleName())) {
                ((MainActivity_) act).refreshConversationList(refresh);
            }
        }
    }

    /**
     * Posts message code 2 to each main screen's handler when hasLogin is true and code 1
     * otherwise; the handler decides what each code does.
     */
    public void resetMainBottom(boolean hasLogin) {
        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(MainActivity_.class.getSimpleName())) {
                MainActivity_ act2 = (MainActivity_) act;
                if (hasLogin) {
                    act2.getHandler().sendEmptyMessage(2);
                } else {
                    act2.getHandler().sendEmptyMessage(1);
                }
            }
        }
    }

    /**
     * Returns the language value of the first main screen found in list order, or falls back to 2
     * when no main screen is registered.
     */
    public int getLanguage() {
        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(MainActivity_.class.getSimpleName())) {
                return ((MainActivity_) act).getLanguage();
            }
        }

        return 2;
    }

    /**
     * Passes the session and count to every bean-cart detail screen.
     */
    public void setBCDetailUnread(String session, int count) {
        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(BCDeatailActivity.class.getSimpleName())) {
                ((BCDeatailActivity) act).resetUnredCount(session, count);
            }
        }
    }

    public void sendMessageForBeanCartAll(Message message) {
        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(BCDeatailActivity.class.getSimpleName())) {
                ((BCDeatailActivity) act).sendMessageForAll(message);
            }
        }
    }

    /**
     * Sends the content to both bean-cart detail screens and supply conversation screens. A given
     * activity can pass at most one of the two checks.
     */
    public void sendBCMessage(String content, String targetId) {
        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(BCDeatailActivity.class.getSimpleName())) {
                ((BCDeatailActivity) act).sendBCMessage(content, targetId);
            }
            if (act.getClass().getSimpleName().equals(SupplyConversationActivity.class.getSimpleName())) {
                ((SupplyConversationActivity) act).sendBCMessage(content, targetId);
            }
        }
    }

    /**
     * Stops at the first screen of either kind, so only one screen is refreshed. With [Detail,
     * Supply], only the detail screen is refreshed; with [Supply, Detail], only the supply
     * conversation is.
     */
    public void refreshPrice() {
        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(BCDeatailActivity.class.getSimpleName())) {
                ((BCDeatailActivity) act).refreshPrice();
                return;
            }
            if (act.getClass().getSimpleName().equals(SupplyConversationActivity.class.getSimpleName())) {
                ((SupplyConversationActivity) act).refreshPrice();
                return;
            }

        }
    }

    /**
     * Only the first detail screen in list order receives the message, because of the return;
     * later detail screens are not reached.
     */
    public void sendBCPriceMessageForAll(BCPriceChangeMessage message) {
        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(BCDeatailActivity.class.getSimpleName())) {
                ((BCDeatailActivity) act).sendBCPriceMessageForAll(message);
                return;
            }
        }
    }

    /**
     * Like the method above, this updates only the first detail screen found.
     */
    public void updateBCMessageState(int state, String msgId) {
        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(BCDeatailActivity.class.getSimpleName())) {
                ((BCDeatailActivity) act).updateBCMessageState(state, msgId);
                return;
            }
        }
    }

    /**
     * Refreshes only the first bean-cart home screen in the list.
     */
    public void refreshBeanCartList() {
        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(BCHomeActivity.class.getSimpleName())) {
                ((BCHomeActivity) act).refresh();
                return;
            }
        }
    }

    /**
     * Cancels edit mode on the first bean-cart home screen only.
     */
    public void cancleBeanCartListEdit() {
        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(BCHomeActivity.class.getSimpleName())) {
                ((BCHomeActivity) act).cancleEdit();
                return;
            }
        }
    }

    /**
     * Refreshes only the first detail screen in the list.
     */
    public void refreshBCDetail() {
        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(BCDeatailActivity.class.getSimpleName())) {
                ((BCDeatailActivity) act).refresh();
                return;
            }
        }
    }

    /**
     * Runs in a fixed order: first it refreshes the first detail screen, then it finishes the
     * first SupplyInCartListActivity, SupplyListActivity and ApplySupplyActivity, in that order.
     * Each loop breaks at its first match, so at most one screen of each kind is touched.
     */
    public void finishAddApplySupply() {
        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(BCDeatailActivity.class.getSimpleName())) {
                ((BCDeatailActivity) act).refresh();
                break;
            }
        }

        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(SupplyInCartListActivity.class.getSimpleName())) {
                ((SupplyInCartListActivity) act).finish();
                break;
            }
        }

        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(SupplyListActivity.class.getSimpleName())) {
                ((SupplyListActivity) act).finish();
                break;
            }
        }

        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(ApplySupplyActivity.class.getSimpleName())) {
                ((ApplySupplyActivity) act).finish();
                break;
            }
        }
    }

    /**
     * Refreshes the home list of the first main screen only.
     */
    public void refreshHomeList() {
        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(MainActivity_.class.getSimpleName())) {
                ((MainActivity_) act).refreshHomeList();
                break;
            }
        }
    }

    /**
     * Refreshes at most one screen of each of four address-related kinds, taking the first of each
     * in list order. The new-order screen is the only one that gets refreshAddress instead of
     * refresh.
     */
    public void refreshNewOrderAddressList() {
        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(BCNewOrderActivity.class.getSimpleName())) {
                ((BCNewOrderActivity) act).refreshAddress();
                break;
            }
        }

        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(AddressListActivity.class.getSimpleName())) {
                ((AddressListActivity) act).refresh();
                break;
            }
        }

        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(AddressListActivity2.class.getSimpleName())) {
                ((AddressListActivity2) act).refresh();
                break;
            }
        }

        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(ShopAddressListActivity.class.getSimpleName())) {
                ((ShopAddressListActivity) act).refresh();
                break;
            }
        }
    }

    /**
     * Refreshes only the first bean-cart order list screen.
     */
    public void refreshBCOrderList() {
        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(BCOrderListActivity.class.getSimpleName())) {
                ((BCOrderListActivity) act).refresh();
                break;
            }
        }
    }

    /**
     * Passes the response code to every registered login screen.
     */
    public void onWXResp(String code) {
        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(LoginActivity_.class.getSimpleName())) {
                ((LoginActivity_) act).onWXResp(code);
            }
        }
    }

    /**
     * Payment success reaches order-list, shop-home, order-pay and recharge screens. In
     * onWXpayError below, the order-list screen gets no call, which leaves three kinds of screen.
     */
    public void onWXpayResp() {
        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(BCOrderListActivity.class.getSimpleName())) {
                ((BCOrderListActivity) act).onWXpayResp();
            }
            if (act.getClass().getSimpleName().equals(ShopHomeActivity.class.getSimpleName())) {
                ((ShopHomeActivity) act).onWXpayResp();
            }
            if (act.getClass().getSimpleName().equals(ShopOrderPayActivity.class.getSimpleName())) {
                ((ShopOrderPayActivity) act).onWXpayResp();
            }
            if (act.getClass().getSimpleName().equals(ReChargeActivity.class.getSimpleName())) {
                ((ReChargeActivity) act).onWXpayResp();
            }
        }
    }

    public void onWXpayError() {
        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(ShopHomeActivity.class.getSimpleName())) {
                ((ShopHomeActivity) act).onWxPayError();
            }
            if (act.getClass().getSimpleName().equals(ShopOrderPayActivity.class.getSimpleName())) {
                ((ShopOrderPayActivity) act).onWxPayError();
            }
            if (act.getClass().getSimpleName().equals(ReChargeActivity.class.getSimpleName())) {
                ((ReChargeActivity) act).onWxPayError();
            }
        }
    }

    public void refreshResumeList() {
        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(ResumeListActivity.class.getSimpleName())) {
                ((ResumeListActivity) act).refresh();
            }
        }
    }

    public void refreshResume() {
        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(ResumeActivity.class.getSimpleName())) {
                ((ResumeActivity) act).refresh();
            }
        }
    }

    public void refreshResumeExperienceList() {
        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(ResumeExperienceListActivity.class.getSimpleName())) {
                ((ResumeExperienceListActivity) act).refresh();
            }
        }
    }

    public void refreshColumn() {
        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(FlashColumnActivity2.class.getSimpleName())) {
                ((FlashColumnActivity2) act).refresh();
            }
        }
    }

    /**
     * Uses instanceof, unlike the simple-name checks, so it reaches every activity that implements
     * NewsI, subclasses included.
     */
    public void refreshFavourite(int newsId, boolean favourite) {
        for (Activity act : activities) {
            if (act instanceof NewsI) {
                ((NewsI) act).refreshFavourite(newsId, favourite);
            }
        }
    }

    /**
     * Every NewsI activity is updated. likeCount is passed through unchanged.
     */
    public void refreshLike(int newsId, boolean like, String likeCount) {
        for (Activity act : activities) {
            if (act instanceof NewsI) {
                ((NewsI) act).refreshLike(newsId, like, likeCount);
            }
        }
    }

    /**
     * The resume state also goes to NewsI implementers, through the same instanceof test.
     */
    public void refreshResumeState(int state) {
        for (Activity act : activities) {
            if (act instanceof NewsI) {
                ((NewsI) act).refreshResumeState(state);
            }
        }
    }

    /**
     * Uses instanceof MainActivity_, so here, unlike in refreshWealth, a subclass of the main
     * screen is included.
     */
    public void refreshGuanZhu(boolean isGuanZhu, int merchantId) {
        for (Activity act : activities) {
            if (act instanceof MainActivity_) {
                ((MainActivity_) act).refreshGuanZhu(isGuanZhu, merchantId);
            }
        }
    }

    /**
     * Like regetNoticeNum below, this one calls every main screen found by instanceof.
     */
    public void refreshNoticeNum() {
        for (Activity act : activities) {
            if (act instanceof MainActivity_) {
                ((MainActivity_) act).refreshNoticeNum();
            }
        }
    }

    public void regetNoticeNum() {
        for (Activity act : activities) {
            if (act instanceof MainActivity_) {
                ((MainActivity_) act).regetNoticeNum();
            }
        }
    }


    /**
     * A single pass refreshes draft screens and asks personal article screens for refreshDraft.
     */
    public void refreshNewsDraft() {
        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(NewsDraftActivity.class.getSimpleName())) {
                ((NewsDraftActivity) act).refresh();
            }

            if (act.getClass().getSimpleName().equals(PersonalArticleActivity.class.getSimpleName())) {
                ((PersonalArticleActivity) act).refreshDraft();
            }
        }
    }


    public void refreshSysetemNoticeList() {
        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(MainActivity_.class.getSimpleName())) {
                ((MainActivity_) act).refreshSysetemNoticeList();
            }
        }
    }


    public void refreshRepareList() {
        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(RepareListActivity.class.getSimpleName())) {
                ((RepareListActivity) act).refresh();
            }
        }
    }


    public void refreshNewsDetail() {
        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(NewsDetailActivity.class.getSimpleName())) {
                ((NewsDetailActivity) act).refresh();
            }
        }
    }


    public void addComment() {
        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(EvidenceDetailActivity.class.getSimpleName())) {
                ((EvidenceDetailActivity) act).addComment();
            }
        }
    }

    /**
     * Passes the same Address object to every confirm-order screen.
     */
    public void setShopDefaultAddress(Address address) {
        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(ShopConfirmOrderActivity.class.getSimpleName())) {
                ((ShopConfirmOrderActivity) act).setDefualtAddress(address);
            }
        }
    }

    /**
     * Calls refreshCart on shop home screens and refresh on shop cart screens in one pass.
     */
    public void refreshShopCart() {
        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(ShopHomeActivity.class.getSimpleName())) {
                ((ShopHomeActivity) act).refreshCart();
            }

            if (act.getClass().getSimpleName().equals(ShopCartActivity.class.getSimpleName())) {
                ((ShopCartActivity) act).refresh();
            }
        }
    }

    public void refreshShopOrders() {
        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(ShopHomeActivity.class.getSimpleName())) {
                ((ShopHomeActivity) act).refreshOrders();
            }
        }
    }

    public void refreshShopOrderDetail() {
        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(ShopOrderDetailActivity.class.getSimpleName())) {
                ((ShopOrderDetailActivity) act).refresh();
            }
        }
    }

    public void refreshAccount() {
        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(MyAccountActivity.class.getSimpleName())) {
                ((MyAccountActivity) act).refresh();
            }
        }
    }

    /**
     * Calls refresh on coupon screens and refreshCoupons on store screens.
     */
    public void refreshCoupons() {
        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(ShopCouponActivity.class.getSimpleName())) {
                ((ShopCouponActivity) act).refresh();
            }

            if (act.getClass().getSimpleName().equals(ShopStoreActivity.class.getSimpleName())) {
                ((ShopStoreActivity) act).refreshCoupons();
            }
        }
    }

    /**
     * Forwards to refreShopNotice on every main screen.
     */
    public void refreshShopNotice() {
        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(MainActivity_.class.getSimpleName())) {
                ((MainActivity_) act).refreShopNotice();
            }
        }
    }


    public void refreshGoodsTopic() {
        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(ShopGoodsTopicListActivity.class.getSimpleName())) {
                ((ShopGoodsTopicListActivity) act).refresh();
            }
        }
    }

    /**
     * Sends each refresh to the UI thread through runOnUiThread, so callers may run on any thread.
     * The lock covers only the walk over the list; each posted refresh may run after this method
     * has returned.
     */
    public synchronized void refreshNet() {
        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(MySPFilesActivity.class.getSimpleName())) {
                MySPFilesActivity act2 = (MySPFilesActivity) act;
                act2.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        act2.refreshNet();
                    }
                });
            }
        }
    }

    /**
     * Passes the online flag to every machine home screen.
     */
    public void setDeviceState(boolean isOnline) {
        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(MachineHomeActivity3.class.getSimpleName())) {
                ((MachineHomeActivity3) act).setDeviceState(isOnline);
            }
        }
    }

    /**
     * The else-if chain gives each matching screen exactly one shareResult call with the same
     * result value.
     */
    public void shareResult(int result) {
        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(NewsDetailActivity.class.getSimpleName())) {
                ((NewsDetailActivity) act).shareResult(result);
            } else if (act.getClass().getSimpleName().equals(WebViewActivity.class.getSimpleName())) {
                ((WebViewActivity) act).shareResult(result);
            } else if (act.getClass().getSimpleName().equals(RecruitDetailActivity.class.getSimpleName())) {
                ((RecruitDetailActivity) act).shareResult(result);
            }
        }
    }

    /**
     * Marks the job as applied on both recruit home and recruit search screens.
     */
    public void refreshRecruitState(int job) {
        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(RecruitHomeActivity.class.getSimpleName())) {
                ((RecruitHomeActivity) act).setApplyed(job);
            } else if (act.getClass().getSimpleName().equals(RecruitSearchActivity.class.getSimpleName())) {
                ((RecruitSearchActivity) act).setApplyed(job);
            }
        }
    }


    public void refeshShortVideoDraft() {
        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(ShortVideoHomeActivity.class.getSimpleName())) {
                ((ShortVideoHomeActivity) act).refeshShortVideoDraft();
            }
        }
    }

    public void refreshShortVideoMine() {
        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(ShortVideoHomeActivity.class.getSimpleName())) {
                ((ShortVideoHomeActivity) act).refreshShortVideoMine();
            }
        }
    }

    /**
     * Both the machine home and the device list screens are passed the device's login response JSON.
     */
    public void deviceLoginSucess(String response) {
        if (activities == null) {
            return;
        }

        // Each screen matches at most one branch, so each gets the response once.
        for (Activity act : activities) {
            if (act.getClass().getSimpleName().equals(MachineHomeActivity3.class.getSimpleName())) {
                ((MachineHomeActivity3) act).deviceLoginSucess(response);
            } else if (act.getClass().getSimpleName().equals(DeviceListActivity.class.getSimpleName())) {
                ((DeviceListActivity) act).deviceLoginSucess(response);
            }
        }
    }
}
