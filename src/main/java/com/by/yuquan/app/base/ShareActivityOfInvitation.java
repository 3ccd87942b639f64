/*
 * Reads the ShareMessage from the starting intent, shows itself as a full-width panel along the
 * bottom, and routes each button to one action. Picture shares go through ShareManager with the
 * whole image list, and link shares go through Android's chooser with link(). Saving downloads
 * images[0] on a worker thread, and a toast then reports the result on the UI thread; confirm only
 * closes the screen.
 */
package com.by.yuquan.app.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.by.yuquan.app.R;
import com.by.yuquan.base.ClipboardUtil;
import com.xu.my_library.ShareManager;
import com.xu.my_library.Tools;

/**
 * The invitation's share sheet for the "obj" ShareMessage: type 1 shares or saves the poster
 * images[0], type 2 shares the download link images[0] as text with the title and description.
 * The invitation text (with the invite code) can be copied.
 */
public class ShareActivityOfInvitation extends Activity implements View.OnClickListener {
    private ShareMessage shareMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shareactivityofinvitation_layout);
        getWindow().setGravity(Gravity.BOTTOM);
        // Width fills the screen and height follows the content, so with the bottom gravity the
        // window sits like a sheet along the bottom edge.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        shareMessage = (ShareMessage) getIntent().getSerializableExtra("obj");
        findViewById(R.id.wx_layout).setOnClickListener(this);
        findViewById(R.id.pyq_layout).setOnClickListener(this);
        findViewById(R.id.qq_layout).setOnClickListener(this);
        findViewById(R.id.copy_layout).setOnClickListener(this);
        findViewById(R.id.bctp_layout).setOnClickListener(this);
        // Saving is offered only for type 1; for every other type the button is gone.
        findViewById(R.id.bctp_layout).setVisibility(shareMessage.getType() == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    /**
     * Title, description and first image entry on three lines, e.g. "Join", "Get rewards" and
     * "dl-link" give "Join\nGet rewards\ndl-link"; a null part prints as "null".
     */
    private String link() {
        return shareMessage.getTitle() + "\n" + shareMessage.getDesc() + "\n" + shareMessage.getImages().get(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wx_layout:
                // Scene 0 is a chat and 1 the moments feed; the second argument is passed to
                // ShareManager as the target.
                share(0, "wchat");
                break;
            case R.id.pyq_layout:
                share(1, "wchat");
                break;
            case R.id.qq_layout:
                share(0, "qq");
                break;
            case R.id.copy_layout:
                // Type 1 copies only the description; every other type copies the three-line
                // link() text.
                ClipboardUtil.copeValue(this, shareMessage.getType() == 1 ? shareMessage.getDesc() : link());
                break;
            case R.id.bctp_layout:
                Toast.makeText(this, "开始下载...", Toast.LENGTH_SHORT).show();
                // Fetching and writing the image blocks, so it runs on its own thread, and the
                // toast has to be posted back with runOnUiThread.
                new Thread() {
                    @Override
                    public void run() {
                        // A non-null returned path counts as a successful save.
                        final boolean saved = Tools.saveImageToSdCard(ShareActivityOfInvitation.this, shareMessage.getImages().get(0), "") != null;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ShareActivityOfInvitation.this, saved ? "图片已保存到相册" : "图片保存失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }.start();
                break;
            case R.id.confirm:
                finish();
                break;
        }
    }

    private void share(int scene, String target) {
        // Type 2 never reaches ShareManager: the same chooser opens whichever button was pressed,
        // and scene and target are ignored.
        if (shareMessage.getType() == 2) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, link());
            startActivity(Intent.createChooser(intent, "分享链接"));
            return;
        }
        new ShareManager(this).setShareImage(scene, shareMessage.getImages(), shareMessage.getTitle(), target, new ShareManager.ShareLister() {
            @Override
            public void success() {
            }

            @Override
            public void fail() {
                Toast.makeText(ShareActivityOfInvitation.this, "分享失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
