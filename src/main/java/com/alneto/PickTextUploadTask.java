/*
 * Posts the text options to the server and hands the resulting image to the download step. It
 * collects parameters through PickText.addPostParams, sends them to the create_superbanner path
 * under the server URL, and asks PickText to parse an image URL from the response. On success it
 * picks a cache file path and posts PickTextDownloadTask to the UI thread; any exception posts
 * errorRunnable there instead.
 */
package com.alneto;

import android.util.Pair;

import com.obvotra.components.files.FileNames;
import com.obvotra.components.net.NetworkUtils;
import com.obvotra.components.net.PostRequest;
import com.obvotra.components.net.PostResponse;
import com.obvotra.components.net.ServerUrls;
import com.obvotra.components.utils.Log2;

import java.io.File;
import java.util.ArrayList;

class PickTextUploadTask implements Runnable {
    final PickText owner;

    PickTextUploadTask(PickText owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ArrayList<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        this.owner.addPostParams(params);
        String url = ServerUrls.get(this.owner);
        if (url == null) {
            NetworkUtils.handleMissingServer(this.owner);
        }
        try {
            String postUrl = url + "/main/create_superbanner";
            Log2.log("PickText", "post url: " + postUrl);
            // Work reaches the UI only through runOnUiThread, because both the finish and the
            // error paths dismiss dialogs and show toasts.
            PostResponse resp = PostRequest.send(postUrl, params);
            Log2.log("post", "post done");
            Log2.log("post", "response: " + resp);
            String imageUrl = this.owner.parseImageUrl(resp);

            Log2.log("post", "text created imageurl: " + imageUrl);
            // imagePath is set before the hand-off because the download task and the finish
            // runnable both read it.
            this.owner.imagePath = new File(FileNames.createPath(this.owner, Log2.getCacheDir(this.owner).getAbsolutePath(), "text", "", 20));
            this.owner.runOnUiThread(new PickTextDownloadTask(this, imageUrl));
        } catch (Exception e) {
            // Any exception from the request, the parsing or the path creation ends here; the
            // error is reported on the UI thread and the exception is logged afterwards.
            this.owner.runOnUiThread(this.owner.errorRunnable);
            Log2.logException(e);
        }
    }
}
