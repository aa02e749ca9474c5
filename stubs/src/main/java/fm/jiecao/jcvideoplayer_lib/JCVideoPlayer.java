// Stands in for the JiaoZi (JieCao) video player view: plays nothing, keeps the URL and title it
// is given, and shows a start and a back button.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class JCVideoPlayer extends FrameLayout {
    public static final int NORMAL_ORIENTATION = 0;
    public ImageView startButton;
    public ImageView backButton;
    public String url = "";
    public String title = "";

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        backButton.setVisibility(View.GONE);
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    public void setUp(String url, int screen, Object... objects) {
        this.url = url;
        title = objects.length > 0 && objects[0] != null ? objects[0].toString() : "";
    }

    public static void releaseAllVideos() {
    }
}
