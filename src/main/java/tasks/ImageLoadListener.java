package tasks;

import com.facebook.imagepipeline.listener.BaseRequestListener;

/** The request listener the live tab hands Fresco with a marked batter's photo; it adds nothing to the base. */
public class ImageLoadListener extends BaseRequestListener {
}
