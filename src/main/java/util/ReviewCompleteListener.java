/*
 * Takes the result of a review-info request and, only when it succeeded, starts the in-app review
 * flow on the stored activity with the ReviewInfo it returned.
 */
package util;

import android.app.Activity;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

/** Launches the in-app review flow once the review request succeeds; a failed request is ignored. */
public final class ReviewCompleteListener implements OnCompleteListener<ReviewInfo> {
    public final Activity activity;
    public final ReviewManager reviewManager;

    public ReviewCompleteListener(Activity activity, ReviewManager reviewManager) {
        this.activity = activity;
        this.reviewManager = reviewManager;
    }

    @Override
    public void onComplete(Task<ReviewInfo> task) {
        // The ReviewInfo is read only from a successful task. A failed request launches nothing
        // and reports nothing.
        if (task.isSuccessful()) {
            reviewManager.launchReviewFlow(activity, task.getResult());
        }
    }
}
