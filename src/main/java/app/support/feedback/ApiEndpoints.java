/*
 * Supplies the relative paths of the help and feedback API calls and overrides buildUrl so that a
 * full address is the network manager's current host joined with one of these paths.
 */
package app.support.feedback;

import android.support.v4.media.ConcatHelpers;

import app.support.AppInfo;
import app.upload.AppVersionRepository;

public final class ApiEndpoints extends AppVersionRepository {

	public final String helpGetAllPath = "/support.HelpApi/GetAll";
	public final String feedbackTypesPath = "/support.FeedbackApi/GetTypes";
	public final String feedbackSendPath = "/support.FeedbackApi/Send";
	public final String suggestListPath = "/support.FeedbackApi/GetSuggestList";
	public final String suggestDetailPath = "/support.FeedbackApi/GetSuggestDetail";
	public final String suggestReplyListPath = "/support.FeedbackApi/GetSuggestReplyList";

	/**
	 * Because the host is fetched on every call, a server change takes effect on the next URL
	 * built.
	 */
	@Override
	public String buildUrl(String path) {
		// The URL is built from the network manager's current server address and the given path.
		return ConcatHelpers.concatTwo(AppInfo.getNetworkManager().getServerHost(), path);
	}
}
