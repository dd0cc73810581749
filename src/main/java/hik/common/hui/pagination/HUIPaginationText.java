/*
 * Shows the current page of a bound ViewPager as a coloured "current/total" label between two
 * arrow buttons. The constructor inflates the layout, applies XML attributes through the chainable
 * setters and wires the arrows. Each arrow click moves the pager one page, reads its index back
 * and rebuilds the label. Part colours are kept as quoted hex strings and spliced into HTML font
 * tags. arrowMode sets arrow visibility, which is rechecked on every label update when the mode is
 * 1.
 */
package hik.common.hui.pagination;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import hik.common.hui.pagination.Base.ViewPagerIndicatorForConstraintLayout;

public class HUIPaginationText extends ViewPagerIndicatorForConstraintLayout {
    private String currentColor;
    private String separatorColor;
    private String totalColor;
    private int arrowMode;
    private int currentIndex;
    private TextView pageText;
    private ImageButton leftButton;
    private ImageButton rightButton;

    public HUIPaginationText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.hui_pagination_text, this);

        leftButton = (ImageButton) findViewById(R.id.ib_left);
        rightButton = (ImageButton) findViewById(R.id.ib_right);
        pageText = (TextView) findViewById(R.id.tv_center);

        // The overall text colour is applied before the loop because setTextColor empties the
        // three part colours; if it ran afterward, it would erase part colours set in XML.
        final TypedArray array =
            context.obtainStyledAttributes(attributeSet, R.styleable.HUIPaginationText);
        setTextColor(array.getColor(R.styleable.HUIPaginationText_hui_pagination_text_color,
            ContextCompat.getColor(context, R.color.hui_neutral1)));
        // Iterates only over attributes actually present in the XML, so each setter runs only for
        // attributes that were given; the others keep their field values.
        for (int index = 0; index < array.getIndexCount(); index++) {
            int attr = array.getIndex(index);
            if (attr == R.styleable.HUIPaginationText_hui_pagination_arrow_show) {
                setArrowShow(array.getInt(attr, 0));
            } else if (attr == R.styleable.HUIPaginationText_hui_pagination_arrow_margin) {
                setArrowMargin(array.getDimension(attr, -1.0F));
            } else if (attr == R.styleable.HUIPaginationText_hui_pagination_arrow_left_src) {
                setLeftArrowSrc(array.getResourceId(attr, -1));
            } else if (attr == R.styleable.HUIPaginationText_hui_pagination_arrow_right_src) {
                setRightArrowSrc(array.getResourceId(attr, -1));
            } else if (attr == R.styleable.HUIPaginationText_hui_pagination_text_size) {
                setTextSize(array.getDimension(attr, -1.0F));
            } else if (attr == R.styleable.HUIPaginationText_hui_pagination_text_color_current) {
                setCurrentColor(array.getColor(attr, -1));
            } else if (attr == R.styleable.HUIPaginationText_hui_pagination_text_color_sum) {
                setTotalColor(array.getColor(attr, -1));
            } else if (attr == R.styleable.HUIPaginationText_hui_pagination_text_color_line) {
                setSeparatorColor(array.getColor(attr, -1));
            }
        }
        array.recycle();

        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pager is moved one page from where it is (a swipe may have moved it), and
                // its actual position is then read back. The modulo keeps currentIndex in range
                // when the pager holds more items than pageCount; pageCount must not be zero here.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                currentIndex = viewPager.getCurrentItem() % pageCount;
                updateText();
            }
        });

        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the left arrow, moving one page forward under the same pageCount
                // requirement.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                currentIndex = viewPager.getCurrentItem() % pageCount;
                updateText();
            }
        });
    }

    /**
     * Builds three font-tagged pieces. For index 1 of 5, the label reads 2, then "/", then 5, each
     * wrapped in its own font tag whose colour string already carries its quotes.
     */
    private void updateText() {
        // In mode 1, arrow visibility depends on currentIndex, so it is recomputed on every label
        // change.
        if (arrowMode == 1) {
            setArrowShow(arrowMode);
        }
        String text = "<font color=" + currentColor + ">" + (currentIndex + 1) + "</font>"
            + "<font color=" + separatorColor + ">" + "/" + "</font>" + "<font color=" + totalColor
            + ">" + pageCount + "</font>";

        pageText.setText(Html.fromHtml(text));
    }

    /**
     * Sets one colour for the whole TextView and empties the per-part colour strings. A value of
     * -1 changes nothing and leaves the part colours intact.
     */
    public HUIPaginationText setTextColor(int color) {
        if (-1 == color) {
            return this;
        }

        currentColor = separatorColor = totalColor = "";
        pageText.setTextColor(color);

        return this;
    }

    /**
     * A value of -1 empties this part colour; any other value becomes a quoted hex string that
     * updateText inserts into the font tag.
     */
    public HUIPaginationText setCurrentColor(int currentColor) {
        if (-1 == currentColor) {
            this.currentColor = "";
            return this;
        }

        this.currentColor = toHexColor(currentColor);
        return this;
    }

    public HUIPaginationText setSeparatorColor(int separatorColor) {
        if (-1 == separatorColor) {
            this.separatorColor = "";
            return this;
        }

        this.separatorColor = toHexColor(separatorColor);
        return this;
    }

    public HUIPaginationText setTotalColor(int totalColor) {
        if (-1 == totalColor) {
            this.totalColor = "";
            return this;
        }

        this.totalColor = toHexColor(totalColor);
        return this;
    }

    /**
     * A value of -1 is the unset marker that the constructor's getDimension default produces, and
     * it leaves the size unchanged.
     */
    public HUIPaginationText setTextSize(float textSize) {
        if (-1.0F == textSize) {
            return this;
        }

        pageText.setTextSize(textSize);
        return this;
    }

    public HUIPaginationText setRightArrowSrc(int id) {
        if (-1 == id) {
            return this;
        }

        rightButton.setImageResource(id);
        return this;
    }

    public HUIPaginationText setLeftArrowSrc(int id) {
        if (-1 == id) {
            return this;
        }

        leftButton.setImageResource(id);
        return this;
    }

    /**
     * The margin becomes the outer padding of each arrow (left padding on the left button, right
     * padding on the right button), truncated to whole pixels.
     */
    public HUIPaginationText setArrowMargin(float margin) {
        if (-1.0F == margin) {
            return this;
        }

        leftButton.setPadding((int) margin, leftButton.getPaddingTop(), leftButton.getPaddingRight(),
            leftButton.getPaddingBottom());
        rightButton.setPadding(rightButton.getPaddingLeft(), rightButton.getPaddingTop(), (int) margin,
            rightButton.getPaddingBottom());
        return this;
    }

    /**
     * Mode 0 shows both arrows, 1 hides the arrow pointing past either end, and 2 removes both
     * from layout. Other values store the mode but change no visibility.
     */
    public HUIPaginationText setArrowShow(int arrowMode) {
        this.arrowMode = arrowMode;
        switch (this.arrowMode) {
            case 0:
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                break;
            case 1:
                // The first branch wins when both ends coincide, so with a single page at index 0
                // only the left arrow is hidden.
                if (0 == currentIndex) {
                    leftButton.setVisibility(View.INVISIBLE);
                    rightButton.setVisibility(View.VISIBLE);
                } else if ((pageCount - 1) == currentIndex) {
                    leftButton.setVisibility(View.VISIBLE);
                    rightButton.setVisibility(View.INVISIBLE);
                } else {
                    leftButton.setVisibility(View.VISIBLE);
                    rightButton.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        return this;
    }

    // Quoted "#rrggbb" value for use in a font tag.
    private String toHexColor(int color) {
        // Alpha is dropped. For example, 0xFF0A0B0C becomes "#0a0b0c" with its quotes included, in
        // lowercase hex digits.
        StringBuffer sb = new StringBuffer();
        sb.append("\"#");
        sb.append(toHexComponent(Color.red(color)));
        sb.append(toHexComponent(Color.green(color)));
        sb.append(toHexComponent(Color.blue(color)));
        sb.append("\"");
        return sb.toString();
    }

    private String toHexComponent(int component) {
        String hex = Integer.toHexString(component);
        // Pads single-digit channels so each takes two hex digits; for example, 5 becomes "05".
        if (hex.length() == 1) {
            hex = "0" + hex;
        }
        return hex;
    }
}
