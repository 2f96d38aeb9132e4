/*
 * Runnable that sends the chosen picture, its effect and its placement through Done.post, reading
 * every value from fields on done.
 */
package com.alneto;

import java.util.ArrayList;
import java.util.List;

import com.obvotra.components.network.RequestParam;
import com.obvotra.components.utils.Log2;

class PostPictureTask implements Runnable {
    final Done done;

    PostPictureTask(Done done) {
        this.done = done;
    }

    @Override
    public void run() {
        List<RequestParam> request_params = new ArrayList<RequestParam>();
        request_params.add(new RequestParam("get_url", "yes"));

        Log2.addDefaultParams(done, request_params);

        // The effect id and the picture rectangle are read from done when run() executes, so they
        // must be set before the task runs.
        request_params.add(new RequestParam("picture[effid]", done.effect.id));
        request_params.add(new RequestParam("picture[x]", done.pictureX));
        request_params.add(new RequestParam("picture[y]", done.pictureY));
        request_params.add(new RequestParam("picture[width]", done.pictureWidth));
        request_params.add(new RequestParam("picture[height]", done.pictureHeight));
        request_params.add(new RequestParam("p", "pp"));

        try {

            // The image is added last. Both it and the post sit inside the try, so any failure is
            // only logged.
            request_params.add(new RequestParam("image", done.image));

            // Unlike the video upload, this builds the full URL from done.serverUrl.
            String post_url = done.serverUrl + "/main/newandroid";

            Log2.debug("Go", "post url: " + post_url);

            done.post(post_url,
                    request_params);

        } catch (Exception e) {
            Log2.exception(e);
        }
    }
}
