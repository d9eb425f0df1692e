package com.google.firebase.encoders;

import fields.FieldInfo;

import java.io.IOException;

/**
 * Fluent field-writing contract: each add returns the encoder so calls can chain, and failures
 * surface as IOException.
 */
public interface c_2 {
    c_2 add(FieldInfo fieldDescriptor, Object object) throws IOException;

    c_2 add(FieldInfo fieldDescriptor, long value) throws IOException;

    c_2 add(FieldInfo fieldDescriptor, int value) throws IOException;

    c_2 add(FieldInfo fieldDescriptor, boolean value) throws IOException;
}
