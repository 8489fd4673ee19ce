/*
 * Stand-in for the materialscrollbar library, which is not served here: a bar laid beside a
 * RecyclerView in the same parent. Dragging along it scrolls the list to the matching position and
 * shows that position's letter, from an INameableAdapter, in its AlphabetIndicator.
 */
package com.turingtechnologies.materialscrollbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public class MaterialScrollBar<T> extends FrameLayout {

    private AlphabetIndicator mIndicator;

    public MaterialScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicator(AlphabetIndicator indicator, boolean addSpace) {
        if (mIndicator != null) {
            removeView(mIndicator);
        }
        mIndicator = indicator;
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RecyclerView list = findList();
        RecyclerView.Adapter<?> adapter = list == null ? null : list.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0 || getHeight() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int count = adapter.getItemCount();
                int position = Math.max(0, Math.min(count - 1, (int) (event.getY() / getHeight() * count)));
                list.scrollToPosition(position);
                if (mIndicator != null && adapter instanceof INameableAdapter) {
                    mIndicator.setText(String.valueOf(((INameableAdapter) adapter).getCharacterForElement(position)));
                    mIndicator.setTranslationY(Math.max(0, event.getY() - mIndicator.getHeight() / 2f));
                    mIndicator.setVisibility(VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIndicator != null) {
                    mIndicator.setVisibility(GONE);
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * The library links its list through the msb_recyclerView attribute; this stub instead takes
     * the first RecyclerView among its parent's children and ignores touches when there is none.
     */
    private RecyclerView findList() {
        ViewGroup parent = (ViewGroup) getParent();
        for (int i = 0; parent != null && i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof RecyclerView) {
                return (RecyclerView) child;
            }
        }
        return null;
    }
}
