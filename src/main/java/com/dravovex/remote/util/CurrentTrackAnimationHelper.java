/*
 * Offers one static method whose parameters are an image view, the current and total time labels,
 * an audio track, a player proxy and a frame animation.
 */
package com.dravovex.remote.util;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravovex.remote.domain.AudioTrack;
import com.dravovex.remote.playback.player.PlayerProxy;

public class CurrentTrackAnimationHelper {

	public static void startTrackAnimation(ImageView imageView,
			TextView currentTime, TextView totalTime,
			AudioTrack track, PlayerProxy iPlayer, AnimationDrawable frameAnimation) {
		throw null;
	}

}
