package com.dravovex.remote.equalizer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravovex.remote.R;
import com.dravovex.remote.equalizer.screens.eq_container.EqualizerModeActivity;
import com.dravovex.remote.main_screen.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EqExploreTest {
    @Rule
    public final EqScreens screens = new EqScreens();

    @Test
    public void explore() throws Exception {
        MainActivity main = screens.openMain();
        System.out.println("PROFILE " + ((TextView) main.findViewById(R.id.equalizer_profile_name)).getText());
        EqualizerModeActivity eq = screens.open(main, R.id.equalizer_icon, EqualizerModeActivity.class);
        for (int i = 0; i < 60; i++) EqScreens.idle();
        dump(eq.findViewById(android.R.id.content), "");
        android.widget.TabWidget tw = eq.findViewById(android.R.id.tabs);
        System.out.println("TABS " + tw.getTabCount() + " childs " + tw.getChildCount());
        android.widget.TabHost th = eq.findViewById(android.R.id.tabhost);
        System.out.println("TH " + th.getTabWidget() + " tw " + tw + " cur " + th.getCurrentTab() + " tag " + th.getCurrentTabTag());
        eq.findViewById(R.id.button_create_new_profile).performClick();
        for (int i = 0; i < 100; i++) EqScreens.idle();
        dump(eq.findViewById(android.R.id.content), "");
        System.out.println("FRAGS " + eq.getSupportFragmentManager().getFragments());
        System.out.println("SPEAKER " + Integer.toHexString(screens.speaker.get(0x27)) + " " + screens.speaker.get(0x28) + " " + screens.speaker.get(0x2B));
    }
    static { System.setProperty("org.slf4j.simpleLogger.log.com.dravovex.remote.equalizer", "debug"); System.setProperty("org.slf4j.simpleLogger.log.com.dravovex.remote.service", "debug"); }

    static void dump(View v, String indent) {
        String id = v.getId() > 0 ? safeName(v) : "";
        String text = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        System.out.println("DUMP " + indent + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " en=" + v.isEnabled() + " sel=" + v.isSelected() + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }

    static String safeName(View v) {
        try { return v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return "#" + v.getId(); }
    }
}
