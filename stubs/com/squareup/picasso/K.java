// Stand-in for Picasso's request builder (obfuscated name K).
package com.squareup.picasso;

import android.widget.ImageView;

public class K {
    private final D picasso;
    private final J request;
    private int placeholder;

    K(D picasso, J request) {
        this.picasso = picasso;
        this.request = request;
    }

    /** Sets the drawable shown until the image is decoded, and kept when it cannot be. */
    public K b(int placeholderResId) {
        placeholder = placeholderResId;
        return this;
    }

    /** Shows the placeholder at once, then the decoded image. */
    public void a(ImageView target) {
        picasso.a(target);
        if (placeholder != 0) {
            target.setImageResource(placeholder);
        } else {
            target.setImageDrawable(null);
        }
        if (request.e != null || request.resourceId != 0) {
            picasso.load(request, target);
        }
    }
}
