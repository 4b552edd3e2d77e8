// Stand-in for the com.ant.liao GifView library view (not served by any registry). Shows the
// first frame only.
package com.ant.liao;

import java.io.InputStream;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifView extends ImageView {

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 解码并显示图片 */
    public void setGifImage(InputStream is) {
        setImageBitmap(BitmapFactory.decodeStream(is));
    }
}
