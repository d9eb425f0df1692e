/*
 * Presenter contract for the about screen, adding only URL opening.
 */
package com.dravovex.remote.aboutscreen;

import com.dravovex.remote.arch.Presenter;

public interface IAboutPresenter extends Presenter<AboutIView> {
    void openUrl(String url);
}
