/*
 * Pairs a source tag with an event type and is never changed after construction. The enum has one
 * value, so only eventTag varies between events, and receivers decide what to show by inspecting
 * it, as with the PrecautionActivity check.
 */
package com.obbedor.wise.seller.event;

/**
 * 显示小红点事件（EventBus，粘性发送）。eventTag 标明来源页面，如包含 "PrecautionActivity" 时
 * 主界面顶部右侧的提醒图标显示红点。
 */
public class ShowRedDotEvent {
    public enum EventType {
        EVENT_TYPE_SHOW_RED_DOT
    }

    private String eventTag;
    private EventType eventType;

    public ShowRedDotEvent(String eventTag, EventType eventType) {
        this.eventTag = eventTag;
        this.eventType = eventType;
    }

    public String getEventTag() {
        return eventTag;
    }

    public EventType getEventType() {
        return eventType;
    }
}
