// Stand-in for Picasso's request builder.
package com.squareup.picasso;

import android.widget.ImageView;

public class RequestCreator {
    private final Picasso picasso;
    private final Request request;
    private int placeholder;

    RequestCreator(Picasso picasso, Request request) {
        this.picasso = picasso;
        this.request = request;
    }

    /** Sets the drawable shown until the image is decoded, and kept when it cannot be. */
    public RequestCreator placeholder(int placeholderResId) {
        placeholder = placeholderResId;
        return this;
    }

    /** Shows the placeholder at once, then the decoded image. */
    public void into(ImageView target) {
        picasso.cancelRequest(target);
        if (placeholder != 0) {
            target.setImageResource(placeholder);
        } else {
            target.setImageDrawable(null);
        }
        if (request.uri != null || request.resourceId != 0) {
            picasso.enqueue(request, target);
        }
    }
}
