package com.tencent.tmes.tkuikly.common;

/** Asks the host to open a schema (a deep link). */
public class TMESSchemaEvent {
    public String schema;

    public TMESSchemaEvent(String schema) {
        this.schema = schema;
    }
}
