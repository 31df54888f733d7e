package com.ssd.ssdconfigsparser;

import android.content.Context;

import com.ssd.utils.AssetsUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the maker's build config parser (outside code): the app's inner id, read from
 * am_project.txt in the app's assets.
 */
public final class BuildsParser {

    private final JSONObject project;

    private BuildsParser(JSONObject project) {
        this.project = project;
    }

    public static BuildsParser getInstance(Context context) throws IOException, JSONException {
        return new BuildsParser(new JSONObject(AssetsUtils.getAllFileData(context, "am_project.txt")));
    }

    public String getInnerId() throws JSONException {
        return project.getString("inner_id");
    }
}
