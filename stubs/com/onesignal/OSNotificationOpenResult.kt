// Stand-in for OneSignal 3's com.onesignal.OSNotificationOpenResult (not served): what a tap on a push hands
// to the NotificationOpenedHandler. The app's handler reads nothing from it, so it carries nothing.
package com.onesignal

class OSNotificationOpenResult
