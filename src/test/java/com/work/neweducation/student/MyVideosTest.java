package com.work.neweducation.student;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.work.neweducation.R;
import com.work.neweducation.myutils.TitleView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class MyVideosTest extends VideoJobs {

    @Test
    public void listsOpensDeletesAndUploadsMyVideos() throws Exception {
        talent("13913000041", "h13 我的 通过", null, true);
        talent("13913000041", "h13 我的 待审", null, false);
        signIn("13913000041", "pw13");
        final MyVideo mine = Robolectric.buildActivity(MyVideo.class).setup().get();
        final ViewGroup list = (ViewGroup) mine.findViewById(R.id.myclasslist);
        waitFor(() -> index(list, R.id.v4, "h13 我的 待审") >= 0 && index(list, R.id.v4, "h13 我的 通过") >= 0);

        row(list, R.id.v4, "h13 我的 通过").findViewById(R.id.v4).performClick();
        next(mine, StudentShipin1.class);
        row(list, R.id.v4, "h13 我的 待审").findViewById(R.id.v00).performClick();
        next(mine, StudentShipin2.class);

        row(list, R.id.v4, "h13 我的 通过").findViewById(R.id.delectc).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && index(list, R.id.v4, "h13 我的 待审") >= 0);
        assertEquals(-1, index(list, R.id.v4, "h13 我的 通过"));

        ((TitleView) mine.findViewById(R.id.title)).getRightTextTv().performClick();
        Intent toUpload = shadowOf(mine).peekNextStartedActivityForResult().intent;
        final StudentUpShiPin up = next(mine, StudentUpShiPin.class);
        settle();
        up.findViewById(R.id.up1).performClick();
        pickItem(0);
        fill(up, R.id.up2, "h13 我的 新作");
        up.findViewById(R.id.up4).performClick();
        File clip = File.createTempFile("h13", ".mp4");
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        shadowOf(up).receiveResult(shadowOf(up).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(clip)));
        waitFor(() -> "已选择视频".equals(text(up, R.id.up4)));
        up.findViewById(R.id.up5).performClick();
        waitFor(up::isFinishing);
        assertEquals(9097, shadowOf(up).getResultCode());

        shadowOf(mine).receiveResult(toUpload, 9097, null);
        waitFor(() -> index(list, R.id.v4, "h13 我的 新作") >= 0);
        assertEquals("审核中", ((TextView) row(list, R.id.v4, "h13 我的 新作").findViewById(R.id.v2)).getText().toString());
    }
}
