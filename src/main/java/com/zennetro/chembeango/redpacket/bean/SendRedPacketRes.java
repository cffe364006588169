/*
 * A one-field bean that carries an int red packet id through a getter and setter.
 */
package com.zennetro.chembeango.redpacket.bean;

public class SendRedPacketRes {

    private int redPacketId;

    public int getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(int redPacketId) {
        this.redPacketId = redPacketId;
    }
}
