/*
 * Keeps a list of listeners of one callback type and fans events out to them in insertion order.
 * An event goes either as a TcpAction to onTcpAction or through a caller-supplied method with one
 * argument.
 */
package com.dravovex.remote.service.tcp;

import com.dravovex.remote.playback.player.management.tcpactions.TcpAction;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.annimon.stream.Stream;

import com.annimon.stream.function.BiConsumer;
import com.annimon.stream.function.Consumer;

// Helper for managing and dispatching callbacks compatible with TcpServiceCallback
class TcpCallbackManager<T extends TcpServiceCallback> {
    /**
     * CopyOnWriteArrayList copies its array on each add or remove, so a broadcast walks a snapshot
     * even if callbacks are added or removed while it runs.
     */
    private final List<T> callbacks = new CopyOnWriteArrayList<>();

    void broadcastAction(final TcpAction action) {
        Stream.of(this.callbacks).forEach(callback -> TcpCallbackManager.dispatchAction(action, callback));
    }

    void forEachCallback(final Consumer<T> callback) {
        Stream.of(this.callbacks).forEach(callback::accept);
    }

    <P> void broadcastWithParam(final BiConsumer<T, P> dispatch, final P param) {
        // For example, broadcastWithParam(BalanceCallback::onBalanceReceived, 5) calls
        // onBalanceReceived(5) on each registered callback.
        Stream.of(this.callbacks).forEach(callback -> TcpCallbackManager.dispatchCallback(dispatch, param, callback));
    }

    void addCallback(final T callback) {
        // Duplicates are detected with equals, so the same listener added twice is still called
        // only once per broadcast.
        if (!this.callbacks.contains(callback)) {
            this.callbacks.add(callback);
        }
    }

    void removeCallback(final T callback) {
        this.callbacks.remove(callback);
    }

    private static <T extends TcpServiceCallback> void dispatchAction(final TcpAction action, final T callback) {
        callback.onTcpAction(action);
    }

    private static <T, P> void dispatchCallback(BiConsumer<T, P> dispatch, final P param, final T callback) {
        dispatch.accept(callback, param);
    }
}
