package hik.business.bbg.hipublic.widget.loading.indicators;

import android.graphics.Canvas;
import android.graphics.Paint;

/** Three balls that grow and shrink one after another. */
public class BallPulseIndicator {
    /** Draws the balls at the given phase of the animation (0..1). */
    public void draw(Canvas canvas, Paint paint, int width, int height, float phase) {
        // Three equal slots across the width, each at most width / 6 in radius and height / 2
        // tall; the 0.8 leaves a gap between balls.
        float radius = Math.min(width / 6f, height / 2f) * 0.8f;
        for (int i = 0; i < 3; i++) {
            // Each ball runs a third of a cycle behind the previous one.
            float t = (phase + i / 3f) % 1f;
            // Scale runs 0.4 at t = 0, up to 1.0 at t = 0.5, and back.
            float scale = 0.4f + 0.6f * (float) Math.abs(Math.sin(Math.PI * t));
            canvas.drawCircle(width / 6f * (2 * i + 1), height / 2f, radius * scale, paint);
        }
    }
}
