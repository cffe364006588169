/*
 * Callback contract for connection status changes, using the status constants, and for each
 * incoming response string.
 */
package com.zennetro.chembeango.base.socket.netty;

public interface NettyListener {
      int STATUS_CONNECT_ERROR = 0;
      int STATUS_CONNECT_SUCCESS = 1;
      int STATUS_CONNECT_CLOSED = 2;

      void onServiceStatusConnectChanged(int statusCode);

      void onMessageResponse(String s);

}
