// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): the push channel a notification came through.
package io.rong.push;

public enum PushType { RONG, HUAWEI, XIAOMI, GOOGLE_FCM, MEIZU, VIVO, OPPO }
