/*
 * Holds the feedback paths and builds one station under "Feedback" for the feedback activity. Only
 * the first entry, "router/feedback/home", is passed to setRoute.
 */
package app.routes;

import com.oblenor.common.router.feedback.HomeStation;

public final class FeedbackRoutes {
    public static final String[] homePaths = {"router/feedback/home", "router/feedback/index"};

    public static HomeStation feedbackStation() {
        HomeStation station = new HomeStation();
        String[] paths = homePaths;
        station.setRoute("Feedback", paths[0], "com.oblenor.feature.feedback.view.activity.FeedbackActivity");
        return station;
    }
}
