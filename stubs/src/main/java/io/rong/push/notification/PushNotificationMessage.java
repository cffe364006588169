// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): a push notification's data.
package io.rong.push.notification;

public class PushNotificationMessage {
}
