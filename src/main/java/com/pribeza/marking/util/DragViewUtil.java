/*
 * Makes a TextView draggable by changing its translation offsets. A process-wide map remembers
 * where each label was left, keyed by mode and view id, so a label bound again under the same mode
 * reappears at its last spot. A release with almost no movement still counts as a click.
 */
package com.pribeza.marking.util;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import java.util.HashMap;

/**
 * 参考分标签拖动工具类，按阅卷模式记住标签的位置
 */
public class DragViewUtil {
	// key: 模式 + 控件id，value: {translationX, translationY}
	private static HashMap<String, float[]> positions = new HashMap<String, float[]>();

	/**
	 * Restores any saved offset before installing the listener. Because the key joins mode and
	 * view id, one view keeps separate positions in different modes.
	 */
	public static void drag(TextView v, String mode) {
		final String key = mode + "_" + v.getId();
		float[] pos = positions.get(key);
		if (pos != null) {
			v.setTranslationX(pos[0]);
			v.setTranslationY(pos[1]);
		}
		v.setOnTouchListener(new View.OnTouchListener() {
			float lastX, lastY, downX, downY;

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						lastX = downX = event.getRawX();
						lastY = downY = event.getRawY();
						break;
					case MotionEvent.ACTION_MOVE:
						// Moves by the raw screen delta since the last event: last x 100 and now
						// 130 adds 30 to translationX. Raw coordinates stay steady while the view
						// itself moves, unlike view-relative ones.
						view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
						view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
						lastX = event.getRawX();
						lastY = event.getRawY();
						break;
					case MotionEvent.ACTION_UP:
						positions.put(key, new float[]{view.getTranslationX(), view.getTranslationY()});
						// 几乎没有移动时当作点击（标签上绑定了点击事件）
						int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
						// A tap is a release within the touch slop of the down point on both axes.
						// With a slop of 8, moving 5 px still clicks, while moving 10 px only
						// drags.
						if (Math.abs(event.getRawX() - downX) < slop && Math.abs(event.getRawY() - downY) < slop) {
							view.performClick();
						}
						break;
					case MotionEvent.ACTION_CANCEL:
						// A cancelled gesture keeps and saves the offset reached so far, but never
						// clicks.
						positions.put(key, new float[]{view.getTranslationX(), view.getTranslationY()});
						break;
				}
				// Consuming every event keeps MOVE and UP coming and bypasses the default click
				// handling, which is why performClick is called explicitly.
				return true;
			}
		});
	}
}
