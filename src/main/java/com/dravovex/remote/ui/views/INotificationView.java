/*
 * Declares no methods and extends no other interface, so it constrains nothing.
 */
package com.dravovex.remote.ui.views;

public interface INotificationView {
}
