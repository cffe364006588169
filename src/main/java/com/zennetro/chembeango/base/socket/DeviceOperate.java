/*
 * Routes every device call to one of two transports chosen by the static mode field: the
 * socket-based DeviceServiceExecute when mode is 0, and NettyClient for any other value. Callers
 * share the single instance and pass request beans and callbacks straight through. Removal,
 * connection checks and closing reach the same transport as the request did only if mode is
 * unchanged in between.
 */
package com.zennetro.chembeango.base.socket;

import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.base.socket.netty.NettyClient;

import java.io.File;

public class DeviceOperate {

    private DeviceOperate(){}

    /**
     * Holder class: the instance is created when getInstance first touches Nested, which the JVM
     * does once and thread-safely.
     */
    static class Nested{
        private static DeviceOperate sin=new DeviceOperate();
    }

    public static DeviceOperate getInstance(){
        return Nested.sin;
    }

    // 0:socket 1:netty
    public static int mode =0;

    public void doRequest(DeviceRequestBean requestBean, DeviceCallBack callBack) {
        if (mode==0){
            DeviceServiceExecute.getInstance().doRequest(requestBean,callBack);
        }else{
            NettyClient.getInstance().doRequest(requestBean,callBack);
        }
    }

    public void remove(DeviceRequestBean requestBean) {
        if (mode==0){
            DeviceServiceExecute.getInstance().remove(requestBean);
        }else{
            NettyClient.getInstance().remove(requestBean);
        }
    }

    public boolean isConnected() {
        if (mode==0){
            return DeviceServiceExecute.getInstance().isConnected();
        }else{
            return NettyClient.getInstance().isConnect();
        }
    }

    /**
     * In netty mode the address comes from TempDatas.host rather than from the transport.
     */
    public String getIp(){
        if (mode==0){
            return DeviceServiceExecute.getInstance().getIp();
        }else{
            return TempDatas.host;
        }
    }

    /**
     * Returns whether the connection attempt was started; in netty mode strIp and callBack are not
     * passed on.
     */
    public boolean init(String strIp, DeviceCallBack callBack){
        if (mode==0){
            // socket  need ip
           return  DeviceServiceExecute.getInstance().init(strIp,callBack);
        }else {
           return  NettyClient.getInstance().init();
        }
    }

    public void upLoad(final int requestID, final File requestFile, final DeviceCallBack callBack) {
        if (mode==0){
            DeviceServiceExecute.getInstance().upLoad(requestID,requestFile,callBack);
        }else{
            // The netty upload runs on its own thread so this call returns at once, as the socket
            // path also uploads off the calling thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    NettyClient.getInstance().upLoad(requestID,requestFile,callBack);
                }
            }).start();
        }
    }

    public void close() {
        if (mode==0){
            DeviceServiceExecute.getInstance().close();
        }else{
            NettyClient.getInstance().close();
        }
    }
}
