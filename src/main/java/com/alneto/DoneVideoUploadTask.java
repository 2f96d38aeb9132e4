/*
 * Uploads a finished video's source file and then works out the resulting video URL and a name
 * prefix from the server's reply. upload() builds its parameters from DoneVideo and posts them,
 * and getFormat defers to DoneVideo. getResultUrl and getPrefix share a naming scheme: the result
 * URL ends in tmp/1_<name>.<ext>, and getPrefix looks for the /tmp/1_ marker to pull out <name>.
 */
package com.alneto;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import com.obvotra.components.activities.UploadTask;
import com.obvotra.components.network.RequestParam;
import com.obvotra.components.network.Response;
import com.obvotra.components.utils.Log2;

class DoneVideoUploadTask extends UploadTask {
    final DoneVideo doneVideo;

    DoneVideoUploadTask(DoneVideo doneVideo, Activity activity, String progress_message, String url) {
        super(activity, progress_message, url);
        this.doneVideo = doneVideo;
    }

    @Override
    public void upload() {
        List<RequestParam> request_params = new ArrayList<RequestParam>();

        // The video's own parameters and requestData go in first, and the image file is appended
        // after them.
        doneVideo.addRequestParams(request_params, requestData);

        try {

            request_params
                    .add(new RequestParam("image", doneVideo.sourcePath));

            // The path is passed to post() with no host, unlike PostPictureTask, which prefixes
            // done.serverUrl.
            String post_url = "/main/newandroid";

            Log2.debug("DoneVideoActivity", "post url: " + post_url);

            post(post_url,
                    request_params);

        } catch (Exception e) {
            // Any failure while adding the file or posting is only logged, and upload() returns
            // normally.
            Log2.exception(e);
        }
    }

    @Override
    protected String getResultUrl(Response response) {
        String contentType = response.getContentType();
        Log2.debug("DoneVideoActivity", "Content-Type: " + contentType );
        String url = contentType.substring(0, contentType.indexOf("&")) + "tmp/";
        String name = "1_" + contentType.substring(contentType.indexOf("&") + 1, contentType.lastIndexOf("&")) + ".mp4";
        // Only the exact string "3GP" switches the extension to .3gp; any other format keeps .mp4.
        if (doneVideo.settings.outputFormat.equals("3GP"))
            name = "1_" + contentType.substring(contentType.indexOf("&") + 1, contentType.lastIndexOf("&")) + ".3gp";
        url += name;
        Log2.info("done", "videourl "+ url);
        return url;
    }

    @Override
    public String getFormat() {
        return doneVideo.getFormat();
    }

    @Override
    protected String getPrefix(String iurl){
        String prefix = null;
        Log2.debug("DoneVideoActivity", "video_url: " + iurl);
        if ((iurl!=null) && iurl.startsWith("http")) {
            String url = iurl.substring(iurl.indexOf("/tmp/1_") + 7);
            prefix = url.substring(0, url.indexOf("."));
            // remove white spaces
            prefix = prefix.replaceAll("\\s+", "");
            Log2.debug("DoneVideoActivity", "prefix: " + prefix);
        } else
            Log2.error("DoneVideoActivity", "Invalid response url");

        return prefix;
    }
}
