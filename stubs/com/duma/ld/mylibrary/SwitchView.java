// Stand-in for SwitchView (com.duma.ld.mylibrary), which no registry serves here: an on/off switch
// that keeps its checked state, flips on a click, draws a track and a thumb, and calls its
// listener whenever its state is set. Only the members that the app calls, under the names it calls.
package com.duma.ld.mylibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SwitchView extends View {
    /** Listener called when the switch is clicked or set. */
    public interface b_2 {
        void onClick();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private b_2 listener;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> setChecked(!checked));
    }

    public void setOnClickCheckedListener(b_2 listener) {
        this.listener = listener;
    }

    /** Whether the switch is on. */
    public boolean l() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
        if (listener != null) {
            listener.onClick();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        paint.setColor(checked ? 0xFF4CAF50 : 0xFF9E9E9E);
        canvas.drawRoundRect(0, 0, w, h, h / 2, h / 2, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(checked ? w - h / 2 : h / 2, h / 2, h / 2 - 2, paint);
    }
}
