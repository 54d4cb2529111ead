package com.tencent.tmes.tkuikly.common;

/** A report that the page host asks the host to send: the event name and its parameters. */
public class TMESKReportEvent {
    private final String eventName;
    private final String[] params;

    public TMESKReportEvent(String eventName, String[] params) {
        this.eventName = eventName;
        this.params = params;
    }

    public String getEventName() {
        return eventName;
    }

    public String[] getParams() {
        return params;
    }
}
