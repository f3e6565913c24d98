/*
 * Lets the user review and edit a pending share before it is sent to a third-party platform.
 * onCreate takes the ShareRequest left in ShareManager.ShareRequest.Holder.pending, clears that
 * slot, and fills the views from the request. The send button writes the edited text back, hands
 * the request to the platform named by the "platform_name" extra, and closes. Back reports a
 * ShareEvent with code 4 and closes.
 */
package com.galvolin.ui.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.ShareEvent;
import com.galvolin.manager.ShareManager;
import com.galvolin.utils.Debug;
import com.galvolin.utils.TR;

public class ShareActivity extends Activity {

    /**
     * Only logs the codes; results returned from other activities are not acted on here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Debug.i("ShareActivity", "onActivityResult requestCode = " + requestCode
                + " resultCode = " + resultCode);

    }

    @Override
    public void onBackPressed() {

        // Back is reported to the engine as a ShareEvent with code 4 and no extra data before the
        // activity finishes.
        GalvolinController.getInstance().getEventManager()
                .dispatchEvent(new ShareEvent(4, null));

        finish();
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Must come before setContentView, because window features cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Uses the orientation the controller reports, so this screen matches the rest of the app.
        setRequestedOrientation(GalvolinController.getInstance()
                .getScreenOrientation());

        setContentView(TR.layout.gg_origin_share_view);

        Intent intent = getIntent();

        // take the pending share request and clear it so it is used only once
        final ShareManager.ShareRequest shareRequest = ShareManager.ShareRequest.Holder.pending;
        // Clearing the static slot before use means one request is shown only once. An activity
        // started with nothing pending closes at once.
        ShareManager.ShareRequest.Holder.pending = null;
        if (shareRequest == null) {
            finish();
            return;
        }

        final String platformName = intent.getStringExtra("platform_name");

        final EditText messageEdit = (EditText) findViewById(TR.id.gg_et_share);
        messageEdit.setText(shareRequest.getMessage());

        TextView nameText = (TextView) findViewById(TR.id.gg_tv_share_appname);

        TextView descriptionText = (TextView) findViewById(TR.id.gg_tv_share_description);

        TextView captionText = (TextView) findViewById(TR.id.gg_tv_share_caption);

        nameText.setText(shareRequest.getAppName());

        descriptionText.setText(shareRequest.getDescription());

        captionText.setText(shareRequest.getCaption());

        View sendButton = (View) findViewById(TR.id.gg_tv_sharebtn);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The edited text replaces the request's message before sending, so the platform
                // receives the user's changes.
                shareRequest.setMessage(messageEdit.getText().toString());
                // The platform is looked up by the name read from the intent. The activity closes
                // straight after requesting the share, whatever the outcome.
                GalvolinController
                        .getInstance()
                        .getThirdPlatformManager()
                        .getPlatform(platformName)
                        .requestShare(shareRequest);

                ShareActivity.this.finish();
            }
        });

        // With no picture, the image view is set to GONE instead of left empty, so it takes no
        // space in the layout.
        if (shareRequest.getPictureSource() != null) {
            ImageView shareImage = (ImageView) findViewById(TR.id.gg_iv_share_image);
            shareImage.setImageBitmap(shareRequest.getPictureSource());
        } else {
            findViewById(TR.id.gg_iv_share_image)
                    .setVisibility(View.GONE);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        Debug.i("ShareActivity", "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();

        Debug.i("ShareActivity", "onStop");
    }

}
