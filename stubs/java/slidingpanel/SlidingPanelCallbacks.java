package slidingpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for a sliding-up panel layout library (the served one is built on the old support
 * library): a FrameLayout that keeps the registered slide callbacks. Only the members this project
 * calls.
 */
public class SlidingPanelCallbacks extends FrameLayout {

    /**
     * Listener for panel movement; the project's listeners override nothing of it.
     */
    public interface PanelSlideCallback {
    }

    private final List<PanelSlideCallback> callbacks = new CopyOnWriteArrayList<>();

    public SlidingPanelCallbacks(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addPanelSlideCallback(PanelSlideCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removePanelSlideCallback(PanelSlideCallback callback) {
        callbacks.remove(callback);
    }
}
