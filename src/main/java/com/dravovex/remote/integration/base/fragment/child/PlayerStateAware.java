/*
 * Has no members, so classes implement it without writing any extra methods.
 */
package com.dravovex.remote.integration.base.fragment.child;

public interface PlayerStateAware {
}
