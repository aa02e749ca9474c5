// Stands in for a modified HtmlSpanner's image span, which knows its picture's URL.
package net.nightwhistler.htmlspanner;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class MyImageSpan extends ImageSpan {
    public MyImageSpan(Drawable drawable, String url) {
        super(drawable, url);
    }

    public String getUrl() {
        return getSource();
    }
}
