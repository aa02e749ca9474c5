// Stands in for a modified HtmlSpanner: hands the HTML to android.text.Html. Callers parse off the
// main thread, so images load there with Universal Image Loader, scaled down to the given width;
// each loaded image's URL goes to the handler as what 1, and image spans become MyImageSpan.
package net.nightwhistler.htmlspanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.nostra13.universalimageloader.core.ImageLoader;

public class HtmlSpanner {
    private final Context context;
    private final int width;
    private final Handler handler;

    public HtmlSpanner(Context context, int width, Handler handler) {
        this.context = context;
        this.width = width;
        this.handler = handler;
    }

    @SuppressWarnings("deprecation")
    public Spannable fromHtml(String html) {
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                return load(source);
            }
        }, null));
        for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new MyImageSpan(span.getDrawable(), span.getSource()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    private Drawable load(String source) {
        Bitmap bitmap = ImageLoader.getInstance().loadImageSync(source);
        if (bitmap == null) {
            return null;
        }
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        if (w > width) {
            h = h * width / w;
            w = width;
        }
        drawable.setBounds(0, 0, w, h);
        handler.sendMessage(handler.obtainMessage(1, source));
        return drawable;
    }
}
