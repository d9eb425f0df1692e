package com.hannesdorfmann.mosby3.mvp;

/**
 * Stand-in for the MVP library's view marker (the library itself is built on the old support
 * Fragment and does not load beside AndroidX). A screen's view interface extends it.
 */
public interface MvpView {
}
