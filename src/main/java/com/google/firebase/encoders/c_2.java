/*
 * Chainable sink: each add overload takes a FieldDescriptor and an object, long, int or boolean,
 * returns c_2 and may throw IOException.
 */
package com.google.firebase.encoders;

import java.io.IOException;

public interface c_2 {
    c_2 add(FieldDescriptor fieldDescriptor, Object object) throws IOException;

    c_2 add(FieldDescriptor fieldDescriptor, long value) throws IOException;

    c_2 add(FieldDescriptor fieldDescriptor, int value) throws IOException;

    c_2 add(FieldDescriptor fieldDescriptor, boolean value) throws IOException;
}
