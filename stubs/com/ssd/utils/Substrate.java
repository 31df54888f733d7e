package com.ssd.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.Locale;

/**
 * Stand-in for the maker's banner layout (outside code): a full-size RelativeLayout that places
 * each added view at a horizontal and a vertical position.
 */
public class Substrate extends RelativeLayout {

    public enum HPosition {
        LEFT(ALIGN_PARENT_LEFT), CENTER(CENTER_HORIZONTAL), RIGHT(ALIGN_PARENT_RIGHT);

        private final int rule;

        HPosition(int rule) {
            this.rule = rule;
        }

        /**
         * "left", "center" or "right" in any case; anything else gives CENTER.
         */
        public static HPosition detectPosition(String position) {
            for (HPosition value : values()) {
                if (value.toString().equalsIgnoreCase(position)) {
                    return value;
                }
            }
            return CENTER;
        }

        @Override
        public String toString() {
            return name().toLowerCase(Locale.US);
        }
    }

    public enum VPosition {
        TOP(ALIGN_PARENT_TOP), CENTER(CENTER_VERTICAL), BOTTOM(ALIGN_PARENT_BOTTOM);

        private final int rule;

        VPosition(int rule) {
            this.rule = rule;
        }

        /**
         * "top", "center" or "bottom" in any case; anything else gives BOTTOM.
         */
        public static VPosition detectPosition(String position) {
            for (VPosition value : values()) {
                if (value.toString().equalsIgnoreCase(position)) {
                    return value;
                }
            }
            return BOTTOM;
        }

        @Override
        public String toString() {
            return name().toLowerCase(Locale.US);
        }
    }

    public Substrate(Context context) {
        super(context);
    }

    /**
     * Keeps the view's own size when it has RelativeLayout params and adds the two position rules.
     */
    public void addView(View view, HPosition hPosition, VPosition vPosition) {
        ViewGroup.LayoutParams old = view.getLayoutParams();
        LayoutParams params = old instanceof LayoutParams
                ? new LayoutParams(old.width, old.height)
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(hPosition.rule);
        params.addRule(vPosition.rule);
        addView(view, params);
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
}
