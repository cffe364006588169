/*
 * Contract that reports, for one message content, whether it is filtered.
 */
package com.zennetro.chembeango.base.chat.interfaces;

import io.rong.imlib.model.MessageContent;

/**
 * bc用来过滤会话页面的消息的处理
 *
 */
public interface MessageFilterI {

    public boolean messageFilter(MessageContent content);
}
