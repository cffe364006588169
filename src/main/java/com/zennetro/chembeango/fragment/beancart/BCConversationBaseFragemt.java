/*
 * Abstract base for bean-cart conversation fragments. It holds the cart, requirement, chat and
 * state values that the owner sets through setters before the view is built, and declares the
 * message-state and price-refresh hooks that subclasses implement.
 */
package com.zennetro.chembeango.fragment.beancart;

import com.zennetro.chembeango.fragment.BaseFragment;

import io.rong.imlib.model.Conversation;

public abstract class BCConversationBaseFragemt extends BaseFragment {

    protected int state;
    protected int beanCartId;
    protected int requirementId;
    protected String cas;

    protected String title;
    protected int chartroomId;
    protected Conversation.ConversationType conversationType;
    protected String mTargetId;

    /**
     * Starts as a private conversation with target "0", so a chat URI built before setTargetId
     * still gets a non-null id string.
     */
    public BCConversationBaseFragemt() {
        conversationType = Conversation.ConversationType.PRIVATE;
        mTargetId = "0";
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTargetId() {
        return mTargetId;
    }

    public void setTargetId(String targetId) {
        this.mTargetId = targetId;
    }

    public String getTitle() {
        return title;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getBeanCartId() {
        return beanCartId;
    }

    public void setBeanCartId(int beanCartId) {
        this.beanCartId = beanCartId;
    }

    public int getChartroomId() {
        return chartroomId;
    }

    public void setChartroomId(int chartroomId) {
        this.chartroomId = chartroomId;
    }

    public int getRequirementId() {
        return requirementId;
    }

    public void setRequirementId(int requirementId) {
        this.requirementId = requirementId;
    }

    public String getCas() {
        return cas;
    }

    public void setCas(String cas) {
        this.cas = cas;
    }

    /**
     * Hooks the host calls; each subclass decides whether to react, for example by re-fetching its
     * data.
     */
    public abstract void updateBCMessageState(int state);

    public abstract void refreshPrice();
}
