package com.ssd.ssdconfigsparser;

import android.content.Context;

import com.ssd.utils.AssetsUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the maker's config parser (outside code): reads the project config
 * am_project.txt from the app's assets at each getInstance. A missing file throws IOException and
 * bad JSON or a missing key throws JSONException.
 */
public final class ProjectParser {

    private static final String PROJECT_FILE = "am_project.txt";

    private final JSONObject project;

    private ProjectParser(JSONObject project) {
        this.project = project;
    }

    public static ProjectParser getInstance(Context context) throws IOException, JSONException {
        return new ProjectParser(new JSONObject(AssetsUtils.getAllFileData(context, PROJECT_FILE)));
    }

    public boolean getDisableAutoInterstitial() throws JSONException {
        return project.getBoolean("disable_auto_interstitial");
    }

    public boolean getCrossAd() throws JSONException {
        return project.getBoolean("cross_ad");
    }

    public String getVerticalBannerPosition() throws JSONException {
        return project.getJSONObject("banner_position").getString("y");
    }

    public String getHorizontalBannerPosition() throws JSONException {
        return project.getJSONObject("banner_position").getString("x");
    }
}
