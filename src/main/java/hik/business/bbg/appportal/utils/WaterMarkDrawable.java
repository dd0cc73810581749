/*
 * Draws rotated, tiled watermark text across its bounds in faint black. WaterMarkUtil creates it
 * as a view background with the user description, -45 degrees and a 16 sp font. The font size is
 * converted to pixels on every draw.
 */
package hik.business.bbg.appportal.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class WaterMarkDrawable extends Drawable {
    private List<String> labels;
    private Context context;
    private Paint paint = new Paint();
    /**
     * Rotation in degrees passed to Canvas.rotate, which turns about the canvas origin.
     */
    private int degress;
    private int fontSize;

    public WaterMarkDrawable(Context context, List<String> label, int degress, int fontSize) {
        labels = label;
        this.context = context;
        this.degress = degress;
        this.fontSize = fontSize;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Width and height are taken from the right and bottom edges of the bounds.
        int width = getBounds().right;
        int height = getBounds().bottom;
        canvas.drawColor(Color.parseColor("#00000000"));

        // ARGB color with alpha 0x0C of 0xFF, so the text is nearly transparent black.
        paint.setColor(Color.parseColor("#0C000000"));
        paint.setAntiAlias(true);
        paint.setTextSize(sp2px(context, fontSize));

        // The rotation is undone by the restore at the end, so it does not leak into later drawing
        // on this canvas.
        canvas.save();

        // 定义一个旋转的角度
        canvas.rotate(degress);

        // Only the first label sets the row offset. Nothing is tiled when it measures zero wide.
        float textWidth = paint.measureText(labels.get(0));
        if (textWidth != 0) {
            int i = 0;
            // Rows start at height/10 and step by width/4. For 400x800 bounds, rows fall at y=80,
            // 180 and so on to 780, which is 8 rows.
            for (int positionY = height / 10; positionY <= height; positionY += width / 4, i++) {
                // Each odd row starts shifted right by one text width, which staggers the tiles.
                // Rows begin at x=-width, left of the bounds, because the canvas is rotated.
                float fromX = -width + (i % 2) * textWidth;
                // Columns step by 16 + width/4, i.e. 116 px for a width of 400. Every label is
                // drawn at the same point.
                for (float positionX = fromX; positionX < width; positionX += 16 + width / 4) {
                    for (String label : labels) {
                        canvas.drawText(label, positionX, positionY, paint);
                    }
                }
            }
        }

        canvas.restore();
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; 16 sp at scaledDensity 2.0
     * gives 32.5, which becomes 32.
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }


}
