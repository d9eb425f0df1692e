package com.dravovex.remote.application;

/**
 * Turns an XML document into an object of the given type.
 */
public interface Parser {

    <T> T deserialize(String xml, Class<T> type);
}
