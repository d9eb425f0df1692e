package com.dravovex.remote.domain;

/**
 * Interface for entities that may have names.
 */
public interface INameable {
}
