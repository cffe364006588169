/*
 * Decides whether a message is filtered out by reading the extra string carried on a fixed set of
 * message content classes and checking it against the rule set picked by the type given at
 * construction. messageFilter finds the concrete class, reads its extra, and hands it to dealExra,
 * which applies the rule. The static addExtra writes that same extra string onto outgoing content.
 * A message stamped by addExtra with type 2 ("BeanCart") therefore gives true under a type 1
 * filter and false under a type 2 or 3 filter.
 */
package com.zennetro.chembeango.base.chat.interfaces;

import android.text.TextUtils;

import com.zennetro.chembeango.base.chat.message.BCFileMessage;
import com.zennetro.chembeango.base.chat.message.BCPriceChangeMessage;

import io.rong.imlib.model.MessageContent;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

/**
 * 会话的过滤
 */
public class DefaultMessageFilter implements MessageFilterI {

    /**
     * 会话类型，0 不过滤
     */
    private int type = 0;


    /**
     * Only types 1, 2 and 3 ever look at the extra; 0, 4 and any other value give false for every
     * message.
     */
    public DefaultMessageFilter(int type) {
        this.type = type;
    }

    @Override
    public boolean messageFilter(MessageContent content) {

        // The extra is read through each concrete class's own getter, so a class missing from this
        // chain is never inspected.
        if (content instanceof TextMessage) {
            return dealExra(((TextMessage) content).getExtra());
        } else if (content instanceof ImageMessage) {
            return dealExra(((ImageMessage) content).getExtra());
        } else if (content instanceof VoiceMessage) {
            return dealExra(((VoiceMessage) content).getExtra());
        } else if (content instanceof RichContentMessage) {
            return dealExra(((RichContentMessage) content).getExtra());
        } else if (content instanceof InformationNotificationMessage) {
            return dealExra(((InformationNotificationMessage) content).getExtra());
        } else if (content instanceof ContactNotificationMessage) {
            return dealExra(((ContactNotificationMessage) content).getExtra());

        } else if (content instanceof FileMessage) {

            return dealExra(((FileMessage) content).getExtra());
        } else if (content instanceof LocationMessage) {

            return dealExra(((LocationMessage) content).getExtra());
        } else if (content instanceof BCPriceChangeMessage) {
            return dealExra(((BCPriceChangeMessage) content).getExtra());
        } else if (content instanceof BCFileMessage) {
            return dealExra(((BCFileMessage) content).getExtra());
        }
        // Content of any other class gives false whatever the type, and so does null content,
        // because instanceof is false for null.
        return false;
    }

    /**
     * 消息来源服务的处理
     *
     * @param extra
     * @return
     */
    private boolean dealExra(String extra) {

        // Type 1 example: extra "Shop" gives true; extra "PartnerKefu" matches neither name,
        // leaves the branch and reaches the final false.
        if (type == 0) {
            return false;
        } else if (type == 1) {
            if (TextUtils.isEmpty(extra)) {
                return false;
            }
            if (extra.equals("BeanCart") || extra.equals("Shop")) {
                return true;
            }
        } else if (type == 2 || type == 3) {

            // Types 2 and 3 are the inverse of type 1: null or empty extra gives true, "BeanCart"
            // or "Shop" gives false, and any other value such as "PartnerKefu" gives true.
            if (TextUtils.isEmpty(extra)) {
                return true;
            }
            if (extra.equals("BeanCart") || extra.equals("Shop")) {
                return false;
            }
            return true;
        } else if (type == 4) {
            return false;
        }

        return false;
    }


    /**
     * Stamps the extra for a send type: 2 gives "BeanCart", 3 gives "Shop", 4 gives "PartnerKefu",
     * and any other type leaves extra null.
     */
    public static void addExtra(int type, MessageContent content) {
        String extra = null;
        if (type == 2) {
            extra = "BeanCart";
        } else if (type == 3) {
            extra = "Shop";
        } else if (type == 4) {
            extra = "PartnerKefu";
        }

        // setExtra runs even when extra is null, so for types other than 2, 3 and 4 any existing
        // extra is overwritten with null; content of unlisted classes is left unchanged.
        if (content instanceof TextMessage) {
            ((TextMessage) content).setExtra(extra);
        } else if (content instanceof ImageMessage) {
            ((ImageMessage) content).setExtra(extra);
        } else if (content instanceof VoiceMessage) {
            ((VoiceMessage) content).setExtra(extra);
        } else if (content instanceof RichContentMessage) {
            ((RichContentMessage) content).setExtra(extra);
        } else if (content instanceof InformationNotificationMessage) {
            ((InformationNotificationMessage) content).setExtra(extra);
        } else if (content instanceof ContactNotificationMessage) {
            ((ContactNotificationMessage) content).setExtra(extra);
        } else if (content instanceof FileMessage) {
            ((FileMessage) content).setExtra(extra);
        } else if (content instanceof LocationMessage) {
            ((LocationMessage) content).setExtra(extra);
        } else if (content instanceof BCPriceChangeMessage) {
            ((BCPriceChangeMessage) content).setExtra(extra);
        } else if (content instanceof BCFileMessage) {
            ((BCFileMessage) content).setExtra(extra);
        }
    }
}
