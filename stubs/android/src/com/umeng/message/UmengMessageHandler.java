// Stand-in for the push SDK's com.umeng.message.UmengMessageHandler: the handler PushAgent hands
// arriving messages to. With no push service here no message arrives, so the base class has no
// hooks of its own; the app's subclass keeps the SDK's default handling.
package com.umeng.message;

public class UmengMessageHandler {
    public UmengMessageHandler() {
    }
}
